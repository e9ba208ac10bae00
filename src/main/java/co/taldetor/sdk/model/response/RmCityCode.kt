/*
 * Wraps a reply as failure and success flags, a list of error strings and a list of string values.
 */
package co.taldetor.sdk.model.response

import com.google.gson.annotations.SerializedName

/**
 * errors and value default to empty lists, so they are non-null unless the JSON sends an explicit
 * null.
 */
data class RmCityCode(
    @SerializedName("isFailed")
    var isFailed: Boolean? = null,
    @SerializedName("isSuccess")
    var isSuccess: Boolean? = null,
    @SerializedName("errors")
    var errors: ArrayList<String> = arrayListOf(),
    @SerializedName("value")
    var value: ArrayList<String> =  arrayListOf()
)
