/*
 * Exception type signalling a failed bitmap conversion, with an error code.
 */
package co.dalvevel.sdk.shenas.model.exception

class BitmapConversionException(message: String, errorCode: Int) :
    CustomException(message, errorCode)
