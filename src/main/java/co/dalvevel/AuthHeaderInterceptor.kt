/*
 * Adds the fixed clientKey and appId headers to every request that passes through this OkHttp
 * interceptor.
 */
package co.dalvevel

import okhttp3.Interceptor
import okhttp3.Response

class AuthHeaderInterceptor(val clientKey: String,val  appId: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // Request customization: add request headers
        val requestBuilder = originalRequest.newBuilder()
        // addHeader appends rather than replaces, so a header of the same name already on the
        // request is kept alongside.
        requestBuilder.addHeader("clientKey", clientKey)
        requestBuilder.addHeader("appId", appId)
        return chain.proceed(requestBuilder.build())
    }
}
