/*
 * Format-validation exception whose companion defines the error codes for each rejected input
 * field, such as mobile number or birth date.
 */
package co.dalvevel.sdk.shenas.model.exception

class InvalidFormatException(message: String, errorCode: Int) :
    CustomException(message, errorCode) {
    companion object {
        const val INVALID_MOBILE_NUMBER = 10001
        const val INVALID_NATIONAL_CODE = 10002
        const val INVALID_SERIAL = 10003
        const val INVALID_BIRTH_DATE = 10004
    }
}
