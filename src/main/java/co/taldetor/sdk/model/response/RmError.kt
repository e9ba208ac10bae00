/*
 * Holds an error reply's code, message and exception text.
 */
package co.taldetor.sdk.model.response

/**
 * Gson matches JSON keys to these capitalized property names exactly.
 */
data class RmError(
    val ResponseCode: Int?,
    val ResponseMessage: String?,
    val Exception: String?
)
