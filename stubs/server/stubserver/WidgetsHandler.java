package stubserver;

import org.json.JSONObject;

import java.net.URLConnection;
import java.util.Base64;

import stubserver.Router.Reply;

/**
 * What the shared widgets call: the file-upload view (CentralFileUploadView) posts each picked
 * file to the CC API's upload url; the attachment is recorded for the signed-in patient and its
 * id, uuid and download url are answered; the file's bytes (sent in base64) are kept and served
 * at that url.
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
                    .put("file", request.param("file"))
                    .put("url", "http://localhost:" + StubServer.PORT + "/cc/resource/s3/file/" + id + "/" + fileName);
            store.insert("attachments", row);
            return Reply.ok(new JSONObject()
                    .put("status", true)
                    .put("id", id)
                    .put("uuid", id)
                    .put("url", row.optString("url")));
        });
        router.get("/cc/resource/s3/file/{id}/{name}", request -> {
            return served(store.find("attachments", "id", request.param("id")));
        });
    }

    /** An uploaded file's bytes, of the type its name tells; 404 when there is no such file. */
    static Reply served(JSONObject row) {
        if (row == null) {
            return Reply.error(404, "NOT_FOUND", "No such file");
        }
        String type = URLConnection.guessContentTypeFromName(row.optString("fileName"));
        return Reply.file(type == null ? "application/octet-stream" : type, Base64.getDecoder().decode(row.optString("file")));
    }
}
