package co.dalvevel.sdk.shenas.model.ocr

interface FrontNationalCardOcr {

    /**
     * National code read from the smart national card.
     */
    val nationalCode: String?

    /**
     * Birth date read from the smart national card.
     */
    val birthDate: String?

}
