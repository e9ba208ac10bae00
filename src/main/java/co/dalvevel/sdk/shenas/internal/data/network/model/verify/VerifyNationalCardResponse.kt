/*
 * Models the national card verification reply, and unlike the other replies it implements no
 * public model type.
 */
package co.dalvevel.sdk.shenas.internal.data.network.model.verify

import co.dalvevel.sdk.shenas.internal.data.network.model.BaseResponse

internal data class VerifyNationalCardResponse(
    val confirmation: Boolean,
    val preview: String,
    val moreInfo: String
) : BaseResponse()
