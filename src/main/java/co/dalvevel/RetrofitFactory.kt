/*
 * Builds a Retrofit instance for a base URL. Its OkHttp client bypasses any proxy and adds
 * AuthHeaderInterceptor built from the client key and app id. It parses responses with Gson.
 */
package co.dalvevel

import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitFactory {
    fun createRetrofit(baseUrl: String, clientKey: String, appId: String): Retrofit {
        val interceptors = listOf(
            AuthHeaderInterceptor(clientKey, appId)
        )

        val client = OkHttpClient.Builder().apply {
            proxy(Proxy.NO_PROXY)
            interceptors.forEach {
                addInterceptor(it)
            }
            // Read, connect, write and whole-call limits are all two minutes, so one request never
            // runs past two minutes in total.
            readTimeout(2, TimeUnit.MINUTES)
            connectTimeout(2, TimeUnit.MINUTES)
            callTimeout(2, TimeUnit.MINUTES)
            writeTimeout(2, TimeUnit.MINUTES)
        }.build()

        val builder = Retrofit.Builder().apply {
            baseUrl(baseUrl)
            client(client)
            addConverterFactory(GsonConverterFactory.create())
        }

        return builder.build()
    }
}
