/*
 * Each method first validates its ids and fields, then builds multipart bodies where needed (JPEG
 * images, frames passed through prependMd5Digest, the video file). It then calls ApiService and
 * turns the response into a Result with toResult, the private map helper, or the Call's result
 * extension. The validation helpers and the frame sampling come from VerificationUtils. Because
 * all of this runs inside result {}, a rejected input never reaches the network.
 */
package co.dalvevel

import android.os.Build
import co.dalvevel.sdk.shenas.internal.data.model.error.ErrorCode
import co.dalvevel.sdk.shenas.internal.data.network.model.inquiry.NationalCardInquiryRequest
import co.dalvevel.sdk.shenas.internal.data.network.model.liveness.StartLivenessResponse
import co.dalvevel.sdk.shenas.internal.data.network.model.start.StartRequest
import co.dalvevel.sdk.shenas.model.Result
import co.dalvevel.sdk.shenas.model.ResultScope
import co.dalvevel.sdk.shenas.model.inquiry.Matching
import co.dalvevel.sdk.shenas.model.liveness.MotionCaptchaResult
import co.dalvevel.sdk.shenas.model.result
import co.dalvevel.sdk.shenas.model.sign.Signature
import co.dalvevel.sdk.shenas.model.start.Metadata
import co.dalvevel.sdk.shenas.model.start.Start
import co.dalvevel.sdk.shenas.model.toPart
import co.dalvevel.sdk.shenas.model.verify.NationalCard
import co.dalvevel.sdk.shenas.model.verify.Verify
import java.io.File
import okhttp3.MultipartBody
import retrofit2.Call

/**
 * KycRepository over ApiService. Input checks and image/video preparation throw; result {} maps
 * what is thrown to a failed Result through errorMapper, like a failed call.
 */
