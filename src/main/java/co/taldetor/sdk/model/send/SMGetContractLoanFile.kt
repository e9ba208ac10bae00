/*
 * Gson request model sending one optional path under JSON key "path".
 */
package co.taldetor.sdk.model.send

import com.google.gson.annotations.SerializedName

data class SMGetContractLoanFile(
    @SerializedName("path")
    var path: String? = null
)
