/*
 * Signs data with RSA keys held in the Android keystore and manages those keys: it generates a key
 * pair with a certificate, builds a PEM certificate request from it, and swaps in a certificate
 * supplied as PEM text. Companion functions return either raw Base64 signatures or CMS SignedData.
 * They can add an RFC 3161 time-stamp token, fetched through EidModule's API service, as an
 * unsigned attribute of the signer. Instance methods share _keyPair, so generateKeyPair or load
 * must run before createCsr reads it. Suspending members run their blocking keystore and network
 * work on Dispatchers.IO and await the result.
 */
package com.melvomex.eid.common

import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.melvomex.eid.core.EidModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.bouncycastle.cert.jcajce.JcaCertStore
import org.bouncycastle.cms.CMSProcessableByteArray
import org.bouncycastle.cms.CMSSignedData
import org.bouncycastle.cms.CMSSignedDataGenerator
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder
import org.bouncycastle.util.encoders.Base64
import org.bouncycastle.util.io.pem.PemObject
import org.bouncycastle.util.io.pem.PemWriter
import java.io.IOException
import java.io.StringWriter
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.UnrecoverableEntryException
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Date
import javax.security.auth.x500.X500Principal
import java.security.MessageDigest
import java.security.Security
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.bouncycastle.asn1.ASN1EncodableVector
import org.bouncycastle.asn1.ASN1InputStream
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers
import org.bouncycastle.asn1.DERSet
import org.bouncycastle.asn1.cms.Attribute
import org.bouncycastle.asn1.cms.AttributeTable
import org.bouncycastle.cms.SignerInformation
import org.bouncycastle.cms.SignerInformationStore
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.tsp.TSPAlgorithms
import org.bouncycastle.tsp.TimeStampRequestGenerator
import org.bouncycastle.tsp.TimeStampResponse
import org.bouncycastle.tsp.TimeStampToken

class Pki {
  companion object {
    const val BEGIN_CERT = "-----BEGIN CERTIFICATE-----"
    const val END_CERT = "-----END CERTIFICATE-----"
    val LINE_SEPARATOR = System.getProperty("line.separator")

    /**
     * Runs doSign on the IO dispatcher; the caller suspends until the Base64 signature is ready,
     * and keystore exceptions surface through await.
     */
    suspend fun sign(alias: String?, message: String): String = GlobalScope.async(Dispatchers.IO) {
      return@async doSign(alias, message)
    }.await()

    // Returns the Base64 encoded timestamped CMS signature and its nonce, separated by ':'
    suspend fun signCms(alias: String?, message: String): String? =
      GlobalScope.async(Dispatchers.IO) {
        // AndroidKeyStore must be loaded with null before it can be queried; key and certificate
        // must already exist under alias, since a null from either getter fails the cast.
        val keyStore: KeyStore =
          KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)

        val privateKey = keyStore.getKey(alias, null) as PrivateKey
        val certificate = keyStore.getCertificate(alias) as X509Certificate
        val certList: MutableList<X509Certificate> = ArrayList<X509Certificate>()
        certList.add(certificate)

        val cmsData = CMSProcessableByteArray(message.toByteArray())
        val certs = JcaCertStore(certList)
        val generator = CMSSignedDataGenerator()
        val contentSigner = JcaContentSignerBuilder("SHA256withRSA").build(privateKey)
        val digestCalculatorProvider =
          JcaDigestCalculatorProviderBuilder().build()
        generator.addSignerInfoGenerator(
          JcaSignerInfoGeneratorBuilder(
            digestCalculatorProvider
          ).build(contentSigner, certificate)
        )
        generator.addCertificates(certs)
        // Passing true embeds the message bytes in the SignedData, so the result carries the
        // content as well as the signature, unlike signCmsDetached.
        val cmsSignedData: CMSSignedData = generator.generate(cmsData, true)

        // Eight seed bytes become the nonce; it goes into the time-stamp request, where validate
        // checks that the response echoes it, and is appended after ':' in decimal.
        val nonceSeed = SecureRandom.getSeed(8)
        val rnd = BigInteger(nonceSeed)
        val timestamp = addTimestamp(cmsSignedData, rnd)

        return@async Base64.toBase64String(
          timestamp?.encoded
        ) + ":" + rnd.toString()
      }.await()

