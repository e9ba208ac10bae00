/*
 * Combines the front and back card OCR fields into one result.
 */
package co.dalvevel.sdk.shenas.model.ocr

interface NationalCardOcr: FrontNationalCardOcr, BackNationalCardOcr
