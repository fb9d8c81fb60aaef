/*
 * Registers handlers on the Router that answer from the Store or the request's patient object: the
 * feature map, per-patient unit codes, read-state clearing, the language code, the phone code
 * table and two-factor checks. The unit settings post keeps only positive whole numbers, and any
 * unit never saved reads back as 1. The validate route compares the code against six-digit
 * HMAC-SHA1 codes derived from the patient's base32 secret for the current 30-second step and the
 * steps on either side. The reset route does nothing but set a flag on the patient.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubserver.Router.Reply;

/**
 * What the shared helpers of the app call: the feature matrix, the user's unit settings, clearing
 * a module's unread marks, the user's language, the phone code list and the two-factor check
 * (a six-digit time-based code from the patient's secret) and reset.
 */
public final class CoreHandler implements Part {

    @Override
    public void register(Router router, Store store) {
        router.get("/cc/api/appFeature/vp/list", request -> {
            JSONObject features = store.object("appFeatures");
            return Reply.ok(new JSONObject().put("status", true).put("data", features == null ? new JSONObject() : features));
        });
        router.get("/api/getUnitSettingsUsingToken", request ->
                Reply.ok(new JSONObject().put("status", true).put("userSettings", unitSettings(store, request.patient()))));
        router.post("/api/setUnitSettingsUsingToken", request -> {
            JSONObject patient = request.patient();
            JSONObject saved = store.find("unitSettings", "patientUuid", patient.optString("uuid"));
            if (saved == null) {
                saved = store.insert("unitSettings", new JSONObject().put("patientUuid", patient.optString("uuid")));
            }
            for (String key : UNIT_KEYS) {
                // The unit settings and single-field tracker screens send the calories unit as
                // "caloriesburned"; it is read (and sent by the other trackers) as "calorieUnit".
                String value = (key.equals("calorieUnit") && !request.param("caloriesburned").isEmpty()
                        ? request.param("caloriesburned") : request.param(key)).trim();
                if (value.matches("[1-9][0-9]*")) {
                    saved.put(key, Integer.parseInt(value));
                }
            }
            return Reply.ok(new JSONObject().put("status", true).put("userSettings", unitSettings(store, patient)));
        });
        router.post("/cc/readstates/user/clear", request -> {
            JSONObject patient = request.patient();
            String module = request.param("module");
            JSONObject row = null;
            JSONArray rows = store.table("readStates");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject r = rows.getJSONObject(i);
                if (r.optString("patientId").equals(patient.optString("id")) && r.optString("module").equals(module)) {
                    row = r;
                }
            }
            if (row == null) {
                row = store.insert("readStates", new JSONObject().put("patientId", patient.optString("id")).put("module", module));
            }
            row.put("clearedAt", System.currentTimeMillis());
            return Reply.ok(new JSONObject().put("status", true).put("module", module).put("unreadCount", 0));
        });
        router.put("/cc/api/v2/user/languageCode/{uuid}", request -> {
            JSONObject patient = request.patient();
            if (!patient.optString("uuid").equals(request.param("uuid"))) {
                return Reply.error(403, "FORBIDDEN", "The language of another user cannot be changed.");
            }
            patient.put("languageCode", request.param("languageCode"));
            return Reply.ok(new JSONObject().put("status", true).put("languageCode", patient.optString("languageCode")));
        });
        router.get("/api/clientApi/getPhoneCodeList", request ->
                Reply.ok(new JSONObject().put("status", true).put("phoneCodes", store.table("phoneCodes"))));
        router.post("/cc/i-api/v1.0/auth/2fa/validate", request -> {
            JSONObject patient = request.patient();
            String secret = patient.optString("twoFactorSecret");
            if (secret.isEmpty()) {
                return Reply.error(400, "TWO_FACTOR_NOT_SET_UP", "Two-factor authentication is not set up.");
            }
            if (!validCode(secret, request.param("code"), System.currentTimeMillis() / 30000)) {
                return Reply.error(400, "INVALID_CODE", "The verification code is not valid.");
            }
            return Reply.ok(new JSONObject().put("status", true).put("valid", true));
        });
        router.put("/cc/i-api/v1.0/auth/2fa/account/reset", request -> {
            JSONObject patient = request.patient();
            patient.put("twoFactorReset", true);
            return Reply.ok(new JSONObject().put("status", true));
        });
    }

    /** The unit codes under the names the unit settings screen and the trackers read. */
    private static final String[] UNIT_KEYS = {"height", "weight", "waist", "temperature", "bloodsugar", "cholesterol",
            "bloodKetone", "urineGlucose", "calorieUnit", "chestUnit", "hipUnit", "glutathioneUnit", "lactateUnit",
            "foodUnit", "metabolicRate", "metabolicConsumption"};

    /** The patient's unit codes (1, the first unit, where none was chosen), as TrackersHandler sends them too. */
    private static JSONObject unitSettings(Store store, JSONObject patient) throws Exception {
        JSONObject saved = store.find("unitSettings", "patientUuid", patient.optString("uuid"));
        JSONObject settings = new JSONObject();
        for (String key : UNIT_KEYS) {
            settings.put(key, saved == null ? 1 : saved.optInt(key, 1));
        }
        return settings;
    }

    /** A code is valid for the current 30-second step or the one before or after it. */
    static boolean validCode(String base32Secret, String code, long step) throws Exception {
        String trimmed = code == null ? "" : code.trim();
        for (long s = step - 1; s <= step + 1; s++) {
            if (totp(base32Secret, s).equals(trimmed)) {
                return true;
            }
        }
        return false;
    }

    /** The six-digit time-based one-time code (RFC 6238, HMAC-SHA1) of the secret for a step. */
    static String totp(String base32Secret, long step) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(base32(base32Secret), "HmacSHA1"));
        byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
        int offset = hash[hash.length - 1] & 0xf;
        int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
        return String.format(Locale.ROOT, "%06d", binary % 1000000);
    }

    private static byte[] base32(String text) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        String clean = text.toUpperCase(Locale.ROOT).replaceAll("[^A-Z2-7]", "");
        byte[] out = new byte[clean.length() * 5 / 8];
        int buffer = 0;
        int bits = 0;
        int index = 0;
        for (char c : clean.toCharArray()) {
            buffer = (buffer << 5) | alphabet.indexOf(c);
            bits += 5;
            if (bits >= 8) {
                out[index++] = (byte) (buffer >> (bits - 8));
                bits -= 8;
            }
        }
        return out;
    }
}
