/*
 * Retrofit declarations of the eID endpoints, given as relative paths. refreshToken returns a
 * Call, so AuthInterceptor can execute it synchronously inside OkHttp's authenticator. The other
 * endpoints are suspend functions that return the body, and Retrofit throws on a non-2xx reply.
 */
package com.melvomex.eid.remote

import com.melvomex.eid.model.Token
import com.melvomex.eid.model.User
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ApiService {
  // A new access token for the refresh token.
  @POST("token")
  fun refreshToken(@Body body: Token): Call<Token>

  // Sends a PEM certificate request; the reply is the issued PEM certificate.
  @POST("csr")
  suspend fun signCsr(@Body csr: RequestBody): ResponseBody

  // The handwritten signature image of the user.
  @POST("signature")
  suspend fun uploadSignature(@Body image: RequestBody): ResponseBody

  // The enrolment status of the token's user.
  @GET("user")
  suspend fun signStatus(): User

  // RFC 3161 time-stamp request in, time-stamp response out.
  @POST("timestamp")
  suspend fun timestamp(@Body body: RequestBody): ResponseBody
}
