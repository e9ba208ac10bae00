/*
 * Holds the values for one registration request as a Gson-mapped data class: callers fill the
 * mutable properties, and Gson reads and writes JSON under each @SerializedName key.
 */
package co.taldetor.sdk.model.send

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so the no-argument constructor works and any
 * subset may be set. With default Gson settings, null properties are left out of the JSON. Each
 * key matches its property name, so renaming a property leaves the JSON key unchanged.
 */
data class SmAutoRegisterV2(
    @SerializedName("phoneNumber")
    var phoneNumber: String? = null,
    @SerializedName("nationalCode")
    var nationalCode: String? = null,
    @SerializedName("serialNumber")
    var serialNumber: String? = null,
    @SerializedName("udId")
    var udId: String? = null,
    @SerializedName("birthDate")
    var birthDate: String? = null,
    @SerializedName("civilRegistrationPhoto")
    var civilRegistrationPhoto: String? = null,

    @SerializedName("frontNationalCardPhoto")
    var frontNationalCardPhoto: String? = null,
    @SerializedName("rearNationalCardPhoto")
    var rearNationalCardPhoto: String? = null,
    @SerializedName("persianFirstName")
    var persianFirstName: String? = null,
    @SerializedName("persianLastName")
    var persianLastName: String? = null,
    @SerializedName("fatherName")
    var fatherName: String? = null,
    @SerializedName("certificateNumber")
    var certificateNumber: String? = null,

    @SerializedName("certificateSeries")
    var certificateSeries: String? = null,
    @SerializedName("certificateSerial")
    var certificateSerial: String? = null,
    @SerializedName("signaturePhoto")
    var signaturePhoto: String? = null,
    @SerializedName("gender")
    var gender: String? = null,
    @SerializedName("firstPageCertificate")
    var firstPageCertificate: String? = null,

    @SerializedName("os")
    var os: String? = null,
    @SerializedName("accessToken")
    var accessToken: String? = null
)
