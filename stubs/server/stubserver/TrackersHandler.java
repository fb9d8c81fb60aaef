package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import stubserver.Router.Reply;

/**
 * What the trackers part calls: the tracker template, the tracker catalogue (grouped), the patient's active trackers,
 * tracker entries (add, edit, delete, one tracker's entries with its graph points, the whole
 * log, one entry's details), bulk uploads from devices and the offline cache, whether a tracker
 * is active, the trackers shown on the dashboard, the device help pages; and iHealth's open API (below). Entry dates
 * are milliseconds (an entry's dateCreated is answered as its day); entries are listed newest first.
 */
public final class TrackersHandler implements Part {

    @Override
    public void register(Router router, Store store) {
        // The tracker template: per tracker name, its id and field definitions (limits by unit).
        router.get("/api/clientApi/getTrackerTemplate", request -> {
            JSONObject template = store.object("trackerTemplate");
            return Reply.ok(template == null ? new JSONObject() : new JSONObject(template.toString()));
        });
        // The catalogue marks "active" the trackers the patient keeps.
        router.get("/cc/i-api/clinical/healthTrackers/trackables/true", request -> {
            JSONObject patient = request.patient();
            JSONArray groups = new JSONArray();
            JSONArray table = store.table("trackerGroups");
            for (int i = 0; i < table.length(); i++) {
                JSONObject group = table.getJSONObject(i);
                JSONArray items = new JSONArray();
                JSONArray trackables = store.table("trackables");
                for (int k = 0; k < trackables.length(); k++) {
                    JSONObject t = trackables.getJSONObject(k);
                    if (group.optString("id").equals(t.optString("groupId"))) {
                        items.put(new JSONObject().put("id", t.optString("id")).put("name", t.optString("name"))
                                .put("trackerType", t.optInt("trackerType")).put("hasAttachment", t.optBoolean("hasAttachment"))
                                .put("active", isActive(store, patient, t.optString("id"))));
                    }
                }
                groups.put(new JSONObject().put("id", group.optString("id")).put("name", group.optString("name")).put("trackables", items));
            }
            return Reply.ok(new JSONObject().put("status", true).put("trackables", groups));
        });
        router.get("/api/monitorClientApi/getTrackers", request -> {
            JSONObject patient = request.patient();
            JSONArray trackers = new JSONArray();
            for (JSONObject active : store.findAll("activeTrackers", "patientUuid", patient.optString("uuid"))) {
                JSONObject t = store.find("trackables", "id", active.optString("trackableId"));
                if (t == null) continue;
                trackers.put(new JSONObject().put("id", active.optString("id")).put("trackableId", t.optString("id"))
                        .put("name", t.optString("name")).put("trackerType", t.optString("trackerType"))
                        .put("isMonitored", active.optBoolean("isMonitored")).put("hasAttachment", t.optBoolean("hasAttachment")));
            }
            return Reply.ok(new JSONObject().put("status", true).put("trackers", trackers));
        });
        router.get("/api/monitorClientApi/getTrackerEntries", request -> {
            JSONObject patient = request.patient();
            List<JSONObject> entries = entries(store, patient, null);
            return Reply.ok(page(store, patient, entries, request).put("status", true).put("userSettings", userSettings(store, patient)));
        });
        router.get("/api/monitorClientApi/getEntriesForTrackable", request -> {
            JSONObject patient = request.patient();
            String trackableId = request.param("trackableId");
            JSONObject trackable = store.find("trackables", "id", trackableId);
            if (trackable == null) return Reply.error(404, "NOT_FOUND", "No such tracker");
            List<JSONObject> entries = entries(store, patient, trackableId);
            JSONArray graph = new JSONArray();
            for (int i = entries.size() - 1; i >= 0; i--) {
                JSONObject row = entries.get(i);
                graph.put(new JSONObject().put("id", row.optString("id")).put("data", plotted(converted(store, patient, row)))
                        .put("recordedDate", number(row.optString("date"))).put("recordedTime", number(row.optString("date")))
                        .put("graphDateTime", row.optString("date")));
            }
            return Reply.ok(page(store, patient, entries, request).put("status", true)
                    .put("trackable", new JSONObject().put("id", trackableId).put("name", trackable.optString("name")))
                    .put("graphPlotEntries", graph).put("userSettings", userSettings(store, patient)));
        });
        // One tracker's graph points over a chosen period (start and end days in milliseconds, the end day whole).
        router.get("/api/monitorClientApi/getTrackerEntriesForGraphUsingTrackable", request -> {
            JSONObject patient = request.patient();
            String trackableId = request.param("trackableId");
            if (store.find("trackables", "id", trackableId) == null) return Reply.error(404, "NOT_FOUND", "No such tracker");
            long start = number(request.param("startDate"));
            long end = request.param("endDate").trim().isEmpty() ? Long.MAX_VALUE : number(request.param("endDate")) + 86_400_000L - 1;
            List<JSONObject> entries = entries(store, patient, trackableId);
            JSONArray graph = new JSONArray();
            for (int i = entries.size() - 1; i >= 0; i--) {
                JSONObject row = entries.get(i);
                long date = number(row.optString("date"));
                if (date < start || date > end) continue;
                graph.put(new JSONObject().put("id", row.optString("id")).put("data", plotted(converted(store, patient, row)))
                        .put("recordedDate", date).put("recordedTime", date).put("graphDateTime", row.optString("date")));
            }
            return Reply.ok(new JSONObject().put("status", true).put("graphEntries", graph));
        });
        router.get("/api/monitorClientApi/getTrackerDetails", request -> {
            JSONObject patient = request.patient();
            JSONObject row = ownEntry(store, patient, request.param("entryId"));
            if (row == null) return Reply.error(404, "NOT_FOUND", "No such entry");
            JSONObject trackable = store.find("trackables", "id", row.optString("trackableId"));
            // The events list is always empty in this stub.
            return Reply.ok(new JSONObject().put("status", true).put("entry", entryJson(store, patient, row))
                    .put("trackable", new JSONObject().put("id", row.optString("trackableId"))
                            .put("name", trackable == null ? "" : trackable.optString("name")))
                    .put("userSettings", userSettings(store, patient)).put("events", new JSONArray()));
        });
        router.post("/api/monitorClientApi/addTrackerEntry", request -> {
            JSONObject patient = request.patient();
            String trackableId = request.param("trackableId");
            if (store.find("trackables", "id", trackableId) == null) return Reply.error(404, "NOT_FOUND", "No such tracker");
            JSONObject data = data(request.param("data"));
            if (data == null) return Reply.error(400, "BAD_DATA", "The entry has no readings");
            JSONObject row = new JSONObject().put("id", store.newId()).put("patientUuid", patient.optString("uuid"))
                    .put("trackableId", trackableId).put("date", dateOrNow(request.param("date")))
                    .put("takenFrom", (int) number(request.param("takenFrom"))).put("data", data)
                    .put("attachmentIds", nullToEmpty(request.param("attachmentId")))
                    .put("leadPoints", nullToEmpty(request.param("leadPoints")))
                    .put("dateCreated", String.valueOf(System.currentTimeMillis()));
            row.put("unit", unitInForce(store, patient, trackableId));
            store.insert("trackerEntries", row);
            activate(store, patient, trackableId);
            return Reply.ok(new JSONObject().put("status", true).put("entry", entryJson(store, patient, row)));
        });
        router.post("/api/monitorClientApi/updateTrackerEntry", request -> {
            JSONObject patient = request.patient();
            JSONObject row = ownEntry(store, patient, request.param("trackerEntryId"));
            if (row == null) return Reply.error(404, "NOT_FOUND", "No such entry");
            JSONObject data = data(request.param("data"));
            if (data == null) return Reply.error(400, "BAD_DATA", "The entry has no readings");
            row.put("data", data).put("date", dateOrNow(request.param("date")));
            row.put("unit", unitInForce(store, patient, row.optString("trackableId")));
            if (request.param("updateAttachmentid") != null) row.put("attachmentIds", request.param("updateAttachmentid"));
            return Reply.ok(new JSONObject().put("status", true).put("entry", entryJson(store, patient, row)));
        });
        router.get("/api/monitorClientApi/deleteTrackerEntry", request -> {
            JSONObject patient = request.patient();
            JSONObject row = ownEntry(store, patient, request.param("trackerEntryId"));
            if (row == null) return Reply.error(404, "NOT_FOUND", "No such entry");
            store.remove("trackerEntries", "id", row.optString("id"));
            return Reply.ok(new JSONObject().put("status", true));
        });
        router.post("/cc/api/v4/tracker/addBulkTrackerEntry", request -> {
            JSONObject patient = request.patient();
            JSONArray bulk;
            try {
                bulk = new JSONArray(nullToEmpty(request.param("bulkTrackerEntryData")));
            } catch (Exception e) {
                return Reply.error(400, "BAD_DATA", "bulkTrackerEntryData is not a list");
            }
            int count = 0;
            for (int i = 0; i < bulk.length(); i++) {
                JSONObject item = bulk.optJSONObject(i);
                if (item == null) continue;
                String trackableId = item.optString("trackerId");
                JSONObject data = item.optJSONObject("data");
                if (store.find("trackables", "id", trackableId) == null || data == null) continue;
                String dataId = item.optString("dataId");
                if (!dataId.isEmpty() && store.find("trackerEntries", "dataId", dataId) != null) continue;
                String date = item.optString("date");
                int takenFrom = item.has("takenFrom") ? item.optInt("takenFrom") : (int) number(request.param("takenFrom"));
                store.insert("trackerEntries", new JSONObject().put("id", store.newId()).put("patientUuid", patient.optString("uuid"))
                        .put("trackableId", trackableId).put("date", dateOrNow("0".equals(date) ? null : date))
                        .put("takenFrom", takenFrom).put("data", data).put("dataId", dataId).put("attachmentIds", "")
                        .put("dateCreated", String.valueOf(System.currentTimeMillis())));
                activate(store, patient, trackableId);
                count++;
            }
            return Reply.ok(new JSONObject().put("status", true).put("successCount", count));
        });
        router.get("/cc/i-api/v1.0/clinical/healthTrackers/isTrackerActive", request -> {
            return Reply.ok(new JSONObject().put("status", isActive(store, request.patient(), request.param("id"))));
        });
        router.post("/api/monitorClientApi/setDefaultTrackers", request -> {
            JSONObject patient = request.patient();
            String ids = nullToEmpty(request.param("defaultTrackers"));
            store.remove("defaultTrackers", "patientUuid", patient.optString("uuid"));
            store.insert("defaultTrackers", new JSONObject().put("patientUuid", patient.optString("uuid")).put("trackableIds", ids));
            // Answered as the list the app keeps in its preferences: one object per tracker type.
            JSONArray list = new JSONArray();
            for (String id : ids.split("##")) {
                if (!id.trim().isEmpty()) list.put(new JSONObject().put("trackerType", id.trim()));
            }
            return Reply.ok(new JSONObject().put("status", true).put("defaultTrackers", list));
        });
        // The device help pages My devices shows in its web view (the glucometer's on the patient portal).
        for (String path : new String[]{"/ops/s/{page}", "/ops//s/{page}", "/app/help/devices/{page}"}) {
            router.get(path, request -> {
                JSONObject page = store.find("helpPages", "page", request.param("page"));
                if (page == null) return Reply.error(404, "NOT_FOUND", "No such page");
                return Reply.page(page.optString("title"), "<p>" + page.optString("text") + "</p>");
            });
        }
        registerIHealth(router, store);
    }