internal class RemoteDataSource(
    private val service: ApiService,
    private val device: DeviceInfoSource,
    private val errorMapper: NetworkErrorMapper
) : KycRepository {

    /**
     * There is no request id yet, so nothing is validated. Build.DEVICE and Build.VERSION.RELEASE
     * fall back to empty text, and a non-numeric sdkVersion throws inside result and so becomes a
     * failed Result.
     */
    override fun startKyc(mobile: String, externalReference: String?, withCard: Boolean): Result<Start> = result(errorMapper) {
        service.start(
            StartRequest(
                mobile = mobile,
                appVersion = device.appVersion,
                device = Build.DEVICE.orEmpty(),
                sdkVersion = device.sdkVersion.toInt(),
                deviceBrand = device.brand,
                deviceModel = device.readModel,
                deviceId = device.androidId,
                osVersion = Build.VERSION.RELEASE.orEmpty(),
                externalReference = externalReference,
                withCard = withCard
            )
        ).toResult()
    }

    /**
     * There is no input to check, so the Call's own result extension maps the outcome directly,
     * with no result {} block.
     */
    override fun merchantMetadata(): Result<Metadata> = service.getMetadata().result(errorMapper)

    /**
     * The OCR call's body type is cast to the caller's T unchecked. The part is sent as its
     * lowercase name.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> nationalCardOcr(requestId: String, part: NationalCard.Part): Result<T> = result(errorMapper) {
        validateRequestId(requestId)
        (service.getNationalCardOcr(requestId, part.label()) as Call<out T>).toResult()
    }

    override fun verifyNationalCard(requestId: String, nationalCard: NationalCard): Result<NationalCard> = result(errorMapper) {
        validateRequestId(requestId)
        // The card bitmap passes through limitDimensions and JPEG encoding and is sent as the
        // multipart field image.
        val image = nationalCard.bitmap.limitDimensions().toJpegBytes().toPart("image", "image/jpeg")
        // On success the same NationalCard object is changed in place (confirmation, moreInfo,
        // bitmap) and returned, so the caller's instance sees the server's values.
        map(service.verifyNationalCard(requestId, nationalCard.part.label(), image)) {
            nationalCard.confirmation = it.confirmation
            nationalCard.moreInfo = it.moreInfo
            // The decoded preview replaces the uploaded bitmap. Any decode failure is rethrown as
            // BASE64_TO_BITMAP, so the Result carries that code rather than the raw exception.
            nationalCard.bitmap = try {
                it.preview.decodeDataUri()
            } catch (e: Exception) {
                throw ErrorCode.BASE64_TO_BITMAP.exception()
            }
            nationalCard
        }
    }

    override fun inquiryNationalCard(requestId: String, nationalCode: String, birthDate: String, serial: String): Result<Void> = result(errorMapper) {
        // The checks run in the order id, national code, birth date, so the first bad value
        // decides the error code; serial is sent unchecked.
        validateRequestId(requestId)
        validateNationalCode(nationalCode)
        validateBirthDate(birthDate)
        service.submitNationalCardInquiry(requestId, NationalCardInquiryRequest(nationalCode, birthDate, serial)).toResult()
    }

    /**
     * The inquiry takes one serial, so the book id's serial part and its number are sent joined.
     */
    override fun inquiryNationalCardBookId(requestId: String, nationalCode: String, birthDate: String, bookIdSerialNumber: String, bookIdNumeric: String): Result<Void> =
        inquiryNationalCard(requestId, nationalCode, birthDate, bookIdSerialNumber + bookIdNumeric)

    /**
     * The national code must pass its checksum before the mobile inquiry is sent.
     */
    override fun inquiryMobile(requestId: String, nationalCode: String): Result<Void> = result(errorMapper) {
        validateRequestId(requestId)
        validateNationalCode(nationalCode)
        service.submitMobileInquiry(requestId, nationalCode).toResult()
    }

    override fun nationalCardInquiryMatching(requestId: String): Result<Matching> = result(errorMapper) {
        validateRequestId(requestId)
        // Only the matchingResult field of the inquiry response is passed on.
        map(service.getNationalCardInquiry(requestId)) { it.matchingResult }
    }

    override fun nationalCardLivenessMatching(requestId: String): Result<Matching> = result(errorMapper) {
        validateRequestId(requestId)
        // This endpoint's response is itself the Matching, so it needs no map, unlike the inquiry
        // and video matchings.
        service.getNationalCardLiveness(requestId).toResult()
    }

    override fun nationalCardVideoMatching(requestId: String): Result<Matching> = result(errorMapper) {
        validateRequestId(requestId)
        map(service.getVideoMatching(requestId)) { it.matchingResult }
    }

    override fun uploadSignature(requestId: String, signature: Signature): Result<Void> = result(errorMapper) {
        validateRequestId(requestId)
        // The signature is rendered to a bitmap and sent as the JPEG part named signature.
        service.uploadSignature(requestId, signature.renderSignature().toJpegBytes().toPart("signature", "image/jpeg")).toResult()
    }

    /**
     * Both public uploads share the private uploadVideo, so their checks and parts are identical;
     * only the ApiService endpoint differs.
     */
    override fun uploadVideo(requestId: String, video: File, captchaPhrase: String): Result<Void> =
        uploadVideo(requestId, video, captchaPhrase, service::uploadVideo)

    override fun uploadVideoAsync(requestId: String, video: File, captchaPhrase: String): Result<Void> =
        uploadVideo(requestId, video, captchaPhrase, service::uploadVideoV2)

    override fun verify(requestId: String): Result<Verify> = result(errorMapper) {
        validateRequestId(requestId)
        service.getVerifyResult(requestId).toResult()
    }

    override fun startLiveness(requestId: String): Result<StartLivenessResponse> = result(errorMapper) {
        validateRequestId(requestId)
        service.getLivenessStart(requestId).toResult()
    }

    override fun submitMotionCaptcha(requestId: String, captcha: MotionCaptchaResult): Result<Void> = result(errorMapper) {
        validateRequestId(requestId)
        // Each captured frame becomes JPEG bytes passed through prependMd5Digest and is named
        // frame0, frame1 and so on, in list order.
        val frames = captcha.frames.mapIndexed { i, frame -> frame.toJpegBytes().prependMd5Digest().toPart("frame$i") }
        // The status goes as its enum name, along with both counts and the captcha id.
        service.setLivenessResult(requestId, captcha.numberOfSuccess, captcha.numberOfFail, captcha.status.name, captcha.id, frames).toResult()
    }

    /**
     * Checks that the file holds a video, samples its frames, and sends them with the video, a
     * thumbnail of its first frame and the captcha phrase.
     */
    private fun uploadVideo(
        requestId: String,
        video: File,
        captchaPhrase: String,
        endpoint: (String, MultipartBody.Part, List<MultipartBody.Part?>, MultipartBody.Part) -> Call<Void>
    ): Result<Void> = result(errorMapper) {
        validateRequestId(requestId)
        // Any failure to open the file becomes INVALID_VIDEO_FILE. No retriever exists yet, so
        // nothing needs releasing.
        val retriever = try {
            video.createRetriever()
        } catch (e: Exception) {
            throw ErrorCode.INVALID_VIDEO_FILE.exception()
        }
        // From here the retriever is always released in finally, whether the upload succeeds,
        // fails or throws.
        try {
            if (!retriever.hasVideo()) throw ErrorCode.INVALID_VIDEO_FILE.exception()
            // The three sampled frames, any of them possibly null, are followed by the captcha
            // phrase as a fourth part of the same list.
            val frames = extractFrames(retriever) + captchaPhrase.toPart("captchaPhrase")
            // The thumbnail comes from the frame at time 0; a null anywhere in this chain fails
            // the upload as INVALID_VIDEO_FILE.
            val thumbnail = retriever.getFrameAtTime(0)?.toThumbnail()?.toJpegBytes()?.toPart("thumbnail", "image/jpeg")
                ?: throw ErrorCode.INVALID_VIDEO_FILE.exception()
            // The file is always sent as part video with type video/mp4, whatever its container.
            endpoint(requestId, video.toPart("video", "video/mp4"), frames, thumbnail).toResult()
        } finally {
            retriever.release()
        }
    }

    /**
     * Runs the call and hands its body, converted, to the scope; a failure passes on as it is.
     */
    private fun <R, T> ResultScope<T>.map(call: Call<R>, transform: (R) -> T) {
        // transform gets the body with a non-null assertion, so a successful call with an empty
        // body throws NullPointerException, which the enclosing result {} turns into a failure.
        call.result(errorMapper)
            .onFailure { failed(it) }
            .onSuccess { success(transform(it!!)) }
    }

    /**
     * The path value is the enum constant's name in lower case.
     */
    private fun NationalCard.Part.label() = name.lowercase()
}
