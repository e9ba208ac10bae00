/*
 * A Gson-mapped object carrying one nullable nationalCode under that JSON key.
 */
package co.taldetor.sdk.model.send

import com.google.gson.annotations.SerializedName

data class SmEkycData(
    @SerializedName("nationalCode")
    var nationalCode: String? = null
)
