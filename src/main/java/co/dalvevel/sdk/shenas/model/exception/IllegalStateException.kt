/*
 * SDK state exception carrying a numeric error code alongside its message.
 */
package co.dalvevel.sdk.shenas.model.exception

class IllegalStateException(message: String, errorCode: Int): CustomException(message, errorCode)
