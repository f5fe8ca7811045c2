/*
 * Stand-in server (see StandInServer): the share groups' calls (isbo open API, JSON). Groups are the
 * records of the store's table "groups" (as EntryApi makes them: groupID, groupName, owner, the member
 * accounts in "members"; here also the avatar, and each member's nickname, inviter, join time and
 * what the member marked read in "memberInfo"); a group's files are catalogs and contents of
 * the store under the group's root catalog, whose ID is the group ID (so the transfer calls, which
 * put a file into the catalog the last ID of its path names, upload into groups too). IDs that come
 * as paths ("00019700101000000001/00019700101000000216/<group>/<catalog>/<id>") are read by their
 * last part. Also the group avatars (fetch_avatars, and their pictures), invitations (a link that
 * adds whoever opens it signed in) and the news flag (files newer than what the member marked read).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public final class GroupApi {
    static final String ISBO = "/isbo/openApi/";
    /** The result codes the SDK tells apart. */
    static final String DISBANDED = "1909011501";
    static final String NOT_MEMBER = "1909011503";
    static final String NOT_LEADER = "1909011504";
    static final String NO_CATALOG = "1909011509";
    static final String NOT_OWNED = "1909011511";
    static final String GROUP_GONE = "1909011517";
    static final String BAD_NAME = "1909011520";
    static final String TOO_MANY = "1909011500";
    static final String FULL = "1909011513";
    /** Members a group takes (answered by getSysCfg as isbo.groupMemberMaxAmount). */
    static final int MEMBER_LIMIT = 500;
    static final int MOVE_LIMIT = 200;

    private interface GroupHandler {
        void handle(Call call, Store.User user, JsonObject group, JsonObject json) throws Exception;
    }

    private GroupApi() {
    }

    static void register(StandInServer server) {
        server.on("/gateway/fetch_avatars", GroupApi::avatars);
        server.on("/gateway/avatars/", GroupApi::avatar);
        server.on(ISBO + "createGroup", GroupApi::createGroup);
        server.on(ISBO + "queryGroup", GroupApi::queryGroup);
        server.on(ISBO + "queryGroupLatestFlag", GroupApi::latestFlag);
        server.on(ISBO + "getSysCfg", call -> {
            if (!"isbo.groupMemberMaxAmount".equals(string(call.json().get("cfgKey")))) {
                call.error("1909011999");
                return;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("cfgValue", String.valueOf(MEMBER_LIMIT));
            call.jsonResult(reply);
        });
        member(server, "queryMembers", GroupApi::queryMembers);
        member(server, "updateMember", (call, user, group, json) -> {
            String nickName = string(json.get("nickName"));
            if (nickName == null || nickName.trim().isEmpty()) {
                call.error(BAD_NAME);
                return;
            }
            JsonObject me = info(group, user.account);
            me.addProperty("nickName", nickName);
            me.addProperty("updated", System.currentTimeMillis());
            call.jsonResult(new JsonObject());
        });
        member(server, "updateGroup", (call, user, group, json) -> {
            String name = string(json.get("groupName"));
            if (!leader(group).equals(user.account)) {
                call.error(NOT_LEADER);
            } else if (!FileApi.validName(name)) {
                call.error(BAD_NAME);
            } else {
                group.addProperty("groupName", name);
                group.addProperty("headType", number(json.get("headType")));
                group.addProperty("headUrl", string(json.get("headUrl")));
                group.addProperty("updated", System.currentTimeMillis());
                call.jsonResult(new JsonObject());
            }
        });
        member(server, "deleteMembers", GroupApi::deleteMembers);
        server.on(ISBO + "deleteGroup", call -> {
            Store.User user = call.user();
            JsonObject group = groups(call).get(string(call.json().get("groupID")));
            if (user == null || group == null) {
                call.error(user == null ? "9000" : GROUP_GONE);
            } else if (!leader(group).equals(user.account)) {
                call.error(NOT_LEADER);
            } else {
                groups(call).remove(id(group));
                call.store().delete(id(group));
                call.jsonResult(new JsonObject());
            }
        });
        member(server, "updateGroupLatestReadStatus", (call, user, group, json) -> {
            info(group, user.account).addProperty("readAt", System.currentTimeMillis());
            call.jsonResult(new JsonObject());
        });
        member(server, "generateInvitationUrl", (call, user, group, json) -> {
            String code = UUID.randomUUID().toString().replace("-", "");
            call.store().<String>table("group invitations").put(code, id(group));
            call.store().<String>table("group inviters").put(code, user.account);
            JsonObject reply = new JsonObject();
            reply.addProperty("invitationUrl", call.server().url() + "/stand-in/invite/group?code=" + code);
            call.jsonResult(reply);
        });
        server.on("/stand-in/invite/group", GroupApi::join);
        member(server, "queryGroupContentList", GroupApi::contentList);
        member(server, "createGroupCatalog", (call, user, group, json) -> {
            Store.Catalog parent = inGroup(call, group, string(json.get("parentCatalogID")));
            String name = string(json.get("catalogName"));
            if (parent == null) {
                call.error(NO_CATALOG);
                return;
            }
            for (Store.Catalog sibling : call.store().catalogsIn(parent.id)) {
                if (sibling.name.equals(name)) {
                    name = null;
                }
            }
            if (!FileApi.validName(name)) {
                call.error(BAD_NAME);
                return;
            }
            Store.Catalog catalog = call.store().addCatalog(parent.id, name);
            modified(call, catalog.id, user);
            JsonObject reply = new JsonObject();
            reply.addProperty("catalogID", catalog.id);
            reply.addProperty("catalogName", catalog.name);
            call.jsonResult(reply);
        });
        member(server, "modifyGroupCatalog", (call, user, group, json) -> {
            Store.Catalog catalog = inGroup(call, group, string(json.get("modifyCatalogID")));
            rename(call, user, catalog == null || catalog.id.equals(id(group)) ? null : catalog.id,
                    string(json.get("modifyCatalogName")));
        });
        member(server, "modifyGroupContent", (call, user, group, json) -> {
            Store.Content content = contentInGroup(call, group, string(json.get("contentID")));
            rename(call, user, content == null ? null : content.id, string(json.get("contentName")));
        });
        member(server, "deleteGroupCatalogContent", (call, user, group, json) -> {
            List<String> catalogs = catalogIds(call, group, json.get("deleteCatalogIDList"));
            List<String> contents = contentIds(call, group, json.get("deleteContentIDList"));
            if (catalogs == null || contents == null) {
                call.error(NO_CATALOG);
                return;
            }
            for (String id : contents) {
                call.store().delete(id);
            }
            for (String id : catalogs) {
                call.store().delete(id);
            }
            call.jsonResult(new JsonObject());
        });
        member(server, "moveGroupContentCatalog", GroupApi::move);
        member(server, "uploadConsToGroCatalog", GroupApi::copyIn);
    }

    /** Answers a group call made by a member of the group the request's groupID names. */
    private static void member(StandInServer server, String api, GroupHandler handler) {
        server.on(ISBO + api, call -> {
            Store.User user = call.user();
            JsonObject group = groups(call).get(string(call.json().get("groupID")));
            if (user == null) {
                call.error("9000");
            } else if (group == null) {
                call.error(DISBANDED);
            } else if (!members(group).contains(user.account)) {
                call.error(NOT_MEMBER);
            } else {
                handler.handle(call, user, group, call.json());
            }
        });
    }

    /** Three avatars to choose from, at the stand-in server's addresses. */
    private static void avatars(Call call) throws Exception {
        if (call.user() == null) {
            call.error("9000");
            return;
        }
        JsonArray avatars = new JsonArray();
        for (int type : new int[] {3, 2, 1}) {
            JsonObject avatar = new JsonObject();
            avatar.addProperty("portraitType", type);
            avatar.addProperty("url", call.server().url() + "/gateway/avatars/" + type + ".png");
            avatars.add(avatar);
        }
        JsonObject reply = new JsonObject();
        reply.add("avatars", avatars);
        call.sendJson(reply);
    }

    /** An avatar's picture: a small PNG of one plain colour per type (1 blue, 2 green, 3 orange). */
    private static void avatar(Call call) throws Exception {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1);
        if (!name.matches("[123]\\.png")) {
            call.send(404, "text/plain", ("no avatar " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(new int[] {0x4A90E2, 0x4CAF50, 0xF5A623}[name.charAt(0) - '1']));
        graphics.fillRect(0, 0, 48, 48);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        call.send(200, "image/png", png.toByteArray());
    }

    private static void createGroup(Call call) throws Exception {
        Store.User user = call.user();
        JsonObject info = call.json().getAsJsonObject("groupInfo");
        String name = info == null ? null : string(info.get("groupName"));
        if (user == null) {
            call.error("9000");
            return;
        } else if (!FileApi.validName(name)) {
            call.error(BAD_NAME);
            return;
        }
        // The group's root: made in the leader's cloud, then taken out of it.
        Store.Catalog root = call.store().addCatalog(user.rootId(), name);
        root.parentId = null;
        JsonObject group = new JsonObject();
        group.addProperty("groupID", root.id);
        group.addProperty("groupName", name);
        group.addProperty("owner", user.account);
        group.add("members", new JsonArray());
        group.getAsJsonArray("members").add(user.account);
        group.addProperty("headType", number(info.get("headType")));
        group.addProperty("headUrl", string(info.get("headUrl")));
        info(group, user.account);
        groups(call).put(root.id, group);
        JsonObject reply = new JsonObject();
        reply.add("groupInfo", groupJson(call, group, user.account));
        call.jsonResult(reply);
    }

    /** The signed-in user's groups, the latest changed first, a page of them. */
    private static void queryGroup(Call call) throws Exception {
        Store.User user = call.user();
        if (user == null) {
            call.error("9000");
            return;
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject group : groups(call).values()) {
            if (members(group).contains(user.account)) {
                mine.add(group);
            }
        }
        mine.sort((a, b) -> Long.compare(lastUpdate(call, b), lastUpdate(call, a)));
        JsonArray list = new JsonArray();
        for (JsonObject group : page(mine, call.json().getAsJsonObject("pageParameter"))) {
            list.add(groupJson(call, group, user.account));
        }
        JsonObject reply = new JsonObject();
        reply.add("groupList", list);
        reply.addProperty("totalAmount", mine.size());
        call.jsonResult(reply);
    }

    /** "1" when a group of the user holds files newer than the member marked read. */
    private static void latestFlag(Call call) throws Exception {
        Store.User user = call.user();
        if (user == null) {
            call.error("9000");
            return;
        }
        boolean news = false;
        for (JsonObject group : groups(call).values()) {
            news |= members(group).contains(user.account)
                    && newest(call, id(group)) > info(group, user.account).get("readAt").getAsLong();
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("isNewRemind", news ? "1" : "0");
        call.jsonResult(reply);
    }

    private static void queryMembers(Call call, Store.User user, JsonObject group, JsonObject json) throws Exception {
        JsonArray list = new JsonArray();
        for (String account : page(members(group), json.getAsJsonObject("pageParameter"))) {
            JsonObject member = info(group, account);
            String inviter = string(member.get("inviter"));
            JsonObject item = new JsonObject();
            item.add("accountInfo", account(account));
            item.addProperty("nickName", string(member.get("nickName")));
            item.addProperty("isAdmin", account.equals(leader(group)) ? 1 : 0);
            item.addProperty("createTime", time(member.get("joined").getAsLong()));
            item.addProperty("lastUpdateTime", time(member.get("updated").getAsLong()));
            item.addProperty("inviteUserNickName", inviter != null && members(group).contains(inviter)
                    ? string(info(group, inviter).get("nickName")) : inviter);
            list.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("memberList", list);
        reply.addProperty("totalMemberCount", members(group).size());
        call.jsonResult(reply);
    }

    /**
     * Without a member list the operator leaves the group (the leader can't: the leader disbands
     * it); with one, the leader removes those members.
     */
    private static void deleteMembers(Call call, Store.User user, JsonObject group, JsonObject json) throws Exception {
        JsonArray accounts = json.has("memberAccountList") && json.get("memberAccountList").isJsonArray()
                ? json.getAsJsonArray("memberAccountList") : new JsonArray();
        if (accounts.size() == 0) {
            if (leader(group).equals(user.account)) {
                call.error(NOT_LEADER);
                return;
            }
            remove(group, user.account);
        } else if (!leader(group).equals(user.account)) {
            call.error(NOT_LEADER);
            return;
        } else {
            for (JsonElement account : accounts) {
                String name = string(account.getAsJsonObject().get("accountName"));
                if (!leader(group).equals(name)) {
                    remove(group, name);
                }
            }
        }
        group.addProperty("updated", System.currentTimeMillis());
        call.jsonResult(new JsonObject());
    }

    /** Opening an invitation link signed in (the Authorization header) joins its group. */
    private static void join(Call call) throws Exception {
        Store.User user = call.user();
        String code = call.query.get("code");
        String groupId = code == null ? null : call.store().<String>table("group invitations").get(code);
        JsonObject group = groupId == null ? null : groups(call).get(groupId);
        if (user == null) {
            call.error("9000");
        } else if (group == null) {
            call.error(DISBANDED);
        } else if (!members(group).contains(user.account) && members(group).size() >= MEMBER_LIMIT) {
            call.error(FULL);
        } else {
            if (!members(group).contains(user.account)) {
                group.getAsJsonArray("members").add(user.account);
                info(group, user.account).addProperty("inviter", call.store().<String>table("group inviters").get(code));
            }
            JsonObject reply = new JsonObject();
            reply.add("groupInfo", groupJson(call, group, user.account));
            call.jsonResult(reply);
        }
    }

    /** A page of a catalog of the group: its catalogs then its files, items startNumber..endNumber. */
    private static void contentList(Call call, Store.User user, JsonObject group, JsonObject json) throws Exception {
        Store.Catalog catalog = inGroup(call, group, string(json.get("catalogID")));
        if (catalog == null) {
            call.error(NO_CATALOG);
            return;
        }
        List<Object> nodes = new ArrayList<>(call.store().catalogsIn(catalog.id));
        if (number(json.get("filterType")) != 1) {
            nodes.addAll(call.store().contentsIn(catalog.id));
        }
        long start = Math.max(1, number(json.get("startNumber")));
        long end = Math.min(nodes.size(), number(json.get("endNumber")));
        JsonArray catalogs = new JsonArray();
        JsonArray contents = new JsonArray();
        for (long i = start; i <= end; i++) {
            Object node = nodes.get((int) i - 1);
            if (node instanceof Store.Catalog) {
                catalogs.add(catalogJson(call, group, (Store.Catalog) node));
            } else {
                contents.add(contentJson(call, group, (Store.Content) node));
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("parentCatalogID", catalog.id);
        result.addProperty("nodeCount", nodes.size());
        result.add("catalogList", catalogs);
        result.add("contentList", contents);
        JsonObject reply = new JsonObject();
        reply.add("getGroupContentResult", result);
        call.jsonResult(reply);
    }

    private static void move(Call call, Store.User user, JsonObject group, JsonObject json) throws Exception {
        Store.Catalog target = inGroup(call, group, string(json.get("moveDestCatalogID")));
        List<String> catalogs = catalogIds(call, group, json.get("moveSrcCatalogIDList"));
        List<String> contents = contentIds(call, group, json.get("moveSrcContentIDList"));
        if (target == null || catalogs == null || contents == null) {
            call.error(NO_CATALOG);
            return;
        }
        if (catalogs.size() + contents.size() > MOVE_LIMIT) {
            call.error(TOO_MANY);
            return;
        }
        for (String id : catalogs) {
            if (within(call, target, id)) {
                call.error(FileApi.INTO_ITSELF);
                return;
            }
        }
        for (String id : catalogs) {
            call.store().move(id, target.id);
            modified(call, id, user);
        }
        for (String id : contents) {
            call.store().move(id, target.id);
            modified(call, id, user);
        }
        call.jsonResult(new JsonObject());
    }

    /** Copies the user's own cloud catalogs and files into a catalog of the group. */
    private static void copyIn(Call call, Store.User user, JsonObject group, JsonObject json) throws Exception {
        Store.Catalog target = inGroup(call, group, string(json.get("destCatalogID")));
        if (target == null) {
            call.error(NO_CATALOG);
            return;
        }
        List<String> catalogs = new ArrayList<>();
        List<String> contents = new ArrayList<>();
        for (String id : ids(json.get("uploadCatalogList"))) {
            Store.Catalog catalog = call.store().catalog(id);
            catalogs.add(catalog != null && catalog.owner.equals(user.account) && !id.equals(user.rootId()) ? id : null);
        }
        for (String id : ids(json.get("uploadContentList"))) {
            Store.Content content = call.store().content(id);
            contents.add(content != null && content.owner.equals(user.account) ? id : null);
        }
        if (catalogs.contains(null) || contents.contains(null)) {
            call.error(NOT_OWNED);
            return;
        }
        for (String id : catalogs) {
            copyCatalog(call, user, id, target.id);
        }
        for (String id : contents) {
            copyContent(call, user, call.store().content(id), target.id);
        }
        call.jsonResult(new JsonObject());
    }

    private static void copyCatalog(Call call, Store.User user, String id, String toId) {
        Store.Catalog copy = call.store().addCatalog(toId, call.store().catalog(id).name);
        modified(call, copy.id, user);
        for (Store.Catalog child : call.store().catalogsIn(id)) {
            copyCatalog(call, user, child.id, copy.id);
        }
        for (Store.Content content : call.store().contentsIn(id)) {
            copyContent(call, user, content, copy.id);
        }
    }

    private static void copyContent(Call call, Store.User user, Store.Content content, String toId) {
        modified(call, call.store().addContent(toId, content.name, content.size, content.bytes).id, user);
    }

    private static void rename(Call call, Store.User user, String id, String name) throws Exception {
        if (id == null) {
            call.error(NO_CATALOG);
        } else if (!FileApi.validName(name)) {
            call.error(BAD_NAME);
        } else {
            call.store().rename(id, name);
            modified(call, id, user);
            call.jsonResult(new JsonObject());
        }
    }

    /** Who last changed a group's catalog or file (table "group modifiers"). */
    private static void modified(Call call, String id, Store.User user) {
        call.store().<String>table("group modifiers").put(id, user.account);
    }

    static Map<String, JsonObject> groups(Call call) {
        return call.store().table("groups");
    }

    private static String id(JsonObject group) {
        return string(group.get("groupID"));
    }

    private static String leader(JsonObject group) {
        return string(group.get("owner"));
    }

    private static List<String> members(JsonObject group) {
        List<String> accounts = new ArrayList<>();
        for (JsonElement account : group.getAsJsonArray("members")) {
            accounts.add(account.getAsString());
        }
        return accounts;
    }

    /** What the group keeps of a member (made on first use: the account as nickname, joined now). */
    private static JsonObject info(JsonObject group, String account) {
        if (!group.has("memberInfo")) {
            group.add("memberInfo", new JsonObject());
        }
        JsonObject all = group.getAsJsonObject("memberInfo");
        if (!all.has(account)) {
            long now = System.currentTimeMillis();
            JsonObject member = new JsonObject();
            member.addProperty("nickName", account);
            member.addProperty("joined", now);
            member.addProperty("updated", now);
            member.addProperty("readAt", now);
            all.add(account, member);
        }
        return all.getAsJsonObject(account);
    }

    private static void remove(JsonObject group, String account) {
        group.getAsJsonArray("members").remove(new com.google.gson.JsonPrimitive(account));
        group.getAsJsonObject("memberInfo").remove(account);
    }

    /** The catalog an ID (or path) names, if it lies in the group's tree. */
    private static Store.Catalog inGroup(Call call, JsonObject group, String idOrPath) {
        Store.Catalog catalog = call.store().catalog(last(idOrPath));
        return catalog != null && within(call, catalog, id(group)) ? catalog : null;
    }

    private static Store.Content contentInGroup(Call call, JsonObject group, String idOrPath) {
        Store.Content content = call.store().content(last(idOrPath));
        return content != null && inGroup(call, group, content.catalogId) != null ? content : null;
    }

    /** The catalog IDs of a list, or null if one is not a catalog below the group's root. */
    private static List<String> catalogIds(Call call, JsonObject group, JsonElement list) {
        List<String> found = new ArrayList<>();
        for (String id : ids(list)) {
            Store.Catalog catalog = inGroup(call, group, id);
            if (catalog == null || catalog.id.equals(id(group))) {
                return null;
            }
            found.add(catalog.id);
        }
        return found;
    }

    private static List<String> contentIds(Call call, JsonObject group, JsonElement list) {
        List<String> found = new ArrayList<>();
        for (String id : ids(list)) {
            Store.Content content = contentInGroup(call, group, id);
            if (content == null) {
                return null;
            }
            found.add(content.id);
        }
        return found;
    }

    /** Whether the catalog is the one of this ID or lies below it. */
    private static boolean within(Call call, Store.Catalog catalog, String id) {
        for (Store.Catalog at = catalog; at != null; at = at.parentId == null ? null : call.store().catalog(at.parentId)) {
            if (at.id.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** When anything in the group's tree was last added or changed. */
    private static long newest(Call call, String catalogId) {
        Store.Catalog catalog = call.store().catalog(catalogId);
        long newest = catalog == null ? 0 : Math.max(catalog.created, catalog.updated);
        for (Store.Content content : call.store().contentsIn(catalogId)) {
            newest = Math.max(newest, content.updated);
        }
        for (Store.Catalog child : call.store().catalogsIn(catalogId)) {
            newest = Math.max(newest, newest(call, child.id));
        }
        return newest;
    }

    private static long lastUpdate(Call call, JsonObject group) {
        return Math.max(group.has("updated") ? group.get("updated").getAsLong() : 0, newest(call, id(group)));
    }

    private static JsonObject groupJson(Call call, JsonObject group, String account) {
        JsonObject json = new JsonObject();
        String nickName = members(group).contains(account) ? string(info(group, account).get("nickName")) : null;
        json.addProperty("groupID", id(group));
        json.addProperty("groupName", string(group.get("groupName")));
        json.add("accountInfo", account(leader(group)));
        json.addProperty("headType", number(group.get("headType")));
        json.addProperty("headUrl", string(group.get("headUrl")));
        json.addProperty("nickName", nickName);
        json.addProperty("optNickName", nickName);
        json.addProperty("lastUpdateTime", time(lastUpdate(call, group)));
        return json;
    }

    private static JsonObject catalogJson(Call call, JsonObject group, Store.Catalog catalog) {
        JsonObject json = new JsonObject();
        json.addProperty("catalogID", catalog.id);
        json.addProperty("catalogName", catalog.name);
        json.addProperty("catalogType", 0);
        json.addProperty("createTime", time(catalog.created));
        json.addProperty("updateTime", time(catalog.updated));
        json.addProperty("parentCatalogID", catalog.parentId);
        json.addProperty("owner", catalog.owner);
        modifier(call, group, catalog.id, json);
        return json;
    }

    private static JsonObject contentJson(Call call, JsonObject group, Store.Content content) {
        String name = content.name;
        String suffix = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String url = DataApi.downloadUrl(call.server(), content.id);
        JsonObject json = new JsonObject();
        json.addProperty("contentID", content.id);
        json.addProperty("contentName", name);
        json.addProperty("contentSuffix", suffix);
        json.addProperty("contentSize", String.valueOf(content.size));
        json.addProperty("contentType", FileApi.contentType(suffix));
        json.addProperty("createTime", time(content.created));
        json.addProperty("uploadTime", time(content.created));
        json.addProperty("updateTime", time(content.updated));
        json.addProperty("thumbnailURL", url);
        json.addProperty("bigthumbnailURL", url);
        json.addProperty("presentURL", url);
        json.addProperty("parentCatalogId", content.catalogId);
        json.addProperty("digest", content.digest());
        json.addProperty("owner", content.owner);
        modifier(call, group, content.id, json);
        return json;
    }

    private static void modifier(Call call, JsonObject group, String id, JsonObject json) {
        String account = call.store().<String>table("group modifiers").get(id);
        json.addProperty("modifier", account);
        json.addProperty("modifierNickName", account != null && members(group).contains(account)
                ? string(info(group, account).get("nickName")) : account);
    }

    private static JsonObject account(String name) {
        JsonObject json = new JsonObject();
        json.addProperty("accountName", name);
        json.addProperty("accountType", "1");
        return json;
    }

    /** The page pageNum (from 1) of pageSize items. */
    private static <T> List<T> page(List<T> all, JsonObject pageParameter) {
        long size = pageParameter == null ? all.size() : Math.max(1, number(pageParameter.get("pageSize")));
        long num = pageParameter == null ? 1 : Math.max(1, number(pageParameter.get("pageNum")));
        int from = (int) Math.min(all.size(), (num - 1) * size);
        return all.subList(from, (int) Math.min(all.size(), from + size));
    }

    private static List<String> ids(JsonElement list) {
        List<String> ids = new ArrayList<>();
        if (list != null && list.isJsonArray()) {
            for (JsonElement id : list.getAsJsonArray()) {
                ids.add(last(id.getAsString()));
            }
        }
        return ids;
    }

    /** The last part of a path of IDs ("a/b/c" gives "c"). */
    private static String last(String idOrPath) {
        return idOrPath == null ? null : idOrPath.substring(idOrPath.lastIndexOf('/') + 1);
    }

    private static String string(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static long number(JsonElement element) {
        try {
            return element == null || element.isJsonNull() ? 0 : element.getAsLong();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(millis));
    }
}
