package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * The server's data: named tables of JSON objects, seeded from stubs/server/seed/*.json (each file
 * an object whose keys are tables), plus the auth tokens issued.
 */
public final class Store {

    private static final File SEED_DIR = new File("stubs/server/seed");

    private JSONObject tables;
    private JSONObject tokens;
    private int lastId;

    private Store() {
    }

    static Store fromSeed() {
        Store store = new Store();
        store.reset();
        return store;
    }

    /**
     * Back to the seed data; issued tokens are forgotten.
     */
    public synchronized void reset() {
        tables = new JSONObject();
        tokens = new JSONObject();
        lastId = 1000;
        File[] files = SEED_DIR.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IllegalStateException("no seed data in " + SEED_DIR.getAbsolutePath());
        }
        Arrays.sort(files);
        try {
            for (File file : files) {
                JSONObject seed = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                for (Iterator<String> keys = seed.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    tables.put(key, seed.get(key));
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("bad seed data", e);
        }
    }

    /**
     * The rows of a table (made empty when it is new); changes to it are kept.
     */
    public synchronized JSONArray table(String name) {
        JSONArray rows = tables.optJSONArray(name);
        if (rows == null) {
            rows = new JSONArray();
            try {
                tables.put(name, rows);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return rows;
    }

    /**
     * A single object held under a name (such as the organisation), or null.
     */
    public synchronized JSONObject object(String name) {
        return tables.optJSONObject(name);
    }

    /**
     * The first row whose field has the value (compared as text), or null.
     */
    public synchronized JSONObject find(String table, String field, String value) {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row != null && value != null && value.equals(row.optString(field, null))) {
                return row;
            }
        }
        return null;
    }

    /**
     * Every row whose field has the value (compared as text), in the table's order.
     */
    public synchronized List<JSONObject> findAll(String table, String field, String value) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row != null && value != null && value.equals(row.optString(field, null))) {
                found.add(row);
            }
        }
        return found;
    }

    public synchronized JSONObject insert(String table, JSONObject row) {
        table(table).put(row);
        return row;
    }

    public synchronized boolean remove(String table, String field, String value) {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row != null && value != null && value.equals(row.optString(field, null))) {
                rows.remove(i);
                return true;
            }
        }
        return false;
    }

    public synchronized String newId() {
        return String.valueOf(++lastId);
    }

    /**
     * A new auth token for the patient with this id.
     */
    public synchronized String issueToken(String patientId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        try {
            tokens.put(token, patientId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return token;
    }

    public synchronized void revokeToken(String token) {
        if (token != null) {
            tokens.remove(token);
        }
    }

    /**
     * The patient a token was issued to, or null when the token is unknown.
     */
    public synchronized JSONObject patientForToken(String token) {
        String id = token == null ? null : tokens.optString(token, null);
        return id == null ? null : find("patients", "id", id);
    }
}
