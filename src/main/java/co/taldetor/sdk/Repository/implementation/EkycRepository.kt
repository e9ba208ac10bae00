/*
 * Sends eKYC and digital-signature requests to the server as asynchronous Retrofit calls and
 * reports each outcome through a caller-supplied callback. Each method builds a request model from
 * its arguments (or takes one as given), creates the API service from RetrofitClient, enqueues the
 * call with the caller's header map, and wraps the answer in a ResultResponse. There are three
 * outcomes: Success with the response body, Error with the HTTP status and a message taken from
 * the error body, or Error with code 0 when no usable response arrived. The methods share no state
 * beyond the log tag, so they can be called in any order and at the same time.
 */
package co.taldetor.sdk.Repository.implementation

import android.util.Log
import co.taldetor.sdk.Repository.interfaces.EkycInterface
import co.taldetor.sdk.Retrofit.ApiInterface
import co.taldetor.sdk.Retrofit.ResultResponse
import co.taldetor.sdk.Retrofit.RetrofitClient
import co.taldetor.sdk.model.response.RmUpdateDigitalSignTransaction
import co.taldetor.sdk.model.send.SmAutoRegisterV2
import co.taldetor.sdk.model.send.SmGetSignature
import co.taldetor.sdk.model.send.SmGetSignatureWithRequestId
import co.taldetor.sdk.model.send.SmGetSpecificEkyc
import co.taldetor.sdk.model.send.SmLogResultSign
import co.taldetor.sdk.model.send.SmRealInquiry
import co.taldetor.sdk.model.send.SmRealPicture
import co.taldetor.sdk.model.send.SmUpdateDigitalSignTransaction
import co.taldetor.sdk.utils.Functions
import com.google.gson.JsonObject
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements EkycInterface with one enqueued request per method and holds no per-request fields,
 * so a single instance can serve many requests that overlap.
 */
class EkycRepository: EkycInterface {
    /**
     * Tag used by every Log.d call in this class.
     */
    private val TAG = "EkycRepository"

