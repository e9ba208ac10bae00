/*
 * Holds the state for a promissory-note flow and the calls that fetch and upload its PDFs and run
 * a verify request. Both PDF calls build signed headers from authorization and processKey, so
 * those should be set first. Each PDF call returns its own fresh LiveData, which the repository
 * callback fills through postValue.
 */
package co.taldetor.sdk

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import co.taldetor.sdk.Retrofit.ResultResponse
import co.taldetor.sdk.Retrofit.RetrofitClient
import co.taldetor.sdk.model.send.SmGetPromissoryPdfById
import co.taldetor.sdk.model.send.SmSaveEkycData
import co.taldetor.sdk.utils.Functions
import co.dalvevel.sdk.shenas.ShenasSdkClient
import co.dalvevel.sdk.shenas.model.Result
import co.dalvevel.sdk.shenas.model.enqueue
import co.dalvevel.sdk.shenas.model.ocr.BackNationalCardOcr
import co.dalvevel.sdk.shenas.model.ocr.FrontNationalCardOcr
import co.dalvevel.sdk.shenas.model.start.Metadata
import co.dalvevel.sdk.shenas.model.verify.Verify

import com.google.gson.JsonObject

import java.io.File

import unnamed.PromissoryRepository

class PromissoryViewModel(application: Application) : AndroidViewModel(application) {

    private val TAG = "PromissoryViewModel"

    /**
     * Must be assigned before verify() runs, or reading this lateinit property throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var client: ShenasSdkClient

    /**
     * Starts as null, so observers see null until a verify call posts a result.
     */
    val verifyResult = MutableLiveData<Result<Verify>>(null)
    val smSaveEkycData = SmSaveEkycData()

    var frontNationalCardOcr: FrontNationalCardOcr? = null
        private set
    var backNationalCardOcr: BackNationalCardOcr? = null
        private set
    var metadata: Metadata? = null
        private set

    var birthDate: String? = null
    /**
     * Empty by default; the PDF calls read this and processKey when they build sign headers.
     */
    var authorization: String = ""
    var processKey: String = ""
    var fileId: String = ""
    var mobileNumber: String = ""

    fun getPromissoryPdfById(smGetPromissoryPdfById: SmGetPromissoryPdfById): LiveData<ResultResponse<JsonObject>> {
        // Created per call, so each observer only receives the result of this one request.
        val promissoryResult = MutableLiveData<ResultResponse<JsonObject>>()


        val signHeader = Functions().getSignHeaders(authorization, processKey)
        PromissoryRepository().getPromissoryPdfById(smGetPromissoryPdfById, signHeader) {
            // postValue works from any thread, unlike setValue, so the callback's thread does not
            // matter.
            promissoryResult.postValue(it)
        }


        return promissoryResult
    }

    fun initSSLConfig(context: Context) {
        // Hands an opened raw-resource stream to the shared RetrofitClient.
        RetrofitClient.sslContextInputStream = context.resources.openRawResource(R.raw.izbank)
    }

    fun uploadPromissorySignedPdf(
        requestId: String,
        traceId: String,
        file: File
    ): LiveData<ResultResponse<JsonObject>> {

        val promissoryResult = MutableLiveData<ResultResponse<JsonObject>>()

        val signHeader = Functions().getSignHeaders(authorization, processKey)


        PromissoryRepository().uploadPromissorySignedPdf(
            requestId,
            traceId,
            file,
            signHeader
        ) {
            promissoryResult.postValue(it)
        }

        return promissoryResult
    }

    fun verify() {
        // Each call sends a new request, and its result replaces the previous value in the shared
        // verifyResult.
        client.verify().enqueue {
            verifyResult.postValue(it)
        }
    }
}
