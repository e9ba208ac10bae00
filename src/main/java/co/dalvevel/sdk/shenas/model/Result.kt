/*
 * Wraps an outcome as either data or an Error, and builds such outcomes from values, backend error
 * bodies, thrown exceptions and blocking Retrofit calls. Success is decided only by whether error
 * is null, so a result with neither field set counts as success with null data. Failures that
 * cannot be parsed are handed to the NetworkErrorMapper's toResult. Files, byte arrays and strings
 * can also be turned into multipart form parts.
 */
package co.dalvevel.sdk.shenas.model

import co.dalvevel.NetworkErrorMapper
import co.dalvevel.sdk.shenas.internal.data.network.model.BaseResponse
import co.dalvevel.sdk.shenas.model.exception.CustomException
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call

/**
 * A discriminated union that encapsulates successful outcome with a value of type [T]
 * or a failure with an arbitrary [Throwable] exception.
 */
class Result<T> {

    var data: T? = null
    var error: Error? = null

    fun isFailed() = !isSuccessful()
    fun isSuccessful() = (error == null)

    fun getErrorOrNull(): Error? = error
    /**
     * Throws NullPointerException on a successful result, so check isFailed first.
     */
    fun getErrorOrException(): Error = error!!

    fun getDataOrNull(): T? = data
    /**
     * Throws on a successful result with null data, such as one from success() without arguments.
     */
    fun getDataOrException(): T = data!!

    // The same four as properties, for callers that read them that way.
    @get:JvmName("isFailedProperty") val isFailed: Boolean get() = isFailed()
    @get:JvmName("isSuccessfulProperty") val isSuccessful: Boolean get() = isSuccessful()
    @get:JvmName("errorOrExceptionProperty") val errorOrException: Error get() = getErrorOrException()
    @get:JvmName("dataOrNullProperty") val dataOrNull: T? get() = getDataOrNull()

    fun onFailure(action: (Error) -> Unit): Result<T> {
        if (isFailed()) {
            action(getErrorOrException())
        }

        return this
    }

    /**
     * The action may receive null, since success does not guarantee data.
     */
    fun onSuccess(action: (T?) -> Unit): Result<T> {
        if (isSuccessful()) {
            action(getDataOrNull())
        }
        return this
    }


    companion object {

        internal fun <T> success(data: T): Result<T> {
            val res = Result<T>()
            res.data = data

            return res
        }

        internal fun <T> success(): Result<T> {
            return Result<T>()
        }

        /**
         * Passing null gives a result that reports success, because only a non-null error marks
         * failure.
         */
        internal fun <T> failed(error: Error?): Result<T> {
            val res = Result<T>()
            res.error = error

            return res
        }


        internal fun <T> failed(response : BaseResponse): Result<T> {
            val res = Result<T>()
            // Falls back from code to status to 0; for example, code null and status 404 gives
            // 404.
            val errorCode = response.code ?: response.status ?: 0
            val error = response.error
            // The message is preferred as title, and the throwable carries that same text.
            val title = response.message ?: response.error
            val throwable = Exception(response.message ?: response.error)
            res.error = Error(code = errorCode, error = error ,message = title, throwable = throwable)

            return res
        }

        internal fun <T> failed(throwable: Throwable): Result<T> {
            val res = Result<T>()
            res.error =
                Error(
                    throwable = throwable,
                    error = throwable.message,
                    message = throwable.localizedMessage,
                    code = (throwable as? CustomException)?.error ?: 8000
                )

            return res
        }
    }
}

/**
 * result Utils
 */
fun <T> result(errorConverter: NetworkErrorMapper, scope: ResultScope<T>.() -> Unit): Result<T> {
    return try {
        // If the scope sets no result, the !! throws, and that exception, like any thrown inside
        // the scope, is mapped by the catch below.
        ResultScope<T>(errorConverter).apply(scope).result!!
    } catch (t: Exception) {
        errorConverter.toResult(t)
    }
}

fun <T> Call<out T>.result(errorConverter: NetworkErrorMapper): Result<T> = try {
    // Blocks the calling thread until the response arrives.
    val response = execute()
    if (response.isSuccessful) {
        val body = response.body()
        // An empty body still counts as success, with null data.
        if (body == null) {
            Result.success()
        } else {
            Result.success(body)
        }
    } else {
        // A missing error body throws here and is mapped by the outer catch.
        val errorBody = response.errorBody()!!

        try {
            // Parses the error body as BaseResponse to read its code and message; parse or cast
            // failures fall back to the mapper.
            Result.failed<T>(errorConverter.responseConverter.convert(errorBody) as BaseResponse)
        } catch (e: Exception) {
            errorConverter.toResult<T>(e)
        }

    }
} catch (e: Exception) {
    errorConverter.toResult(e)
}

fun File.toPart(
    name: String = this.nameWithoutExtension,
    mediaType: String = "image/*"
): MultipartBody.Part {
    val requestFile = RequestBody.create(mediaType.toMediaTypeOrNull(), this)
    // The same name serves as form field name and filename, defaulting to the file name without
    // extension.
    return MultipartBody.Part.createFormData(name, name, requestFile)
}

fun ByteArray.toPart(
    name: String,
    mediaType: String = "image/*"
): MultipartBody.Part {
    val requestFile = RequestBody.create(mediaType.toMediaTypeOrNull(), this)
    return MultipartBody.Part.createFormData(name, name, requestFile)
}

fun String.toPart(
    name: String
): MultipartBody.Part {
    // A plain text field with no filename.
    return MultipartBody.Part.createFormData(name, this)
}
