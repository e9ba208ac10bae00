/*
 * Holds process-wide configuration, the application context and an error callback, and builds the
 * Retrofit ApiService lazily on first access. The service combines Gson, an OkHttpClient with
 * 60-second timeouts and the base URL that common.Config returns at that moment. AuthInterceptor
 * serves the client as both interceptor and authenticator.
 */
package com.melvomex.eid.core

import android.annotation.SuppressLint
import android.content.Context
import com.google.gson.Gson
import com.melvomex.eid.model.Config
import com.melvomex.eid.remote.ApiService
import com.melvomex.eid.remote.AuthInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

@SuppressLint("StaticFieldLeak")
object EidModule {
  var config: Config? = null
  var context: Context? = null
  var errorHandler: ((e: Exception) -> Unit)? = null

  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls build one client; later
   * changes to the base URL are not seen.
   */
  val apiService: Lazy<ApiService> = lazy {
    createApiService(
      createRetrofit(
        createGson(),
        createOkHttpClient(
          AuthInterceptor
        )
      )
    )
  }

  /**
   * Throws unless both config and context are set; apiService does not call this itself.
   */
  fun checkInitialized() {
    if (config == null || context == null) {
      throw Exception("Eid Module is not initialize")
    }
  }

  private fun createGson(): Gson {
    return Gson()
  }

  private fun createRetrofit(gson: Gson, client: OkHttpClient): Retrofit {
    return Retrofit.Builder()
      .baseUrl(com.melvomex.eid.common.Config.getBaseUrl())
      .addConverterFactory(GsonConverterFactory.create(gson))
      .client(client)
      .build()
  }

  private fun createOkHttpClient(authInterceptor: AuthInterceptor): OkHttpClient {
    return OkHttpClient.Builder()
      .connectTimeout(60, TimeUnit.SECONDS)
      .writeTimeout(60, TimeUnit.SECONDS)
      .readTimeout(60, TimeUnit.SECONDS)
      .authenticator(authInterceptor)
      .addInterceptor(authInterceptor)
      .build()
  }

  private fun createApiService(retrofit: Retrofit): ApiService {
    return retrofit.create(ApiService::class.java)
  }

}
