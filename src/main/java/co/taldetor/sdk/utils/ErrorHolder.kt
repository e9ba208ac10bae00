/*
 * An exception whose message and cause are writable properties, set through the two-argument
 * constructor or afterwards.
 */
package co.taldetor.sdk.utils

class ErrorHolder() : Exception() {
    override var message: String? = null
    override var cause: Throwable? = null

    constructor(message: String?, cause: Throwable?) : this() {
        this.message = message
        this.cause = cause
    }
}
