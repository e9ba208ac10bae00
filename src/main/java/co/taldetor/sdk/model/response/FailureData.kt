/*
 * Gson decodes an error body into message, action and a numeric code, each null when absent.
 */
package co.taldetor.sdk.model.response

import com.google.gson.annotations.SerializedName

data class FailureData(
    @SerializedName("message") var message: String? = null,
    @SerializedName("action") var action: String? = null,
    @SerializedName("code") var code: Int? = null
)
