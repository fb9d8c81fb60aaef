package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One request: its path parameters, query, form fields or JSON body, and the patient its token
 * belongs to.
 */
public final class Request {

    /**
     * Thrown when a path that needs a signed-in patient gets no valid token; answered with 401.
     */
    static final class Unauthorized extends RuntimeException {
    }

    public final String method;
    public final Map<String, String> pathParams;
    public final Map<String, String> query;
    public final Map<String, String> form = new HashMap<>();
    public final JSONObject json;
    private final String tokenHeader;
    private final Store store;

    Request(HttpExchange exchange, Map<String, String> pathParams, Store store) throws IOException, JSONException {
        this.method = exchange.getRequestMethod();
        this.pathParams = pathParams;
        this.store = store;
        this.query = parse(exchange.getRequestURI().getRawQuery());
        this.tokenHeader = exchange.getRequestHeaders().getFirst("token");
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json") && !body.trim().isEmpty()) {
            json = new JSONObject(body);
        } else {
            json = new JSONObject();
            form.putAll(parse(body));
        }
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /**
     * A field from the path, the query, the form or the JSON body, in that order; "" when absent.
     */
    public String param(String name) {
        if (pathParams.containsKey(name)) {
            return pathParams.get(name);
        }
        if (query.containsKey(name)) {
            return query.get(name);
        }
        if (form.containsKey(name)) {
            return form.get(name);
        }
        Object value = json.opt(name);
        return value == null || value == JSONObject.NULL ? "" : String.valueOf(value);
    }

    /**
     * The token of the "token" header, else of the "token" field.
     */
    public String token() {
        return tokenHeader != null && !tokenHeader.isEmpty() ? tokenHeader : param("token");
    }

    /**
     * The signed-in patient; a request without a valid token is refused with 401.
     */
    public JSONObject patient() {
        JSONObject patient = store.patientForToken(token());
        if (patient == null) {
            throw new Unauthorized();
        }
        return patient;
    }
}
