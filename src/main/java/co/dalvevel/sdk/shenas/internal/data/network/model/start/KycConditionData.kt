/*
 * Pair of counts, successful and total, describing a KYC condition.
 */
package co.dalvevel.sdk.shenas.internal.data.network.model.start

data class KycConditionData(
    val successful: Int,
    val total: Int
)
