/*
 * Response that is itself a Matching, holding similarity, match flag and threshold directly rather
 * than wrapping MatchingImpl.
 */
package co.dalvevel.sdk.shenas.internal.data.network.model.inquiry

import co.dalvevel.sdk.shenas.internal.data.network.model.BaseResponse
import co.dalvevel.sdk.shenas.model.inquiry.Matching

/**
 * Generated equals, hashCode and copy cover only these three values, not inherited BaseResponse
 * fields.
 */
internal data class NationalCardLivenessMatchingResponse(

    override val similarity: Float,

    override val isMatch: Boolean,

    override val threshold: Float

) : BaseResponse(), Matching
