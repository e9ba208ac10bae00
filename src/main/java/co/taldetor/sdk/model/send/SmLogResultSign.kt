/*
 * Carries a nullable signatureIsSuccess flag, so null stays distinct from false.
 */
package co.taldetor.sdk.model.send

import com.google.gson.annotations.SerializedName

data class SmLogResultSign(
    @SerializedName("signatureIsSuccess") var signatureIsSuccess: Boolean? = null
)
