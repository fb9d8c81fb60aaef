/*
 * Serves the home-screen requests of the stub server by registering route handlers on a Router,
 * each reading and writing JSON rows of a shared Store. Handlers find the caller through
 * request.patient() or the request token, filter store tables by patient uuid or organisation, and
 * answer with Reply.ok or Reply.error. Updates put their values directly on the rows store.find
 * returns, with no further store call, while new rows are filled whole before store.insert. The
 * static helpers build feedback rows, contact lists and the sorted notification list, and turn
 * request text into numbers.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.Router.Reply;

/**
 * What the home screen part calls: the organisation's metadata, its contact numbers (contacts tab, emergency
 * call), the number of organisations of the patient (consultations tab), the in-app notifications (list, unread count, mark one or all read), the PHR sections
 * the dashboard lists, and the patient feedback (ask for one, read it, answer it).
 */
public final class HomeHandler implements Part {

    /**
     * Adds every route of this part to the router; each lambda captures the same store, so all
     * handlers read and write the same tables.
     */
    @Override
    public void register(Router router, Store store) {
        router.get("/api/organizationClientApi/getOrganizationContacts", request -> {
            String organizationId = request.param("organizationId");
            // An empty or "-1" organisationId falls back to the organisation of the patient the
            // token belongs to, or to the default organisation's id when the token matches no
            // patient.
            if (organizationId.isEmpty() || organizationId.equals("-1")) {
                JSONObject patient = store.patientForToken(request.token());
                organizationId = patient != null ? patient.optString("organizationId")
                        : store.object("defaultOrganization").optString("id");
            }
            // Three lists, one per contact type, each built by contacts() from an exact
            // organisation id match and a case-insensitive type match.
            JSONObject contacts = new JSONObject()
                    .put("emergencyContacts", contacts(store, organizationId, "EMERGENCY"))
                    .put("officeContacts", contacts(store, organizationId, "OFFICE"))
                    .put("supportContacts", contacts(store, organizationId, "SUPPORT"));
            return Reply.ok(new JSONObject().put("status", true).put("organizationContacts", contacts));
        });

        // Organisation metadata (home screen start, drawer, feedback, consultation screens): the
        // organisation's row of the "metaData" table (any fields a part seeds there) with the
        // organisation itself as organizationDTO and its configuration.
        router.get("/cc/metaData/{organizationUuid}", request -> {
            JSONObject organization = store.find("organizations", "uuid", request.param("organizationUuid"));
            if (organization == null) {
                return Reply.error(404, "ORGANIZATION_NOT_FOUND", "No such organisation.");
            }
            JSONObject row = store.find("metaData", "organizationUuid", organization.optString("uuid"));
            // The row is copied through its JSON text, so removing organizationUuid and adding
            // organizationDTO below leave the stored row as it was.
            JSONObject metaData = row == null ? new JSONObject() : new JSONObject(row.toString());
            metaData.remove("organizationUuid");
            metaData.put("organizationDTO", new JSONObject()
                    .put("id", organization.optString("id"))
                    .put("uuid", organization.optString("uuid"))
                    .put("name", organization.optString("name"))
                    .put("logo", organization.optString("logo"))
                    .put("contactEmail", organization.optString("contactEmail")));
            // A configuration already in the metaData row wins; the organisation's own
            // configuration is used only when the row has none.
            if (!metaData.has("configuration") && organization.optJSONObject("configuration") != null) {
                metaData.put("configuration", organization.getJSONObject("configuration"));
            }
            return Reply.ok(metaData);
        });

        // The organisation's business contact (about page); the app asks the patient portal for it
        // (https:// + the organisation's patientPortal).
        router.get("/i-api/home/v1/pp-settings/business-contact", request -> {
            // The organizationId parameter is matched against the row's organizationUuid, so it
            // must hold the organisation's uuid, not its id.
            JSONObject row = store.find("businessContacts", "organizationUuid", request.param("organizationId"));
            if (row == null) {
                return Reply.error(404, "ORGANIZATION_NOT_FOUND", "No such organisation.");
            }
            JSONObject result = new JSONObject(row.toString());
            result.remove("organizationUuid");
            return Reply.ok(new JSONObject().put("status", true).put("result", result));
        });

        // The device and its push token, registered for the signed-in patient (home screen start);
        // one row a patient and device, its push token replaced when it changes.
        router.post("/api/patients/addDeviceForUserWithUUID", request -> {
            JSONObject patient = request.patient();
            String deviceId = request.param("deviceId");
            JSONObject device = null;
            JSONArray devices = store.table("devices");
            // The scan has no break, so the last matching row for this patient and device id is
            // the one updated.
            for (int i = 0; i < devices.length(); i++) {
                JSONObject row = devices.getJSONObject(i);
                if (patient.optString("uuid").equals(row.optString("patientUuid"))
                        && deviceId.equals(row.optString("deviceId"))) {
                    device = row;
                }
            }
            // Only a new row is inserted; an existing row has its fields replaced where it lies,
            // and its id is kept and returned.
            boolean added = device == null;
            if (added) {
                device = new JSONObject().put("id", store.newId()).put("patientUuid", patient.optString("uuid"))
                        .put("deviceId", deviceId);
            }
            // Each call overwrites type, name, push token and app version with whatever this
            // request holds, whether the device is new or known.
            device.put("deviceType", request.param("deviceType")).put("deviceName", request.param("deviceName"))
                    .put("gcmToken", request.param("gcmToken")).put("appVersion", request.param("appVersion"));
            // Stored whole, so that no reader meets it half filled.
            if (added) store.insert("devices", device);
            return Reply.ok(new JSONObject().put("status", true).put("id", device.optString("id")));
        });

        // Consultations tab: how many organisations the signed-in patient's accounts belong to.
        router.get("/api/patientsClientApi/getOrganizationsCount", request -> {
            JSONObject patient = request.patient();
            java.util.Set<String> organizations = new java.util.HashSet<>();
            JSONArray patients = store.table("patients");
            // Counts distinct organisation ids over all patient rows sharing the caller's
            // username, ignoring case; rows "ana" in organisations 1 and 2 plus "ANA" in 1 give a
            // count of 2.
            for (int i = 0; i < patients.length(); i++) {
                JSONObject account = patients.getJSONObject(i);
                if (patient.optString("username").equalsIgnoreCase(account.optString("username"))) {
                    organizations.add(account.optString("organizationId"));
                }
            }
            return Reply.ok(new JSONObject().put("status", true).put("count", organizations.size()));
        });

        router.post("/cc/api/v4/inapp/notification", request -> {
            JSONObject patient = request.patient();
            // Offset and limit fall back to 0 and 10 when they do not parse as numbers, and
            // fractions round: "2.5" gives 3.
            int offset = number(request.param("offset"), 0);
            int limit = number(request.param("limit"), 10);
            List<JSONObject> rows = notifications(store, patient.optString("uuid"));
            JSONArray page = new JSONArray();
            // A window over the newest-first list: 25 rows with offset 20 and limit 10 give rows
            // 20 to 24, an offset past the end gives an empty page, and total is always the full
            // count.
            for (int i = offset; i < rows.size() && i < offset + limit; i++) {
                JSONObject row = rows.get(i);
                // A row without status is reported as ACTIVE, and a missing readStatus as 0, which
                // the unread count below treats as unread.
                JSONObject item = new JSONObject()
                        .put("id", row.optString("id"))
                        .put("status", row.optString("status", "ACTIVE"))
                        .put("content", row.optString("content"))
                        .put("createdTs", row.optLong("createdTs"))
                        .put("modifiedTs", row.optLong("modifiedTs"))
                        .put("readStatus", row.optInt("readStatus"));
                // The app reads linkToContext as text holding {"linkToContext":{module,...}}.
                JSONObject link = row.optJSONObject("linkToContext");
                if (link != null) {
                    item.put("linkToContext", new JSONObject().put("linkToContext", link).toString());
                }
                page.put(item);
            }
            return Reply.ok(new JSONObject().put("notifications", page).put("total", rows.size()));
        });
        router.post("/cc/api/v4/inapp/notification/unreadCount", request -> {
            JSONObject patient = request.patient();
            int unread = 0;
            for (JSONObject row : notifications(store, patient.optString("uuid"))) {
                // optInt gives 0 for a missing readStatus, so rows never marked are counted as
                // unread.
                if (row.optInt("readStatus") == 0) {
                    unread++;
                }
            }
            // The count goes back as text, not as a number.
            return Reply.ok(new JSONObject().put("value", String.valueOf(unread)));
        });
        // "all" is registered before "{id}" so that it is not taken for an id.
        router.put("/cc/api/v4/inapp/notification/read/all", request -> {
            JSONObject patient = request.patient();
            // One timestamp is taken for the whole batch, so every row marked by this call gets
            // the same modifiedTs; rows already read keep theirs.
            long now = System.currentTimeMillis();
            for (JSONObject row : notifications(store, patient.optString("uuid"))) {
                if (row.optInt("readStatus") == 0) {
                    row.put("readStatus", 1).put("modifiedTs", now);
                }
            }
            return Reply.ok(new JSONObject().put("value", "Success"));
        });
        router.put("/cc/api/v4/inapp/notification/read/{id}", request -> {
            JSONObject patient = request.patient();
            JSONObject row = store.find("inappNotifications", "id", request.param("id"));
            // A notification of another patient gets the same 404 as an unknown id.
            if (row == null || !patient.optString("uuid").equals(row.optString("userId"))) {
                return Reply.error(404, "NOTIFICATION_NOT_FOUND", "No such notification.");
            }
            // Marking an already read notification again still moves its modifiedTs forward.
            row.put("readStatus", 1).put("modifiedTs", System.currentTimeMillis());
            return Reply.ok(new JSONObject().put("value", "Success"));
        });

        router.get("/cc/i-api/v1.0/administration/appInterfaceConfig/getConfig/{organizationUuid}", request -> {
            String organizationUuid = request.param("organizationUuid");
            JSONArray children = new JSONArray();
            JSONArray sections = store.table("phrSections");
            for (int i = 0; i < sections.length(); i++) {
                JSONObject section = sections.getJSONObject(i);
                // Only sections stored for this organisation uuid are listed, in table order; the
                // reply's organizationId carries that same uuid.
                if (organizationUuid.equals(section.optString("organizationUuid"))) {
                    children.put(new JSONObject().put("section", section.optString("section"))
                            .put("status", section.optString("status")));
                }
            }
            return Reply.ok(new JSONObject().put("organizationId", organizationUuid).put("children", children));
        });

        // Feedback asked for one consultation (health provider level).
        router.post("/cc/i-api/v1.0/employeeInteraction/rating/request", request -> {
            JSONObject patient = request.patient();
            String interactionId = request.param("interactionId");
            JSONObject existing = null;
            JSONArray rows = store.table("feedbacks");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                // An empty interactionId never matches, so each such request makes a new feedback;
                // otherwise a repeat request by the same patient for the same interaction returns
                // the earlier feedback's id.
                if (!interactionId.isEmpty() && interactionId.equals(row.optString("interactionId"))
                        && patient.optString("uuid").equals(row.optString("customerId"))) {
                    existing = row;
                }
            }
            if (existing == null) {
                // The level is stored as sent, even when empty; the organisation route below is
                // the one that defaults it.
                existing = newFeedback(store, patient, request.param("patientFeedbackLvl"));
                existing.put("interactionId", interactionId)
                        .put("employeeId", request.param("employeeId"))
                        .put("offeringType", request.param("offeringType"))
                        .put("practiceLocationId", request.param("practiceLocationId"))
                        .put("serviceId", request.param("serviceId"));
                // The employeeId is looked up as a care provider uuid; when none matches, the
                // feedback goes without employeeName and honorific.
                JSONObject employee = store.find("careProviders", "uuid", request.param("employeeId"));
                if (employee != null) {
                    // The app writes the honorific with its own dot before the name: the honorific goes without its
                    // dot and the name without the honorific ("Dr" and "Mia Lee" read "Dr. Mia Lee").
                    existing.put("employeeName", employee.optString("firstName") + " " + employee.optString("lastName"))
                            .put("honorific", employee.optString("honorific").replaceAll("\\.$", ""));
                }
                store.insert("feedbacks", existing);
            }
            return Reply.ok(new JSONObject().put("id", existing.optString("id")));
        });
        // Feedback about the organisation (home screen drawer).
        router.post("/cc/i-api/v1.0/employeeInteraction/rating/request/organization", request -> {
            JSONObject patient = request.patient();
            String level = request.param("patientFeedbackLvl");
            // Unlike the consultation route, this one never reuses a feedback: every call inserts
            // a new REQUESTED row, with ORGANIZATION as the level when none is sent.
            JSONObject feedback = newFeedback(store, patient, level.isEmpty() ? "ORGANIZATION" : level);
            feedback.put("practiceLocationId", request.param("practiceLocationId"));
            store.insert("feedbacks", feedback);
            return Reply.ok(new JSONObject().put("interactionRatings",
                    new JSONArray().put(new JSONObject().put("id", feedback.optString("id"))
                            .put("feedBackState", feedback.optString("feedBackState")))));
        });
        router.get("/cc/i-api/v1.0/employeeInteraction/rating/details/{id}", request -> {
            JSONObject patient = request.patient();
            JSONObject feedback = store.find("feedbacks", "id", request.param("id"));
            // Another patient's feedback gets the same 404 as an unknown id.
            if (feedback == null || !patient.optString("uuid").equals(feedback.optString("customerId"))) {
                return Reply.error(404, "patient_feedback_not_found", "No such feedback.");
            }
            // A consultation's feedback names the visit rated: its start (epoch ms, the day the app shows), its
            // time of day (ms) and its zone, as the stored appointments keep them (dd-MM-yyyy, minutes, UTC).
            JSONObject details = new JSONObject(feedback.toString());
            // The feedback's interactionId is looked up as an appointment uuid; when no
            // appointment matches, the details go out without visit fields.
            JSONObject appointment = store.find("careAppointments", "uuid", feedback.optString("interactionId"));
            if (appointment != null) {
                // Stored minutes are minutes into the day: 570 becomes 34,200,000 ms, that is
                // 9:30, with the zone always given as UTC.
                details.put("serviceTimeDate", CareHandler.startMillis(appointment))
                        .put("serviceTime", appointment.optLong("minutes") * 60000L).put("timezone", new JSONObject().put("timezoneCode", "UTC"));
            }
            return Reply.ok(details);
        });
        router.put("/cc/i-api/v1.0/employeeInteraction/rating/update", request -> {
            JSONObject patient = request.patient();
            JSONObject feedback = store.find("feedbacks", "id", request.param("id"));
            if (feedback == null || !patient.optString("uuid").equals(feedback.optString("customerId"))) {
                return Reply.error(404, "patient_feedback_not_found", "No such feedback.");
            }
            // Once completed, a feedback may only be sent again as COMPLETED; any other state, an
            // empty one included, gets 409 and changes nothing.
            if ("COMPLETED".equals(feedback.optString("feedBackState"))
                    && !"COMPLETED".equals(request.param("feedBackState"))) {
                return Reply.error(409, "patient_feedback_completed", "This feedback was already given.");
            }
            String state = request.param("feedBackState");
            // An empty state keeps the stored one, so a call that only reports a review link click
            // leaves the state alone.
            if (!state.isEmpty()) {
                feedback.put("feedBackState", state);
            }
            if ("COMPLETED".equals(state)) {
                // Rating, comment, public flag and completion time are written only for COMPLETED,
                // and sending COMPLETED again overwrites them; a rating of "4.6" becomes 5, text
                // that is not a number becomes 0.
                feedback.put("rating", number(request.param("rating"), 0))
                        .put("comment", request.param("comment"))
                        .put("displayFeedbackPublicly", Boolean.parseBoolean(request.param("displayFeedbackPublicly")))
                        .put("completedTs", System.currentTimeMillis());
            }
            // The link flag can only be set to true here, never cleared.
            if (Boolean.parseBoolean(request.param("externalReviewLinkClicked"))) {
                feedback.put("externalReviewLinkClicked", true);
            }
            // The reply is a copy of the updated row, taken through its JSON text.
            return Reply.ok(new JSONObject(feedback.toString()));
        });
    }

    /**
     * A new feedback, REQUESTED, from this patient about their organisation (and, for a
     * consultation, the provider set by the caller).
     */
    static JSONObject newFeedback(Store store, JSONObject patient, String level) throws Exception {
        // The organisation is found by the patient's organisation id, but the feedback keeps that
        // organisation's uuid as organizationId; with no match both organisation fields are empty
        // strings.
        JSONObject organization = store.find("organizations", "id", patient.optString("organizationId"));
        JSONObject feedback = new JSONObject()
                .put("id", store.newId())
                .put("customerId", patient.optString("uuid"))
                .put("organizationId", organization == null ? "" : organization.optString("uuid"))
                .put("organizationName", organization == null ? "" : organization.optString("name"))
                .put("patientFeedbackLvl", level)
                .put("feedBackState", "REQUESTED")
                .put("rating", 0)
                .put("comment", "")
                .put("externalReviewLinkClicked", false)
                .put("externalReviewLinks", new JSONArray())
                .put("createdTs", System.currentTimeMillis());
        // The organisation's review links replace the empty list only when it has a links array.
        if (organization != null && organization.optJSONArray("externalReviewLinks") != null) {
            feedback.put("externalReviewLinks", organization.getJSONArray("externalReviewLinks"));
        }
        return feedback;
    }

    /** The organisation's contacts of one kind. */
    static JSONArray contacts(Store store, String organizationId, String type) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray rows = store.table("organizationContacts");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            // The organisation id must match exactly while the type matches ignoring case; each
            // entry reports the type as stored, not as asked for.
            if (organizationId.equals(row.optString("organizationId")) && type.equalsIgnoreCase(row.optString("type"))) {
                list.put(new JSONObject().put("name", row.optString("name")).put("type", row.optString("type"))
                        .put("phoneCallingCode", row.optString("phoneCallingCode"))
                        .put("phoneNumber", row.optString("phoneNumber")));
            }
        }
        return list;
    }

    /** The patient's notifications, newest first. */
    static List<JSONObject> notifications(Store store, String userId) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray rows = store.table("inappNotifications");
        for (int i = 0; i < rows.length(); i++) {
            // optJSONObject skips table entries that are not JSON objects instead of failing on
            // them.
            JSONObject row = rows.optJSONObject(i);
            if (row != null && userId.equals(row.optString("userId"))) {
                list.add(row);
            }
        }
        // Newest first by createdTs; a row without it counts as 0 and sorts last, and List.sort is
        // stable, so equal timestamps keep table order.
        list.sort((a, b) -> Long.compare(b.optLong("createdTs"), a.optLong("createdTs")));
        return list;
    }

    static int number(String text, int fallback) {
        try {
            // Parses as a double and rounds, so "7" gives 7 and "2.5" gives 3, while text such as
            // "" or "abc" throws NumberFormatException and gives the fallback.
            return (int) Math.round(Double.parseDouble(text));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
