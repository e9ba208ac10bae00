/*
 * Models a call outcome: Success holding data, or Error, which fits any T.
 */
package co.taldetor.sdk.Retrofit

sealed class ResultResponse<out T> {
    data class Success<T>(
        val data: T
    ) : ResultResponse<T>()

    data class Error(
        val code: Int, val message: String
    ) : ResultResponse<Nothing>()





}
