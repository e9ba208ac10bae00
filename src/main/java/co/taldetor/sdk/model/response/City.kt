/*
 * Gson-mapped city entry with city and state names and codes; the JSON keys keep their capitalized
 * form, and StateCode is parsed as a Double.
 */
package co.taldetor.sdk.model.response

import com.google.gson.annotations.SerializedName

data class City(@SerializedName("CityCode")var CityCode: String? = null,
                @SerializedName("StateName")var StateName: String? = null,
                @SerializedName("StateCode")var StateCode: Double? = null,
                @SerializedName("CityName")var CityName: String? = null)
