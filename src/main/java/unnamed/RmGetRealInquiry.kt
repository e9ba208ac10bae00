/*
 * Gson model for a reply with ResponseMessage, ResponseCode and a ResponseObject payload, each
 * null when absent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class RmGetRealInquiry(
    @SerializedName("ResponseMessage")
    private var ResponseMessage: String? = null,

    @SerializedName("ResponseCode")
    private var ResponseCode: Int? = null,

    var ResponseObject: ResponseObject? = null,
)
