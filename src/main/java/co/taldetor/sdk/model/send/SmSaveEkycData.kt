/*
 * Holds a set of customer identity, contact, address and code fields as a Gson-mapped object,
 * where each property is tied to a fixed JSON key by its SerializedName annotation, so renaming a
 * Kotlin property leaves the JSON key unchanged.
 */
package co.taldetor.sdk.model.send

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, mutable and defaults to null, so callers can build an empty instance
 * and fill fields one at a time. With Gson's default settings, fields still null are left out of
 * the serialized JSON rather than written as null. Being a data class, equality and copy compare
 * and carry all twenty-five fields.
 */
data class SmSaveEkycData (
    @SerializedName("instanceId")
    var instanceId: String? = null,

    @SerializedName("native")
    var native: Boolean? = null,

    @SerializedName("traceId")
    var traceId: String? = null,


    @SerializedName("nationalCode")
    var nationalCode: String? = null, //national code

    @SerializedName("birthDate")
    var birthDate: String? = null,

    @SerializedName("nationalCardSerial")
    var nationalCardSerial: String? = null,

    @SerializedName("mobileNumber")
    var mobileNumber: String? = null,

    @SerializedName("latinFirstName")
    var latinFirstName: String? = null,

    @SerializedName("latinLastName")
    var latinLastName: String? = null,

    @SerializedName("phoneNumber")
    var phoneNumber: String? = null,

    @SerializedName("homePostalCode")
    var homePostalCode: String? = null,

    @SerializedName("homeAddress")
    var homeAddress: String? = null,

    @SerializedName("issueLocationCode")
    var issueLocationCode: Int? = null,

    @SerializedName("gradeCode")
    var gradeCode: Int? = null,

    @SerializedName("jobCode")
    var jobCode: Int? = null,

    @SerializedName("married")
    var married: Boolean? = null,

    @SerializedName("shippingPostalCode")
    var shippingPostalCode: String? = null,

    @SerializedName("shippingAddress")
    var shippingAddress: String? = null,

    @SerializedName("cardTypeId")
    var cardTypeId: String? = null,

    @SerializedName("cityCode")
    var cityCode: Int? = null,

    @SerializedName("stateCode")
    var stateCode: Int? = null,

    @SerializedName("email")
    var email: String? = null,

    @SerializedName("reference")
    var reference: String? = null,

    @SerializedName("channel")
    var channel: String? = null,

    @SerializedName("applicationKey")
    var applicationKey: Long? = null,
)
