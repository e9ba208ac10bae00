/*
 * Lets a builder block set a Result through failed, success or a Call's toResult; each call
 * replaces the previous result, and result() reads the last one.
 */
package co.dalvevel.sdk.shenas.model

import co.dalvevel.NetworkErrorMapper
import retrofit2.Call

/**
 * A scope that can be used to build a [Result].
 */
class ResultScope<T>(val errorConverter : NetworkErrorMapper) {

    var result: Result<T>? = null

    fun failed(error: Error?) {
        result = Result.failed(error)
    }

    fun failed(throwable: Throwable) {
        result = Result.failed(throwable = throwable)
    }

    fun success(data: T) {
        result = Result.success(data)
    }

    fun Call<out T>.toResult(): Result<T> {
        val result = result(errorConverter = errorConverter)
        // Writes the scope's property, which the local val shadows.
        this@ResultScope.result = result
        return result
    }
}
