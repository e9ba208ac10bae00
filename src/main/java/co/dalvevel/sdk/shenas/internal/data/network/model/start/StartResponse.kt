/*
 * Models the start reply as a data class that also serves as the public Start type.
 */
package co.dalvevel.sdk.shenas.internal.data.network.model.start

import co.dalvevel.sdk.shenas.internal.data.network.model.BaseResponse
import co.dalvevel.sdk.shenas.model.start.Start

/**
 * Each constructor property overrides a Start member, so an instance can be handed out as Start
 * directly.
 */
internal data class StartResponse(
    override val requestId: String,
    override val metadata: MetadataImpl,
    override val timestamp: Long,
    override val verifySteps: List<String>
) : BaseResponse(), Start
