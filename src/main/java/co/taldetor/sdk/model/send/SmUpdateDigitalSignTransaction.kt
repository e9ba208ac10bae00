/*
 * Request body whose optional EkycInstanceId Gson serializes under that same key.
 */
package co.taldetor.sdk.model.send

import com.google.gson.annotations.SerializedName

data class SmUpdateDigitalSignTransaction(
    @SerializedName("EkycInstanceId")
    var EkycInstanceId: String? = null
)
