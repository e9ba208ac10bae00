/*
 * Base for the SDK's exceptions, pairing a message with an internal error code.
 */
package co.dalvevel.sdk.shenas.model.exception

abstract class CustomException internal constructor(message: String, private val errorCode: Int) : Exception(message) {
    internal val error: Int
        get() = errorCode
}
