package co.dalvevel.sdk.shenas.model.inquiry

/**
 * Groups one comparison's score, the threshold it was judged against, and the verdict.
 */
interface Matching {

    /**
     * Similarity score of the compared items.
     */
    val similarity: Float

    /**
     * Threshold against which the similarity is judged.
     */
    val threshold: Float

    /**
     * Whether the compared items match.
     */
    val isMatch: Boolean
}
