/*
 * Gson-mapped pair of JSON fields code and name, both nullable.
 */
package co.taldetor.sdk.model

import com.google.gson.annotations.SerializedName

data class Data(
        @SerializedName("code")var Code: String? = null,
        @SerializedName("name")var Name: String? = null)
