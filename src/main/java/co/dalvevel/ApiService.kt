/*
 * Retrofit interface for the eKYC HTTP endpoints: metadata, starting a request, then
 * per-request-id calls for national-card inquiry and matching, OCR, card verification, liveness
 * detection, video matching, and signature and video uploads. Each method returns a Retrofit Call
 * that has not been run yet, so the caller decides whether to execute or enqueue it. Apart from
 * metadata and start, every endpoint takes the request id as a path segment. Endpoints typed
 * Call<Void> report success only through the HTTP status. Paths that start with a slash replace
 * any path in the base URL.
 */
package co.dalvevel

import co.dalvevel.sdk.shenas.internal.data.network.model.inquiry.NationalCardInquiryMatchingResponse
import co.dalvevel.sdk.shenas.internal.data.network.model.inquiry.NationalCardInquiryRequest
import co.dalvevel.sdk.shenas.internal.data.network.model.inquiry.NationalCardLivenessMatchingResponse
import co.dalvevel.sdk.shenas.internal.data.network.model.inquiry.NationalCardVideoMatchingResponse
import co.dalvevel.sdk.shenas.internal.data.network.model.liveness.StartLivenessResponse
import co.dalvevel.sdk.shenas.internal.data.network.model.metadata.MetadataResponse
import co.dalvevel.sdk.shenas.internal.data.network.model.ocr.FrontNationalCardOcrResponse
import co.dalvevel.sdk.shenas.internal.data.network.model.start.StartRequest
import co.dalvevel.sdk.shenas.internal.data.network.model.start.StartResponse
import co.dalvevel.sdk.shenas.internal.data.network.model.verify.VerifyNationalCardResponse
import co.dalvevel.sdk.shenas.internal.data.network.model.verify.VerifyResponse
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

internal interface ApiService {

    // ....................................Metadata..........................................

    @GET("/v1/ekyc/metadata")
    fun getMetadata(): Call<MetadataResponse>

    // ....................................Metadata..........................................


    // ....................................Start..........................................

    @POST("/v1/ekyc/start")
    fun start(@Body request: StartRequest): Call<StartResponse>

    // ....................................Start..........................................


    @GET("/v1/ekyc/matching/{request-id}/snd-nationalcard/inq-nationalcard")
    fun getNationalCardInquiry(
        @Path("request-id") requestId: String
    ): Call<NationalCardInquiryMatchingResponse>

    /**
     * Posts the national-card data for this request as a JSON body, serialized by the Gson
     * converter.
     */
    @POST("/v1/ekyc/inquiry/{request-id}/nationalcard/data")
    fun submitNationalCardInquiry(
        @Path("request-id") requestId: String,
        @Body request: NationalCardInquiryRequest
    ): Call<Void>

    /**
     * The national code goes in as a second path segment, not as a body.
     */
    @POST("/v1/ekyc/inquiry/{request-id}/mobile/{national-code}")
    fun submitMobileInquiry(
        @Path("request-id") requestId: String,
        @Path("national-code") nationalCode: String
    ): Call<Void>


    @GET("/v1/ekyc/matching/{request-id}/nationalcard/liveness")
    fun getNationalCardLiveness(
        @Path("request-id") requestId: String
    ): Call<NationalCardLivenessMatchingResponse>

    /**
     * Besides the request id, label is added to the query string.
     */
    @GET("/v1/ekyc/ocr/{request-id}")
    fun getNationalCardOcr(
        @Path("request-id") requestId: String,
        @Query("label") label: String
    ): Call<FrontNationalCardOcrResponse>

    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's own path.
     * The image is sent as a single multipart part.
     */
    @Multipart
    @POST("v1/ekyc/verify/{request-id}/nationalcard")
    fun verifyNationalCard(
        @Path("request-id") requestId: String,
        @Query("label") label: String,
        @Part imageFile: MultipartBody.Part
    ): Call<VerifyNationalCardResponse>

    /**
     * Also relative to the base URL path, like verifyNationalCard.
     */
    @GET("v1/ekyc/verify/{request-id}")
    fun getVerifyResult(
        @Path("request-id") requestId: String
    ): Call<VerifyResponse>


    @GET("/v1/ekyc/liveness-detection/{request-id}/start")
    fun getLivenessStart(
        @Path("request-id") requestId: String
    ): Call<StartLivenessResponse>

    /**
     * The counts, status and referenceId go in the query string, while the video is sent as
     * multipart parts. Retrofit skips null entries in the list.
     */
    @Multipart
    @POST("/v1/ekyc/liveness-detection/{request-id}/set-result")
    fun setLivenessResult(
        @Path("request-id") requestId: String,
        @Query("numberOfSuccess") numberOfSuccess: Int,
        @Query("numberOfFailures") numberOfFailures: Int,
        @Query("status") status: String,
        @Query("referenceId") referenceId: String,
        @Part videoFile: List<MultipartBody.Part?>
    ): Call<Void>


    @GET("/v1/ekyc/matching/{request-id}/video/inq-nationalcard")
    fun getVideoMatching(
        @Path("request-id") requestId: String
    ): Call<NationalCardVideoMatchingResponse>


    @Multipart
    @POST("/v1/upload/{request-id}/signature")
    fun uploadSignature(
        @Path("request-id") requestId: String,
        @Part signature: MultipartBody.Part
    ): Call<Void>

    /**
     * Sends one video chunk, its frame parts and a thumbnail in one multipart request. Null frame
     * entries are skipped.
     */
    @Multipart
    @POST("/v1/upload/{request-id}/video")
    fun uploadVideo(
        @Path("request-id") requestId: String,
        @Part videoChunk: MultipartBody.Part,
        @Part videoFrames: List<MultipartBody.Part?>,
        @Part thumbnail: MultipartBody.Part
    ): Call<Void>

    /**
     * Takes the same parts as uploadVideo but posts them to the v2 path.
     */
    @Multipart
    @POST("/v1/upload/v2/{request-id}/video")
    fun uploadVideoV2(
        @Path("request-id") requestId: String,
        @Part videoChunk: MultipartBody.Part,
        @Part videoFrames: List<MultipartBody.Part?>,
        @Part thumbnail: MultipartBody.Part
    ): Call<Void>
}
