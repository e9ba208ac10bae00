/*
 * Drives a motion captcha session between the camera, a MotionCaptchaManager and the KYC backend.
 * startMotionCaptcha posts a session start to the worker handler. The manager then gets frames
 * through process and reports events back to this controller, which re-posts them to the main
 * thread for the host callback. When an event is successful or failed, the result is submitted to
 * the repository on the worker handler, and the synced outcome is delivered again. Network calls
 * run on handler, while calls into the host callback go through mainHandler.
 */
package co.dalvevel

import android.graphics.ImageFormat
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import co.dalvevel.sdk.shenas.model.Error
import co.dalvevel.sdk.shenas.model.liveness.LivenessController
import co.dalvevel.sdk.shenas.model.liveness.MotionCaptchaCallback
import co.dalvevel.sdk.shenas.model.liveness.MotionCaptchaResult
import com.otaliastudios.cameraview.CameraException

internal class MotionCaptchaLivenessController(
    private val requestId: String,
    private val repository: KycRepository,
    internal val liveness: MotionCaptchaManager,
    internal val handler: Handler
) : LivenessController(), MotionCaptchaCallback {

    /**
     * Used to move back to the main thread for calls into the host's callback.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Host listener; after removeCallback it is null and events are silently not delivered.
     */
    private var callback: MotionCaptchaCallback? = null

    // Set once a result is being submitted, cleared when a new session has started.
    private var isRunning = false

    /**
     * It registers this
     * controller so manager events reach onMotionCaptchaEvent.
     */
    init {
        liveness.callback = this
    }

    companion object {
        /**
         * Runs on handler. On success it starts the manager with the returned reference id and
         * re-arms completeCapture. On failure it marks the placeholder event failed and reports
         * both the event and the error through the manager's callback, which init pointed at this
         * controller.
         */
        private fun startSession(controller: MotionCaptchaLivenessController, event: MotionCaptchaResult) {
            val result = controller.repository.startLiveness(controller.requestId)

            if (result.isSuccessful) {
                val data = result.dataOrNull
                controller.liveness.start(data?.referenceId.toString())
                controller.isRunning = false
            }

            if (result.isFailed) {
                val exception = result.errorOrException

                event.syncFail()
                controller.liveness.callback?.onMotionCaptchaEvent(event)

                exception?.let { controller.liveness.callback?.onError(it) }
            }
        }

        /**
         * Runs on handler once per accepted result. The event is marked failed or done from the
         * repository outcome before it goes back through onMotionCaptchaEvent, so the host sees
         * the submission status on the main thread.
         */
        private fun submitResult(controller: MotionCaptchaLivenessController, event: MotionCaptchaResult) {
            val result = controller.repository.submitMotionCaptcha(controller.requestId, event)

            if (result.isFailed) {
                val exception = result.errorOrException

                event.syncFail()
                exception?.let { controller.onError(it) }
            }

            if (result.isSuccessful) {
                event.syncDone()
            }

            controller.onMotionCaptchaEvent(event)
        }

        /**
         * Runs on the main thread. Every event reaches the host; a successful or failed one is
         * followed by a fresh syncing placeholder and then handed to completeCapture for
         * submission.
         */
        private fun deliverResult(controller: MotionCaptchaLivenessController, result: MotionCaptchaResult) {
            controller.callback?.onMotionCaptchaEvent(result)

            if (result.isSuccessful || result.isFailed) {
                controller.callback?.onMotionCaptchaEvent(MotionCaptchaResult("").also { it.sync() })

                controller.completeCapture(result)
            }
        }

        private fun deliverError(controller: MotionCaptchaLivenessController, exception: Error) {
            controller.callback?.onError(exception)
        }
    }

    /**
     * The isRunning guard turns any later finished result into a no-op until startSession succeeds
     * again, so one submission is made per started session.
     */
    private fun completeCapture(result: MotionCaptchaResult) {
        if (isRunning) {
            return
        }

        isRunning = true
        handler.post { submitResult(this, result) }
    }

    override fun setCallback(callback: MotionCaptchaCallback) {
        this.callback = callback
    }

    override fun removeCallback() {
        this.callback = null
    }

    /**
     * The syncing placeholder is shown at once, before the network call that starts the session.
     */
    override fun startMotionCaptcha() {
        val event = MotionCaptchaResult("").also {
            it.sync()
        }

        liveness.callback?.onMotionCaptchaEvent(event)

        handler.post { startSession(this, event) }
    }

    /**
     * Each read builds a new fragment wired to this controller.
     */
    override val motionCaptchaFragment: Fragment get() {
        return MotionCaptchaFragment().also { it.controller = this }
    }

    /**
     * Only worker tasks are dropped; deliveries already queued on mainHandler still reach the
     * callback.
     */
    override fun cancelMotionCaptcha() {
        liveness.stop()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onCameraError(exception: Exception) {
        liveness.stop()

        // Camera errors keep the library's reason code; any other exception falls back to 10000.
        val error = Error(
            (exception as? CameraException)?.reason ?: 10000,
            message = exception.message,
            throwable = exception
        )

        onError(error)
    }

    // Front camera frames are always handed on rotated by 270 degrees as NV21.
    override fun process(data: ByteArray, width: Int, height: Int, format: Int, rotation: Int) {
        liveness.processFrame(data, width, height, 270, ImageFormat.NV21)
    }

    override fun onMotionCaptchaEvent(event: MotionCaptchaResult) {
        mainHandler.post { deliverResult(this, event) }
    }

    override fun onError(error: Error) {
        mainHandler.post { deliverError(this, error) }
    }
}
