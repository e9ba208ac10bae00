/*
 * Turns exceptions from network calls into failed Result values, giving known connection, timeout,
 * SSL and I/O failures an ErrorCode.
 */
package co.dalvevel

import co.dalvevel.sdk.shenas.internal.data.model.error.ErrorCode
import co.dalvevel.sdk.shenas.internal.data.network.model.BaseResponse
import co.dalvevel.sdk.shenas.model.Error
import co.dalvevel.sdk.shenas.model.Result
import com.google.gson.stream.MalformedJsonException
import java.io.EOFException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLException
import okhttp3.ResponseBody
import retrofit2.Converter

class NetworkErrorMapper(
    internal val responseConverter: Converter<ResponseBody, BaseResponse>,
) {

    fun <T> toResult(exception: Exception): Result<T> {
        // Only these exception types get a code. Any other exception returns
        // Result.failed(exception) directly, with no Error wrapper; an IllegalStateException, for
        // example, skips the code lookup.
        val code = when (exception) {
            is ConnectException, is NoRouteToHostException, is UnknownHostException ->
                ErrorCode.NETWORK_CONNECTION_ERROR
            is TimeoutException, is SocketTimeoutException ->
                ErrorCode.NETWORK_TIMEOUT_ERROR
            is SSLException ->
                ErrorCode.NETWORK_SSL_ERROR
            is MalformedJsonException, is EOFException ->
                ErrorCode.NETWORK_IO_ERROR
            else ->
                return Result.failed(exception)
        }
        // The exception message fills both error and message, and the exception itself is kept as
        // throwable.
        return Result.failed(
            Error(
                code = code.code,
                error = exception.message,
                message = exception.message,
                throwable = exception
            )
        )
    }
}
