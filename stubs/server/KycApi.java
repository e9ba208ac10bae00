// Stand-in for the KYC (identity check) server that co.dalvevel.ApiService calls: /v1/ekyc/..., /v1/upload/...
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

final class KycApi implements HttpHandler {

    /** The merchant's video limits, sent in the metadata and checked on upload. */
    static final int VIDEO_SECONDS = 30;
    static final double VIDEO_MB = 10;
    /** The face matchings are a plain stand-in: present images match with this similarity. */
    static final float SIMILARITY = 1f;
    static final float THRESHOLD = 0.8f;

    /** One KYC session, keyed by the request id handed out by start. */
    static final class Session {
        final String requestId;
        final String clientKey;
        final String mobile;
        final boolean withCard;
        final List<String> steps = new ArrayList<>();
        final Set<String> successful = new LinkedHashSet<>();
        final Set<String> unsuccessful = new LinkedHashSet<>();
        /** Card photos by side, "front" and "back". */
        final Map<String, byte[]> card = new HashMap<>();
        /** What the registry inquiry was sent: nationalCode, birthDate, serial. */
        JsonObject registry;
        String livenessReference;
        int livenessAttempts;
        List<byte[]> livenessFrames = List.of();
        byte[] video;
        List<byte[]> videoFrames = List.of();
        byte[] thumbnail;
        byte[] signature;

        Session(String requestId, String clientKey, String mobile, boolean withCard) {
            this.requestId = requestId;
            this.clientKey = clientKey;
            this.mobile = mobile;
            this.withCard = withCard;
        }

        boolean verified() {
            return successful.containsAll(steps);
        }


        void pass(String step) {
            successful.add(step);
            unsuccessful.remove(step);
        }

        void fail(String step) {
            if (!successful.contains(step)) {
                unsuccessful.add(step);
            }
        }
    }

    /** The six digits the user reads aloud in the video, derived from the session (or the client key). */
    static String captcha(String seed) {
        return String.format("%06d", Long.parseLong(Http.hash(seed, "captcha").substring(0, 8), 16) % 1_000_000);
    }

    private final Map<String, Session> sessions = new LinkedHashMap<>();

    /** The session of that request id, or null. */
    Session session(String requestId) {
        return requestId == null ? null : sessions.get(requestId);
    }

    /** The latest session that passes the test, or null. */
    Session latest(Predicate<Session> test) {
        Session found = null;
        for (Session s : sessions.values()) {
            if (test.test(s)) {
                found = s;
            }
        }
        return found;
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
        String clientKey = req.header("clientKey");
        if (clientKey == null) {
            error(req, 401, "clientKey header missing");
            return;
        }
        String[] s = req.path.substring(1).split("/");
        String route = req.method + " " + req.path;
        if (route.equals("GET /v1/ekyc/metadata")) {
            req.send(200, metadata(req, clientKey, captcha(clientKey)));
            return;
        }
        if (route.equals("POST /v1/ekyc/start")) {
            start(req, clientKey);
            return;
        }
        int idAt = s.length > 2 && s[1].equals("upload") && !s[2].equals("v2") ? 2 : 3;
        Session session = s.length > idAt ? session(s[idAt]) : null;
        if (session == null || !session.clientKey.equals(clientKey)) {
            error(req, 404, "unknown request id");
            return;
        }
        String nationalCode = null;
        if (s.length == 6 && s[2].equals("inquiry") && s[4].equals("mobile")) {
            nationalCode = s[5];
            s[5] = "{national-code}";
        }
        s[idAt] = "{request-id}";
        switch (req.method + " /" + String.join("/", s)) {
            case "POST /v1/ekyc/verify/{request-id}/nationalcard" -> cardPhoto(req, session);
            case "GET /v1/ekyc/ocr/{request-id}" -> ocr(req, session);
            case "POST /v1/ekyc/inquiry/{request-id}/nationalcard/data" -> inquiryNationalCard(req, session);
            case "POST /v1/ekyc/inquiry/{request-id}/mobile/{national-code}" -> inquiryMobile(req, session, nationalCode);
            case "GET /v1/ekyc/liveness-detection/{request-id}/start" -> {
                session.livenessReference = Http.id(session.requestId, "liveness", String.valueOf(++session.livenessAttempts));
                JsonObject json = new JsonObject();
                json.addProperty("referenceId", session.livenessReference);
                req.send(200, json);
            }
            case "POST /v1/ekyc/liveness-detection/{request-id}/set-result" -> livenessResult(req, session);
            case "GET /v1/ekyc/matching/{request-id}/nationalcard/liveness" -> matching(req, session, "MATCHING_1", false,
                    session.card.containsKey("front") && !session.livenessFrames.isEmpty());
            case "GET /v1/ekyc/matching/{request-id}/snd-nationalcard/inq-nationalcard" -> matching(req, session, "MATCHING_2", true,
                    session.registry != null && (session.withCard ? session.card.containsKey("front") : !session.livenessFrames.isEmpty()));
            case "GET /v1/ekyc/matching/{request-id}/video/inq-nationalcard" -> matching(req, session, "MATCHING_3", true,
                    session.registry != null && session.video != null);
            case "POST /v1/upload/{request-id}/signature" -> signature(req, session);
            case "POST /v1/upload/{request-id}/video", "POST /v1/upload/v2/{request-id}/video" -> video(req, session);
            case "GET /v1/ekyc/verify/{request-id}" -> verify(req, session);
            default -> error(req, 404, "no such endpoint: " + req.method + " " + req.path);
        }
    }

