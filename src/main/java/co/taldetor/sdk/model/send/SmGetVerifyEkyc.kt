/*
 * Wraps one nullable mobile string, which Gson writes under the key mobile.
 */
package co.taldetor.sdk.model.send

import com.google.gson.annotations.SerializedName

data class SmGetVerifyEkyc(
    @SerializedName("mobile") var mobile: String? = null
)
