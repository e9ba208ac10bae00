/*
 * Carries one nullable postalCode string, which Gson maps to the key postalCode.
 */
package co.taldetor.sdk.model.send

import com.google.gson.annotations.SerializedName

data class SmInquiryPostalCode(
    @SerializedName("postalCode") var postalCode: String? = null
)
