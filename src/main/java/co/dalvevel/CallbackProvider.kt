/*
 * Contract for a liveness engine: the caller sets a nullable result callback, starts a run by id,
 * feeds raw camera frames with their size, rotation and format, then stops.
 */
package co.dalvevel

import co.dalvevel.sdk.shenas.model.liveness.MotionCaptchaCallback

/**
 * What the liveness controller drives: a callback for the results, start and stop of a run, and
 * the camera frames.
 */
internal interface CallbackProvider {
    var callback: MotionCaptchaCallback?
    fun start(id: String)
    fun stop()
    fun processFrame(frame: ByteArray, width: Int, height: Int, rotationDegees: Int, format: Int)
}
