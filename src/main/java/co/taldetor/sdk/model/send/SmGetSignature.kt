/*
 * Holds one nullable mobileNumber string, which Gson writes under the key mobileNumber.
 */
package co.taldetor.sdk.model.send

import com.google.gson.annotations.SerializedName

data class SmGetSignature(
    @SerializedName("mobileNumber") var mobileNumber: String? = null
)
