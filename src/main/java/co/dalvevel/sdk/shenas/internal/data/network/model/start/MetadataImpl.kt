/*
 * Metadata implementation outside the response hierarchy; it has the same fields as
 * MetadataResponse but is not a BaseResponse.
 */
package co.dalvevel.sdk.shenas.internal.data.network.model.start

import android.graphics.Bitmap
import co.dalvevel.decodeDataUri
import co.dalvevel.sdk.shenas.model.start.Metadata

data class MetadataImpl(
    override val borderColor: String,
    override val voiceCaptchaParams: String,
    override val voiceCaptchaText: String,
    val logo: String?,
    val kycCondition: KycConditionData,
    override val videLengthSeconds: Int,
    override val videoSizeMb: Double,
    override val appName: String,
) : Metadata {

    /**
     * Decoded anew on every read; a null logo or any Exception while decoding gives null.
     */
    override val bitmapLogo: Bitmap? get() = try {
        logo?.decodeDataUri()
    } catch (e: Exception) {
        null
    }
}
