/*
 * Holds one record of identity and address data decoded from JSON by Gson. Each JSON key is bound
 * to a field through @SerializedName, so a Kotlin property can be renamed without changing the key
 * it reads. Every parameter has a default, so Kotlin emits a no-argument constructor, and any key
 * missing from the JSON leaves its field null.
 */
package co.taldetor.sdk.model.response

import com.google.gson.annotations.SerializedName

/**
 * Dates such as birthDate and requestDate stay raw strings and are never format-checked. The
 * generated equals, hashCode and copy cover all 22 fields, and because each field is a var, values
 * can change after decoding.
 */
data class EkycDataValue(
    @SerializedName("instanceId") var instanceId: String? = null,
    @SerializedName("traceId") var traceId: String? = null,
    @SerializedName("birthDate") var birthDate: String? = null,
    @SerializedName("nationalCardSerial") var nationalCardSerial: String? = null,
    @SerializedName("mobileNumber") var mobileNumber: String? = null,
    @SerializedName("latinFirstName") var latinFirstName: String? = null,
    @SerializedName("latinLastName") var latinLastName: String? = null,
    @SerializedName("phoneNumber") var phoneNumber: String? = null,
    @SerializedName("homePostalCode") var homePostalCode: String? = null,
    @SerializedName("homeAddress") var homeAddress: String? = null,
    @SerializedName("issueLocationCode") var issueLocationCode: String? = null,
    @SerializedName("gradeCode") var gradeCode: Int? = null,
    @SerializedName("jobCode") var jobCode: Int? = null,
    @SerializedName("shippingPostalCode") var shippingPostalCode: String? = null,
    @SerializedName("shippingAddress") var shippingAddress: String? = null,
    @SerializedName("cardTypeId") var cardTypeId: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("cityCode") var cityCode: Int? = null,
    @SerializedName("stateCode") var stateCode: Int? = null,
    @SerializedName("requestDate") var requestDate: String? = null,
    @SerializedName("married") var married: Boolean? = null,
    @SerializedName("native") var native: Boolean? = null,
)
