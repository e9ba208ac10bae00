/*
 * A Gson-mapped object carrying one nullable fileId, serialized under the key fileId.
 */
package co.taldetor.sdk.model.send

import com.google.gson.annotations.SerializedName

data class SmGetPromissoryPdfById(
    @SerializedName("fileId")
    var fileId: String? = null
)
