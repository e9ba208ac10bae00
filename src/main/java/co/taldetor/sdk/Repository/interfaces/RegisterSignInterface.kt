/*
 * Declares one call that takes request headers and passes a JsonObject result to its callback.
 */
package co.taldetor.sdk.repository.interfaces

import co.taldetor.sdk.Retrofit.ResultResponse
import com.google.gson.JsonObject

interface RegisterSignInterface {
    fun accessToken(
        header: Map<String, String>,
        callback: (ResultResponse<JsonObject>) -> Unit
    )
}
