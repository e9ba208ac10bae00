/*
 * Wraps the JSON data array of Data entries; the list starts empty before Gson fills it.
 */
package co.taldetor.sdk.model

import com.google.gson.annotations.SerializedName

class NameCode {

    @SerializedName("data")
    var data: ArrayList<Data> = ArrayList()
}