    private void start(Http.Req req, String clientKey) throws IOException {
        JsonObject body = req.json();
        String mobile = Http.str(body, "mobile");
        if (mobile == null || !mobile.matches("(\\+98|98|0)?9\\d{9}")) {
            error(req, 400, "invalid mobile number");
            return;
        }
        boolean withCard = !body.has("withCard") || body.get("withCard").getAsBoolean();
        String requestId = Http.id(clientKey, mobile, String.valueOf(sessions.size() + 1));
        Session session = new Session(requestId, clientKey, mobile, withCard);
        session.steps.add("START_PROCESS");
        if (withCard) {
            session.steps.addAll(List.of("NATIONAL_CARD_VERIFICATION_FRONT", "NATIONAL_CARD_VERIFICATION_BACK"));
        }
        session.steps.addAll(List.of("FETCH_USER_INFORMATION", "INQUIRY_MOBILE_OWNERSHIP", "LIVENESS"));
        if (withCard) {
            session.steps.add("MATCHING_1");
        }
        session.steps.addAll(List.of("MATCHING_2", "UPLOAD_VIDEO_V2", "MATCHING_3", "UPLOAD_SIGNATURE"));
        session.pass("START_PROCESS");
        sessions.put(requestId, session);
        JsonObject json = new JsonObject();
        json.addProperty("requestId", requestId);
        json.add("metadata", metadata(req, clientKey, captcha(requestId)));
        json.addProperty("timestamp", System.currentTimeMillis());
        json.add("verifySteps", strings(session.steps));
        req.send(200, json);
    }

    private JsonObject metadata(Http.Req req, String clientKey, String captcha) {
        JsonObject json = new JsonObject();
        json.addProperty("appName", Objects.requireNonNullElse(req.header("appId"), clientKey));
        json.addProperty("borderColor", "#" + Http.hash(clientKey).substring(0, 6));
        json.addProperty("voiceCaptchaText", captcha);
        json.addProperty("voiceCaptchaParams", "Read these digits aloud");
        JsonObject condition = new JsonObject();
        List<Session> mine = sessions.values().stream().filter(s -> s.clientKey.equals(clientKey)).toList();
        condition.addProperty("successful", mine.stream().filter(Session::verified).count());
        condition.addProperty("total", mine.size());
        json.add("kycCondition", condition);
        json.addProperty("videLengthSeconds", VIDEO_SECONDS);
        json.addProperty("videoSizeMb", VIDEO_MB);
        return json;
    }

