/*
 * Plain immutable holder implementing Matching with a similarity score, a match flag and a
 * threshold.
 */
package co.dalvevel.sdk.shenas.internal.data.network.model.inquiry

import co.dalvevel.sdk.shenas.model.inquiry.Matching

internal class MatchingImpl(

    override val similarity: Float,

    override val isMatch: Boolean,

    override val threshold: Float,

    ) : Matching
