/*
 * Holds one identity-inquiry record as Gson maps it from JSON, with each property bound to its
 * wire key through SerializedName.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String that defaults to null, so any key missing from the JSON
 * stays null. Flags, dates and codes all arrive as text and are never parsed here. The properties
 * are vars, so callers can change them after parsing.
 */
data class GetRealInquiryData(
    @SerializedName("id") var id: String? = null,
    @SerializedName("nationalCode") var nationalCode: String? = null,
    @SerializedName("birthDate") var birthDate: String? = null,
    @SerializedName("firstName") var firstName: String? = null,
    @SerializedName("lastName") var lastName: String? = null,
    @SerializedName("fatherName") var fatherName: String? = null,
    @SerializedName("idNo") var idNo: String? = null,
    @SerializedName("seriyal") var seriyal: String? = null,
    @SerializedName("seri") var seri: String? = null,
    @SerializedName("death") var death: String? = null,
    @SerializedName("messege") var messege: String? = null,
    @SerializedName("userID") var userID: String? = null,
    @SerializedName("rqDate") var rqDate: String? = null,
    @SerializedName("abracnh") var abracnh: String? = null,
    @SerializedName("sericard") var sericard: String? = null,
    @SerializedName("referenceCode") var referenceCode: String? = null,
    @SerializedName("hasImage") var hasImage: String? = null,
    @SerializedName("genderId") var genderId: String? = null,
    @SerializedName("deathDate") var deathDate: String? = null,
    @SerializedName("isGSB") var isGSB: String? = null,
    @SerializedName("isSuccessful") var isSuccessful: String? = null,
    @SerializedName("inquiryType") var inquiryType: String? = null
)