    /** The list each iHealth data file answers its readings under. */
    private static final String[][] IHEALTH_LISTS = {{"glucose", "BGDataList"}, {"weight", "WeightDataList"}, {"bp", "BPDataList"},
            {"spo2", "BODataList"}, {"sleep", "SRDataList"}, {"food", "FoodDataList"}, {"sport", "SPORTDataList"}, {"temperature", "TemperatureDataList"}};

    /**
     * iHealth's open API (the vendor's server, stood in here): an authorisation code (given when the patient signs in
     * to iHealth) or a refresh token is exchanged for tokens; with the access token, the user's readings of one kind
     * (e.g. bp.json) are listed 50 a page. Errors are answered as iHealth does, with ErrorCode / Error.
     */
    private static void registerIHealth(Router router, Store store) {
        router.get("/openapiv2/OAuthv2/userauthorization", request -> {
            JSONObject account = "refresh_token".equals(request.param("response_type"))
                    ? store.find("ihealthAccounts", "refreshToken", nullToEmpty(request.param("refresh_token")))
                    : store.find("ihealthAccounts", "code", nullToEmpty(request.param("code")));
            if (account == null) {
                return Reply.ok(new JSONObject().put("ErrorCode", 4001).put("ErrorDescription", "Invalid code or refresh token"));
            }
            // Each exchange replaces both tokens, so the previous access and refresh tokens stop
            // matching. Expires and RefreshTokenExpires are reported but never checked here, so a
            // token keeps working until it is replaced or the store is reset.
            account.put("accessToken", "ih-access-" + store.newId()).put("refreshToken", "ih-refresh-" + store.newId());
            return Reply.ok(new JSONObject().put("AccessToken", account.optString("accessToken")).put("Expires", 3600)
                    .put("RefreshToken", account.optString("refreshToken")).put("RefreshTokenExpires", 86400)
                    .put("UserID", account.optString("userId")));
        });
        router.get("/openapiv2/user/{userId}/{file}", request -> {
            JSONObject account = store.find("ihealthAccounts", "accessToken", nullToEmpty(request.param("access_token")));
            if (account == null || !account.optString("userId").equals(request.param("userId"))) {
                return Reply.ok(new JSONObject().put("Error", "Invalid access token").put("ErrorCode", 4002));
            }
            String kind = request.param("file").replace(".json", "");
            String list = null;
            for (String[] pair : IHEALTH_LISTS) if (pair[0].equals(kind)) list = pair[1];
            if (list == null) return Reply.error(404, "NOT_FOUND", "No such data");
            long since = number(request.param("START_TIME"));
            List<JSONObject> readings = new ArrayList<>();
            for (JSONObject row : store.findAll("ihealthReadings", "userId", account.optString("userId"))) {
                if (kind.equals(row.optString("kind")) && row.optLong("MDate") >= since) readings.add(row);
            }
            int pageIndex = (int) Math.max(1, number(request.param("page_index")));
            JSONArray page = new JSONArray();
            for (int i = (pageIndex - 1) * 50; i < readings.size() && i < pageIndex * 50; i++) {
                JSONObject reading = new JSONObject(readings.get(i).toString());
                reading.remove("userId");
                reading.remove("kind");
                page.put(reading);
            }
            return Reply.ok(new JSONObject().put(list, page).put("RecordCount", readings.size()).put("PageLength", 50)
                    .put("CurrentRecordCount", page.length()));
        });
    }

