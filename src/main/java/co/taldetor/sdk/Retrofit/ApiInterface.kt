/*
 * Retrofit service definition for the digital-signature and file-storage endpoints. Each method
 * returns an unexecuted Call, which the caller runs synchronously or asynchronously. Most
 * endpoints carry the same three static headers, and their per-call header map is added on top of
 * those. Every path starts with a slash, so Retrofit resolves it against the host root and drops
 * any path segment in the base URL.
 */
package co.taldetor.sdk.Retrofit

import co.taldetor.sdk.model.response.RmUpdateDigitalSignTransaction
import co.taldetor.sdk.model.send.SMGetContractLoanFile
import co.taldetor.sdk.model.send.SmAutoRegister
import co.taldetor.sdk.model.send.SmAutoRegisterV2
import co.taldetor.sdk.model.send.SmGetPromissoryPdfById
import co.taldetor.sdk.model.send.SmGetSignature
import co.taldetor.sdk.model.send.SmGetSignatureWithRequestId
import co.taldetor.sdk.model.send.SmGetSpecificEkyc
import co.taldetor.sdk.model.send.SmLogResultSign
import co.taldetor.sdk.model.send.SmRealInquiry
import co.taldetor.sdk.model.send.SmRealPicture
import co.taldetor.sdk.model.send.SmUpdateDigitalSignTransaction
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ApiInterface {


    /**
     * The static headers here are sent together with every entry of the supplied map. This
     * endpoint has no body, so only headers identify the request.
     */
    @Headers("ClientId: oc","Keyword: DigitalSignature","ClientIp: 127.0.0.0")
    @POST("/tsb-wrapper/DigitalSign/GetAccessToken")
    fun accessToken(
        @HeaderMap headers: Map<String, String>
    ): Call<JsonObject>

    /**
     * This is the only endpoint whose response Gson maps straight into a model class.
     */
    @Headers("ClientId: oc","Keyword: DigitalSignature","ClientIp: 127.0.0.0")
    @POST("/tsb-wrapper/DigitalSign/UpdateDigitalSignTransaction")
    fun updateDigitalSignTransaction(
        @Body body: SmUpdateDigitalSignTransaction,
        @HeaderMap headers: Map<String, String>
    ): Call<RmUpdateDigitalSignTransaction>

    /**
     * The declared type is a nullable ResponseBody, so the raw body is handed back unparsed.
     */
    @Headers("ClientId: oc","Keyword: DigitalSignature","ClientIp: 127.0.0.0")
    @POST("/tsb-wrapper/DigitalSign/LogResult")
    fun logResultSign(
        @Body body: SmLogResultSign,
        @HeaderMap headers: Map<String, String>
    ): Call<ResponseBody?>

    /**
     * This endpoint targets the same path as autoRegisterV2 but sends no static headers and no
     * header map. Its response is untyped.
     */
    @POST("/tsb-wrapper/DigitalSign/AutoRegister")
    fun autoRegister(
        @Body body: SmAutoRegister,
    ): Call<Any?>

    /**
     * Unlike autoRegister, this one sends the standard headers and the caller's map and parses the
     * reply as JSON.
     */
    @Headers("ClientId: oc","Keyword: DigitalSignature","ClientIp: 127.0.0.0")
    @POST("/tsb-wrapper/DigitalSign/AutoRegister")
    fun autoRegisterV2(
        @Body body: SmAutoRegisterV2,
        @HeaderMap headers: Map<String, String>
    ): Call<JsonObject>

    /**
     * The response is typed Any?, so Gson produces generic maps, lists or primitives rather than a
     * model.
     */
    @Headers("ClientId: oc","Keyword: DigitalSignature","ClientIp: 127.0.0.0")
    @POST("/tsb-wrapper/DigitalSign/GetRealPic")
    fun getRealPic(
        @Body body: SmRealPicture,
        @HeaderMap headers: Map<String, String>
    ): Call<Any?>

    @Headers("ClientId: oc","Keyword: DigitalSignature","ClientIp: 127.0.0.0")
    @POST("/tsb-wrapper/DigitalSign/GetRealInquiry")
    fun getRealInquiry(
        @Body body: SmRealInquiry,
        @HeaderMap headers: Map<String, String>
    ): Call<Any?>

    /**
     * The request body type SmGetSignature is shared with getVerifyEkyc.
     */
    @Headers("ClientId: oc","Keyword: DigitalSignature","ClientIp: 127.0.0.0")
    @POST("/tsb-wrapper/DigitalSign/GetVerifiedSignature")
    fun getSignature(
        @Body body: SmGetSignature,
        @HeaderMap headers: Map<String, String>
    ): Call<Any?>

    /**
     * This is the request-number variant of getSignature. It returns a JsonObject instead of an
     * untyped value.
     */
    @Headers("ClientId: oc","Keyword: DigitalSignature","ClientIp: 127.0.0.0")
    @POST("/tsb-wrapper/DigitalSign/GetVerifiedSignatureWithRequestNumber")
    fun getSignatureWithRequestId(
        @Body body: SmGetSignatureWithRequestId,
        @HeaderMap headers: Map<String, String>
    ): Call<JsonObject>

    /**
     * The method name differs from the path; the path matches
     * EkycInterface.getSpecificEkycVerified.
     */
    @Headers("ClientId: oc","Keyword: DigitalSignature","ClientIp: 127.0.0.0")
    @POST("/tsb-wrapper/DigitalSign/GetSpecificEkycVerified")
    fun getVerifyEkycWithRequestId(
        @Body body: SmGetSpecificEkyc,
        @HeaderMap headers: Map<String, String>
    ): Call<JsonObject>

    /**
     * This reuses SmGetSignature as its body even though it targets the eKYC endpoint.
     */
    @Headers("ClientId: oc","Keyword: DigitalSignature","ClientIp: 127.0.0.0")
    @POST("/tsb-wrapper/DigitalSign/GetVerifiedEkyc")
    fun getVerifyEkyc(
        @Body body: SmGetSignature,
        @HeaderMap headers: Map<String, String>
    ): Call<Any?>

    @Headers("ClientId: oc","Keyword: DigitalSignature","ClientIp: 127.0.0.0")
    @POST("/tsb-wrapper/DigitalSign/GetPromissoryPdfById")
    fun getPromissoryPdfById(
        @Body body: SmGetPromissoryPdfById,
        @HeaderMap headers: Map<String, String>
    ): Call<JsonObject>


    /**
     * The request is sent as multipart. requestId and traceId are named parts built from
     * RequestBody, while pdfFile must be a MultipartBody.Part that carries its own name and
     * filename.
     */
    @Headers("ClientId: oc","Keyword: DigitalSignature","ClientIp: 127.0.0.0")
    @Multipart
    @POST("/tsb-wrapper/DigitalSign/UploadPromissorySignedPdf")
    fun uploadPromissorySignedPdf(
        @Part("requestId") requestId: RequestBody,
        @Part("traceId") traceId: RequestBody,
        @Part pdfFile: MultipartBody.Part,
        @HeaderMap headers: Map<String, String>
    ): Call<JsonObject>


    /**
     * This path lives under the FileStorage API rather than DigitalSign. The response may be null.
     */
    @Headers("ClientId: oc","Keyword: DigitalSignature","ClientIp: 127.0.0.0")
    @POST("/tsb-wrapper/api/FileStorage/GetFile")
    fun getContractLoanFile(
        @Body body: SMGetContractLoanFile,
        @HeaderMap headers: Map<String, String>
    ): Call<JsonObject?>

    /**
     * The file part comes before requestId here, the reverse of uploadPromissorySignedPdf.
     * Arguments must follow this order.
     */
    @Headers("ClientId: oc","Keyword: DigitalSignature","ClientIp: 127.0.0.0")
    @Multipart
    @POST("/tsb-wrapper/api/FileStorage/InsertFile")
    fun uploadContractLoanFile(
        @Part pdfFile: MultipartBody.Part,
        @Part("requestId") requestId: RequestBody,
        @HeaderMap headers: Map<String, String>
    ): Call<JsonObject?>



}
