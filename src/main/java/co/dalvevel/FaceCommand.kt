/*
 * Pairs a face event type with a Long time value.
 */
package co.dalvevel

import co.dalvevel.sdk.shenas.model.liveness.FaceEventType

data class FaceCommand(
    val type: FaceEventType,
    val time: Long
)