    /** The patient's entries (of one tracker, or all), newest first. */
    static List<JSONObject> entries(Store store, JSONObject patient, String trackableId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : store.findAll("trackerEntries", "patientUuid", patient.optString("uuid"))) {
            if (trackableId == null || trackableId.equals(row.optString("trackableId"))) out.add(row);
        }
        out.sort((a, b) -> Long.compare(number(b.optString("date")), number(a.optString("date"))));
        return out;
    }

    private static JSONObject page(Store store, JSONObject patient, List<JSONObject> entries, Request request) throws Exception {
        int offset = (int) Math.max(0, number(request.param("offset")));
        String maxParam = request.param("max");
        int max = maxParam == null ? entries.size() : (int) number(maxParam) + 1;
        JSONArray page = new JSONArray();
        for (int i = offset; i < entries.size() && i < offset + max; i++) page.put(entryJson(store, patient, entries.get(i)));
        return new JSONObject().put("entries", page).put("totalCount", entries.size());
    }

    static JSONObject entryJson(Store store, JSONObject patient, JSONObject row) throws Exception {
        JSONObject trackable = store.find("trackables", "id", row.optString("trackableId"));
        long date = number(row.optString("date"));
        SimpleDateFormat day = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        SimpleDateFormat time = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONArray attachments = new JSONArray();
        for (String id : nullToEmpty(row.optString("attachmentIds")).split(",")) {
            JSONObject file = store.find("attachments", "id", id.trim());
            if (file != null) attachments.put(new JSONObject().put("id", id.trim()).put("title", file.optString("fileName"))
                    .put("trackerLink", file.optString("url")).put("link", file.optString("url")));
        }
        String created = row.optString("dateCreated"), createdDay = day.format(new Date(number(created)));
        // Several fields hold fixed values in this stub, whatever the entry or the tracker's
        // limits: timezone is always UTC, isValueBreached is always false, viewStatus is 0, and
        // canDelete and canEdit are always true.
        return new JSONObject().put("id", row.optString("id")).put("itemEntryType", "1")
                .put("trackerId", row.optString("trackableId")).put("trackableId", row.optString("trackableId"))
                .put("trackerName", trackable == null ? "" : trackable.optString("name"))
                .put("trackerType", trackable == null ? "1" : trackable.optString("trackerType"))
                .put("hasAttachment", trackable != null && trackable.optBoolean("hasAttachment"))
                .put("recordedDate", String.valueOf(date)).put("recordedTime", String.valueOf(date))
                .put("recordedDateTimezone", day.format(new Date(date))).put("recordedTimeTimezone", time.format(new Date(date)))
                .put("timezone", "UTC").put("isValueBreached", false).put("viewStatus", 0)
                .put("canDelete", true).put("canEdit", true)
                .put("dateCreated", createdDay).put("dateCreatedTimezone", createdDay)
                .put("lastUpdated", created)
                .put("creator", new JSONObject().put("userId", patient.optString("id"))
                        .put("name", (patient.optString("firstName") + " " + patient.optString("lastName")).trim()))
                .put("takenFrom", row.optInt("takenFrom")).put("data", dataWithWave(store, patient, row))
                .put("leadPoints", row.optString("leadPoints"))
                .put("attachments", attachments);
    }

    /** The entry's readings; a recording's lead points also as its "wave" field, where the log's ECG row reads its wave. */
    private static JSONObject dataWithWave(Store store, JSONObject patient, JSONObject row) throws Exception {
        JSONObject data = converted(store, patient, row);
        if (data == null || row.optString("leadPoints").isEmpty()) return data;
        data = new JSONObject(data.toString());
        data.getJSONArray("fields").put(new JSONObject().put("name", "wave").put("label", "Wave").put("value", row.optString("leadPoints")));
        return data;
    }

    private static JSONObject ownEntry(Store store, JSONObject patient, String id) {
        JSONObject row = store.find("trackerEntries", "id", nullToEmpty(id));
        return row != null && patient.optString("uuid").equals(row.optString("patientUuid")) ? row : null;
    }

    private static boolean isActive(Store store, JSONObject patient, String trackableId) {
        for (JSONObject row : store.findAll("activeTrackers", "patientUuid", patient.optString("uuid"))) {
            if (row.optString("trackableId").equals(trackableId)) return true;
        }
        return false;
    }

    /** Adding an entry to a tracker makes it one of the patient's active trackers. */
    private static void activate(Store store, JSONObject patient, String trackableId) throws Exception {
        if (isActive(store, patient, trackableId)) return;
        store.insert("activeTrackers", new JSONObject().put("id", store.newId()).put("patientUuid", patient.optString("uuid"))
                .put("trackableId", trackableId).put("isMonitored", false));
    }

    /** The unit codes the patient uses (1 = metric unless changed in the unit settings). */
    static JSONObject userSettings(Store store, JSONObject patient) throws Exception {
        JSONObject saved = store.find("unitSettings", "patientUuid", patient.optString("uuid"));
        JSONObject settings = new JSONObject();
        for (String key : new String[]{"height", "weight", "waist", "temperature", "bloodsugar", "cholesterol", "bloodKetone",
                "urineGlucose", "calorieUnit", "chestUnit", "hipUnit", "glutathioneUnit", "lactateUnit", "foodUnit",
                "metabolicRate", "metabolicConsumption"}) {
            settings.put(key, saved != null && saved.has(key) ? saved.optInt(key, 1) : 1);
        }
        return settings;
    }

    /**
     * The trackers whose unit the patient sets (trackable id, unit settings key) and that have more than one unit: the
     * size of each unit (by code 1, 2, ...) in the first one, then the labels of the fields read in it. °F counts from 32.
     */
    private static final Object[][] UNITS = {
            {"2", "weight", new double[]{1, 0.45359237}, "Weight"},                                            // kg, lbs
            {"45", "height", new double[]{1, 2.54, 30.48}, "Height"},                                          // cm, inch, ft
            {"20", "waist", new double[]{1, 2.54}, "Waist"},                                                   // cm, inch
            {"43", "temperature", new double[]{1, 1 / 1.8}, "Temperature"},                                    // °C, °F
            {"3", "bloodsugar", new double[]{1, 18}, "Blood Sugar"},                                           // mg/dL, mmol/L
            {"7", "cholesterol", new double[]{1, 38.67}, "Total Cholesterol", "HDL", "LDL", "VLDL"},           // mg/dL, mmol/L
            {"7", "cholesterol", new double[]{1, 88.57}, "Triglycerides"},                                     // mg/dL, mmol/L
            {"51", "bloodKetone", new double[]{1, 1 / 10.41}, "Value"},                                        // mmol/L, mg/dL
            {"6", "foodUnit", new double[]{1, 1 / 4.184, 1, 1, 1 / 4.184}, "CaloriesConsumed"},                // kcal, kJ (4 kcal, 5 kJ)
            {"78", "calorieUnit", new double[]{1, 1 / 4.184}, "Calories Burned"},                             // kcal, kJ
            {"86", "metabolicRate", new double[]{1, 1 / 4.184}, "BaseMetabolicRate", "RestingMetabolicRate"},  // kcal/day, kJ/day
    };

    /** The unit code in force for the tracker's readings (1 for a tracker without a unit setting). */
    private static int unitInForce(Store store, JSONObject patient, String trackableId) throws Exception {
        for (Object[] unit : UNITS) if (unit[0].equals(trackableId)) return userSettings(store, patient).optInt((String) unit[1]);
        return 1;
    }

    /** An entry's readings in the patient's current unit, from the unit in force when it was saved (1 where none was kept). */
    private static JSONObject converted(Store store, JSONObject patient, JSONObject row) throws Exception {
        JSONObject data = row.optJSONObject("data");
        int from = row.optInt("unit", 1), to = unitInForce(store, patient, row.optString("trackableId"));
        if (data == null || from == to) return data;
        data = new JSONObject(data.toString());
        JSONArray fields = data.optJSONArray("fields");
        for (Object[] unit : UNITS) {
            double[] size = (double[]) unit[2];
            double zero = "temperature".equals(unit[1]) ? 32 : 0;
            if (!unit[0].equals(row.optString("trackableId")) || from > size.length || to > size.length) continue;
            for (int i = 0; fields != null && i < fields.length(); i++) {
                JSONObject field = fields.getJSONObject(i);
                double value = field.optDouble("value");
                if (Double.isNaN(value) || !Arrays.asList(unit).subList(3, unit.length).contains(field.optString("label"))) continue;
                double first = (value - (from == 2 ? zero : 0)) * size[from - 1];
                field.put("value", Math.round((first / size[to - 1] + (to == 2 ? zero : 0)) * 100) / 100.0);
            }
        }
        return data;
    }

    /**
     * An entry's readings as its graph points plot them: a reading chosen by its level (a mood, sent with its level as
     * "id") is plotted at that level and named by its word (its slice of the mood's pie chart).
     */
    private static JSONObject plotted(JSONObject data) throws Exception {
        if (data == null) return null;
        JSONObject point = new JSONObject(data.toString());
        JSONArray fields = point.optJSONArray("fields");
        for (int i = 0; fields != null && i < fields.length(); i++) {
            JSONObject field = fields.getJSONObject(i);
            if (field.has("id")) {
                String level = field.optString("id");
                field.put("id", field.optString("value")).put("value", level);
            }
        }
        return point;
    }

    /** The entry's readings: an object with a non-empty "fields" list, or null. */
    private static JSONObject data(String text) {
        try {
            JSONObject data = new JSONObject(nullToEmpty(text));
            JSONArray fields = data.optJSONArray("fields");
            return fields != null && fields.length() > 0 ? data : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String dateOrNow(String millis) {
        long value = number(millis);
        return String.valueOf(value > 0 ? value : System.currentTimeMillis());
    }

    private static long number(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
