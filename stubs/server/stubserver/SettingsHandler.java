package stubserver;

import org.json.JSONObject;

import stubserver.Router.Reply;

/**
 * What the settings part calls beyond the account's own paths (AccountsHandler): inviting the
 * patient's own doctor to the app, and the privacy policy page.
 */
public final class SettingsHandler implements Part {

    @Override
    public void register(Router router, Store store) {
        router.post("/api/patients/inviteDoctor", request -> {
            JSONObject patient = request.patient();
            store.insert("doctorInvites", new JSONObject().put("id", store.newId()).put("patientUuid", patient.optString("uuid"))
                    .put("doctorName", request.param("doctorName")).put("doctorEmail", request.param("doctorEmail"))
                    .put("doctorPhone", request.param("doctorPhone")));
            return Reply.ok(new JSONObject().put("status", true));
        });
        router.get("/api/privacyPolicy", request -> {
            JSONObject policy = store.object("privacyPolicy");
            return Reply.page(policy.optString("title"), "<p>" + policy.optString("text") + "</p>");
        });
    }
}
