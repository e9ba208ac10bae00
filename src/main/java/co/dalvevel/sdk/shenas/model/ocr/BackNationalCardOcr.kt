package co.dalvevel.sdk.shenas.model.ocr

interface BackNationalCardOcr {
    /**
     * Serial read from the back of the smart national card.
     */
    val serial: String?
}
