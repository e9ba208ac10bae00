/*
 * Receives motion-captcha progress and errors; both handlers default to doing nothing.
 */
package co.dalvevel.sdk.shenas.model.liveness

import co.dalvevel.sdk.shenas.model.Error

interface MotionCaptchaCallback {
    fun onMotionCaptchaEvent(result: MotionCaptchaResult) { /* optional */ }
    fun onError(error: Error) { /* optional */ }
}
