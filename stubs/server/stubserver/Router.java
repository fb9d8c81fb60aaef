package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends each request to the handler registered for its method and path. A path pattern may hold
 * {name} segments, handed to the handler as path parameters.
 */
public final class Router implements HttpHandler {

    /**
     * Answers one request.
     */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = pattern.split("/");
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != segments.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < segments.length; i++) {
                if (segments[i].startsWith("{") && segments[i].endsWith("}")) {
                    params.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                } else if (!segments[i].equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Store store;

    Router(Store store) {
        this.store = store;
    }

    public void get(String pattern, Handler handler) {
        routes.add(new Route("GET", pattern, handler));
    }

    public void post(String pattern, Handler handler) {
        routes.add(new Route("POST", pattern, handler));
    }

    public void put(String pattern, Handler handler) {
        routes.add(new Route("PUT", pattern, handler));
    }

    public void delete(String pattern, Handler handler) {
        routes.add(new Route("DELETE", pattern, handler));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getRawPath();
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            String[] segments = path.split("/");
            reply = Reply.error(404, "NOT_FOUND", "No such path: " + path);
            for (Route route : routes) {
                Map<String, String> params = route.match(exchange.getRequestMethod(), segments);
                if (params != null) {
                    reply = route.handler.handle(new Request(exchange, params, store));
                    break;
                }
            }
        } catch (Request.Unauthorized e) {
            reply = Reply.error(401, "UNAUTHORIZED", "Your session has expired. Please sign in again.");
        } catch (Exception e) {
            // Any other exception from reading the request or from a handler, such as a malformed
            // JSON body, is answered with 400 and the exception's message. This router never
            // answers 500.
            reply = Reply.error(400, "BAD_REQUEST", String.valueOf(e.getMessage()));
        }
        byte[] body = reply.file != null ? reply.file : (reply.page != null ? reply.page : reply.body.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.file != null ? reply.fileType
                : (reply.page != null ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A status and a JSON body, or a web page, or a file.
     */
    public static final class Reply {
        public final int status;
        public final JSONObject body;
        public final String page;
        public final byte[] file;
        public final String fileType;

        private Reply(int status, JSONObject body) {
            this(status, body, null);
        }

        private Reply(int status, JSONObject body, String page) {
            this(status, body, page, null, null);
        }

        private Reply(int status, JSONObject body, String page, byte[] file, String fileType) {
            this.status = status;
            this.body = body;
            this.page = page;
            this.file = file;
            this.fileType = fileType;
        }

        public static Reply ok(JSONObject body) {
            return new Reply(200, body);
        }

        /** A page the app shows in a web view. */
        public static Reply page(String html) {
            return new Reply(200, null, html);
        }

        /** A page with its title (as heading) and its body's html. */
        public static Reply page(String title, String body) {
            return page("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
        }

        /** A file of the given type (such as a PDF the app's viewer shows). */
        public static Reply file(String type, byte[] bytes) {
            return new Reply(200, null, null, bytes, type);
        }

        /**
         * An error in both of the app's shapes: the old API's status/errCode/err and the new API's
         * errorCode/message.
         */
        public static Reply error(int status, String errorCode, String message) {
            JSONObject body = new JSONObject();
            try {
                body.put("status", false).put("errCode", status).put("err", message)
                        .put("errorCode", errorCode).put("message", message);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return new Reply(status, body);
        }
    }
}
