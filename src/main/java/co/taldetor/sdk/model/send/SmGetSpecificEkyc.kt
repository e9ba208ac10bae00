/*
 * Bundles three nullable strings and a nullable onlyVideo flag into one Gson-mapped object.
 */
package co.taldetor.sdk.model.send

import com.google.gson.annotations.SerializedName

/**
 * With default Gson settings, a null onlyVideo is left out of the JSON rather than sent as false.
 */
data class SmGetSpecificEkyc(
    @SerializedName("mobileNumber") var mobileNumber: String? = null,
    @SerializedName("requestId") var requestId: String? = null,
    @SerializedName("onlyVideo") var onlyVideo: Boolean? = null,
    @SerializedName("channel") var channel: String? = null
)
