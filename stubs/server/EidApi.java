// Stand-in for the eID server that com.melvomex.eid.remote.ApiService calls: /eid/...
package stubs.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The access tokens are those the wrapper's AutoRegister handed out (or "token" traded for them);
 * csr issues a certificate from the request it is sent, signed by this server's CA, naming the CSR's CN and
 * the registered user's national code (SERIALNUMBER); signature keeps
 * the image; user tells the token's phone number and trace id; timestamp answers RFC 3161 requests.
 */
final class EidApi implements HttpHandler {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final X500Name CA = new X500Name("CN=Local eID CA");
    private static final KeyPair CA_KEY = rsa();
    private static final KeyPair TSA_KEY = rsa();
    private static final X509Certificate TSA = issue(new X500Name("CN=Local eID TSA"),
            SubjectPublicKeyInfo.getInstance(TSA_KEY.getPublic().getEncoded()),
            Extension.extendedKeyUsage, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping));

    private final WrapperApi wrapper;
    /** Access tokens issued by "token", with the AutoRegister body they stand for. */
    private final Map<String, JsonObject> refreshed = new HashMap<>();
    /** Access tokens replaced by "token". */
    private final Set<String> revoked = new HashSet<>();
    /** By phone number: the trace id of the last certificate issued and the signature image. */
    private final Map<String, String> traceIds = new HashMap<>();
    private final Map<String, byte[]> signatures = new HashMap<>();

    EidApi(WrapperApi wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            Http.Req req = new Http.Req(exchange);
            try {
                route(req);
            } catch (Exception e) {
                error(req, 400, e.toString());
            }
        }
    }

    private void route(Http.Req req) throws Exception {
        String call = req.path.substring("/eid/".length());
        if (call.equals("token")) {
            token(req);
            return;
        }
        String authorization = req.header("Authorization");
        JsonObject registration = registration(authorization != null && authorization.startsWith("Bearer ")
                ? authorization.substring(7) : null);
        if (registration == null) {
            error(req, 401, "Missing or unknown access token");
            return;
        }
        String phone = Http.str(registration, "phoneNumber");
        switch (call) {
            case "csr" -> {
                Object csr = new PEMParser(new StringReader(new String(req.body, StandardCharsets.UTF_8))).readObject();
                if (!(csr instanceof PKCS10CertificationRequest request) || !request.isSignatureValid(
                        new JcaContentVerifierProviderBuilder().build(request.getSubjectPublicKeyInfo()))) {
                    error(req, 400, "The body is not a validly signed PEM certificate request");
                    return;
                }
                // The CSR's CN, and the registered user's national code as SERIALNUMBER.
                X500Name subject = new X500NameBuilder().addRDN(request.getSubject().getRDNs(BCStyle.CN)[0].getFirst())
                        .addRDN(BCStyle.SERIALNUMBER, Http.str(registration, "nationalCode")).build();
                X509Certificate certificate = issue(subject, request.getSubjectPublicKeyInfo(),
                        Extension.keyUsage, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
                traceIds.put(phone, certificate.getSerialNumber().toString(16));
                StringWriter pem = new StringWriter();
                try (JcaPEMWriter writer = new JcaPEMWriter(pem)) {
                    writer.writeObject(certificate);
                }
                send(req, "application/x-pem-file", pem.toString().getBytes(StandardCharsets.UTF_8));
            }
            case "signature" -> {
                if (req.body.length == 0) {
                    error(req, 400, "The signature image is empty");
                    return;
                }
                signatures.put(phone, req.body);
                req.sendEmpty(200);
            }
            case "user" -> {
                JsonObject user = new JsonObject();
                user.addProperty("traceId", traceIds.get(phone));
                user.addProperty("phoneNumber", phone);
                req.send(200, user);
            }
            case "timestamp" -> {
                TimeStampTokenGenerator generator = new TimeStampTokenGenerator(
                        new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withRSA", TSA_KEY.getPrivate(), TSA),
                        new JcaDigestCalculatorProviderBuilder().build()
                                .get(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256)),
                        new ASN1ObjectIdentifier("1.3.6.1.4.1.55555.1"));
                generator.addCertificates(new JcaCertStore(List.of(TSA)));
                send(req, "application/timestamp-reply", new TimeStampResponseGenerator(generator, TSPAlgorithms.ALLOWED)
                        .generate(new TimeStampRequest(req.body), new BigInteger(64, RANDOM), new Date()).getEncoded());
            }
            default -> error(req, 404, "No such call: " + call);
        }
    }

    /** The AutoRegister body an access token stands for, or null. */
    private JsonObject registration(String token) {
        if (token == null || revoked.contains(token)) {
            return null;
        }
        JsonObject registration = refreshed.get(token);
        return registration != null ? registration : wrapper.registration(token);
    }

    /**
     * Trades an access token and the refresh token AutoRegister gave with it (the wrapper derives both
     * from the registration) for a new access token; the old one stops working.
     */
    private void token(Http.Req req) throws IOException {
        JsonObject body = req.json();
        String access = Http.str(body, "accessToken");
        String refresh = Http.str(body, "refreshToken");
        JsonObject registration = registration(access);
        if (registration == null || refresh == null || !refresh.equals(Http.hash(Http.str(registration, "accessToken"),
                Http.str(registration, "nationalCode"), Http.str(registration, "phoneNumber"), "eidRefreshToken"))) {
            error(req, 401, "Unknown token pair");
            return;
        }
        String fresh = Http.hash(access, refresh, "eidAccessToken");
        revoked.add(access);
        refreshed.put(fresh, registration);
        JsonObject answer = new JsonObject();
        answer.addProperty("accessToken", fresh);
        answer.addProperty("refreshToken", refresh);
        req.send(200, answer);
    }

    private static KeyPair rsa() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A one-year certificate signed by the CA, for that key, with one critical use. */
    private static X509Certificate issue(X500Name subject, SubjectPublicKeyInfo key, ASN1ObjectIdentifier use,
            ASN1Encodable value) {
        try {
            long now = System.currentTimeMillis();
            X509v3CertificateBuilder builder = new X509v3CertificateBuilder(CA, new BigInteger(64, RANDOM),
                    new Date(now - 60_000), new Date(now + 365L * 24 * 60 * 60 * 1000), subject, key);
            builder.addExtension(use, true, value);
            return new JcaX509CertificateConverter().getCertificate(
                    builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(CA_KEY.getPrivate())));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(Http.Req req, String type, byte[] bytes) throws IOException {
        req.exchange.getResponseHeaders().set("Content-Type", type);
        req.exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = req.exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The body com.melvomex.eid.common.parsError reads: ErrorResponse's code and message. */
    private static void error(Http.Req req, int code, String message) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        req.send(code, json);
    }
}
