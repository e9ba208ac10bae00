/*
 * Runs an identity-verification flow and turns each remote step into a method that returns
 * LiveData. The steps on ShenasSdkClient (start, card OCR, video and signature upload, verify,
 * matching, inquiries and card verification) all use the client that start builds, so start must
 * run before any of them. From autoRegisterV2 on, each step builds a new repository and passes
 * headers that Functions().getSignHeaders makes from authorization and processKey. Callbacks post
 * with postValue, so observers receive results on the main thread. start, the OCR calls and verify
 * also store results in fields that later steps or observers read.
 */
package co.taldetor.sdk

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import co.taldetor.sdk.Repository.implementation.EkycRepository
import co.taldetor.sdk.Retrofit.ResultResponse
import co.taldetor.sdk.Retrofit.RetrofitClient
import co.taldetor.sdk.const_.Consts
import co.taldetor.sdk.model.PayDigitalSignData
import co.taldetor.sdk.model.response.RmUpdateDigitalSignTransaction
import co.taldetor.sdk.model.send.SmAutoRegister
import co.taldetor.sdk.model.send.SmAutoRegisterV2
import co.taldetor.sdk.model.send.SmLogResultSign
import co.taldetor.sdk.model.send.SmSaveEkycData
import co.taldetor.sdk.utils.Functions
import co.dalvevel.sdk.shenas.ShenasSdkClient
import co.dalvevel.sdk.shenas.model.Result
import co.dalvevel.sdk.shenas.model.enqueue
import co.dalvevel.sdk.shenas.model.inquiry.Matching
import co.dalvevel.sdk.shenas.model.liveness.LivenessController
import co.dalvevel.sdk.shenas.model.ocr.BackNationalCardOcr
import co.dalvevel.sdk.shenas.model.ocr.FrontNationalCardOcr
import co.dalvevel.sdk.shenas.model.sign.Signature
import co.dalvevel.sdk.shenas.model.start.Metadata
import co.dalvevel.sdk.shenas.model.start.Start
import co.dalvevel.sdk.shenas.model.verify.NationalCard
import co.dalvevel.sdk.shenas.model.verify.Verify

import com.google.gson.JsonObject

import java.io.File

import okhttp3.ResponseBody

import unnamed.RegisterSignRepository

