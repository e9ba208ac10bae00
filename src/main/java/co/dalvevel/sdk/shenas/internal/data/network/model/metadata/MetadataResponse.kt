/*
 * Server metadata response exposed through the Metadata interface, with the logo string decoded to
 * an image on demand.
 */
package co.dalvevel.sdk.shenas.internal.data.network.model.metadata

import android.graphics.Bitmap
import co.dalvevel.decodeDataUri
import co.dalvevel.sdk.shenas.internal.data.network.model.BaseResponse
import co.dalvevel.sdk.shenas.internal.data.network.model.start.KycConditionData
import co.dalvevel.sdk.shenas.model.start.Metadata

class MetadataResponse(
    override val borderColor: String,
    val logo: String?,
    override val voiceCaptchaParams: String,
    override val voiceCaptchaText: String,
    val kycCondition: KycConditionData,
    override val videLengthSeconds: Int,
    override val videoSizeMb: Double,
    override val appName: String,
) : BaseResponse(), Metadata {

    /**
     * Recomputed on each read; a null logo or any Exception from decodeDataUri yields null.
     */
    override val bitmapLogo: Bitmap? get() = try {
        logo?.decodeDataUri()
    } catch (e: Exception) {
        null
    }
}
