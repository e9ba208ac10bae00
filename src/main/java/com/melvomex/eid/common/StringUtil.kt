/*
 * Converts digits between Persian and ASCII forms and turns an exception into an ErrorResponse
 * after passing it to the module's error handler.
 */
package com.melvomex.eid.common

import com.google.gson.Gson
import com.melvomex.eid.R
import com.melvomex.eid.core.EidModule
import com.melvomex.eid.model.ErrorResponse
import retrofit2.HttpException

/**
 * Replaces each Persian digit with its ASCII one; a null receiver yields an empty string, not
 * null.
 */
fun String?.toEngilishNumber(): String? = this?.replace("۰", "0")
    ?.replace("۱", "1")
    ?.replace("۲", "2")
    ?.replace("۳", "3")
    ?.replace("۴", "4")
    ?.replace("۵", "5")
    ?.replace("۶", "6")
    ?.replace("۷", "7")
    ?.replace("۸", "8")
    ?.replace("۹", "9") ?: ""

/**
 * Reverse mapping, so "105" becomes "۱۰۵"; null also yields an empty string.
 */
fun String?.toPersianNumber(): String? = this?.replace("0", "۰")
    ?.replace("1", "۱")
    ?.replace("2", "۲")
    ?.replace("3", "۳")
    ?.replace("4", "۴")
    ?.replace("5", "۵")
    ?.replace("6", "۶")
    ?.replace("7", "۷")
    ?.replace("8", "۸")
    ?.replace("9", "۹") ?: ""


fun parsError(e: Exception): ErrorResponse? {
    val context = EidModule.context
    EidModule.errorHandler?.invoke(e)
    val messageDefault = context?.getString(R.string.gss_eid_error_network_message)
    return when (e) {
        is HttpException -> {
            return try {
                // If the body fails to parse, the catch keeps the HTTP status code with the
                // default network message.
                Gson().fromJson(e.response()?.errorBody()?.string(), ErrorResponse::class.java)
            } catch (ignore: Exception) {
                ErrorResponse(e.response()?.code(), messageDefault)
            }
        }
        else -> {
            // Non-HTTP failures get code -1.
            ErrorResponse(-1,messageDefault)
        }
    }
}
