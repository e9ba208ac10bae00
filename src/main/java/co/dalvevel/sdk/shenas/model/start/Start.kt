/*
 * Read-only start result: request id, timestamp, names of steps to verify, and presentation
 * metadata.
 */
package co.dalvevel.sdk.shenas.model.start

interface Start {
    val requestId: String
    val timestamp: Long
    val verifySteps: List<String>
    val metadata: Metadata
}
