/*
 * An access and refresh pair; ApiService.refreshToken takes one and returns one.
 */
package com.melvomex.eid.model

data class Token(val accessToken: String?, val refreshToken: String?)