class MainViewModel(application: Application) :
        AndroidViewModel(application) {
    /**
     * lateinit and assigned only in start, so any client-based method throws
     * UninitializedPropertyAccessException if start has not run first.
     */
    private lateinit var client: ShenasSdkClient
    private val TAG = "MainViewModel"

    /**
     * A single shared holder rather than a per-call LiveData, because verify returns nothing. A
     * successful start resets it to null, so observers do not see an earlier session's outcome.
     */
    val verifyResult = MutableLiveData<Result<Verify>?>(null)

    /**
     * Set by a successful start. uploadVideo reads its voiceCaptchaText.
     */
    var metadata: Metadata? = null
        private set
    /**
     * The OCR caches are filled only by a successful OCR call of the matching side, and a
     * successful start clears both.
     */
    var frontNationalCardOcr: FrontNationalCardOcr? = null
        private set
    var backNationalCardOcr: BackNationalCardOcr? = null
    var payDigitalSignData: PayDigitalSignData? = null




    /**
     * Shared request data. Many calls read mobileNumber, nationalCode or instanceId with !!, so
     * these must be set before those calls or a NullPointerException is thrown before any request.
     */
    val smSaveEkycData = SmSaveEkycData()

    /**
     * Read with !! by getSignatureWithRequestId and getVerifyEkycWithRequestId, so it must be set
     * before either is called.
     */
    var requestId:String? = null

    /**
     * Must be non-null before start, which forces it with !! when it builds the client.
     */
    var ekycAppKey: String? = null
    var birthDate: String? = null
    var serialNumber: String? = null
    /**
     * start passes this with !!, so a null value throws before the KYC session is requested.
     */
    var userHasNationalCard: Boolean?
            =
            null
    /**
     * processKey and authorization go into getSignHeaders on every repository-backed call, so they
     * must be filled before those calls.
     */
    var processKey: String = ""
    var authorization: String = ""
    var hasCertificate: Boolean? = false
    var isSignPaid = false
    var billPaymentHistoryStatus = false
    var digitalSignLicense: String? = null
    var deviceCode: String? = null

    /**
     * logResultSign does not read this field; it sends its own argument of the same type.
     */
    var smLogResultSign: SmLogResultSign? = null

    /**
     * Each call builds a new client from Consts().url_addr and ekycAppKey and replaces the
     * previous one, then starts KYC with the stored mobile number and userHasNationalCard.
     */
    fun start(): LiveData<Result<out Start>> {

        client = ShenasSdkClient.getClient(getApplication(),
                Consts().url_addr, ekycAppKey!!)


        val liveData = MutableLiveData<Result<out Start>>()

        val call = client.startKyc(smSaveEkycData.mobileNumber!!,
                "", userHasNationalCard!!)


        call.enqueue { result: Result<Start> ->

            if (result.isSuccessful) {
                // dataOrNull can still be null here. In that case metadata is set to null as well.
                val data = result.dataOrNull

                // Clears the results of any earlier session so that later steps cannot read stale
                // OCR or verify data.
                verifyResult.postValue(null)
                metadata = data?.metadata
                frontNationalCardOcr = null
                backNationalCardOcr = null

            }



            // A failure is only printed. It is not swallowed, because the result is still posted
            // below.
            if (result.isFailed) {
                result.errorOrException?.throwable?.printStackTrace()
            }
            // Success and failure are posted alike, so observers must check isSuccessful or
            // isFailed themselves.
            result.let { liveData.postValue(it) }
        }

        return liveData
    }


    fun frontNationalCardOcr(): LiveData<Result<FrontNationalCardOcr>> {
        val liveData = MutableLiveData<Result<FrontNationalCardOcr>>()

        // Only a successful result overwrites the cache. A failure leaves any earlier value in
        // place until the next start.
        client.frontNationalCardOcr().enqueue { result: Result<FrontNationalCardOcr> ->


            if (result.isSuccessful) {
                frontNationalCardOcr = result.dataOrNull
            }
            result.let { liveData.postValue(it) }
        }

        return liveData
    }

    fun backNationalCardOcr(): LiveData<Result<BackNationalCardOcr>> {
        val liveData = MutableLiveData<Result<BackNationalCardOcr>>()

        // Same caching rule as the front side, applied to backNationalCardOcr.
        client.backNationalCardOcr().enqueue { result: Result<BackNationalCardOcr> ->

            if (result.isSuccessful) {
                backNationalCardOcr = result.dataOrNull
            }

            result.let { liveData.postValue(it) }
        }

        return liveData
    }

    fun uploadVideo(file: File): LiveData<Result<Void>> {
        val liveData = MutableLiveData<Result<Void>>()
        // Kotlin's toString on a null receiver gives the text "null". If start did not yield
        // metadata with captcha text, "null" is what gets sent.
        client.uploadVideoAsync(file,
                metadata?.voiceCaptchaText.toString()).enqueue { it: Result<Void> ->
            liveData.postValue(it)
        }
        return liveData
    }

    fun uploadSign(signature: Signature): LiveData<Result<Void>> {
        val liveData = MutableLiveData<Result<Void>>()
        // The result is posted without being cached, so a caller that needs it must keep its own
        // reference to the returned LiveData.
        client.uploadSignature(signature).enqueue { it: Result<Void> ->
            liveData.postValue(it)
        }
        return liveData
    }

    /**
     * Returns nothing. Callers observe verifyResult instead, and each call overwrites the value
     * posted before.
     */
    fun verify() {
        client.verify().enqueue { it: Result<Verify> ->
            verifyResult.postValue(it)
        }
    }

    /**
     * matching1, matching2 and matching3 share one pattern: call a client matching endpoint, post
     * the result to a new LiveData and log it. Only the endpoint differs (liveness, inquiry or
     * video).
     */
    fun matching1(): LiveData<Result<Matching>> {
        val liveData = MutableLiveData<Result<Matching>>()
        client.nationalCardLivenessMatching().enqueue { it: Result<Matching> ->

            Log.i(TAG, "matching1: ")

            liveData.postValue(it)

            Log.i(TAG, "matching1: it ${it}")
        }
        return liveData
    }

    fun matching2(): LiveData<Result<Matching>> {
        val liveData = MutableLiveData<Result<Matching>>()
        client.nationalCardInquiryMatching().enqueue { it: Result<Matching> ->

            Log.i(TAG, "matching2: ")

            liveData.postValue(it)

            Log.i(TAG, "matching2: it ${it}")
        }

        return liveData
    }

    fun matching3(): LiveData<Result<Matching>> {
        val liveData = MutableLiveData<Result<Matching>>()
        client.nationalCardVideoMatching().enqueue { it: Result<Matching> ->

            Log.i(TAG, "matching3: ")

            liveData.postValue(it)

            Log.i(TAG, "matching3: it ${it}")
        }
        return liveData
    }

    /**
     * Requires smSaveEkycData.nationalCode to be set. The call forces it with !!.
     */
    fun inquiryMobile(): LiveData<Result<Void>> {

        val liveData = MutableLiveData<Result<Void>>()
        client.inquiryMobile(smSaveEkycData.nationalCode!!).enqueue { it: Result<Void> ->
            liveData.postValue(it)
        }
        return liveData
    }

    /**
     * Needs nationalCode, birthDate and serialNumber all set. The call forces them with !!,
     * so a missing value throws before any request is made.
     */
    fun inquiryNationalCard(): MutableLiveData<Result<Void>> {
        val liveData = MutableLiveData<Result<Void>>()
        Log.d("EKYC method", "inquiryNationalCard()")


                client.inquiryNationalCard(smSaveEkycData.nationalCode!!, birthDate!!,
                        serialNumber!!)
        .enqueue { it: Result<Void> ->
            liveData.postValue(it)
        }
        return liveData
    }


    /**
     * Hands out the client's own controller, so it also requires start to have run.
     */
    fun getMotionCaptchaController(): LivenessController {
        return client.livenessController
    }

    /**
     * isFront chooses between createFrontNationalCard and createBackNationalCard. A null bitmap
     * throws NullPointerException at the !! before any request is sent.
     */
    fun verifyNationalCard(
            bitmap: Bitmap?,
            isFront: Boolean
    ): LiveData<Result<NationalCard>> {
        val liveData = MutableLiveData<Result<NationalCard>>()

        val nationalCard = if (isFront) NationalCard.createFrontNationalCard(
                bitmap!!
        )
        else
            NationalCard.createBackNationalCard(bitmap!!)

        client.verifyNationalCard(nationalCard).enqueue { it: Result<NationalCard> ->
            liveData.postValue(it)
        }

        return liveData
    }




    /**
     * Gives RetrofitClient an open stream over a bundled raw resource for its SSL setup. The
     * stream is opened here but not closed.
     */
    fun initSSLConfig(context: Context) {

        RetrofitClient.sslContextInputStream = context.resources.openRawResource(R.raw.izbank)

    }

    fun autoRegister(smAutoRegister: SmAutoRegister): LiveData<ResultResponse<Any>> {

        val liveData = MutableLiveData<ResultResponse<Any>>()

        return liveData
    }

    /**
     * Template for the repository-backed calls: a new EkycRepository per call, headers signed from
     * authorization and processKey, and the callback result posted to a new LiveData.
     */
    fun autoRegisterV2(smAutoRegister: SmAutoRegisterV2): LiveData<ResultResponse<JsonObject>> {

        val liveData = MutableLiveData<ResultResponse<JsonObject>>()

        val result = EkycRepository()

        val signHeaders = Functions().getSignHeaders(authorization, processKey)

        result.autoRegisterV2(smAutoRegister, signHeaders) { it ->
            liveData.postValue(it)
        }

        return liveData
    }

    fun getAccessToken(): LiveData<ResultResponse<JsonObject>> {

        val liveData = MutableLiveData<ResultResponse<JsonObject>>()

        // Uses RegisterSignRepository instead of EkycRepository, with the same signed headers.
        val result = RegisterSignRepository()

        val signHeaders = Functions().getSignHeaders(authorization, processKey)

        result.accessToken(signHeaders) { it ->
            liveData.postValue(it)
        }

        return liveData
    }

    fun getRealInquiry(): LiveData<ResultResponse<Any>> {

        val liveData = MutableLiveData<ResultResponse<Any>>()

        val signHeaders = Functions().getSignHeaders(authorization, processKey)

        val result = EkycRepository()

        // Sends the stored nationalCode. A null value throws before the request is made.
        result.getRealInquiry(smSaveEkycData.nationalCode!!, signHeaders) { it ->
            liveData.postValue(it)
        }

        return liveData
    }

    fun getRealPic(nationalCode: String = ""): LiveData<ResultResponse<Any>> {

        val liveData = MutableLiveData<ResultResponse<Any>>()

        val signHeaders = Functions().getSignHeaders(authorization, processKey)

        // A non-empty argument replaces the stored national code
        if (nationalCode.isNotEmpty()) {
            smSaveEkycData.nationalCode = nationalCode
        }

        val result = EkycRepository()

        // With the default empty argument the stored code is sent and must be non-null. For
        // example, getRealPic("123") stores and sends "123", and a later getRealPic() sends "123"
        // again.
        result.getRealPic(smSaveEkycData.nationalCode!!, signHeaders) { it ->
            liveData.postValue(it)
        }

        return liveData
    }

    fun getSignature(): LiveData<ResultResponse<Any>> {

        val liveData = MutableLiveData<ResultResponse<Any>>()

        val result = EkycRepository()

        val signHeaders = Functions().getSignHeaders(authorization, processKey)

        // Looks up by mobile number alone. The two variants below narrow the lookup with requestId
        // or instanceId.
        result.getSignature(smSaveEkycData.mobileNumber!!, signHeaders) { it ->
            liveData.postValue(it)
        }

        return liveData
    }

    fun getSignatureWithRequestId(): LiveData<ResultResponse<JsonObject>> {

        val liveData = MutableLiveData<ResultResponse<JsonObject>>()

        val result = EkycRepository()

        val signHeaders = Functions().getSignHeaders(authorization, processKey)

        result.getSignatureWithRequestId(smSaveEkycData.mobileNumber!!,requestId!!,signHeaders) { it ->
            liveData.postValue(it)
        }

        return liveData
    }

    fun getSignatureWithInstanceId(): LiveData<ResultResponse<JsonObject>> {

        val liveData = MutableLiveData<ResultResponse<JsonObject>>()

        val result = EkycRepository()

        val signHeaders = Functions().getSignHeaders(authorization, processKey)

        // Calls the same repository method as getSignatureWithRequestId, but passes
        // smSaveEkycData.instanceId where that method passes requestId.
        result.getSignatureWithRequestId(smSaveEkycData.mobileNumber!!,smSaveEkycData.instanceId!!,signHeaders) { it ->
            liveData.postValue(it)
        }

        return liveData
    }

    fun getVerifyEkyc(): LiveData<ResultResponse<Any>> {

        val liveData = MutableLiveData<ResultResponse<Any>>()

        val result = EkycRepository()

        val signHeaders = Functions().getSignHeaders(authorization, processKey)

        // Fetches by mobile number only. The request-id and instance-id variants below use
        // getSpecificEkycVerified instead.
        result.getEkyc(smSaveEkycData.mobileNumber!!, signHeaders) { it ->
            liveData.postValue(it)
        }

        return liveData
    }

    /**
     * Looks up the verified eKYC by the requestId field. getVerifyEkycWithInstanceId below uses
     * smSaveEkycData.instanceId instead.
     */
    fun getVerifyEkycWithRequestId(): LiveData<ResultResponse<JsonObject>> {

        val liveData = MutableLiveData<ResultResponse<JsonObject>>()

        val result = EkycRepository()

        val signHeaders = Functions().getSignHeaders(authorization, processKey)

        result.getSpecificEkycVerified(smSaveEkycData.mobileNumber!!,requestId!!, signHeaders) { it ->
            liveData.postValue(it)
        }

        return liveData
    }

    fun getVerifyEkycWithInstanceId(): LiveData<ResultResponse<JsonObject>> {

        val liveData = MutableLiveData<ResultResponse<JsonObject>>()

        val result = EkycRepository()

        val signHeaders = Functions().getSignHeaders(authorization, processKey)

        result.getSpecificEkycVerified(smSaveEkycData.mobileNumber!!,smSaveEkycData.instanceId!!, signHeaders) { it ->
            liveData.postValue(it)
        }

        return liveData
    }

    /**
     * Sends the requestId argument, not the requestId field, and this call does not update the
     * field.
     */
    fun updateEkycInstancedId(requestId: String): LiveData<ResultResponse<RmUpdateDigitalSignTransaction>> {

        val liveData = MutableLiveData<ResultResponse<RmUpdateDigitalSignTransaction>>()

        val result = EkycRepository()

        val signHeaders = Functions().getSignHeaders(authorization, processKey)

        result.updateEkyInstancedId(requestId, signHeaders) { it ->
            liveData.postValue(it)
        }

        return liveData
    }

    /**
     * The parameter shadows the field of the same name. Only the argument is sent, and the field
     * is left unchanged.
     */
    fun logResultSign(smLogResultSign: SmLogResultSign): LiveData<ResultResponse<ResponseBody?>> {

        val liveData = MutableLiveData<ResultResponse<ResponseBody?>>()

        val result = EkycRepository()

        val signHeaders = Functions().getSignHeaders(authorization, processKey)

        result.logResultSign(smLogResultSign, signHeaders) { it ->
            liveData.postValue(it)
        }

        return liveData
    }



}
