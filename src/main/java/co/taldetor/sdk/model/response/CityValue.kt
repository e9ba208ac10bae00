/*
 * Gson-mapped response wrapper: a response code, a list of City objects under ResponseObject, and
 * errors and value lists of strings.
 */
package co.taldetor.sdk.model.response

import com.google.gson.annotations.SerializedName

data class CityValue(
        @SerializedName("ResponseCode")var ResponseCode: String? = null,
        @SerializedName("ResponseObject")var ResponseObject: ArrayList<City> = ArrayList(),
        @SerializedName("errors")var errors: ArrayList<String> = ArrayList(),
        @SerializedName("value")var value: ArrayList<String> = ArrayList())
