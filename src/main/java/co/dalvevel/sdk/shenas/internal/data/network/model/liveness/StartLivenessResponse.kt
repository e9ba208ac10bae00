/*
 * Carries the reference ID returned when a liveness session starts.
 */
package co.dalvevel.sdk.shenas.internal.data.network.model.liveness

import co.dalvevel.sdk.shenas.internal.data.network.model.BaseResponse

class StartLivenessResponse(
    val referenceId: String
) : BaseResponse()
