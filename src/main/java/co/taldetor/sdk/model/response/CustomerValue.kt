/*
 * Gson-mapped customer response with a code, a list of strings under ResponseObject, and a
 * message.
 */
package co.taldetor.sdk.model.response

import com.google.gson.annotations.SerializedName

data class CustomerValue(
        @SerializedName("ResponseCode")var ResponseCode: String? = null,
        @SerializedName("ResponseObject")var ResponseObject: ArrayList<String> = ArrayList(),
        @SerializedName("ResponseMessage")var ResponseMessage: String? = null,
        @SerializedName("HasError")var HasError: Boolean? = null)
