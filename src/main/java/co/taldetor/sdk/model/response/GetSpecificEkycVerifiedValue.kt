/*
 * Gson maps the JSON keys named in each SerializedName onto these nullable properties, so any key
 * missing from the reply stays null.
 */
package co.taldetor.sdk.model.response

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, the class also has a no-argument constructor.
 */
data class GetSpecificEkycVerifiedValue(
    @SerializedName("nationalCardFront")
    var nationalCardFront: String? = null,
    @SerializedName("nationalCardBack")
    var nationalCardBack: String? = null,
    @SerializedName("nationalCode")
    var nationalCode: String? = null,
    @SerializedName("matching")
    var matching: Int? = null,
    @SerializedName("sabtahvalData")
    var sabtahvalData: SabtAhvalData? = null
)
