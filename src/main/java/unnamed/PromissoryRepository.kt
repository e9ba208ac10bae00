/*
 * Sends promissory-note requests to the backend through Retrofit and hands each outcome to a
 * caller-supplied callback as a ResultResponse. Both methods build an ApiInterface service from
 * RetrofitClient, enqueue the call asynchronously and map the reply the same way. A successful
 * HTTP status yields Success with the JsonObject body, any other status yields Error with the
 * status code and a message taken from the error body, and a failure without a response yields
 * Error with code 0. The fetch sends its request object as given, while the upload first packs the
 * signed PDF and two ids into multipart parts.
 */
package unnamed

import android.util.Log
import co.taldetor.sdk.Repository.interfaces.PromissoryInterface
import co.taldetor.sdk.Retrofit.ApiInterface
import co.taldetor.sdk.Retrofit.ResultResponse
import co.taldetor.sdk.Retrofit.RetrofitClient
import co.taldetor.sdk.model.send.SmGetPromissoryPdfById
import co.taldetor.sdk.utils.Functions
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

class PromissoryRepository : PromissoryInterface {
    private var TAG = "PromissoryRepository"
    override fun getPromissoryPdfById(
        smGetPromissoryPdfById: SmGetPromissoryPdfById,
        header: Map<String, String>,
        callback: (ResultResponse<JsonObject>) -> Unit,
    ) {
        Log.d(TAG, "getPromissoryPdfById: $smGetPromissoryPdfById")
        // A service is created on every call; enqueue returns at once, so the result reaches the
        // caller only later, through callback.
        val apiService = RetrofitClient.createService(ApiInterface::class.java)
        apiService.getPromissoryPdfById(smGetPromissoryPdfById, header)
            .enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    if (response.isSuccessful) {
                        callback(ResultResponse.Success(response.body()!!))
                    } else {
                        // isSuccessful covers statuses 200 to 299; for any other status, the raw
                        // error body text is passed to Functions().getErrorMessage to build the
                        // message.
                        val errorMessage = Functions().getErrorMessage(response.errorBody()?.string()!!)
                        callback(ResultResponse.Error(response.code(), errorMessage))
                    }
                }
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    // Code 0 marks a failure where no HTTP response arrived, so it cannot clash
                    // with a real status code; t is not passed on.
                    callback(ResultResponse.Error(0, ""))
                }
            })
    }

    override fun uploadPromissorySignedPdf(
        requestId: String,
        traceId: String,
        file: File,
        header: Map<String,String>,
        callback: (ResultResponse<JsonObject>) -> Unit,
    ) {

        Log.d(TAG, "uploadPromissorySignedPdf: $requestId")

        val pdfMediaType = "application/pdf".toMediaTypeOrNull()
        val fileBody = file.asRequestBody(pdfMediaType)
        // The file goes under form field pdfFile with its own name and type application/pdf;
        // asRequestBody reads it from disk only when the request is written, so the file must
        // still exist then.
        val filePart: MultipartBody.Part = MultipartBody.Part.createFormData(
            "pdfFile",
            file.name,
            fileBody
        )

        // requestId and traceId are sent as separate text/plain parts next to the file part.
        val requestIdBody = requestId.toRequestBody("text/plain".toMediaTypeOrNull())
        val traceIdBody = traceId.toRequestBody("text/plain".toMediaTypeOrNull())

        val apiService = RetrofitClient.createService(ApiInterface::class.java)
        apiService.uploadPromissorySignedPdf(requestIdBody, traceIdBody,filePart, header)
            .enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    if (response.isSuccessful) {
                        callback(ResultResponse.Success(response.body()!!))
                    } else {
                        val errorMessage = Functions().getErrorMessage(response.errorBody()?.string()!!)
                        callback(ResultResponse.Error(response.code(), errorMessage))
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    callback(ResultResponse.Error(0, ""))
                }
            })
    }

}
