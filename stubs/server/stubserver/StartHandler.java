package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.Router.Reply;

/**
 * What the start of the app calls: the launch-time organisation (the one customAppId names, else the
 * default) and version info (initNative) and the login page's lookup of the accounts a user name
 * (e-mail or phone) belongs to; and the page that asks for a newer version.
 */
public final class StartHandler implements Part {

    @Override
    public void register(Router router, Store store) {
        router.get("/api/initNative", request -> {
            JSONObject organization = organization(store, request.param("customAppId"));
            organization = organization != null ? organization : organization(store, store.object("defaultOrganization").optString("id"));
            JSONObject reply = new JSONObject()
                    .put("status", true)
                    .put("countryId", organization.optString("countryId"))
                    .put("alreNoCount", String.valueOf(store.table("alreNo").length()))
                    .put("organization", organization)
                    .put("vpRestricted", organization.optBoolean("vpRestricted"))
                    .put("updateInfo", store.object("updateInfo"));
            return Reply.ok(reply);
        });
        // The page the mandatory-update dialog shows (updateInfo's updateUrl).
        router.get("/app/update", request -> Reply.page("<html><body><h1>Update required</h1><p>This version of the app can no longer be used."
                + " Please install version " + store.object("updateInfo").optString("mandatoryVersion") + " or newer.</p></body></html>"));
        router.post("/cc/c/api/v1/patient/patientValidationWithUserName", request -> {
            String userName = request.param("username").trim();
            boolean byEmail = userName.contains("@");
            JSONArray users = new JSONArray();
            JSONArray patients = store.table("patients");
            for (int i = 0; i < patients.length(); i++) {
                JSONObject patient = patients.getJSONObject(i);
                boolean match = byEmail ? userName.equalsIgnoreCase(patient.optString("username"))
                        : !digits(userName).isEmpty() && digits(userName).equals(digits(patient.optString("phone")));
                if (match) {
                    users.put(user(store, patient));
                }
            }
            if (users.length() == 0) {
                return Reply.error(404, "USER_NOT_FOUND", "No account was found for " + userName + ".");
            }
            return Reply.ok(new JSONObject().put("status", true).put("loginUsingEmail", byEmail).put("users", users));
        });
    }

    private static String digits(String text) {
        return text.replaceAll("[^0-9]", "");
    }

    static JSONObject organization(Store store, String id) {
        return store.find("organizations", "id", id);
    }

    /**
     * A patient account as the login screens read it: the account without its password, with its
     * organisation.
     */
    static JSONObject user(Store store, JSONObject patient) throws Exception {
        JSONObject user = new JSONObject(patient.toString());
        user.remove("password");
        user.put("organization", organization(store, patient.optString("organizationId")));
        return user;
    }
}
