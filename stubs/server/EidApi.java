// Stand-in for the eID server: tokens, certificates issued from CSRs, signature images, RFC 3161 time-stamps.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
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
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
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

/**
 * Mounted at /eid/. register (server to server, e.g. from the wrapper's AutoRegister) gives a phone
 * number its tokens; token trades a refresh token; csr, signature, user and timestamp need
 * "Authorization: Bearer" with a live access token.
 */
public final class EidApi implements HttpHandler {
  private static final class Account {
    final String phoneNumber;
    volatile String traceId;
    volatile byte[] signatureImage;

    Account(String phoneNumber) {
      this.phoneNumber = phoneNumber;
    }
  }

  private static final Map<String, Account> ACCESS_TOKENS = new ConcurrentHashMap<>();
  private static final Map<String, Account> REFRESH_TOKENS = new ConcurrentHashMap<>();
  private static final Gson GSON = new Gson();
  private static final SecureRandom RANDOM = new SecureRandom();
  private static final long YEAR = 365L * 24 * 60 * 60 * 1000;

  // The CA that issues user certificates and the time-stamp authority it certifies, made on first use.
  private static final class Authority {
    static final X500Name CA_NAME = new X500Name("CN=Local eID CA");
    static final KeyPair CA_KEY = rsa();
    static final KeyPair TSA_KEY = rsa();
    static final X509Certificate TSA = issue(CA_NAME, new X500Name("CN=Local eID TSA"), info(TSA_KEY),
        use(Extension.extendedKeyUsage, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping)));
  }

  /** New tokens for the phone number: accessToken and refreshToken. */
  public static Map<String, String> register(String phoneNumber) {
    return tokens(new Account(phoneNumber));
  }

  @Override public void handle(HttpExchange exchange) throws IOException {
    try {
      String path = exchange.getRequestURI().getPath();
      String call = path.substring(path.lastIndexOf('/') + 1);
      byte[] body = exchange.getRequestBody().readAllBytes();
      if (call.equals("register")) {
        String phone = json(body).get("phoneNumber").getAsString();
        sendJson(exchange, 200, register(phone));
        return;
      }
      if (call.equals("token")) {
        Account account = REFRESH_TOKENS.remove(json(body).get("refreshToken").getAsString());
        if (account == null) {
          error(exchange, 401, "Unknown refresh token");
        } else {
          sendJson(exchange, 200, tokens(account));
        }
        return;
      }
      String authorization = exchange.getRequestHeaders().getFirst("Authorization");
      Account account = authorization == null || !authorization.startsWith("Bearer ")
          ? null : ACCESS_TOKENS.get(authorization.substring(7));
      if (account == null) {
        error(exchange, 401, "Missing or unknown access token");
        return;
      }
      switch (call) {
        case "csr":
          PKCS10CertificationRequest csr = (PKCS10CertificationRequest) new PEMParser(
              new StringReader(new String(body, StandardCharsets.UTF_8))).readObject();
          if (csr == null || !csr.isSignatureValid(
              new JcaContentVerifierProviderBuilder().build(csr.getSubjectPublicKeyInfo()))) {
            error(exchange, 400, "Invalid certificate request");
            return;
          }
          X509Certificate certificate = issue(Authority.CA_NAME, csr.getSubject(), csr.getSubjectPublicKeyInfo(),
              use(Extension.keyUsage, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation)));
          account.traceId = certificate.getSerialNumber().toString(16);
          StringWriter pem = new StringWriter();
          try (JcaPEMWriter writer = new JcaPEMWriter(pem)) {
            writer.writeObject(certificate);
          }
          send(exchange, 200, "application/x-pem-file", pem.toString().getBytes(StandardCharsets.UTF_8));
          return;
        case "signature":
          if (body.length == 0) {
            error(exchange, 400, "Empty signature image");
            return;
          }
          account.signatureImage = body;
          sendJson(exchange, 200, Map.of("size", body.length));
          return;
        case "user":
          JsonObject user = new JsonObject();
          user.addProperty("traceId", account.traceId);
          user.addProperty("phoneNumber", account.phoneNumber);
          sendJson(exchange, 200, user);
          return;
        case "timestamp":
          TimeStampTokenGenerator generator = new TimeStampTokenGenerator(
              new JcaSimpleSignerInfoGeneratorBuilder()
                  .build("SHA256withRSA", Authority.TSA_KEY.getPrivate(), Authority.TSA),
              new JcaDigestCalculatorProviderBuilder().build()
                  .get(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256)),
              new ASN1ObjectIdentifier("1.3.6.1.4.1.55555.1"));
          generator.addCertificates(new JcaCertStore(List.of(Authority.TSA)));
          byte[] reply = new TimeStampResponseGenerator(generator, TSPAlgorithms.ALLOWED)
              .generate(new TimeStampRequest(body), new BigInteger(64, RANDOM), new Date()).getEncoded();
          send(exchange, 200, "application/timestamp-reply", reply);
          return;
        default:
          error(exchange, 404, "No such call: " + call);
      }
    } catch (Exception e) {
      error(exchange, 400, String.valueOf(e.getMessage()));
    }
  }

  private static Map<String, String> tokens(Account account) {
    String access = UUID.randomUUID().toString();
    String refresh = UUID.randomUUID().toString();
    ACCESS_TOKENS.values().remove(account);
    ACCESS_TOKENS.put(access, account);
    REFRESH_TOKENS.put(refresh, account);
    return Map.of("accessToken", access, "refreshToken", refresh);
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

  // A certificate the CA signs, with the one use given.
  private static X509Certificate issue(X500Name issuer, X500Name subject, SubjectPublicKeyInfo key, Extension use) {
    try {
      long now = System.currentTimeMillis();
      X509v3CertificateBuilder builder = new X509v3CertificateBuilder(issuer, new BigInteger(64, RANDOM),
          new Date(now - 60_000), new Date(now + YEAR), subject, key);
      builder.addExtension(use);
      return new JcaX509CertificateConverter().getCertificate(
          builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(Authority.CA_KEY.getPrivate())));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private static SubjectPublicKeyInfo info(KeyPair key) {
    return SubjectPublicKeyInfo.getInstance(key.getPublic().getEncoded());
  }

  private static Extension use(ASN1ObjectIdentifier type, ASN1Encodable value) {
    try {
      return Extension.create(type, true, value);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  private static JsonObject json(byte[] body) {
    return GSON.fromJson(new String(body, StandardCharsets.UTF_8),
        JsonObject.class);
  }

  private static void error(HttpExchange exchange, int status, String message) throws IOException {
    JsonObject error = new JsonObject();
    error.addProperty("code", status);
    error.addProperty("message", message);
    sendJson(exchange, status, error);
  }

  private static void sendJson(HttpExchange exchange, int status, Object value) throws IOException {
    send(exchange, status, "application/json", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
  }

  private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
