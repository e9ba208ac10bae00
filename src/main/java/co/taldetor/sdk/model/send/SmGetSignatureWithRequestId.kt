/*
 * Groups nullable mobile, requestId and channel strings into one object for Gson to serialize.
 */
package co.taldetor.sdk.model.send

import com.google.gson.annotations.SerializedName

/**
 * The key here is mobile, not mobileNumber as in SmGetSignature.
 */
data class SmGetSignatureWithRequestId(
    @SerializedName("mobile") var mobile: String? = null,

    @SerializedName("requestId") var requestId: String? = null,

    @SerializedName("channel") var channel: String? = null
)
