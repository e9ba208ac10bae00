/*
 * Maps the JSON reply to a digital-sign transaction update via Gson into nullable status flags,
 * error messages and a boolean result.
 */
package co.taldetor.sdk.model.response

import com.google.gson.annotations.SerializedName

data class RmUpdateDigitalSignTransaction (

  @SerializedName("isFailed"        ) var isFailed        : Boolean?             = null,
  @SerializedName("isSuccess"       ) var isSuccess       : Boolean?             = null,
  @SerializedName("errors"          ) var errors          : ArrayList<String>    = arrayListOf(),
  @SerializedName("value"           ) var value           : Boolean?             = null,
  @SerializedName("valueOrDefault"  ) var valueOrDefault  : Boolean?             = null

)
