/*
 * An error code and a message, either of which may be null.
 */
package com.melvomex.eid.model

data class ErrorResponse(val code: Int?, val message: String?)
