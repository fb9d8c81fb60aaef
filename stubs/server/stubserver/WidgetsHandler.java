package stubserver;

import org.json.JSONObject;

import stubserver.Router.Reply;

/**
 * What the shared widgets call: the file-upload view (CentralFileUploadView) posts each picked
 * file to the CC API's upload url; the attachment is recorded for the signed-in patient and its
 * id, uuid and download url are answered.
 */
public final class WidgetsHandler implements Part {

    @Override
    public void register(Router router, Store store) {
        router.post("/cc/resource/s3/upload", request -> {
            JSONObject patient = request.patient();
            String id = store.newId();
            String fileName = request.param("fileName");
            JSONObject row = new JSONObject()
                    .put("id", id)
                    .put("uuid", id)
                    .put("patientId", patient.optString("id"))
                    .put("fileName", fileName)
                    .put("contextType", request.param("contextType"))
                    .put("url", "http://localhost:" + StubServer.PORT + "/cc/resource/s3/file/" + id + "/" + fileName);
            store.insert("attachments", row);
            return Reply.ok(new JSONObject()
                    .put("status", true)
                    .put("id", id)
                    .put("uuid", id)
                    .put("url", row.optString("url")));
        });
    }
}
