/*
 * Implements the SDK client by wrapping each repository call in a task block from the task
 * manager. startKyc has to succeed first, because it stores the request id that the other session
 * calls read when their blocks run and that each liveness controller reads when it is built.
 * Before a successful start, those calls send an empty request id. Only startKyc and
 * merchantMetadata call the repository without it.
 */
package co.dalvevel

import co.dalvevel.sdk.shenas.ShenasSdkClient
import co.dalvevel.sdk.shenas.internal.data.model.TaskManager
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

class KycClient internal constructor(
        private val repository: KycRepository,
        private val taskManager: TaskManager
) : ShenasSdkClient {
    /**
     * Stays empty until a startKyc succeeds. A success whose data has no request id sets it back
     * to empty, and a later successful start replaces it.
     */
    private var requestId = ""

    /**
     * This is a getter, so every read builds a new controller with the request id as it is at that
     * moment. A controller taken before startKyc keeps the empty id.
     */
    override val livenessController: LivenessController get() {
        return MotionCaptchaLivenessController(
                requestId,
                repository,
                MotionCaptchaManager(2, 2, 4000L, 1500L),
                HandlerHolder.handler
        )
    }

    override fun inquiryNationalCard(nationalCode: String, birthDate: String, serial: String): Task<Void> {
        return taskManager.task { repository.inquiryNationalCard(requestId, nationalCode, birthDate, serial) }
    }

    /**
     * This overload takes book-id details in place of the card serial and goes to a different
     * repository call.
     */
    override fun inquiryNationalCard(nationalCode: String, birthDate: String, bookIdSerialNumber: String, bookIdNumeric: String): Task<Void> {
        return taskManager.task { repository.inquiryNationalCardBookId(requestId, nationalCode, birthDate, bookIdSerialNumber, bookIdNumeric) }
    }

    override fun backNationalCardOcr(): Task<BackNationalCardOcr> {
        return taskManager.task { repository.nationalCardOcr(requestId, NationalCard.Part.Back) }
    }

    override fun frontNationalCardOcr(): Task<FrontNationalCardOcr> {
        return taskManager.task { repository.nationalCardOcr(requestId, NationalCard.Part.Front) }
    }

    /**
     * This is also a getter, so each read creates a new task.
     */
    override val merchantMetadata: Task<Metadata> get() {
        return taskManager.task { repository.merchantMetadata() }
    }

    override fun inquiryMobile(nationalCode: String): Task<Void> {
        return taskManager.task { repository.inquiryMobile(requestId, nationalCode) }
    }

    override fun nationalCardInquiryMatching(): Task<Matching> {
        return taskManager.task { repository.nationalCardInquiryMatching(requestId) }
    }

    override fun nationalCardLivenessMatching(): Task<Matching> {
        return taskManager.task { repository.nationalCardLivenessMatching(requestId) }
    }

    override fun nationalCardVideoMatching(): Task<Matching> {
        return taskManager.task { repository.nationalCardVideoMatching(requestId) }
    }

    override fun startKyc(mobile: String, externalReference: String?, withCard: Boolean): Task<Start> {
        // The id is assigned inside the block, so calls only see it once that block has run. The
        // result is returned to the caller unchanged.
        return taskManager.task {
            val result = repository.startKyc(mobile, externalReference, withCard)
            // Remember the request id for all following calls of this session
            if (result.isSuccessful)
                // A failed start skips this assignment, so any earlier request id stays in place.
                requestId = result.dataOrNull?.requestId.orEmpty()
            result
        }
    }

    override fun uploadSignature(signature: Signature): Task<Void> {
        return taskManager.task { repository.uploadSignature(requestId, signature) }
    }

    @Deprecated(message = "Use uploadVideoAsync instead.", replaceWith = ReplaceWith("uploadVideoAsync(video = video,captchaPhrase = captchaPhrase)"))
    override fun uploadVideo(video: File, captchaPhrase: String): Task<Void> {
        return taskManager.task { repository.uploadVideo(requestId, video, captchaPhrase) }
    }

    override fun uploadVideoAsync(video: File, captchaPhrase: String): Task<Void> {
        return taskManager.task { repository.uploadVideoAsync(requestId, video, captchaPhrase) }
    }

    override fun verify(): Task<Verify> {
        return taskManager.task { repository.verify(requestId) }
    }

    override fun verifyNationalCard(nationalCard: NationalCard): Task<NationalCard> {
        return taskManager.task { repository.verifyNationalCard(requestId, nationalCard) }
    }
}
