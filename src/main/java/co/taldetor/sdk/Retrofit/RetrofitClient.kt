/*
 * Builds the Retrofit instances and HTTP clients for the SDK through two independent paths. The
 * first is a lazy builder and apiInterface fixed to MainServer. The second is createService and
 * updateBaseUrl, which rebuild from baseUrl. Both paths replace the shared okhttpClient builder,
 * so the field holds whichever builder was created last. initSSL reads that field and
 * sslContextInputStream to install a socket factory that trusts one supplied CA certificate.
 */
package co.taldetor.sdk.Retrofit

import co.taldetor.sdk.BuildConfig
import java.io.IOException
import java.io.InputStream
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.util.Arrays
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    /**
     * Cached instance for createService. It stays null until the first createService or
     * updateBaseUrl call.
     */
    private var retrofit: Retrofit? = null

    /**
     * This is read only when retrofitClient is first evaluated. Changing it afterwards does not
     * affect apiInterface.
     */
    var MainServer = "https://server.example/"

    /**
     * initSSL requires this to be set beforehand, and createCertificate closes it after reading.
     */
    var  sslContextInputStream: InputStream? = null

    /**
     * Set only through updateBaseUrl. createRetrofit uses whatever value is present when it runs.
     */
    private var baseUrl = ""


    /**
     * Evaluated once on first access. Logging records full bodies only when the build type is
     * "debug" and is off for every other type.
     */
    val retrofitClient: Retrofit.Builder by lazy {

        val level = when (BuildConfig.BUILD_TYPE) {
            "debug" -> HttpLoggingInterceptor.Level.BODY
            else -> HttpLoggingInterceptor.Level.NONE
        }
        val logging = HttpLoggingInterceptor()
        logging.level = level
        // This overwrites any builder left by createRetrofit, so later initSSL calls modify this
        // one.
        okhttpClient = OkHttpClient.Builder()
        okhttpClient.addInterceptor(logging)
        okhttpClient.readTimeout(60, TimeUnit.SECONDS)

        // Returned unbuilt, so callers can still add settings before apiInterface calls build.
        Retrofit.Builder()
            .baseUrl(MainServer)
            .client(okhttpClient.build())
            .addConverterFactory(GsonConverterFactory.create())

    }

    /**
     * Created once from the lazy builder and reused for every later access.
     */
    val apiInterface: ApiInterface by lazy {
       retrofitClient.build().create(
            ApiInterface::class.java
        )
    }

    /**
     * Reading this before retrofitClient or createRetrofit has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var okhttpClient: OkHttpClient.Builder






    @Throws(
        CertificateException::class,
        IOException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        KeyManagementException::class
    )
    /**
     * Parses one X.509 certificate and stores it under the alias "ca" in an empty keystore. It
     * then derives trust managers from that keystore and returns a TLS context that accepts only
     * chains ending at this CA.
     */
    private fun createCertificate(trustedCertificateIS: InputStream): SSLContext {
        // Load CA certificate
        val cf = CertificateFactory.getInstance("X.509")
        val caCertificate = try {
            cf.generateCertificate(trustedCertificateIS)
        } finally {
            // Runs in finally, so the stream is closed even if parsing throws.
            trustedCertificateIS.close()
        }

        // Create a KeyStore containing our trusted CAs
        val keyStoreType = KeyStore.getDefaultType()
        val keyStore = KeyStore.getInstance(keyStoreType).apply {
            // The keystore must be initialised before entries can be added, and passing null
            // creates an empty one.
            load(null, null)
            setCertificateEntry("ca", caCertificate)
        }

        // Create a TrustManager that trusts the CAs in our KeyStore
        val tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm()
        val tmf = TrustManagerFactory.getInstance(tmfAlgorithm).apply {
            init(keyStore)
        }

        // Create an SSLContext that uses our TrustManager
        return SSLContext.getInstance("TLS").apply {
            // Passing null key managers means no client certificate is offered. Passing a null
            // SecureRandom selects the default source.
            init(null, tmf.trustManagers, null)
        }

    }


    @Throws(KeyStoreException::class, NoSuchAlgorithmException::class)
    private fun initSSL() {


        val trustManagerFactory =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        var sslContext: SSLContext? = null
        val x509TrustManager: X509TrustManager
        trustManagerFactory.init(null as KeyStore?)
        val trustManagers = trustManagerFactory.trustManagers
        // OkHttp needs an explicit X509TrustManager, so anything other than exactly one such
        // manager is rejected.
        if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
            throw IllegalStateException("Unexpected default trust managers:" + Arrays.toString(
                trustManagers
            ))
        } else {
            x509TrustManager = trustManagers[0] as X509TrustManager
            try {
                // Failures are printed and swallowed, which leaves sslContext null.
                sslContext = createCertificate(sslContextInputStream!!)
            } catch (e: CertificateException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: KeyStoreException) {
                e.printStackTrace()
            } catch (e: KeyManagementException) {
                e.printStackTrace()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
            // The socket factory is installed only if the certificate loaded. Otherwise the
            // builder keeps its default TLS settings.
            if (sslContext != null) {
                val sslSocketFactory: SSLSocketFactory = sslContext.socketFactory
                okhttpClient.sslSocketFactory(sslSocketFactory, x509TrustManager)
            }
        }
    }


    /**
     * Creates a fresh client builder with logging and a 60-second read timeout on every call, and
     * reassigns the shared okhttpClient field.
     */
    private fun createRetrofit(): Retrofit {
        val level = when (BuildConfig.BUILD_TYPE) {
            "debug" -> HttpLoggingInterceptor.Level.BODY
            else -> HttpLoggingInterceptor.Level.NONE
        }
        val logging = HttpLoggingInterceptor()
        logging.level = level
        okhttpClient = OkHttpClient.Builder()
        okhttpClient.addInterceptor(logging)
        okhttpClient.readTimeout(60, TimeUnit.SECONDS)


        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okhttpClient.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }


    /**
     * Builds the Retrofit instance lazily on first use and reuses it afterwards. Each call still
     * creates a new service proxy.
     */
    fun <S> createService(serviceClass: Class<S>): S {
        if (retrofit == null) {
            retrofit = createRetrofit()
        }
        return retrofit!!.create(serviceClass)
    }


    /**
     * Rebuilds immediately. Services created earlier stay bound to the previous instance and its
     * old URL.
     */
    fun updateBaseUrl(newBaseUrl: String) {
        baseUrl = newBaseUrl
        retrofit = createRetrofit()
    }


}
