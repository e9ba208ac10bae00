/*
 * Accumulates one motion-captcha session: gesture success and failure counts, captured frames, the
 * current FaceEvent and an overall status. Gesture outcomes update only the event and the
 * counters. The session transitions cancel, fail, pending, success and sync clear the event and
 * then set the status. syncDone and syncFail change only the status.
 */
package co.dalvevel.sdk.shenas.model.liveness

import android.graphics.Bitmap

/**
 * Represent result of motion captcha
 */
class MotionCaptchaResult internal constructor(internal val id: String) {
    internal var numberOfSuccess = 0
    internal var numberOfFail = 0
    var nextCommandTimeRemaining = 0
        internal set
    internal val frames: MutableList<Bitmap> = ArrayList()
    var status: ResultStatus = ResultStatus.Pending
        private set
    val event = FaceEvent()
    internal fun addFrame(image: Bitmap) {
        frames.add(image)
    }

    internal fun cancel() {
        // Clearing the type flips the event to Pending, so unknown() must follow to leave it
        // Unknown.
        event.type = null
        event.unknown()
        status = ResultStatus.Canceled
    }

    /**
     * Marks the current gesture failed and counts it; the session status is unchanged.
     */
    internal fun eventFail() {
        event.fail()
        numberOfFail++
    }

    internal fun eventSuccess() {
        event.success()
        numberOfSuccess++
    }

    internal fun fail() {
        event.type = null
        event.unknown()
        status = ResultStatus.Failed
    }

    val isFailed: Boolean get() = status == ResultStatus.Failed

    val isSuccessful: Boolean get() = status == ResultStatus.Successful

    internal fun pending() {
        event.type = null
        event.unknown()
        status = ResultStatus.Pending
    }

    internal fun success() {
        event.type = null
        event.unknown()
        status = ResultStatus.Successful
    }

    internal fun sync() {
        event.type = null
        event.unknown()
        status = ResultStatus.Syncing
    }

    internal fun syncDone() {
        status = ResultStatus.Synced
    }

    internal fun syncFail() {
        status = ResultStatus.SyncFailed
    }

    enum class ResultStatus {
        Successful,
        Pending,
        Failed,
        Canceled,
        Syncing,
        Synced,
        SyncFailed
    }
}
