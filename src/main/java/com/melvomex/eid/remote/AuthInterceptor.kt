/*
 * Acts both as the OkHttp interceptor that adds headers to every request and as the authenticator
 * OkHttp calls on a 401. Both read the tokens from EidSDK.prefs(). authenticate writes the
 * refreshed pair back with commit before returning, so the retried request and later intercepted
 * ones see the new values.
 */
package com.melvomex.eid.remote

import com.melvomex.eid.core.EidModule
import com.melvomex.eid.model.Token
import com.melvomex.eid.sdk.EidSDK
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

// Sends the stored access token (and the licence key once init has run); on a 401 it trades the
// refresh token for a new access token and retries once.
object AuthInterceptor : Interceptor, Authenticator {
  override fun intercept(chain: Interceptor.Chain): Response {
    val builder = chain.request().newBuilder()
    // Headers are only added when a value exists; a missing config or token sends the request
    // without that header.
    EidModule.config?.let { builder.header("apiKey", it.apiKey) }
    EidSDK.prefs()?.getString(EidSDK.ACCESS_TOKEN, null)?.let { builder.header("Authorization", "Bearer $it") }
    return chain.proceed(builder.build())
  }

  override fun authenticate(route: Route?, response: Response): Request? {
    val prefs = EidSDK.prefs() ?: return null
    val refreshToken = prefs.getString(EidSDK.REFRESH_TOKEN, null)
    // Gives up when no refresh token is stored, when the 401 answers a request that was itself a
    // retry, or when the refresh call itself was rejected, so authentication cannot loop.
    if (refreshToken == null || response.priorResponse != null || response.request.url.encodedPath.endsWith("/token")) {
      return null
    }
    // Runs synchronously on OkHttp's thread, and a refresh reply without a body ends the retry.
    val token = EidModule.apiService.value
      .refreshToken(Token(prefs.getString(EidSDK.ACCESS_TOKEN, null), refreshToken)).execute().body()
      ?: return null
    prefs.edit().putString(EidSDK.ACCESS_TOKEN, token.accessToken)
      .putString(EidSDK.REFRESH_TOKEN, token.refreshToken ?: refreshToken).commit()
    return response.request.newBuilder().header("Authorization", "Bearer ${token.accessToken}").build()
  }
}