    // Returns the DER of a detached CMS signature over content (a PDF's signed byte ranges), with
    // an RFC 3161 time-stamp when timestamp is set.
    suspend fun signCmsDetached(alias: String?, content: ByteArray, timestamp: Boolean): ByteArray =
      GlobalScope.async(Dispatchers.IO) {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        val privateKey = keyStore.getKey(alias, null) as PrivateKey
        val certificate = keyStore.getCertificate(alias) as X509Certificate
        val generator = CMSSignedDataGenerator()
        generator.addSignerInfoGenerator(
          JcaSignerInfoGeneratorBuilder(JcaDigestCalculatorProviderBuilder().build())
            .build(JcaContentSignerBuilder("SHA256withRSA").build(privateKey), certificate)
        )
        generator.addCertificates(JcaCertStore(listOf(certificate)))
        // Passing false leaves the content out of the SignedData, so a verifier must supply the
        // same bytes again.
        val cmsSignedData = generator.generate(CMSProcessableByteArray(content), false)
        // Without timestamp the signed data is encoded as generated; with it, a fresh 8-byte nonce
        // is used as in signCms but is not returned.
        return@async (if (timestamp) addTimestamp(cmsSignedData, BigInteger(SecureRandom.getSeed(8))) else cmsSignedData).encoded
      }.await()
  }

  /**
   * Read at construction, so EidModule.context must be set before any Pki is created, or the !!
   * throws.
   */
  internal val _context: Context = EidModule.context!!

  /**
   * Set by generateKeyPair or load and read by createCsr; it stays null until one of them has run
   * on this instance.
   */
  var _keyPair: KeyPair? = null

  suspend fun createCsr(
    cn: String?
  ): String? = GlobalScope.async(Dispatchers.IO) {
    // CsrHelper builds the request from _keyPair and cn; its DER encoding is then wrapped as a PEM
    // block with the CERTIFICATE REQUEST label.
    val generatedCSR = CsrHelper.generateCSR(_keyPair, cn)

    val pemObject = PemObject("CERTIFICATE REQUEST", generatedCSR.encoded)
    val str = StringWriter()
    val pemWriter = PemWriter(str)
    pemWriter.writeObject(pemObject)
    // Closing the PemWriter flushes its buffered text into the StringWriter; reading str before
    // this could return incomplete PEM.
    pemWriter.close()
    str.close()

    return@async str.toString()
  }.await()

  suspend fun generateKeyPair(
    alias: String,
    cn: String,
    phone: String,
    serialNo: BigInteger?,
    startDate: Date?,
    endDate: Date?
  ): Boolean = GlobalScope.async(Dispatchers.IO) {
    val kpGen =
      KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
    val subject = X500Principal("CN=$cn, O=Android Authority")

    val keySpec: AlgorithmParameterSpec
    // API 23 and later use KeyGenParameterSpec, allowing SHA-256 signing with PKCS#1 v1.5 padding
    // and PKCS#1 encryption. Older releases use KeyPairGeneratorSpec with a 2048-bit key. Both
    // branches need serialNo, startDate and endDate non-null, or the !! throws.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      val builder = KeyGenParameterSpec.Builder(
        alias,
        KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT or
          KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
      )
        .apply {
          setDigests(KeyProperties.DIGEST_SHA256)
          setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
          setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
        }
        .setCertificateSerialNumber(serialNo!!)
        .setCertificateNotBefore(startDate!!)
        .setCertificateNotAfter(endDate!!)
        .setCertificateSubject(subject)

      keySpec = builder.build()
    } else {
      val builder = KeyPairGeneratorSpec.Builder(_context)
        .setAlias(alias)
        .setSubject(subject)
        .setSerialNumber(serialNo!!)
        .setStartDate(startDate!!)
        .setEndDate(endDate!!)
        .setKeySize(2048)

      keySpec = builder.build()
    }

    // Generating through the AndroidKeyStore provider also stores the key and its certificate
    // under alias; the pair is kept in _keyPair for createCsr.
    kpGen.initialize(keySpec)
    _keyPair = kpGen.generateKeyPair()

    // Returns true whenever generation completes; failures arrive as exceptions rather than false.
    return@async true
  }.await()

  @Throws(
    IOException::class,
    KeyStoreException::class,
    NoSuchAlgorithmException::class,
    UnrecoverableEntryException::class,
    CertificateException::class
  )
  /**
   * Rebuilds _keyPair from an existing keystore entry, taking the public key from the stored
   * certificate; if alias has no entry, the cast of the null entry fails.
   */
  fun load(alias: String) {
    val keyStore = KeyStore.getInstance("AndroidKeyStore")
    keyStore.load(null)

    val privateKeyEntry = keyStore.getEntry(alias, null) as KeyStore.PrivateKeyEntry
    val privateKey: PrivateKey = privateKeyEntry.privateKey
    val publicKey: PublicKey = keyStore.getCertificate(alias).publicKey
    _keyPair =
      KeyPair(publicKey, privateKey)
  }

  suspend fun loadCertificate(
    alias: String?,
    certificateContent: String
  ): Boolean = GlobalScope.async(Dispatchers.IO) {
    // Strips the PEM armour lines and then line separators, so "-----BEGIN
    // CERTIFICATE-----\nMIIB...\n-----END CERTIFICATE-----" becomes "MIIB..." before decoding.
    val certificateBody = certificateContent.replace(BEGIN_CERT, "").replace(END_CERT, "")

    val certificateData =
      Base64.decode(certificateBody.replace(LINE_SEPARATOR!!, ""))

    val certificateFactory = CertificateFactory.getInstance("X.509")
    val certificate = certificateFactory
      .generateCertificate(certificateData.inputStream()) as X509Certificate

    val keyStore = KeyStore.getInstance("AndroidKeyStore")
    keyStore.load(null)

    val privateKey = keyStore.getKey(alias, null) as PrivateKey

    // Re-saves the existing private key with the new one-element chain, replacing the certificate
    // stored with the key; alias must already hold a key.
    keyStore.setKeyEntry(alias, privateKey, null, arrayOf<Certificate>(certificate))

    return@async true
  }.await()

}

