/*
 * Declares the public entry point of the KYC SDK and builds its implementation. The interface
 * exposes each step of the flow as a Task: merchant metadata, starting a session, inquiries, OCR,
 * uploads, verification and matching. It also offers a LivenessController for the motion captcha.
 * getClient wires the network stack into a KycClient, which the caller then uses only through this
 * interface.
 */
package co.dalvevel.sdk.shenas

import android.content.Context
import androidx.annotation.Keep
import co.dalvevel.ApiService
import co.dalvevel.DeviceInfoProvider
import co.dalvevel.HandlerHolder
import co.dalvevel.KycClient
import co.dalvevel.NetworkErrorMapper
import co.dalvevel.RemoteDataSource
import co.dalvevel.RetrofitFactory
import co.dalvevel.sdk.shenas.internal.data.model.TaskManager
import co.dalvevel.sdk.shenas.internal.data.network.model.BaseResponse
import co.dalvevel.sdk.shenas.model.Task
import co.dalvevel.sdk.shenas.model.inquiry.Matching
import co.dalvevel.sdk.shenas.model.liveness.LivenessController
import co.dalvevel.sdk.shenas.model.ocr.BackNationalCardOcr
import co.dalvevel.sdk.shenas.model.ocr.FrontNationalCardOcr
import co.dalvevel.sdk.shenas.model.sign.Signature
import co.dalvevel.sdk.shenas.model.start.Metadata
import co.dalvevel.sdk.shenas.model.start.Start
import co.dalvevel.sdk.shenas.model.verify.NationalCard
import co.dalvevel.sdk.shenas.model.verify.Verify
import java.io.File

@Keep
interface ShenasSdkClient {


    val merchantMetadata: Task<Metadata>

    val livenessController: LivenessController

    fun startKyc(mobile: String, externalReference: String?, withCard: Boolean): Task<Start>

    /**
     * Kept at warning level so existing callers still compile; the replacement takes the same two
     * arguments.
     */
    @Deprecated(
        message = "Use uploadVideoAsync instead.",
        replaceWith = ReplaceWith("uploadVideoAsync(video = video,captchaPhrase = captchaPhrase)"),
        level = DeprecationLevel.WARNING
    )
    fun uploadVideo(video: File, captchaPhrase: String): Task<Void>

    fun uploadVideoAsync(video: File, captchaPhrase: String): Task<Void>

    fun inquiryMobile(nationalCode: String): Task<Void>

    fun inquiryNationalCard(
        nationalCode: String,
        birthDate: String,
        bookIdSerialNumber: String,
        bookIdNumeric: String
    ): Task<Void>

    /**
     * Alternative to the four-argument overload; it takes a single serial instead of the book
     * serial and numeric parts.
     */
    fun inquiryNationalCard(
        nationalCode: String,
        birthDate: String,
        serial: String
    ): Task<Void>

    fun verifyNationalCard(nationalCard: NationalCard): Task<NationalCard>

    fun uploadSignature(signature: Signature): Task<Void>

    fun verify(): Task<Verify>

    fun frontNationalCardOcr(): Task<FrontNationalCardOcr>

    fun backNationalCardOcr(): Task<BackNationalCardOcr>

    fun nationalCardInquiryMatching(): Task<Matching>

    fun nationalCardLivenessMatching(): Task<Matching>

    fun nationalCardVideoMatching(): Task<Matching>

    companion object {
        // Returns a new KycClient on each call, built from a fresh Retrofit instance, data source
        // and task manager.
        @Keep
        fun getClient(context: Context, baseUrl: String, clientKey: String): ShenasSdkClient {
            val hostProperties = DeviceInfoProvider(context)
            val packageName = hostProperties.context.packageName
            // The host app's package name goes into the Retrofit setup together with the client
            // key and base URL.
            val retrofit = RetrofitFactory.createRetrofit(baseUrl, clientKey, packageName)
            // Error bodies are converted to BaseResponse through Retrofit's converter chain, so
            // RemoteDataSource can read failed responses in that shape.
            val errorConverter = NetworkErrorMapper(
                retrofit.responseBodyConverter(BaseResponse::class.java, arrayOfNulls<Annotation>(0))
            )
            val sdkService = retrofit.create(ApiService::class.java)
            val remoteDataSource = RemoteDataSource(sdkService, hostProperties, errorConverter)
            // Tasks use the handler held by HandlerHolder, so every client built here shares it
            // rather than creating its own.
            val taskManager = TaskManager(HandlerHolder.handler)
            return KycClient(remoteDataSource, taskManager)
        }

    }

}
