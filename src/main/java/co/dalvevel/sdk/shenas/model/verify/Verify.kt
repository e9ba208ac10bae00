/*
 * Read-only verification outcome: step names grouped by status, the overall result and an optional
 * KYC token.
 */
package co.dalvevel.sdk.shenas.model.verify

interface Verify {
    val remainingSteps: List<String>
    val successfulSteps: List<String>
    val unsuccessfulSteps: List<String>
    val isVerified: Boolean
    val kycToken: String?
}