/**
 * Time-stamps only the first signer. The signer's signature value is sent for a token, which
 * becomes the unsigned attribute id-aa-signatureTimeStampToken, and a new SignedData carrying that
 * signer is returned. Any unsigned attributes the signer already had are replaced, not merged.
 */
private suspend fun addTimestamp(signedData: CMSSignedData, nonce: BigInteger): CMSSignedData {
    val signerStore = signedData.signerInfos
    val signers = signerStore.signers as MutableCollection<SignerInformation>
    // Both callers add exactly one signer info generator, so this collection holds a single signer
    // and next() picks it.
    val signer = signers.iterator().next()
    val signatureBytes = signer.signature
    val tok = getTimeStampToken(signatureBytes, nonce)
    // A null token throws through !!; the token's encoding is re-read as an ASN.1 object so it can
    // sit in the DERSet an attribute value requires.
    val tokObj = ASN1InputStream(tok!!.encoded).readObject()
    val signatureTimeStamp = DERSet(tokObj)
    // id-aa-signatureTimeStampToken
    val attrs =
        Attribute(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken, signatureTimeStamp)
    val signatureAttrs = ASN1EncodableVector()
    signatureAttrs.add(attrs)
    val timestampedSigner: SignerInformation = SignerInformation.replaceUnsignedAttributes(signer, AttributeTable(signatureAttrs))
    signers.clear()
    signers.add(timestampedSigner)
    val signStore = SignerInformationStore(signers)
    return CMSSignedData.replaceSigners(signedData, signStore)
}

/**
 * Builds an RFC 3161 request for the SHA-256 digest of myData with nonce, posts it through
 * apiService.timestamp and parses the reply. validate throws when the response does not match the
 * request, for example a different nonce or digest. The first use of apiService.value builds the
 * HTTP client.
 */
suspend fun getTimeStampToken(myData: ByteArray, nonce: BigInteger): TimeStampToken? {
    val apiService = EidModule.apiService.value

    // addProvider leaves the provider list unchanged and returns -1 when a provider of that name
    // is already installed, so repeated calls add nothing.
    Security.addProvider(BouncyCastleProvider())
    // Setup the time stamp request
    val tsqGenerator = TimeStampRequestGenerator()
    // Asks the time-stamp authority to include its certificate in the returned token.
    tsqGenerator.setCertReq(true)
    val digest =
        MessageDigest.getInstance("SHA256").apply { update(myData) }.digest()
    val request = tsqGenerator.generate(TSPAlgorithms.SHA256, digest, nonce)
    val body = request.encoded.toRequestBody("application/ocsp-request".toMediaTypeOrNull())
    val apiResponse = apiService.timestamp(body)
    val response = TimeStampResponse(apiResponse.byteStream())
    response.validate(request)
    return response.timeStampToken
}

// Base64 SHA256withRSA signature of message with the key stored under alias.
private fun doSign(alias: String?, message: String): String {
    val keyStore = KeyStore.getInstance("AndroidKeyStore")
    keyStore.load(null)
    val signature = java.security.Signature.getInstance("SHA256withRSA")
    // A missing key under alias makes getKey return null and the cast fail.
    signature.initSign(keyStore.getKey(alias, null) as PrivateKey)
    signature.update(message.toByteArray())
    return Base64.toBase64String(signature.sign())
}
