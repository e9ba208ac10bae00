/*
 * Sends contract-loan requests through a Retrofit service and hands each outcome to a
 * caller-supplied callback as a ResultResponse. Both methods build a service from RetrofitClient
 * and enqueue the call asynchronously. A 2xx response becomes Success carrying the JSON body, and
 * any other status becomes Error with the HTTP code and a message taken from the error body. A
 * transport failure becomes Error with code 0. The upload path first wraps the file and the
 * request id as multipart parts.
 */
package unnamed

import android.util.Log

import co.taldetor.sdk.Retrofit.ApiInterface
import co.taldetor.sdk.Retrofit.ResultResponse
import co.taldetor.sdk.Retrofit.RetrofitClient
import co.taldetor.sdk.model.send.SMGetContractLoanFile
import co.taldetor.sdk.repository.interfaces.ContractLoanInterface
import co.taldetor.sdk.utils.Functions

import com.google.gson.JsonObject

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ContractLoanRepository : ContractLoanInterface {

    /**
     * Only getContractLoanFile logs, and it writes the whole request object through its string
     * form.
     */
    private var TAG = "ContractLoanRepository"

    override fun getContractLoanFile(
        smGetContractLoanFile: SMGetContractLoanFile,
        header: Map<String, String>,
        callback: (ResultResponse<JsonObject>) -> Unit,
    ) {
        Log.d(TAG, "getContractLoanFile: ${smGetContractLoanFile}")

        // A new service is obtained on each call; this repository keeps no instance between
        // requests.
        val service = RetrofitClient.createService(ApiInterface::class.java)
        val call = service.getContractLoanFile(smGetContractLoanFile, header)
        // enqueue returns immediately, so the callback fires only after this method has already
        // returned.
        call.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                // Retrofit counts only status codes 200 to 299 as successful; anything else, such
                // as 404 or 500, takes the error branch.
                if (response.isSuccessful) {
                    val result = response.body()!!
                    callback(ResultResponse.Success(result))
                } else {
                    // The raw error body text is passed to getErrorMessage, and its result is
                    // reported together with the HTTP status code.
                    val errorMessage = Functions().getErrorMessage(response.errorBody()?.string()!!)
                    callback(ResultResponse.Error(code = response.code(), message = errorMessage))
                }
            }

            // Transport failures report code 0 and an empty message, so callers can tell them
            // apart from HTTP errors. The Throwable is discarded.
            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                callback(ResultResponse.Error(code = 0, message = ""))
            }
        })
    }

    override fun uploadContractLoanSignedPdf(
        requestId: String,
        file: File,
        header: Map<String, String>,
        callback: (ResultResponse<JsonObject>) -> Unit,
    ) {

        // OkHttp reads the file from disk when the request is written, so the file must still
        // exist when the call runs.
        val fileReqBody: RequestBody = file.asRequestBody("application/pdf".toMediaTypeOrNull())
        // The server receives the upload under the form field "File", with the file's own name as
        // its filename.
        val part = MultipartBody.Part.createFormData("File", file.name, fileReqBody)
        // The request id goes as a separate plain-text part beside the file.
        val body = requestId.toRequestBody("text/plain".toMediaTypeOrNull())


        val service = RetrofitClient.createService(ApiInterface::class.java)
        val call = service.uploadContractLoanFile(part, body, header)
        call.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                if (response.isSuccessful) {
                    val result = response.body()!!
                    callback(ResultResponse.Success(result))
                } else {
                    val errorMessage = Functions().getErrorMessage(response.errorBody()?.string()!!)
                    callback(ResultResponse.Error(code = response.code(), message = errorMessage))
                }
            }

            // Any transport failure here becomes code 0 with an empty message, the same as in
            // getContractLoanFile.
            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                callback(ResultResponse.Error(code = 0, message = ""))
            }
        })
    }
}
