/*
 * Rejects null, empty and whitespace-only ids; any other text passes.
 */
package co.dalvevel

/**
 * A request id is whatever startKyc received; before a successful start it is empty.
 */
internal object RequestIdValidator {
    fun isValid(requestId: String?): Boolean = !requestId.isNullOrBlank()
}