    override fun autoRegisterV2(
        smAutoRegister: SmAutoRegisterV2,
        header: Map<String, String>,
        callback: (response: ResultResponse<JsonObject>) -> Unit
    ) {
        // Logs the whole request through its toString before it is sent.
        Log.d(TAG, "autoRegister: ${smAutoRegister}")

        // The service is created again on each call rather than kept in a field. enqueue returns
        // at once, and the callback below runs later with the result.
        RetrofitClient.createService(ApiInterface::class.java).autoRegisterV2(smAutoRegister, header).enqueue(
            object : Callback<JsonObject> {

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    // Retrofit calls onFailure when no HTTP response could be read or the body
                    // could not be converted. The Throwable is dropped, and the code 0 marks this
                    // case because no real HTTP status is 0.
                    callback(ResultResponse.Error(0, ""))
                }

                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    // isSuccessful holds for statuses 200 to 299. For example, 201 goes to Success
                    // and 404 goes to the else branch.
                    if (response.isSuccessful) {
                        Log.d(TAG, "autoRegisterV2: ${response.body()!!}")
                        callback(ResultResponse.Success(response.body()!!))
                    } else {
                        // The error body is read as text, which uses up its stream, and passed to
                        // Functions().getErrorMessage. For a 400 answer the callback then receives
                        // Error(400, that message).
                        val errorMessage = response.errorBody()?.string()
                            .let { Functions().getErrorMessage(it!!) }

                        callback(ResultResponse.Error(response.code(), errorMessage))
                    }
                }
            })
    }

    /**
     * Wraps the mobile number in SmGetSignature, the same model getSignature sends, but posts it
     * to the getVerifyEkyc endpoint. The body is typed Any, so the caller must know its shape.
     */
    override fun getEkyc(
        mobile: String,
        header: Map<String, String>,
        callback: (response: ResultResponse<Any>) -> Unit
    ) {
        val signature = SmGetSignature(mobile)
        RetrofitClient.createService(ApiInterface::class.java).getVerifyEkyc(signature, header).enqueue(
            object : Callback<Any?> {

                override fun onFailure(call: Call<Any?>, t: Throwable) {
                    callback(ResultResponse.Error(0, ""))
                }

                override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                    // Only a 2xx status reaches Success, and the deserialized body is passed on as
                    // it is.
                    if (response.isSuccessful) {
                        Log.d(TAG, "GetEkycUserInfo onResponse: ${response.body()!!}")
                        callback(ResultResponse.Success(response.body()!!))
                    } else {
                        val errorMessage = response.errorBody()?.string()
                            .let { Functions().getErrorMessage(it!!) }

                        callback(ResultResponse.Error(response.code(), errorMessage))
                    }
                }
            })
    }

    /**
     * Posts the national code wrapped in SmRealInquiry. Its success branch passes the body on
     * without logging it, unlike the methods around it.
     */
    override fun getRealInquiry(
        nationalCode: String,
        header: Map<String, String>,
        callback: (response: ResultResponse<Any>) -> Unit
    ) {
        val inquiry = SmRealInquiry(nationalCode)
        RetrofitClient.createService(ApiInterface::class.java).getRealInquiry(inquiry, header).enqueue(
            object : Callback<Any?> {

                override fun onFailure(call: Call<Any?>, t: Throwable) {
                    callback(ResultResponse.Error(0, ""))
                }

                override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                    if (response.isSuccessful) {
                        callback(ResultResponse.Success(response.body()!!))
                    } else {
                        val errorMessage = response.errorBody()?.string()
                            .let { Functions().getErrorMessage(it!!) }

                        callback(ResultResponse.Error(response.code(), errorMessage))
                    }
                }

            })
    }

    /**
     * Posts the national code wrapped in SmRealPicture and returns the body untyped, as Any.
     */
    override fun getRealPic(
        nationalCode: String,
        header: Map<String, String>,
        callback: (response: ResultResponse<Any>) -> Unit
    ) {
        val picture = SmRealPicture(nationalCode)
        RetrofitClient.createService(ApiInterface::class.java).getRealPic(picture, header).enqueue(
            object : Callback<Any?> {

                override fun onFailure(call: Call<Any?>, t: Throwable) {
                    callback(ResultResponse.Error(0, ""))
                }

                override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                    if (response.isSuccessful) {
                        Log.d(TAG, "getRealPic onResponse: ${response.body()!!}")
                        callback(ResultResponse.Success(response.body()!!))
                    } else {
                        val errorMessage = response.errorBody()?.string()
                            .let { Functions().getErrorMessage(it!!) }

                        callback(ResultResponse.Error(response.code(), errorMessage))
                    }
                }

            })
    }

    /**
     * Posts the mobile number in SmGetSignature to the getSignature endpoint and returns the body
     * untyped, as Any.
     */
    override fun getSignature(
        mobile: String,
        header: Map<String, String>,
        callback: (response: ResultResponse<Any>) -> Unit
    ) {
        val signature = SmGetSignature(mobile)
        RetrofitClient.createService(ApiInterface::class.java).getSignature(signature, header).enqueue(
            object : Callback<Any?> {

                override fun onFailure(call: Call<Any?>, t: Throwable) {
                    callback(ResultResponse.Error(0, ""))
                }

                override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                    if (response.isSuccessful) {
                        Log.d(TAG, "getSignature onResponse: ${response.body()!!}")
                        callback(ResultResponse.Success(response.body()!!))
                    } else {
                        val errorMessage = response.errorBody()?.string()
                            .let { Functions().getErrorMessage(it!!) }

                        callback(ResultResponse.Error(response.code(), errorMessage))
                    }
                }

            }
        )
    }

    /**
     * Besides the mobile and requestId, the request model always gets the fixed literal "mobile"
     * as its third value. The answer is typed as a Gson JsonObject, so callers read its fields by
     * key.
     */
    override fun getSignatureWithRequestId(
        mobile: String,
        requestId: String,
        header: Map<String, String>,
        callback: (response: ResultResponse<JsonObject>) -> Unit
    ) {
        // The literal here is the same one getSpecificEkycVerified sends.
        val body = SmGetSignatureWithRequestId(mobile, requestId, "mobile")
        RetrofitClient.createService(ApiInterface::class.java).getSignatureWithRequestId(body, header).enqueue(
            object : Callback<JsonObject> {

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    callback(ResultResponse.Error(0, ""))
                }

                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    if (response.isSuccessful) {
                        Log.d(TAG, "getSignatureWithRequestId onResponse: ${response.body()!!}")
                        callback(ResultResponse.Success(response.body()!!))
                    } else {
                        val errorMessage = response.errorBody()?.string()
                            .let { Functions().getErrorMessage(it!!) }

                        callback(ResultResponse.Error(response.code(), errorMessage))
                    }
                }
            }
        )
    }

    /**
     * Builds SmGetSpecificEkyc from the mobile and requestId with the fixed values false and
     * "mobile", and sends it to getVerifyEkycWithRequestId rather than getVerifyEkyc.
     */
    override fun getSpecificEkycVerified(
        mobile: String,
        requestId: String,
        header: Map<String, String>,
        callback: (response: ResultResponse<JsonObject>) -> Unit
    ) {
        val body = SmGetSpecificEkyc(mobile, requestId, false, "mobile")
        RetrofitClient.createService(ApiInterface::class.java).getVerifyEkycWithRequestId(body, header).enqueue(
            object : Callback<JsonObject> {

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    callback(ResultResponse.Error(0, ""))
                }

                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    if (response.isSuccessful) {
                        Log.d(TAG, "getSpecificEkycVerified onResponse: ${response.body()!!}")
                        callback(ResultResponse.Success(response.body()!!))
                    } else {
                        val errorMessage = response.errorBody()?.string()
                            .let { Functions().getErrorMessage(it!!) }

                        callback(ResultResponse.Error(response.code(), errorMessage))
                    }
                }
            })
    }

    /**
     * Sends a request model built by the caller unchanged. Because the result type is
     * ResponseBody?, a Success here may carry null.
     */
    override fun logResultSign(
        smLogResultSign: SmLogResultSign,
        header: Map<String, String>,
        callback: (response: ResultResponse<ResponseBody?>) -> Unit
    ) {
        RetrofitClient.createService(ApiInterface::class.java).logResultSign(smLogResultSign, header).enqueue(
            object : Callback<ResponseBody?> {

                // As in the other methods, a transport or conversion failure becomes Error(0, "").
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    callback(ResultResponse.Error(0, ""))
                }

                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    if (response.isSuccessful) {
                        // Nothing is logged here, unlike most calls in this class, because logging
                        // a ResponseBody would not show its content. A 204 answer has no body.
                        callback(ResultResponse.Success(response.body()))
                    } else {
                        // Failure statuses are handled just as in the other methods, with the code
                        // and the parsed message.
                        val errorMessage = response.errorBody()?.string()
                            .let { Functions().getErrorMessage(it!!) }

                        callback(ResultResponse.Error(response.code(), errorMessage))
                    }
                }
            })
    }

    /**
     * Creates an empty SmUpdateDigitalSignTransaction and sets only EkycInstanceId, to the
     * requestId argument. Its other properties keep whatever the model's constructor gives them.
     */
    override fun updateEkyInstancedId(
        requestId: String,
        header: Map<String, String>,
        callback: (response: ResultResponse<RmUpdateDigitalSignTransaction>) -> Unit
    ) {
        val body = SmUpdateDigitalSignTransaction()
        body.EkycInstanceId = requestId

        // also returns the service unchanged, so this log line only prints the body before the
        // update call is built and enqueued.
        RetrofitClient.createService(ApiInterface::class.java).also {
            Log.d(TAG, "updateEkyInstancedId body: $body")
        }.updateDigitalSignTransaction(body, header)
            .enqueue(object : Callback<RmUpdateDigitalSignTransaction> {

            override fun onFailure(call: Call<RmUpdateDigitalSignTransaction>, t: Throwable) {
                callback(ResultResponse.Error(0, ""))
            }

            override fun onResponse(
                call: Call<RmUpdateDigitalSignTransaction>,
                response: Response<RmUpdateDigitalSignTransaction>
            ) {
                // A 2xx status hands the caller a typed RmUpdateDigitalSignTransaction rather than
                // a raw JsonObject.
                if (response.isSuccessful) {
                    Log.d(TAG, "updateEkyInstancedId onResponse: ${response.body()!!}")
                    callback(ResultResponse.Success(response.body()!!))
                } else {
                    // The error path is the same as everywhere else in this class: the error text
                    // goes through Functions().getErrorMessage and is paired with the status code.
                    val errorMessage = response.errorBody()?.string()
                        .let { Functions().getErrorMessage(it!!) }

                    callback(ResultResponse.Error(response.code(), errorMessage))
                }
            }
        })
    }
}
