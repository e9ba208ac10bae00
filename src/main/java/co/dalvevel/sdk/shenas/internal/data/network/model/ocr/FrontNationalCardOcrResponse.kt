/*
 * Front-side national card OCR result, exposed as NationalCardOcr.
 */
package co.dalvevel.sdk.shenas.internal.data.network.model.ocr

import co.dalvevel.sdk.shenas.internal.data.network.model.BaseResponse
import co.dalvevel.sdk.shenas.model.ocr.NationalCardOcr
import com.google.gson.annotations.SerializedName

/**
 * Gson maps the JSON keys nationalcode and birthdate to these camelCase properties; all three
 * fields are nullable.
 */
data class FrontNationalCardOcrResponse(
    @SerializedName("nationalcode") override val nationalCode: String?,
    @SerializedName("birthdate") override val birthDate: String?,
    override val serial: String?
) : BaseResponse(), NationalCardOcr
