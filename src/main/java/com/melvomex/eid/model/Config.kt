/*
 * An API key and a phone number carried together as one immutable value.
 */
package com.melvomex.eid.model

data class Config(val apiKey: String, val phone: String)
