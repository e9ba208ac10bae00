/*
 * Request data with a national code, a birth date and a serial, all strings.
 */
package co.dalvevel.sdk.shenas.internal.data.network.model.inquiry

internal data class NationalCardInquiryRequest(

    val nationalCode: String,

    val birthDate: String,

    val serial: String
)
