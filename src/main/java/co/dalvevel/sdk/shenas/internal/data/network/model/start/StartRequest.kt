/*
 * Device and user details sent to start a session.
 */
package co.dalvevel.sdk.shenas.internal.data.network.model.start

import co.dalvevel.sdk.shenas.internal.data.network.model.BaseRequest

/**
 * The last three fields default to ANDROID, null and true, so callers can omit them.
 */
data class StartRequest(
    val mobile: String,
    val appVersion: String,
    val device: String,
    val sdkVersion: Int,
    val deviceBrand: String,
    val deviceModel: String,
    val deviceId: String,
    val osVersion: String,
    val os: String = "ANDROID",
    val externalReference: String? = null,
    val withCard: Boolean = true
) : BaseRequest()
