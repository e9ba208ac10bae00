/*
 * Request body with an optional appKey, serialized by Gson under that key.
 */
package co.taldetor.sdk.model.send

import com.google.gson.annotations.SerializedName

data class SmTemplateCards(
    @SerializedName("appKey")
    var appKey: String? = null
)
