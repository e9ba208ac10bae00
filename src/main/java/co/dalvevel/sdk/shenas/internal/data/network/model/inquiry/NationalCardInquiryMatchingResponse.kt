/*
 * Response holding one MatchingImpl result, plus BaseResponse's nullable code, status, error and
 * message.
 */
package co.dalvevel.sdk.shenas.internal.data.network.model.inquiry

import co.dalvevel.sdk.shenas.internal.data.network.model.BaseResponse

internal data class NationalCardInquiryMatchingResponse(

    val matchingResult: MatchingImpl

) : BaseResponse()
