// Stand-in for the wrapper server that co.taldetor.sdk.Retrofit.ApiInterface calls: /tsb-wrapper/...
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class WrapperApi implements HttpHandler {

    private final KycApi kyc;
    /** Access tokens handed out by GetAccessToken, with the process key they were issued to. */
    private final Map<String, String> accessTokens = new HashMap<>();
    /** AutoRegister bodies by the eID access token handed out for them. */
    private final Map<String, JsonObject> registrations = new HashMap<>();
    /** The eKYC instance (KYC request id) each process key was bound to by UpdateDigitalSignTransaction. */
    final Map<String, String> instances = new HashMap<>();
    /** The last LogResult of each process key. */
    final Map<String, Boolean> signResults = new HashMap<>();
    /** Uploaded PDFs: "promissory/<fileId>" and the FileStorage paths InsertFile hands out. */
    private final Map<String, byte[]> files = new HashMap<>();

    WrapperApi(KycApi kyc) {
        this.kyc = kyc;
    }

    /** The AutoRegister body for which this eID access token was issued, or null. */
    JsonObject registration(String accessToken) {
        return registrations.get(accessToken);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            Http.Req req = new Http.Req(exchange);
            try {
                route(req);
            } catch (RuntimeException e) {
                error(req, 500, e.toString());
            }
        }
    }

    private void route(Http.Req req) throws IOException {
        String authorization = req.header("Authorization");
        String processKey = req.header("processkey");
        if (authorization == null || !authorization.startsWith("Bearer ") || authorization.length() == 7 || processKey == null) {
            error(req, 401, "Authorization (Bearer) and processkey headers are required");
            return;
        }
        if (!req.method.equals("POST")) {
            error(req, 405, "POST only");
            return;
        }
        String path = req.path.substring("/tsb-wrapper/".length());
        if (path.startsWith("api/FileStorage/InsertFile") || path.startsWith("DigitalSign/UploadPromissorySignedPdf")) {
            upload(req, path.startsWith("api"));
            return;
        }
        if (path.equals("DigitalSign/GetAccessToken")) {
            String token = Http.hash(authorization, processKey, "accessToken");
            accessTokens.put(token, processKey);
            JsonObject value = new JsonObject();
            value.addProperty("accessToken", token);
            req.send(200, ok(value));
            return;
        }
        JsonObject body = req.json();
        if (body == null) {
            error(req, 400, "the body is not a JSON object");
            return;
        }
        switch (path) {
            case "DigitalSign/UpdateDigitalSignTransaction" -> {
                String id = Http.str(body, "EkycInstanceId");
                if (kyc.session(id) == null) {
                    error(req, 404, "unknown EkycInstanceId");
                    return;
                }
                instances.put(processKey, id);
                req.send(200, ok(new JsonPrimitive(true)));
            }
            case "DigitalSign/LogResult" -> {
                if (!body.has("signatureIsSuccess") || !body.get("signatureIsSuccess").isJsonPrimitive()) {
                    error(req, 400, "signatureIsSuccess is required");
                    return;
                }
                signResults.put(processKey, body.get("signatureIsSuccess").getAsBoolean());
                req.sendEmpty(204);
            }
            case "DigitalSign/AutoRegister" -> autoRegister(req, body, processKey);
            case "DigitalSign/GetSpecificEkycVerified" ->
                    ekyc(req, session(req, Http.str(body, "requestId"), Http.str(body, "mobileNumber")));
            case "DigitalSign/GetVerifiedEkyc" ->
                    ekyc(req, latest(req, "mobileNumber", body, s -> s.mobile));
            case "DigitalSign/GetVerifiedSignatureWithRequestNumber" ->
                    signature(req, session(req, Http.str(body, "requestId"), Http.str(body, "mobile")));
            case "DigitalSign/GetVerifiedSignature" ->
                    signature(req, latest(req, "mobileNumber", body, s -> s.mobile));
            case "DigitalSign/GetRealInquiry" -> {
                KycApi.Session s = latest(req, "nationalCode", body, x -> Http.str(x.registry, "nationalCode"));
                if (s != null) {
                    req.send(200, ok(s.registry));
                }
            }
            case "DigitalSign/GetRealPic" -> {
                KycApi.Session s = latest(req, "nationalCode", body, x -> Http.str(x.registry, "nationalCode"));
                if (s != null) {
                    JsonObject value = new JsonObject();
                    value.addProperty("nationalCode", Http.str(s.registry, "nationalCode"));
                    value.addProperty("image", Http.base64(s.card.get("front")));
                    req.send(200, ok(value));
                }
            }
            case "DigitalSign/GetPromissoryPdfById" -> {
                String fileId = Http.str(body, "fileId");
                if (fileId == null || fileId.isBlank()) {
                    error(req, 400, "fileId is required");
                    return;
                }
                JsonObject data = new JsonObject();
                data.addProperty("fileId", fileId);
                data.addProperty("file", Http.base64(pdf("promissory/" + fileId, "Promissory note " + fileId)));
                JsonObject value = new JsonObject();
                value.add("getPromissoryPdfByIdResData", data);
                req.send(200, ok(value));
            }
            case "api/FileStorage/GetFile" -> {
                String filePath = Http.str(body, "path");
                if (filePath == null || filePath.isBlank()) {
                    error(req, 400, "path is required");
                    return;
                }
                JsonObject value = new JsonObject();
                value.addProperty("path", filePath);
                value.addProperty("file", Http.base64(pdf(filePath, "Loan contract " + filePath)));
                req.send(200, ok(value));
            }
            default -> error(req, 404, "no such endpoint: " + req.path);
        }
    }

    private void autoRegister(Http.Req req, JsonObject body, String processKey) throws IOException {
        String token = Http.str(body, "accessToken");
        if (token == null || !processKey.equals(accessTokens.get(token))) {
            error(req, 401, "unknown accessToken");
            return;
        }
        String nationalCode = Http.str(body, "nationalCode");
        String phone = Http.str(body, "phoneNumber");
        String birthDate = Http.str(body, "birthDate");
        if (!Http.nationalCode(nationalCode) || phone == null || phone.isBlank() || birthDate == null || birthDate.isBlank()) {
            error(req, 400, "nationalCode, phoneNumber and birthDate must be well formed");
            return;
        }
        String eidAccess = Http.hash(token, nationalCode, phone, "eidAccessToken");
        registrations.put(eidAccess, body);
        JsonObject value = new JsonObject();
        value.addProperty("accessToken", eidAccess);
        value.addProperty("refreshToken", Http.hash(token, nationalCode, phone, "eidRefreshToken"));
        req.send(200, ok(value));
    }

    /** The KYC session of that request id started for that mobile; refuses the request when there is none. */
    private KycApi.Session session(Http.Req req, String requestId, String mobile) throws IOException {
        KycApi.Session s = kyc.session(requestId);
        if (s == null || !s.mobile.equals(mobile)) {
            error(req, 404, "unknown requestId for this mobile number");
            return null;
        }
        return s;
    }

    /** The latest KYC session whose field equals the body's key; refuses the request when there is none. */
    private KycApi.Session latest(Http.Req req, String key, JsonObject body, java.util.function.Function<KycApi.Session, String> field)
            throws IOException {
        String wanted = Http.str(body, key);
        KycApi.Session s = wanted == null ? null : kyc.latest(x -> wanted.equals(field.apply(x)));
        if (s == null) {
            error(req, 404, "no eKYC for this " + key);
        }
        return s;
    }

    private void ekyc(Http.Req req, KycApi.Session s) throws IOException {
        if (s == null) {
            return;
        }
        if (!s.verified()) {
            req.send(200, failed("eKYC of request " + s.requestId + " is not complete"));
            return;
        }
        JsonObject registry = new JsonObject();
        registry.addProperty("nationalCode", Http.str(s.registry, "nationalCode"));
        registry.addProperty("dob", Http.str(s.registry, "birthDate"));
        registry.addProperty("serial", Http.str(s.registry, "serial"));
        registry.addProperty("image", Http.base64(s.card.get("front")));
        JsonObject value = new JsonObject();
        value.addProperty("nationalCardFront", Http.base64(s.card.get("front")));
        value.addProperty("nationalCardBack", Http.base64(s.card.get("back")));
        value.addProperty("nationalCode", Http.str(s.registry, "nationalCode"));
        value.addProperty("matching", Math.round(KycApi.SIMILARITY * 100));
        value.add("sabtahvalData", registry);
        req.send(200, ok(value));
    }

    private void signature(Http.Req req, KycApi.Session s) throws IOException {
        if (s == null) {
            return;
        }
        if (s.signature == null) {
            req.send(200, failed("no signature uploaded for request " + s.requestId));
            return;
        }
        JsonObject value = new JsonObject();
        value.addProperty("data", Http.base64(s.signature));
        req.send(200, ok(value));
    }

    /** UploadPromissorySignedPdf (requestId, traceId, pdfFile) and FileStorage/InsertFile (File, requestId). */
    private void upload(Http.Req req, boolean fileStorage) throws IOException {
        Http.Part id = req.part("requestId");
        Http.Part file = req.part(fileStorage ? "File" : "pdfFile");
        if (id == null || id.text().isBlank()) {
            error(req, 400, "requestId is required");
            return;
        }
        if (file == null || !new String(file.data(), 0, Math.min(5, file.data().length), StandardCharsets.ISO_8859_1).equals("%PDF-")) {
            req.send(200, failed("the uploaded file is not a PDF"));
            return;
        }
        JsonObject value = new JsonObject();
        if (fileStorage) {
            String path = "contracts/" + id.text() + "/" + Http.hash(id.text(), Http.base64(file.data())).substring(0, 16) + ".pdf";
            files.put(path, file.data());
            value.addProperty("filePath", path);
        } else {
            files.put("promissory/" + id.text(), file.data());
            Http.Part trace = req.part("traceId");
            value.addProperty("fileId", id.text());
            value.addProperty("traceId", trace == null ? null : trace.text());
        }
        req.send(200, ok(value));
    }

    /** The PDF stored under that key, or one generated from it when none was uploaded. */
    private byte[] pdf(String key, String title) throws IOException {
        byte[] stored = files.get(key);
        if (stored != null) {
            return stored;
        }
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDPage page = new PDPage();
            document.addPage(page);
            try (PDPageContentStream text = new PDPageContentStream(document, page)) {
                text.beginText();
                text.setFont(PDType1Font.HELVETICA, 14);
                text.newLineAtOffset(72, 700);
                text.showText(title.replaceAll("[^\\x20-\\x7e]", "?"));
                text.newLineAtOffset(0, -24);
                text.showText("SHA-256: " + Http.hash(key).substring(0, 32));
                text.endText();
            }
            document.save(out);
            return out.toByteArray();
        }
    }

    /** A success answer as the callers read it: the value under value and valueOrDefault, errors null. */
    private static JsonObject ok(JsonElement value) {
        JsonObject json = new JsonObject();
        json.addProperty("isSuccess", true);
        json.addProperty("isFailed", false);
        json.add("errors", JsonNull.INSTANCE);
        json.add("value", value);
        json.add("valueOrDefault", value);
        return json;
    }

    /** A 200 answer that reports failure the way the callers read it: isSuccess false, errors[0].message, value null. */
    private static JsonObject failed(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject json = new JsonObject();
        json.addProperty("isSuccess", false);
        json.addProperty("isFailed", true);
        json.add("errors", errors);
        json.add("value", JsonNull.INSTANCE);
        json.add("valueOrDefault", JsonNull.INSTANCE);
        return json;
    }

    /** The error body Functions.getErrorMessage parses: RmError's ResponseCode and ResponseMessage. */
    private static void error(Http.Req req, int code, String message) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("ResponseCode", code);
        json.addProperty("ResponseMessage", message);
        req.send(code, json);
    }
}
