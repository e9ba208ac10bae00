/*
 * Gson model for a reply with ResponseMessage and ResponseCode keys plus an Ekyc object.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class RmGetEkyc(
    @SerializedName("ResponseMessage")
    private var ResponseMessage: String? = null,

    @SerializedName("ResponseCode")
    private var ResponseCode: Int? = null,

    var Ekyc: EkycResponseItems? = null
)
