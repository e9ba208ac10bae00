/*
 * Declares callback-based eKYC and digital-signature operations. Every method takes its request
 * values plus a header map and reports through a callback that receives a ResultResponse, either
 * Success carrying the payload or Error with a code and message. Only the payload type differs
 * between methods.
 */
package co.taldetor.sdk.Repository.interfaces

import co.taldetor.sdk.Retrofit.ResultResponse
import co.taldetor.sdk.model.response.RmUpdateDigitalSignTransaction
import co.taldetor.sdk.model.send.SmAutoRegisterV2
import co.taldetor.sdk.model.send.SmLogResultSign
import com.google.gson.JsonObject
import okhttp3.ResponseBody

interface EkycInterface {
    /**
     * The payload is typed Any, so callers must cast or inspect it. The same holds for
     * getRealInquiry, getSignature and getEkyc.
     */
    fun getRealPic(
        nationalCode: String,
        header: Map<String, String>,
        callback: (ResultResponse<Any>) -> Unit
    )

    fun getRealInquiry(
        nationalCode: String,
        header: Map<String, String>,
        callback: (ResultResponse<Any>) -> Unit
    )

    fun getSignature(
        mobile: String,
        header: Map<String, String>,
        callback: (ResultResponse<Any>) -> Unit
    )

    fun getEkyc(
        mobile: String,
        header: Map<String, String>,
        callback: (ResultResponse<Any>) -> Unit
    )

    fun autoRegisterV2(
        smAutoRegister: SmAutoRegisterV2,
        header: Map<String, String>,
        callback: (ResultResponse<JsonObject>) -> Unit
    )

    fun getSignatureWithRequestId(
        mobile: String,
        requestId: String,
        header: Map<String, String>,
        callback: (ResultResponse<JsonObject>) -> Unit
    )

    /**
     * Unlike the other methods, this one delivers a typed model rather than raw JSON.
     */
    fun updateEkyInstancedId(
        requestId: String,
        header: Map<String, String>,
        callback: (ResultResponse<RmUpdateDigitalSignTransaction>) -> Unit
    )

    /**
     * The success payload is a nullable ResponseBody, so a Success may carry no body at all.
     */
    fun logResultSign(
        smLogResultSign: SmLogResultSign,
        header: Map<String, String>,
        callback: (ResultResponse<ResponseBody?>) -> Unit
    )

    fun getSpecificEkycVerified(
        mobile: String,
        requestId: String,
        header: Map<String, String>,
        callback: (ResultResponse<JsonObject>) -> Unit
    )
}
