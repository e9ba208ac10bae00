/*
 * Has the same single nationalCode shape as SmRealInquiry, but as a separate type.
 */
package co.taldetor.sdk.model.send

import com.google.gson.annotations.SerializedName

data class SmRealPicture(
    @SerializedName("nationalCode") var nationalCode: String? = null
)
