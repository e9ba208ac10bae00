/*
 * Device values that startKyc copies into StartRequest; sdkVersion must be numeric text, since
 * toInt is called on it.
 */
package co.dalvevel

/**
 * What the start request reports about the host device and app.
 */
interface DeviceInfoSource {
    val androidId: String
    val brand: String
    val readModel: String
    val appVersion: String
    val sdkVersion: String
}
