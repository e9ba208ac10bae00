/*
 * Response holding one MatchingImpl result, shaped like the card inquiry matching response.
 */
package co.dalvevel.sdk.shenas.internal.data.network.model.inquiry

import co.dalvevel.sdk.shenas.internal.data.network.model.BaseResponse

internal data class NationalCardVideoMatchingResponse(

    val matchingResult: MatchingImpl

) : BaseResponse()
