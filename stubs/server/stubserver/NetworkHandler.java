/*
 * Registers the network, blog and licence routes on the router, and every handler reads and writes
 * JSON rows in the shared Store, since the class itself keeps no state between calls. Counts and
 * viewer flags are recomputed on each reply: itemJson and counts scan the like, share, comment and
 * view tables by itemId, while has, follows and recommends look for a row that pairs the viewer
 * with the item or node. Timelines go through newestFirst, which orders by the numeric created
 * field, and then through timeline, which keeps items from offset up to offset plus limit (24 by
 * default). Likes and follows are added only when no matching row exists, while views, shares,
 * comments and recommendations add a row on each call.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.Router.Reply;

/**
 * What the health network, blog and vital-signs part calls: the network timeline (all items, the
 * user's own activity, the combined posts and tips), like / unlike / view / share an item, comment on
 * it, follow / unfollow / recommend a node, the followers / following / recommended lists, the
 * patient's network profile, the organisation's blogs (list and detail), and the organisation's
 * Velteren licence key. The network knows its users by node id (the patient's node is its id);
 * counters and flags are computed from the stored likes, shares, comments and follows.
 */
public final class NetworkHandler implements Part {

    @Override
    public void register(Router router, Store store) {
        router.get("/health/getTimelineWithCount/{nodeId}/{offset}/{limit}", request -> {
            String viewer = request.param("nodeId");
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject item : rows(store, "networkItems")) {
                if ("ENABLED".equals(item.optString("status"))) items.add(item);
            }
            return timeline(store, viewer, newestFirst(items), request, "timeLine", "");
        });
        router.get("/health/getUserTimelineWithCount/{nodeId}/{offset}/{limit}", request -> {
            String viewer = request.param("nodeId");
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject item : newestFirst(rows(store, "networkItems"))) {
                String action = viewer.equals(item.optString("nodeId")) ? "POST"
                        : has(store, "networkLikes", viewer, item) ? "LIKE"
                        : has(store, "networkShares", viewer, item) ? "SHARE"
                        : has(store, "networkComments", viewer, item) ? "COMMENT" : null;
                if (action != null) items.add(new JSONObject(item.toString()).put("action", action));
            }
            return timeline(store, viewer, items, request, "timeLine", "");
        });
        router.get("/api/alreNoClientApi/getCombinedListOfPostsAndTips", request -> {
            String viewer = request.param("nodeId");
            if (viewer.isEmpty()) {
                JSONObject patient = store.patientForToken(request.token());
                viewer = patient == null ? "" : patient.optString("nodeId", patient.optString("id"));
            }
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject item : rows(store, "networkItems")) {
                String type = item.optString("type");
                if (item.optString("organizationId").equals(request.param("organizationId"))
                        && ("POST".equals(type) || "HEALTH TIP".equals(type)) && "ENABLED".equals(item.optString("status"))) {
                    items.add(item);
                }
            }
            return timeline(store, viewer, newestFirst(items), request, "list", "max");
        });

        router.get("/api/alreNoClientApi/likeItem/", request -> {
            JSONObject item = item(store, request.param("itemId"));
            if (item == null) return Reply.error(404, "NOT_FOUND", "No such item");
            if (!has(store, "networkLikes", request.param("nodeId"), item)) {
                store.insert("networkLikes", activity(request.param("nodeId"), item));
            }
            return counts(store, item);
        });
        router.get("/api/alreNoClientApi/unlikeItem/", request -> {
            JSONObject item = item(store, request.param("itemId"));
            if (item == null) return Reply.error(404, "NOT_FOUND", "No such item");
            removeActivity(store, "networkLikes", request.param("nodeId"), item.optString("itemId"));
            return counts(store, item);
        });
        router.get("/api/alreNoClientApi/viewItem/", request -> {
            JSONObject item = item(store, request.param("itemId"));
            if (item == null) return Reply.error(404, "NOT_FOUND", "No such item");
            store.insert("networkViews", activity(request.param("nodeId"), item));
            return counts(store, item);
        });
        router.get("/api/alreNoClientApi/shareItem", request -> {
            JSONObject item = item(store, request.param("itemId"));
            if (item == null) return Reply.error(404, "NOT_FOUND", "No such item");
            store.insert("networkShares", activity(request.param("nodeId"), item));
            return counts(store, item);
        });
        router.post("/api/alreNoClientApi/commentsOnItem", request -> {
            JSONObject item = item(store, request.param("itemId"));
            String comment = request.param("comment").trim();
            if (item == null) return Reply.error(404, "NOT_FOUND", "No such item");
            if (comment.isEmpty()) return Reply.error(400, "EMPTY_COMMENT", "A comment needs text");
            JSONObject row = activity(request.param("nodeId"), item).put("comment", comment);
            store.insert("networkComments", row);
            JSONObject node = store.find("networkNodes", "nodeId", request.param("nodeId"));
            return Reply.ok(new JSONObject().put("status", "0").put("response", new JSONObject()
                    .put("comment", comment).put("created", row.optString("created"))
                    .put("name", node == null ? "" : node.optString("name"))
                    .put("profileImg", node == null ? "" : node.optString("profileImg"))
                    .put("commentCount", count(store, "networkComments", item.optString("itemId")))));
        });

        router.get("/api/alreNoClientApi/followNode", request -> {
            String by = request.param("followedByNodeId");
            String followed = request.param("followedNodeId");
            if (store.find("networkNodes", "nodeId", followed) == null) return Reply.error(404, "NOT_FOUND", "No such node");
            if (!follows(store, by, followed)) {
                store.insert("networkFollows", new JSONObject().put("followedByNodeId", by).put("followedNodeId", followed));
            }
            return Reply.ok(new JSONObject().put("status", "0").put("followedByUser", true));
        });
        router.get("/api/alreNoClientApi/unFollowNode", request -> {
            String by = request.param("followedByNodeId");
            String followed = request.param("followedNodeId");
            JSONArray table = store.table("networkFollows");
            for (int i = table.length() - 1; i >= 0; i--) {
                JSONObject row = table.getJSONObject(i);
                if (by.equals(row.optString("followedByNodeId")) && followed.equals(row.optString("followedNodeId"))) table.remove(i);
            }
            return Reply.ok(new JSONObject().put("status", "0").put("followedByUser", false));
        });
        router.get("/api/alreNoClientApi/recommendNode", request -> {
            String by = request.param("recommendationMadeByNodeId");
            String to = request.param("recommendationReceivedByNodeId");
            if (store.find("networkNodes", "nodeId", to) == null) return Reply.error(404, "NOT_FOUND", "No such node");
            store.insert("networkRecommendations", new JSONObject().put("recommendationMadeByNodeId", by)
                    .put("recommendationReceivedByNodeId", to).put("recommendComment", request.param("recommendComment")));
            return Reply.ok(new JSONObject().put("status", "0"));
        });

        router.get("/health/getFollowersList/{nodeId}/{offset}/{limit}", request -> {
            String node = request.param("nodeId");
            JSONArray list = new JSONArray();
            for (JSONObject row : rows(store, "networkFollows")) {
                if (node.equals(row.optString("followedNodeId"))) list.put(nodeJson(store, node, row.optString("followedByNodeId")));
            }
            return Reply.ok(new JSONObject().put("status", "0").put("response", list));
        });
        router.get("/health/getFollowingList/{nodeId}/{offset}/{limit}", request -> {
            String node = request.param("nodeId");
            JSONArray list = new JSONArray();
            for (JSONObject row : rows(store, "networkFollows")) {
                if (node.equals(row.optString("followedByNodeId"))) list.put(nodeJson(store, node, row.optString("followedNodeId")));
            }
            return Reply.ok(new JSONObject().put("status", "0").put("response", list));
        });
        router.get("/health/getRecommendedList/{nodeId}", request -> {
            String node = request.param("nodeId");
            JSONArray list = new JSONArray();
            for (JSONObject row : rows(store, "networkRecommendations")) {
                if (node.equals(row.optString("recommendationMadeByNodeId"))) {
                    list.put(nodeJson(store, node, row.optString("recommendationReceivedByNodeId")));
                }
            }
            return Reply.ok(new JSONObject().put("status", "0").put("response", list));
        });
        router.get("/api/patientsClientApi/getProfileInfo", request -> {
            JSONObject patient = request.patient();
            String node = patient.optString("nodeId", patient.optString("id"));
            JSONObject record = new JSONObject().put("dateOfBirth", patient.optString("dateOfBirth"))
                    .put("gender", patient.optString("gender"));
            JSONObject profile = new JSONObject()
                    .put("avatarName", (patient.optString("firstName") + " " + patient.optString("lastName")).trim())
                    .put("avatarIcon", patient.optString("profileIcon")).put("username", patient.optString("username"))
                    .put("nodeId", node)
                    .put("followingCount", countWhere(store, "networkFollows", "followedByNodeId", node))
                    .put("followersCount", countWhere(store, "networkFollows", "followedNodeId", node))
                    .put("personalHealthRecord", record);
            return Reply.ok(new JSONObject().put("status", true).put("profileInfo", profile));
        });

        router.get("/cc/i-api/v1.0/blog/list/{organizationUuid}", request -> {
            List<JSONObject> blogs = new ArrayList<>();
            for (JSONObject blog : rows(store, "blogs")) {
                if (blog.optString("organizationUuid").equals(request.param("organizationUuid"))) blogs.add(blog);
            }
            int pageNo = number(request.param("pageNo"), 0);
            int pageSize = Math.max(1, number(request.param("pageSize"), 24));
            JSONArray page = new JSONArray();
            int from = pageNo * pageSize;
            for (int i = from; i < blogs.size() && i < from + pageSize; i++) page.put(blogs.get(i));
            return Reply.ok(new JSONObject().put("blogs", page).put("count", blogs.size())
                    .put("max", Math.min(blogs.size(), from + pageSize)));
        });
        router.get("/cc/i-api/v1.0/blog/{organizationUuid}/{uuid}", request -> {
            JSONObject blog = store.find("blogs", "uuid", request.param("uuid"));
            if (blog == null || !blog.optString("organizationUuid").equals(request.param("organizationUuid"))) {
                return Reply.error(404, "NOT_FOUND", "No such blog");
            }
            return Reply.ok(blog);
        });

        // The organisation's licence key for the vital-signs SDK (the SDK's own licence server,
        // which activates it, is not this server).
        router.get("/cc/i-api/v1.0/customApp/{organizationUuid}", request -> {
            JSONObject licence = store.find("velterenLicences", "organizationUuid", request.param("organizationUuid"));
            if (licence == null) return Reply.ok(new JSONObject().put("status", false).put("message", "No licence for this organisation"));
            return Reply.ok(new JSONObject().put("status", true).put("response", new JSONObject()
                    .put("licenseKey", licence.optString("licenseKey")).put("productId", licence.optString("productId"))));
        });
    }

    /** One page (offset / limit from the path, else offset / max from the query) of items for the viewer. */
    private static Reply timeline(Store store, String viewer, List<JSONObject> items, Request request, String key, String maxParam) throws JSONException {
        int offset = number(request.param("offset"), 0);
        int limit = number(request.param(maxParam.isEmpty() ? "limit" : maxParam), 24);
        JSONArray page = new JSONArray();
        for (int i = offset; i < items.size() && i < offset + limit; i++) page.put(itemJson(store, viewer, items.get(i)));
        int end = Math.min(items.size(), offset + limit);
        return Reply.ok(new JSONObject().put("status", "0").put("response", new JSONObject()
                .put("timeLineCount", items.size()).put("end", end).put(key, page)));
    }

    private static JSONObject itemJson(Store store, String viewer, JSONObject item) throws JSONException {
        String itemId = item.optString("itemId");
        JSONObject author = store.find("networkNodes", "nodeId", item.optString("nodeId"));
        return new JSONObject(item.toString())
                .put("name", author == null ? "" : author.optString("name"))
                .put("profileImg", author == null ? "" : author.optString("profileImg"))
                .put("likeCount", String.valueOf(count(store, "networkLikes", itemId)))
                .put("shareCount", String.valueOf(count(store, "networkShares", itemId)))
                .put("commentCount", String.valueOf(count(store, "networkComments", itemId)))
                .put("agreeCount", "0")
                .put("itemLikedUser", has(store, "networkLikes", viewer, item))
                .put("followedByUser", follows(store, viewer, item.optString("nodeId")))
                .put("recommendedByUser", recommends(store, viewer, item.optString("nodeId")));
    }

    private static JSONObject nodeJson(Store store, String viewer, String nodeId) throws JSONException {
        JSONObject node = store.find("networkNodes", "nodeId", nodeId);
        JSONObject json = new JSONObject().put("nodeId", nodeId);
        if (node != null) {
            json.put("name", node.optString("name")).put("qualification", node.optString("qualification"))
                    .put("created", node.optString("created")).put("profileImg", node.optString("profileImg"))
                    .put("type", node.optString("type"));
        }
        return json.put("followedByUser", follows(store, viewer, nodeId));
    }

    private static Reply counts(Store store, JSONObject item) throws JSONException {
        String itemId = item.optString("itemId");
        return Reply.ok(new JSONObject().put("status", "0").put("response", new JSONObject()
                .put("itemId", itemId).put("likeCount", count(store, "networkLikes", itemId))
                .put("shareCount", count(store, "networkShares", itemId))
                .put("viewCount", count(store, "networkViews", itemId))));
    }

    private static JSONObject item(Store store, String itemId) throws JSONException {
        return store.find("networkItems", "itemId", itemId);
    }

    private static JSONObject activity(String nodeId, JSONObject item) throws JSONException {
        return new JSONObject().put("nodeId", nodeId).put("itemId", item.optString("itemId"))
                .put("created", String.valueOf(System.currentTimeMillis()));
    }

    private static void removeActivity(Store store, String table, String nodeId, String itemId) throws JSONException {
        JSONArray rows = store.table(table);
        for (int i = rows.length() - 1; i >= 0; i--) {
            JSONObject row = rows.getJSONObject(i);
            if (nodeId.equals(row.optString("nodeId")) && itemId.equals(row.optString("itemId"))) rows.remove(i);
        }
    }

    private static boolean has(Store store, String table, String nodeId, JSONObject item) throws JSONException {
        for (JSONObject row : rows(store, table)) {
            if (nodeId.equals(row.optString("nodeId")) && item.optString("itemId").equals(row.optString("itemId"))) return true;
        }
        return false;
    }

    private static boolean follows(Store store, String by, String followed) throws JSONException {
        for (JSONObject row : rows(store, "networkFollows")) {
            if (by.equals(row.optString("followedByNodeId")) && followed.equals(row.optString("followedNodeId"))) return true;
        }
        return false;
    }

    private static boolean recommends(Store store, String by, String to) throws JSONException {
        for (JSONObject row : rows(store, "networkRecommendations")) {
            if (by.equals(row.optString("recommendationMadeByNodeId")) && to.equals(row.optString("recommendationReceivedByNodeId"))) return true;
        }
        return false;
    }

    private static int count(Store store, String table, String itemId) throws JSONException {
        return countWhere(store, table, "itemId", itemId);
    }

    private static int countWhere(Store store, String table, String field, String value) throws JSONException {
        int n = 0;
        for (JSONObject row : rows(store, table)) {
            if (value.equals(row.optString(field))) n++;
        }
        return n;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> items) throws JSONException {
        List<JSONObject> sorted = new ArrayList<>(items);
        sorted.sort((a, b) -> Long.compare(Long.parseLong(b.optString("created", "0")), Long.parseLong(a.optString("created", "0"))));
        return sorted;
    }

    private static List<JSONObject> rows(Store store, String table) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray rows = store.table(table);
        for (int i = 0; i < rows.length(); i++) list.add(rows.getJSONObject(i));
        return list;
    }

    private static int number(String value, int fallback) throws JSONException {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
