/*
 * Declares callback-based operations for fetching a promissory PDF and uploading its signed file,
 * with both outcomes delivered as ResultResponse wrapping a JsonObject.
 */
package co.taldetor.sdk.Repository.interfaces

import co.taldetor.sdk.Retrofit.ResultResponse
import co.taldetor.sdk.model.send.SmGetPromissoryPdfById
import com.google.gson.JsonObject
import java.io.File

interface PromissoryInterface {
    fun getPromissoryPdfById(
        smGetPromissoryPdfById: SmGetPromissoryPdfById,
        header: Map<String, String>,
        callback: (ResultResponse<JsonObject>) -> Unit
    )


    /**
     * Takes the signed document as a File together with the identifiers that go with it.
     */
    fun uploadPromissorySignedPdf(
        requestId: String,
        traceId: String,
        file: File,
        header: Map<String, String>,
        callback: (ResultResponse<JsonObject>) -> Unit
    )
}
