/*
 * Requests an access token using only the given headers and reports the result asynchronously
 * through callback. Success carries the JSON body, a status outside 200 to 299 gives Error with
 * that code and a message from the error body, and a failure without a response gives Error with
 * code 0.
 */
package unnamed

import co.taldetor.sdk.Retrofit.ApiInterface
import co.taldetor.sdk.Retrofit.ResultResponse
import co.taldetor.sdk.Retrofit.RetrofitClient
import co.taldetor.sdk.repository.interfaces.RegisterSignInterface
import co.taldetor.sdk.utils.Functions
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterSignRepository : RegisterSignInterface {
    private val TAG = "RegisterSignRepository"
    override fun accessToken(header: Map<String, String>, callback: (ResultResponse<JsonObject>) -> Unit) {
        val apiService = RetrofitClient.createService(ApiInterface::class.java)
        apiService.accessToken(header)
            .enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    if (response.isSuccessful) {
                        callback(ResultResponse.Success(response.body()!!))
                    } else {
                        val errorMessage = Functions().getErrorMessage(response.errorBody()?.string()!!)
                        callback(ResultResponse.Error(response.code(), errorMessage))
                    }
                }
                // The Throwable is dropped; code 0 separates this case from real HTTP statuses.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    callback(ResultResponse.Error(0, ""))
                }
            })
    }

}
