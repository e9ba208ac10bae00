/*
 * Builds a PKCS#10 certificate request with Bouncy Castle from a key pair and a common name.
 */
package com.melvomex.eid.common

import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.bouncycastle.pkcs.PKCS10CertificationRequest
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder
import java.security.KeyPair

/**
 * A null keyPair throws NullPointerException, and a null cn produces the subject CN=null. The
 * private key must be RSA for the SHA256withRSA signer.
 */
object CsrHelper {
  // PKCS#10 request for the subject CN=cn, signed SHA256withRSA with the pair's private key.
  fun generateCSR(keyPair: KeyPair?, cn: String?): PKCS10CertificationRequest =
    JcaPKCS10CertificationRequestBuilder(X500Name("CN=$cn"), keyPair!!.public)
      .build(JcaContentSignerBuilder("SHA256withRSA").build(keyPair.private))
}
