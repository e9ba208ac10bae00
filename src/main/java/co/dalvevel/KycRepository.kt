/*
 * The KYC backend operations the SDK uses, each returning a Result that holds either data or a
 * failure. Every operation except startKyc and merchantMetadata is keyed by a requestId, and the
 * Result<Void> calls report only success or failure. RemoteDataSource implements them over
 * ApiService.
 */
package co.dalvevel

import co.dalvevel.sdk.shenas.internal.data.network.model.liveness.StartLivenessResponse
import co.dalvevel.sdk.shenas.model.Result
import co.dalvevel.sdk.shenas.model.inquiry.Matching
import co.dalvevel.sdk.shenas.model.liveness.MotionCaptchaResult
import co.dalvevel.sdk.shenas.model.sign.Signature
import co.dalvevel.sdk.shenas.model.start.Metadata
import co.dalvevel.sdk.shenas.model.start.Start
import co.dalvevel.sdk.shenas.model.verify.NationalCard
import co.dalvevel.sdk.shenas.model.verify.Verify
import java.io.File

/**
 * Every call runs synchronously on the caller's thread; KycClient wraps each one in a Task.
 */
internal interface KycRepository {

    fun startKyc(mobile: String, externalReference: String?, withCard: Boolean): Result<Start>

    fun merchantMetadata(): Result<Metadata>

    /**
     * The caller picks T, and the implementation casts the call without a check, so a wrong T only
     * fails with ClassCastException where the data is first used as T.
     */
    fun <T> nationalCardOcr(requestId: String, part: NationalCard.Part): Result<T>

    fun verifyNationalCard(requestId: String, nationalCard: NationalCard): Result<NationalCard>

    fun inquiryNationalCard(requestId: String, nationalCode: String, birthDate: String, serial: String): Result<Void>

    /**
     * The two serial parts arrive separately; RemoteDataSource joins them in this order and sends
     * them as one inquiry serial.
     */
    fun inquiryNationalCardBookId(requestId: String, nationalCode: String, birthDate: String, bookIdSerialNumber: String, bookIdNumeric: String): Result<Void>

    fun inquiryMobile(requestId: String, nationalCode: String): Result<Void>

    fun nationalCardInquiryMatching(requestId: String): Result<Matching>

    fun nationalCardLivenessMatching(requestId: String): Result<Matching>

    fun nationalCardVideoMatching(requestId: String): Result<Matching>

    fun uploadSignature(requestId: String, signature: Signature): Result<Void>

    fun uploadVideo(requestId: String, video: File, captchaPhrase: String): Result<Void>

    /**
     * Same inputs and checks as uploadVideo; RemoteDataSource only routes them to the
     * uploadVideoV2 endpoint.
     */
    fun uploadVideoAsync(requestId: String, video: File, captchaPhrase: String): Result<Void>

    fun verify(requestId: String): Result<Verify>

    fun startLiveness(requestId: String): Result<StartLivenessResponse>

    fun submitMotionCaptcha(requestId: String, captcha: MotionCaptchaResult): Result<Void>
}
