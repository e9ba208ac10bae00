/*
 * Holds a reply with the same fields and defaults as RmCityCode.
 */
package co.taldetor.sdk.model.response

import com.google.gson.annotations.SerializedName

/**
 * This is not a data class, so equality compares references and there is no generated copy or
 * toString.
 */
class RmCustomerInquiry(
    @SerializedName("isFailed")
    var isFailed: Boolean? = null,
    @SerializedName("isSuccess")
    var isSuccess: Boolean? = null,
    @SerializedName("errors")
    var errors: ArrayList<String> =  arrayListOf(),
    @SerializedName("value")
    var value: ArrayList<String> =  arrayListOf()
)
