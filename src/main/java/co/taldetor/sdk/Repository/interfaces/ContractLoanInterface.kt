/*
 * Declares the contract-loan calls. One fetches a contract file described by an
 * SMGetContractLoanFile, and the other uploads a signed PDF for a request id. Both take header
 * maps and report through a ResultResponse<JsonObject> callback.
 */
package co.taldetor.sdk.repository.interfaces

import co.taldetor.sdk.Retrofit.ResultResponse
import co.taldetor.sdk.model.send.SMGetContractLoanFile
import com.google.gson.JsonObject
import java.io.File

interface ContractLoanInterface {
    fun getContractLoanFile(
        smGetContractLoanFile: SMGetContractLoanFile,
        header: Map<String, String>,
        callback: (ResultResponse<JsonObject>) -> Unit
    )

    fun uploadContractLoanSignedPdf(
        requestId: String,
        file: File,
        header: Map<String, String>,
        callback: (ResultResponse<JsonObject>) -> Unit
    )
}
