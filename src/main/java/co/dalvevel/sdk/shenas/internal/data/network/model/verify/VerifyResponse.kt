/*
 * Models the verify reply as a data class that also serves as the public Verify type.
 */
package co.dalvevel.sdk.shenas.internal.data.network.model.verify

import co.dalvevel.sdk.shenas.internal.data.network.model.BaseResponse
import co.dalvevel.sdk.shenas.model.verify.Verify

/**
 * Only kycToken has a default (null), so it may be omitted at construction, while the flag and all
 * three step lists must be supplied.
 */
internal data class VerifyResponse(
    override val isVerified: Boolean,
    override val remainingSteps: List<String>,
    override val unsuccessfulSteps: List<String>,
    override val successfulSteps: List<String>,
    override val kycToken: String? = null
) : BaseResponse(), Verify
