/*
 * The user status from signStatus; certificateIsExpired defaults to null when not given.
 */
package com.melvomex.eid.model

data class User(
  val traceId: String?,
  val phoneNumber: String?,
  val certificateIsExpired: Boolean? = null
)
