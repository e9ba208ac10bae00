/*
 * Holds the session values the activity copies from its intent and issues the contract network
 * calls. getContractLoanFile and uploadContractLoanSigned each build sign headers from
 * authorization and processKey. Each hands the request to a new ContractLoanRepository and returns
 * a fresh LiveData that gets the callback result through postValue, which works from any thread.
 * The session fields default to empty strings, so they must be set before either call.
 */
package co.taldetor.sdk

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.taldetor.sdk.Retrofit.ResultResponse
import co.taldetor.sdk.Retrofit.RetrofitClient
import co.taldetor.sdk.model.send.SMGetContractLoanFile
import co.taldetor.sdk.model.send.SmSaveEkycData
import co.taldetor.sdk.utils.Functions
import co.dalvevel.sdk.shenas.ShenasSdkClient
import co.dalvevel.sdk.shenas.model.Result
import co.dalvevel.sdk.shenas.model.enqueue
import co.dalvevel.sdk.shenas.model.verify.Verify
import com.google.gson.JsonObject
import java.io.File
import unnamed.ContractLoanRepository

class ContractViewModel(application: Application) : AndroidViewModel(application) {
    private lateinit var client: ShenasSdkClient
    private val TAG = "ContractViewModel"
    var birthDate: String? = null

    /**
     * Starts as null, so observers can tell that no verify result has arrived yet.
     */
    val verifyResult: MutableLiveData<Result<Verify>?> = MutableLiveData(null)
    val smSaveEkycData = SmSaveEkycData()

    var authorization: String = ""
    var processKey: String = ""
    var contractPath: String = ""
    var requestId: String = ""
    var mobileNumber: String = ""

    /**
     * Each call returns its own LiveData, which stays empty until the repository callback fires.
     */
    fun getContractLoanFile(smGetContractLoanFile: SMGetContractLoanFile): LiveData<ResultResponse<JsonObject>>{
        val liveDataResult = MutableLiveData<ResultResponse<JsonObject>>()
        val headers =
            Functions().getSignHeaders(
                authorization,
                processKey
            )
        ContractLoanRepository().getContractLoanFile(smGetContractLoanFile,headers) { result->
            liveDataResult.postValue(result)
        }
        return liveDataResult
    }

    /**
     * Stores an opened raw-resource stream on the shared RetrofitClient; the stream is not closed
     * here.
     */
    fun initSSLConfig(context: Context) {
        RetrofitClient.sslContextInputStream = context.resources.openRawResource(R.raw.izbank)
    }

    /**
     * The upload is addressed by requestId, which must already hold the value from the intent.
     */
    fun uploadContractLoanSigned(file: File): LiveData<ResultResponse<JsonObject>> {
        val liveDataResult = MutableLiveData<ResultResponse<JsonObject>>()
        val headers =
            Functions().getSignHeaders(
                authorization,
                processKey
            )
        ContractLoanRepository().uploadContractLoanSignedPdf(requestId,file,headers) { result->
            liveDataResult.postValue(result)
        }
        return liveDataResult
    }

    /**
     * The outcome is posted to verifyResult instead of being returned.
     */
    fun verify() {
        this.client.verify().enqueue {
            verifyResult.postValue(it)
        }
    }
}
