/*
 * Read-only start values: app branding, voice captcha text and parameters, and video size and
 * length limits.
 */
package co.dalvevel.sdk.shenas.model.start

import android.graphics.Bitmap

interface Metadata {
    val appName: String
    val borderColor: String
    val bitmapLogo: Bitmap?
    val voiceCaptchaText: String
    val voiceCaptchaParams: String
    val videoSizeMb: Double
    val videLengthSeconds: Int
}
