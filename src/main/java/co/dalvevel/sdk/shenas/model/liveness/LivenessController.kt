/*
 * Contract for a motion-captcha liveness flow: the host shows the fragment, registers a callback,
 * then starts or cancels, while camera frames and camera errors are fed in internally.
 */
package co.dalvevel.sdk.shenas.model.liveness

import android.graphics.ImageFormat
import androidx.fragment.app.Fragment

abstract class LivenessController {
    abstract val motionCaptchaFragment: Fragment
    abstract fun cancelMotionCaptcha()
    abstract fun removeCallback()
    abstract fun setCallback(callback: MotionCaptchaCallback)
    abstract fun startMotionCaptcha()
    internal abstract fun onCameraError(exception: Exception)
    internal abstract fun process(data: ByteArray, width: Int, height: Int, orientation: Int = 270, mode: Int = ImageFormat.NV21)
}
