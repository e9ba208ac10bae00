/*
 * Holds one identity-inquiry response record that Gson fills from JSON, matching each property to
 * the key named in its @SerializedName annotation.
 */
package co.taldetor.sdk.model.response

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON leaves that
 * property null. Dates, the image and card fields stay raw strings, and nothing here parses or
 * checks them.
 */
data class SabtAhvalData(
    @SerializedName("nationalCode")
    var nationalCode: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("lastName")
    var lastName: String? = null,
    @SerializedName("fatherName")
    var fatherName: String? = null,
    @SerializedName("serial")
    var serial: String? = null,
    @SerializedName("dob")
    var dob: String? = null,
    @SerializedName("expireDate")
    var expireDate: String? = null,
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("idCardSeriAlphabet")
    var idCardSeriAlphabet: String? = null,
    @SerializedName("idCardSeriNumber")
    var idCardSeriNumber: String? = null,
    @SerializedName("idCardSerial")
    var idCardSerial: String? = null,
    @SerializedName("idCardNo")
    var idCardNo: String? = null,
    @SerializedName("gender")
    var gender: Int? = null,
    @SerializedName("inquiryResult")
    var inquiryResult: Int? = null,
    @SerializedName("inquiryMessage")
    var inquiryMessage: String? = null
)