    /** "front" or "back" from the label query, or null. */
    private static String side(Http.Req req) {
        String label = Objects.requireNonNullElse(req.query.get("label"), "").toLowerCase();
        return label.contains("front") ? "front" : label.contains("back") ? "back" : null;
    }

    private void cardPhoto(Http.Req req, Session session) throws IOException {
        String side = side(req);
        if (side == null) {
            error(req, 400, "label must name the front or the back of the card");
            return;
        }
        String step = "NATIONAL_CARD_VERIFICATION_" + side.toUpperCase();
        Http.Part photo = req.parts().stream().filter(p -> p.data().length > 0).findFirst().orElse(null);
        if (photo == null) {
            session.fail(step);
            error(req, 400, "no card photo in the request");
            return;
        }
        session.card.put(side, photo.data());
        session.pass(step);
        JsonObject json = new JsonObject();
        json.addProperty("confirmation", true);
        json.addProperty("preview", "data:" + Objects.requireNonNullElse(photo.type(), "image/jpeg") + ";base64," + Http.base64(photo.data()));
        json.addProperty("moreInfo", side + " of the card stored, " + photo.data().length + " bytes");
        req.send(200, json);
    }

    /** Reads the stored card photo: the fields are derived from its bytes, the national code with a valid check digit. */
    private void ocr(Http.Req req, Session session) throws IOException {
        String side = side(req);
        byte[] photo = side == null ? null : session.card.get(side);
        if (photo == null) {
            error(req, 400, "no card photo stored for label " + req.query.get("label"));
            return;
        }
        int[] d = new int[32];
        byte[] h = Http.sha256(photo);
        for (int i = 0; i < 32; i++) {
            d[i] = h[i] & 0xff;
        }
        JsonObject json = new JsonObject();
        if (side.equals("front")) {
            StringBuilder code = new StringBuilder();
            int sum = 0;
            for (int i = 0; i < 9; i++) {
                code.append(d[i] % 10);
                sum += (10 - i) * (d[i] % 10);
            }
            sum %= 11;
            code.append(sum < 2 ? sum : 11 - sum);
            json.addProperty("nationalcode", code.toString());
            json.addProperty("birthdate", String.format("%d/%02d/%02d", 1300 + d[9] % 80, 1 + d[10] % 12, 1 + d[11] % 29));
        } else {
            StringBuilder serial = new StringBuilder().append(d[12] % 10).append((char) ('A' + d[13] % 26));
            for (int i = 14; i < 22; i++) {
                serial.append(d[i] % 10);
            }
            json.addProperty("serial", serial.toString());
        }
        req.send(200, json);
    }

    private void inquiryNationalCard(Http.Req req, Session session) throws IOException {
        JsonObject body = req.json();
        String birthDate = Http.str(body, "birthDate");
        String serial = Http.str(body, "serial");
        if (!Http.nationalCode(Http.str(body, "nationalCode"))
                || birthDate == null || !birthDate.matches("\\d{4}/(0?[1-9]|1[0-2])/(0?[1-9]|[12]\\d|3[01])")
                || serial == null || !serial.matches("[0-9A-Za-z]{1,20}")) {
            session.fail("FETCH_USER_INFORMATION");
            error(req, 400, "national code, birth date or serial is not well formed");
            return;
        }
        session.registry = body;
        session.pass("FETCH_USER_INFORMATION");
        req.sendEmpty(200);
    }

    private void inquiryMobile(Http.Req req, Session session, String nationalCode) throws IOException {
        String known = Http.str(session.registry, "nationalCode");
        if (!Http.nationalCode(nationalCode) || known != null && !known.equals(nationalCode)) {
            session.fail("INQUIRY_MOBILE_OWNERSHIP");
            error(req, 400, "mobile " + session.mobile + " is not owned by national code " + nationalCode);
            return;
        }
        session.pass("INQUIRY_MOBILE_OWNERSHIP");
        req.sendEmpty(200);
    }

