/*
 * Stand-in server (see StandInServer): the contacts sync server's JSON-RPC calls on
 * /mcloud/jsonrpc_api.php and /pim/jsonrpc_api.php (bodies may come gzip-compressed).
 * auth/token/login gives a session for a signed-in user's token; contact/sync/check,
 * contact/syncn (upload "i"/"id", download "o"/"od"), contact/sync/ack, contact/list and
 * contact/count work on the contacts kept for that user; device/reg records the device.
 * Contacts are kept as the JSON objects the client sends; two are the same contact when they are
 * equal without their "contact_id".
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class ContactsApi {
    /** Session to account. */
    static final String SESSIONS = "contact sessions";
    /** Registered devices: device_id to the device/reg params. */
    public static final String DEVICES = "contact devices";
    private static final String EXPIRES_IN = "7200";

    private ContactsApi() {
    }

    static void register(StandInServer server) {
        StandInServer.Handler rpc = ContactsApi::rpc;
        server.on("/mcloud/jsonrpc_api.php", rpc);
        server.on("/pim/jsonrpc_api.php", rpc);
    }

    /** The contacts kept for an account: server id to contact. */
    public static Map<String, JsonObject> contacts(Store store, String account) {
        return store.<Map<String, JsonObject>>table("contacts")
                .computeIfAbsent(account, a -> java.util.Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    private static void rpc(Call call) throws Exception {
        byte[] body = call.body;
        if (body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
            body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
        }
        JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        String method = request.get("method").getAsString();
        JsonObject params = request.has("params") ? request.getAsJsonObject("params") : new JsonObject();
        JsonElement id = request.get("id");
        if (method.equals("device/reg")) {
            call.store().<JsonObject>table(DEVICES).put(str(params, "device_id"), params);
            JsonObject reply = new JsonObject();
            reply.addProperty("result", "1");
            call.sendJson(reply);
            return;
        }
        if (method.equals("auth/token/login")) {
            Store.User user = call.store().userByToken(str(params, "token"));
            if (user == null) {
                call.sendJson(error(id, "-32074", "token not valid"));
                return;
            }
            String session = java.util.UUID.randomUUID().toString().replace("-", "");
            call.store().<String>table(SESSIONS).put(session, user.account);
            JsonObject result = new JsonObject();
            result.addProperty("session", session);
            result.addProperty("user_id", user.userId);
            result.addProperty("mobile", user.account);
            result.addProperty("expires_in", EXPIRES_IN);
            call.sendJson(reply(id, result));
            return;
        }
        String account = call.store().<String>table(SESSIONS).get(str(params, "session"));
        if (account == null) {
            call.sendJson(error(id, "-32074", "session not valid"));
            return;
        }
        Map<String, JsonObject> contacts = contacts(call.store(), account);
        JsonObject result = new JsonObject();
        switch (method) {
            case "contact/sync/check":
                result.addProperty("enable_sync", "0");
                break;
            case "contact/syncn":
                result = sync(call.store(), account, contacts, params);
                break;
            case "contact/sync/ack": {
                JsonObject reply = new JsonObject();
                reply.addProperty("result", "1");
                call.sendJson(reply);
                return;
            }
            case "contact/count":
                result.addProperty("count", String.valueOf(contacts.size()));
                break;
            case "contact/list": {
                int offset = Integer.parseInt(str(params, "offset") == null ? "0" : str(params, "offset"));
                int count = str(params, "count") == null ? Integer.MAX_VALUE : Integer.parseInt(str(params, "count"));
                JsonArray list = new JsonArray();
                int i = 0;
                synchronized (contacts) {
                    for (Map.Entry<String, JsonObject> entry : contacts.entrySet()) {
                        if (i >= offset && i < offset + count) {
                            list.add(listEntry(entry.getKey(), entry.getValue()));
                        }
                        i++;
                    }
                }
                result.add("contact_list", list);
                result.addProperty("count", String.valueOf(list.size()));
                break;
            }
            default:
                call.sendJson(error(id, "-32601", "no method " + method));
                return;
        }
        call.sendJson(reply(id, result));
    }

    /**
     * One contact/syncn: upload modes keep the client's new and changed contacts (a contact the
     * server already holds maps to it); download modes send the server's contacts the client
     * lacks. "i" and "o" first drop what the other side does not have.
     */
    private static JsonObject sync(Store store, String account, Map<String, JsonObject> contacts, JsonObject params) {
        String mode = str(params, "sync_mode");
        JsonObject items = params.has("items") ? params.getAsJsonObject("items") : new JsonObject();
        JsonObject addIdMap = new JsonObject();
        JsonObject serverItems = new JsonObject();
        JsonArray serverAddIds = new JsonArray();
        int before = contacts.size();
        int added = 0;
        int serverAdded = 0;
        synchronized (contacts) {
            if ("i".equals(mode) || "id".equals(mode)) {
                if ("i".equals(mode)) {
                    contacts.clear();
                }
                for (Map.Entry<String, JsonElement> item : items.entrySet()) {
                    JsonObject contact = strip(item.getValue().getAsJsonObject());
                    String serverId = find(contacts, contact);
                    if (serverId == null) {
                        serverId = newId(store);
                        contacts.put(serverId, contact);
                        added++;
                    }
                    addIdMap.addProperty(item.getKey(), serverId);
                }
            } else if ("o".equals(mode) || "od".equals(mode)) {
                java.util.Set<String> held = new java.util.HashSet<>();
                for (Map.Entry<String, JsonElement> item : items.entrySet()) {
                    String serverId = find(contacts, strip(item.getValue().getAsJsonObject()));
                    if (serverId != null) {
                        held.add(serverId);
                        addIdMap.addProperty(item.getKey(), serverId);
                    }
                }
                for (Map.Entry<String, JsonObject> entry : contacts.entrySet()) {
                    if (!held.contains(entry.getKey())) {
                        JsonObject contact = entry.getValue().deepCopy();
                        contact.addProperty("contact_id", entry.getKey());
                        serverItems.add(entry.getKey(), contact);
                        serverAddIds.add(entry.getKey());
                        serverAdded++;
                    }
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("sync_token", String.valueOf(System.currentTimeMillis()));
        result.addProperty("sync_id", newId(store));
        result.addProperty("before_count", before);
        result.addProperty("after_count", contacts.size());
        result.addProperty("skip_count", 0);
        result.addProperty("input_count", added);
        result.addProperty("equal_count", items.size() - added);
        result.addProperty("success_count", items.size());
        result.addProperty("fail_count", 0);
        result.addProperty("add_count", added);
        result.addProperty("update_count", 0);
        result.addProperty("delete_count", 0);
        result.addProperty("server_add_count", serverAdded);
        result.addProperty("server_update_count", 0);
        result.addProperty("server_delete_count", 0);
        result.add("add_id_map", addIdMap);
        result.add("server_items", serverItems);
        result.add("server_add_ids", serverAddIds);
        return result;
    }

    /** A new server ID: the client keeps contact IDs as numbers (long). */
    private static String newId(Store store) {
        Map<String, Long> ids = store.table("contact ids");
        synchronized (ids) {
            long id = ids.getOrDefault("next", 1L);
            ids.put("next", id + 1);
            return String.valueOf(id);
        }
    }

    private static String find(Map<String, JsonObject> contacts, JsonObject contact) {
        for (Map.Entry<String, JsonObject> entry : contacts.entrySet()) {
            if (entry.getValue().equals(contact)) {
                return entry.getKey();
            }
        }
        return null;
    }

    private static JsonObject strip(JsonObject contact) {
        JsonObject copy = contact.deepCopy();
        copy.remove("contact_id");
        return copy;
    }

    /** A kept contact in the cloud contact list's form (contactId, name, mobile...). */
    private static JsonObject listEntry(String serverId, JsonObject contact) {
        JsonObject entry = new JsonObject();
        entry.addProperty("contactId", serverId);
        String[][] keys = {{"name", "name"}, {"family_name", "familyName"}, {"given_name", "givenName"},
                {"middle_name", "middleName"}, {"mobile", "mobile"}, {"home_tel", "homeTel"},
                {"work_tel", "workTel"}, {"work_mobile", "workMobile"}, {"car_tel", "carTel"},
                {"pager", "pager"}, {"other_tel", "otherTel"}, {"home_fax", "homeFax"},
                {"work_fax", "workFax"}, {"other_fax", "otherFax"}, {"email", "email"},
                {"work_mail", "workMail"}, {"home_mail", "homeMail"}, {"other_mail", "otherMail"}};
        for (String[] key : keys) {
            if (contact.has(key[0])) {
                entry.add(key[1], contact.get(key[0]));
            }
        }
        return entry;
    }

    private static String str(JsonObject params, String key) {
        return params.has(key) && !params.get(key).isJsonNull() ? params.get(key).getAsString() : null;
    }

    private static JsonObject reply(JsonElement id, JsonObject result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("jsonrpc", "2.0");
        reply.add("id", id);
        reply.add("result", result);
        return reply;
    }

    private static JsonObject error(JsonElement id, String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.addProperty("jsonrpc", "2.0");
        reply.add("id", id);
        reply.add("error", error);
        return reply;
    }
}
