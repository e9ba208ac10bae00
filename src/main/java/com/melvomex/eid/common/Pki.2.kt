package com.melvomex.eid.common

import com.melvomex.eid.core.EidModule
import java.math.BigInteger
import java.security.MessageDigest
import java.security.Security
import okhttp3.MediaType
import okhttp3.RequestBody
import org.bouncycastle.asn1.ASN1EncodableVector
import org.bouncycastle.asn1.ASN1InputStream
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.DERSet
import org.bouncycastle.asn1.cms.Attribute
import org.bouncycastle.asn1.cms.AttributeTable
import org.bouncycastle.cms.CMSSignedData
import org.bouncycastle.cms.SignerInformation
import org.bouncycastle.cms.SignerInformationStore
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.tsp.TSPAlgorithms
import org.bouncycastle.tsp.TimeStampRequestGenerator
import org.bouncycastle.tsp.TimeStampResponse
import org.bouncycastle.tsp.TimeStampToken

private suspend fun addTimestamp(signedData: CMSSignedData, nonce: BigInteger): CMSSignedData {
    val signerStore = signedData.signerInfos
    val signers = signerStore.signers as MutableCollection<SignerInformation>
    val signer = signers.iterator().next()
    // The signature value itself is timestamped, binding the token to this exact signature.
    val unsignedAttrs = signer.signature
    val tok = getTimeStampToken(unsignedAttrs, nonce)
    // Throws if the authority's reply carries no token.
    val tokObj = ASN1InputStream(tok!!.encoded).readObject()
    val signatureTimeStamp = DERSet(tokObj)
    // id-aa-signatureTimeStampToken
    val attrs =
        Attribute(ASN1ObjectIdentifier(("1.2.840.113549.1.9.16.2.14")), signatureTimeStamp)
    val signatureAttrs = ASN1EncodableVector()
    signatureAttrs.add(attrs)
    // This replaces the whole unsigned attribute table, so earlier unsigned attributes are
    // dropped.
    val seqAttrs: SignerInformation = SignerInformation.replaceUnsignedAttributes(signer, AttributeTable(signatureAttrs))
    // The store is rebuilt holding only the updated first signer.
    signers.clear()
    signers.add(seqAttrs)
    val signStore = SignerInformationStore(signers)
    return CMSSignedData.replaceSigners(signedData, signStore)
}

suspend fun getTimeStampToken(myData: ByteArray, nonce: BigInteger): TimeStampToken? {
    val apiService = EidModule.apiService.value

    Security.addProvider(BouncyCastleProvider())
    // Setup the time stamp request
    val tsqGenerator = TimeStampRequestGenerator()
    // Asks the authority to include its certificate in the token.
    tsqGenerator.setCertReq(true)
    val digest =
        MessageDigest.getInstance("SHA256").apply { update(myData) }.digest()
    val request = tsqGenerator.generate(TSPAlgorithms.SHA256, digest, nonce)
    val body = RequestBody.create(MediaType.parse("application/ocsp-request"),request.encoded)
    val apiResponse = apiService.timestamp(body)
    val response = TimeStampResponse(apiResponse.byteStream())
    // Throws unless the reply matches this request's digest, nonce and certificate request.
    response.validate(request)
    return response.timeStampToken
}
