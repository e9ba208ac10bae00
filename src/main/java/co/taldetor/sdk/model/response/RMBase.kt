/*
 * Gson fills isSuccess and then either successData text or a failureData object.
 */
package co.taldetor.sdk.model.response

import com.google.gson.annotations.SerializedName

/**
 * failureData starts as a new FailureData, but an explicit JSON null overwrites it with null.
 */
data class RMBase(
    @SerializedName("isSuccess")
    var isSuccess: Boolean? = null,
    @SerializedName("successData")
    var successData: String? = null,
    @SerializedName("failureData")
    var failureData: FailureData? = FailureData()
)
