/*
 * Maps an eKYC response from JSON via Gson into two nullable status flags, error messages and an
 * optional data payload.
 */
package co.taldetor.sdk.model.response

import com.google.gson.annotations.SerializedName

data class RmGetEkycData (

  @SerializedName("isFailed"     ) var isFailed     : Boolean?             = null,
  @SerializedName("isSuccess"    ) var isSuccess    : Boolean?             = null,
  @SerializedName("errors"       ) var errors       : ArrayList<String>    = arrayListOf(),
  @SerializedName("value"        ) var value        : EkycDataValue?             = null

)
