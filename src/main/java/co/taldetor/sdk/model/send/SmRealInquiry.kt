/*
 * Carries one nullable nationalCode string for Gson to write as JSON.
 */
package co.taldetor.sdk.model.send

import com.google.gson.annotations.SerializedName

data class SmRealInquiry(
    @SerializedName("nationalCode") var nationalCode: String? = null
)