    private void livenessResult(Http.Req req, Session session) throws IOException {
        String reference = req.query.get("referenceId");
        if (session.livenessReference == null || !session.livenessReference.equals(reference)) {
            error(req, 404, "unknown liveness referenceId");
            return;
        }
        int successes;
        try {
            successes = Integer.parseInt(req.query.get("numberOfSuccess"));
            Integer.parseInt(req.query.get("numberOfFailures"));
        } catch (NumberFormatException e) {
            error(req, 400, "numberOfSuccess and numberOfFailures must be numbers");
            return;
        }
        List<byte[]> frames = req.parts().stream().map(Http.Part::data).filter(d -> d.length > 0).toList();
        if ("successful".equalsIgnoreCase(req.query.get("status")) && successes > 0 && !frames.isEmpty()) {
            session.livenessFrames = frames;
            session.pass("LIVENESS");
        } else {
            session.fail("LIVENESS");
        }
        req.sendEmpty(200);
    }

    private void matching(Http.Req req, Session session, String step, boolean nested, boolean present) throws IOException {
        if (!present) {
            error(req, 400, step + " needs the earlier steps' images and inquiry first");
            return;
        }
        session.pass(step);
        JsonObject result = new JsonObject();
        result.addProperty("similarity", SIMILARITY);
        result.addProperty("isMatch", SIMILARITY >= THRESHOLD);
        result.addProperty("threshold", THRESHOLD);
        if (nested) {
            JsonObject json = new JsonObject();
            json.add("matchingResult", result);
            result = json;
        }
        req.send(200, result);
    }

    private void signature(Http.Req req, Session session) throws IOException {
        Http.Part part = req.parts().stream().filter(p -> p.data().length > 0).findFirst().orElse(null);
        if (part == null) {
            session.fail("UPLOAD_SIGNATURE");
            error(req, 400, "no signature image in the request");
            return;
        }
        session.signature = part.data();
        session.pass("UPLOAD_SIGNATURE");
        req.sendEmpty(200);
    }

    /** Parts in the order sent: the video, the sampled frames, the thumbnail. */
    private void video(Http.Req req, Session session) throws IOException {
        List<byte[]> files = req.parts().stream().filter(p -> p.filename() != null).map(Http.Part::data).toList();
        if (files.isEmpty() || files.get(0).length == 0 || files.get(0).length > VIDEO_MB * 1024 * 1024) {
            session.fail("UPLOAD_VIDEO_V2");
            error(req, 400, "the video is missing, empty or larger than " + VIDEO_MB + " MB");
            return;
        }
        session.video = files.get(0);
        session.thumbnail = files.size() > 1 ? files.get(files.size() - 1) : null;
        session.videoFrames = files.size() > 2 ? files.subList(1, files.size() - 1) : List.of();
        session.pass("UPLOAD_VIDEO_V2");
        req.sendEmpty(200);
    }

    private void verify(Http.Req req, Session session) throws IOException {
        List<String> remaining = session.steps.stream().filter(step -> !session.successful.contains(step)).toList();
        JsonObject json = new JsonObject();
        json.addProperty("isVerified", remaining.isEmpty());
        json.add("remainingSteps", strings(remaining));
        json.add("unsuccessfulSteps", strings(session.unsuccessful));
        json.add("successfulSteps", strings(session.successful));
        if (remaining.isEmpty()) {
            json.addProperty("kycToken", Http.hash(session.requestId, "kycToken"));
        }
        req.send(200, json);
    }

    private static JsonArray strings(Iterable<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    /** The error body the client parses: BaseResponse's code, status, error, message. */
    private static void error(Http.Req req, int code, String message) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("status", code);
        json.addProperty("error", code == 404 ? "Not Found" : code == 401 ? "Unauthorized" : code == 400 ? "Bad Request" : "Server Error");
        json.addProperty("message", message);
        req.send(code, json);
    }
}
