@file:JvmName("ResultKt")

package co.dalvevel.sdk.shenas.model

import co.dalvevel.NetworkErrorMapper
import co.dalvevel.sdk.shenas.internal.data.network.model.BaseResponse
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call

/**
 * result Utils
 */
fun <T> result(errorConverter: NetworkErrorMapper, scope: ResultScope<T>.() -> Unit): Result<T> {
    // If scope never sets result, the !! throws and that exception is mapped through
    // errorConverter like any other.
    return try {
        ResultScope<T>(errorConverter).apply(scope).result!!
    } catch (t: Exception) {
        errorConverter.toResult(t)
    }
}

fun <T> Call<out T>.result(errorConverter: NetworkErrorMapper): Result<T> = try {
    val response = execute()
    if (response.isSuccessful) {
        val body = response.body()
        if (body == null) {
            // A successful response with no body still counts as success, with null data.
            Result.success()
        } else {
            Result.success(body)
        }
    } else {
        val p = response.errorBody()!!

        try {
            // A body that fails to convert or is not a BaseResponse throws here and is mapped by
            // toResult instead.
            Result.failed<T>(errorConverter.responseConverter.convert(p) as BaseResponse)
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
    // The name is used both as the form field name and as the filename.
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
    // Sent as a plain form field, with no filename or media type.
    return MultipartBody.Part.createFormData(name, this)
}
