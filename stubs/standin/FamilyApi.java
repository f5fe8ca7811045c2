/*
 * Stand-in server (see StandInServer): the family album open API (/andAlbum/openApi/*, JSON).
 * Families with their members (table "family clouds"), invitations to join (table "family
 * invitations") and albums with their creators (table "family albums"). Each family has three root
 * folders in the store: albums, documents and music; an album is a folder under the album root and
 * a family file folder is a folder under the documents or music root, so the family upload calls
 * put files into them by the last ID of the path. Family files are answered with their full ID path;
 * a family's ID is the ID of its documents root. The families' news (queryDynamicInfoList) is told
 * from the upload messages TransApi keeps (table "family messages").
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class FamilyApi {
    private static final String API = "/andAlbum/openApi/";
    /** The result codes the SDK tells apart. */
    static final String NOT_MEMBER = "1809011501";
    static final String NO_FAMILY = "1809012303";
    static final String REMOVED = "1809111400";
    static final String NO_ALBUM = "1809010116";
    static final String BAD_NAME = "1809012000";
    static final String FULL = "1809011503";
    static final String NOT_ALLOWED = "1809011504";
    /** The benefits every account has: albums per family, members per family, families. */
    static final int ALBUM_LIMIT = 30;
    static final int MEMBER_LIMIT = 10;
    static final int FAMILY_LIMIT = 5;
    static final int TYPE_MUSIC = 2;

    static final class Family {
        final String cloudID;
        final String owner;
        final long created = System.currentTimeMillis();
        final String albumRoot;
        final String docRoot;
        final String musicRoot;
        final Map<String, Member> members = new LinkedHashMap<>();
        String cloudName;
        String invitationCode;

        Family(String cloudID, String owner, String cloudName, String albumRoot, String docRoot, String musicRoot) {
            this.cloudID = cloudID;
            this.owner = owner;
            this.cloudName = cloudName;
            this.albumRoot = albumRoot;
            this.docRoot = docRoot;
            this.musicRoot = musicRoot;
        }
    }

    static final class Member {
        final String account;
        final long joined = System.currentTimeMillis();
        String nickname;
        String hiddenOnTV = "0";

        Member(String account, String nickname) {
            this.account = account;
            this.nickname = nickname;
        }
    }

    /** A handler given the signed-in user and, where the request names one, the family they belong to. */
    private interface FamilyHandler {
        void handle(Call call, Store.User user, Family family) throws Exception;
    }

    private FamilyApi() {
    }

    static void register(StandInServer server) {
        server.on(API + "createFamilyCloud", call -> signedIn(call, (c, user, none) -> createFamily(c, user)));
        server.on(API + "queryFamilyCloud", call -> signedIn(call, FamilyApi::queryFamilies));
        server.on(API + "queryAvailableBenefit", call -> signedIn(call, (c, user, none) -> {
            JsonObject benefit = new JsonObject();
            benefit.addProperty("R002", String.valueOf(ALBUM_LIMIT));
            benefit.addProperty("R003", String.valueOf(MEMBER_LIMIT));
            benefit.addProperty("R006", String.valueOf(FAMILY_LIMIT));
            JsonObject reply = new JsonObject();
            reply.add("memberBenefitMap", benefit);
            c.jsonResult(reply);
        }));
        server.on(API + "addCloudMember", call -> signedIn(call, (c, user, none) -> join(c, user)));
        server.on(API + "modifyFamilyCloud", call -> member(call, (c, user, family) -> {
            String name = string(c.json().get("cloudName"));
            if (!user.account.equals(family.owner)) {
                c.error(NOT_ALLOWED);
            } else if (!FileApi.validName(name)) {
                c.error(BAD_NAME);
            } else {
                family.cloudName = name;
                c.jsonResult(new JsonObject());
            }
        }));
        server.on(API + "modifyCloudMember", call -> member(call, (c, user, family) -> {
            String name = string(c.json().get("cloudNickName"));
            if (!FileApi.validName(name)) {
                c.error(BAD_NAME);
            } else {
                family.members.get(user.account).nickname = name;
                c.jsonResult(new JsonObject());
            }
        }));
        server.on(API + "hideFamilyCloudOnTV", call -> member(call, (c, user, family) -> {
            family.members.get(user.account).hiddenOnTV = string(c.json().get("hiddenOnTV"));
            c.jsonResult(new JsonObject());
        }));
        server.on(API + "quitFamilyCloud", call -> member(call, (c, user, family) -> {
            if (user.account.equals(family.owner)) {
                c.error(NOT_ALLOWED);
            } else {
                family.members.remove(user.account);
                c.jsonResult(new JsonObject());
            }
        }));
        server.on(API + "deleteFamilyCloud", call -> member(call, (c, user, family) -> {
            if (!user.account.equals(family.owner)) {
                c.error(NOT_ALLOWED);
                return;
            }
            families(c).remove(family.cloudID);
            for (String root : new String[] {family.albumRoot, family.docRoot, family.musicRoot}) {
                c.store().delete(root);
            }
            c.jsonResult(new JsonObject());
        }));
        server.on(API + "queryCloudMember", call -> member(call, FamilyApi::queryMembers));
        server.on(API + "deleteCloudMember", call -> member(call, (c, user, family) -> {
            if (!user.account.equals(family.owner)) {
                c.error(NOT_ALLOWED);
                return;
            }
            for (JsonElement account : array(c.json(), "memberAccountInfo")) {
                String name = string(account.getAsJsonObject().get("account"));
                if (!family.owner.equals(name)) {
                    family.members.remove(name);
                }
            }
            c.jsonResult(new JsonObject());
        }));
        server.on(API + "wechatInvitation", call -> member(call, (c, user, family) -> {
            if (family.invitationCode == null) {
                family.invitationCode = c.store().newId(family.owner);
                c.store().<String>table("family invitations").put(family.invitationCode, family.cloudID);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("invitationURL", c.server().url() + "/family/invitation");
            reply.addProperty("invitationCode", family.invitationCode);
            c.jsonResult(reply);
        }));
        server.on(API + "createCloudPhoto", call -> member(call, (c, user, family) -> {
            String name = string(c.json().get("photoName"));
            if (!FileApi.validName(name)) {
                c.error(BAD_NAME);
            } else if (c.store().catalogsIn(family.albumRoot).size() >= ALBUM_LIMIT) {
                c.error(FULL);
            } else {
                Store.Catalog album = c.store().addCatalog(family.albumRoot, name);
                c.store().<String>table("family albums").put(album.id, user.account);
                JsonObject reply = new JsonObject();
                reply.addProperty("photoID", album.id);
                c.jsonResult(reply);
            }
        }));
        server.on(API + "modifyCloudPhoto", call -> album(call, string(call.json().get("photoID")), (c, user, family, album) -> {
            String name = string(c.json().get("photoName"));
            if (!mayEdit(c, user, family, album)) {
                c.error(NOT_ALLOWED);
            } else if (!FileApi.validName(name)) {
                c.error(BAD_NAME);
            } else {
                c.store().rename(album.id, name);
                c.jsonResult(new JsonObject());
            }
        }));
        server.on(API + "deleteCloudPhoto", call -> album(call, string(call.json().get("photoID")), (c, user, family, album) -> {
            if (!mayEdit(c, user, family, album)) {
                c.error(NOT_ALLOWED);
            } else {
                c.store().delete(album.id);
                c.store().table("family albums").remove(album.id);
                c.jsonResult(new JsonObject());
            }
        }));
        server.on(API + "queryCloudPhoto", call -> member(call, REMOVED, FamilyApi::queryAlbums));
        server.on(API + "queryDynamicInfoList", call -> signedIn(call, FamilyApi::queryDynamics));
        server.on(API + "queryContentInfo", call -> album(call, lastId(call.json().get("catalogID")), FamilyApi::queryAlbumContents));
        server.on(API + "copyContents", FamilyApi::copyContents);
        server.on(API + "deleteContents", call -> member(call, FamilyApi::deleteContents));
        server.on(API + "queryContentListV2", call -> member(call, FamilyApi::queryFolder));
        server.on(API + "createCloudDocV2", call -> member(call, (c, user, family) -> {
            Store.Catalog parent = folder(c, family, c.json().get("path"), 0);
            String name = string(c.json().get("docLibName"));
            if (parent == null) {
                c.error(NO_ALBUM);
            } else if (!FileApi.validName(name)) {
                c.error(BAD_NAME);
            } else {
                JsonObject reply = new JsonObject();
                reply.add("catalogInfo", catalogJson(c, c.store().addCatalog(parent.id, name)));
                c.jsonResult(reply);
            }
        }));
        server.on(API + "deleteCloudDocV2", call -> member(call, (c, user, family) -> {
            JsonArray results = new JsonArray();
            for (JsonElement id : array(c.json(), "catalogIDs")) {
                Store.Catalog catalog = c.store().catalog(id.getAsString());
                boolean inFamily = catalog != null && catalog.parentId != null && inFamily(c, family, catalog);
                if (inFamily) {
                    c.store().delete(catalog.id);
                }
                JsonObject result = new JsonObject();
                result.addProperty("catalogID", id.getAsString());
                result.addProperty("resultCode", inFamily ? "0" : NO_ALBUM);
                results.add(result);
            }
            JsonObject reply = new JsonObject();
            reply.add("catalogRst", results);
            c.jsonResult(reply);
        }));
        server.on(API + "getCatalogInfos", call -> member(call, (c, user, family) -> {
            JsonArray list = new JsonArray();
            list.add(catalogJson(c, c.store().catalog(rootOfType(family, number(c.json().get("catalogType"), 0)))));
            JsonObject reply = new JsonObject();
            reply.add("catalogInfoList", list);
            c.jsonResult(reply);
        }));
    }

    // ---- families and members

    private static void createFamily(Call call, Store.User user) throws Exception {
        String name = string(call.json().get("cloudName"));
        int owned = 0;
        for (Family family : families(call).values()) {
            owned += family.owner.equals(user.account) ? 1 : 0;
        }
        if (!FileApi.validName(name)) {
            call.error(BAD_NAME);
            return;
        } else if (owned >= FAMILY_LIMIT) {
            call.error(FULL);
            return;
        }
        Store store = call.store();
        String documents = root(store, user, "documents");
        Family family = new Family(documents, user.account, name, root(store, user, "albums"), documents, root(store, user, "music"));
        family.members.put(user.account, new Member(user.account, user.account));
        families(call).put(family.cloudID, family);
        JsonObject reply = new JsonObject();
        reply.addProperty("cloudID", family.cloudID);
        call.jsonResult(reply);
    }

    /** A root folder of a family: made in the owner's cloud, then taken out of it. */
    private static String root(Store store, Store.User owner, String name) {
        Store.Catalog catalog = store.addCatalog(owner.rootId(), name);
        catalog.parentId = null;
        return catalog.id;
    }

    private static void join(Call call, Store.User user) throws Exception {
        String cloudID = call.store().<String>table("family invitations").get(string(call.json().get("invitationCode")));
        Family family = cloudID == null ? null : families(call).get(cloudID);
        if (family == null) {
            call.error(NO_FAMILY);
        } else if (!family.members.containsKey(user.account) && family.members.size() >= MEMBER_LIMIT) {
            call.error(FULL);
        } else {
            family.members.putIfAbsent(user.account, new Member(user.account, user.account));
            JsonObject reply = new JsonObject();
            reply.addProperty("cloudID", family.cloudID);
            call.jsonResult(reply);
        }
    }

    private static void queryFamilies(Call call, Store.User user, Family none) throws Exception {
        String only = string(call.json().get("CloudID"));
        List<JsonObject> list = new ArrayList<>();
        for (Family family : families(call).values()) {
            Member me = family.members.get(user.account);
            if (me != null && (only == null || only.isEmpty() || only.equals(family.cloudID))) {
                JsonObject json = new JsonObject();
                json.addProperty("cloudID", family.cloudID);
                json.addProperty("cloudName", family.cloudName);
                json.addProperty("cloudNickName", me.nickname);
                json.add("commonAccountInfo", account(family.owner));
                json.addProperty("createTime", time(family.created));
                json.addProperty("memberCount", family.members.size());
                list.add(json);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("familyCloudList", page(call, list));
        reply.addProperty("totalCount", list.size());
        call.jsonResult(reply);
    }

    private static void queryMembers(Call call, Store.User user, Family family) throws Exception {
        List<JsonObject> list = new ArrayList<>();
        for (Member member : family.members.values()) {
            JsonObject json = new JsonObject();
            json.add("commonAccountInfo", account(member.account));
            json.addProperty("cloudNickName", member.nickname);
            json.addProperty("nickname", member.nickname);
            json.addProperty("relation", member.account.equals(family.owner) ? 0 : 1);
            json.addProperty("hiddenOnTV", member.hiddenOnTV);
            json.addProperty("userImageURL", "");
            json.addProperty("joinTime", time(member.joined));
            list.add(json);
        }
        JsonObject reply = new JsonObject();
        reply.add("cloudMemberList", page(call, list));
        reply.addProperty("totalCount", String.valueOf(list.size()));
        call.jsonResult(reply);
    }

    /** The messages of the family uploads (pushMessageV2, kept by TransApi) in the user's families, newest first. */
    private static void queryDynamics(Call call, Store.User user, Family none) throws Exception {
        List<String> kept = new ArrayList<>(call.store().<String>table("family messages").values());
        Collections.reverse(kept);
        List<JsonObject> list = new ArrayList<>();
        for (String text : kept) {
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            JsonObject conditions = message.getAsJsonObject("conditions");
            Family family = families(call).get(string(conditions.get("cloudID")));
            if (family != null && family.members.containsKey(user.account)) {
                String sender = string(message.getAsJsonObject("commonAccountInfo").get("account"));
                Member member = family.members.get(sender);
                JsonObject json = new JsonObject();
                json.addProperty("nickname", sender);
                json.addProperty("cloudNickName", member == null ? sender : member.nickname);
                json.addProperty("msgCotent", string(conditions.get("msgCnt")));
                list.add(json);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("dynamicInfoList", page(call, list));
        reply.addProperty("totalCount", list.size());
        call.jsonResult(reply);
    }

    // ---- albums and their photos

    private interface AlbumHandler {
        void handle(Call call, Store.User user, Family family, Store.Catalog album) throws Exception;
    }

    /** Runs the handler for an album the signed-in user's family holds. */
    private static void album(Call call, String photoID, AlbumHandler handler) throws Exception {
        signedIn(call, (c, user, none) -> {
            Store.Catalog album = photoID == null ? null : c.store().catalog(photoID);
            Family family = album == null ? null : familyOfRoot(c, album.parentId);
            if (family == null) {
                c.error(NO_ALBUM);
            } else if (!family.members.containsKey(user.account)) {
                c.error(REMOVED);
            } else {
                handler.handle(c, user, family, album);
            }
        });
    }

    private static boolean mayEdit(Call call, Store.User user, Family family, Store.Catalog album) {
        return user.account.equals(family.owner) || user.account.equals(call.store().table("family albums").get(album.id));
    }

    private static void queryAlbums(Call call, Store.User user, Family family) throws Exception {
        List<Store.Catalog> albums = call.store().catalogsIn(family.albumRoot);
        Collections.reverse(albums);
        List<JsonObject> list = new ArrayList<>();
        for (Store.Catalog album : albums) {
            long updated = album.updated;
            List<Store.Content> contents = call.store().contentsIn(album.id);
            for (Store.Content content : contents) {
                updated = Math.max(updated, content.updated);
            }
            JsonObject json = new JsonObject();
            json.addProperty("cloudID", family.cloudID);
            json.addProperty("photoID", album.id);
            json.addProperty("photoName", album.name);
            json.add("commonAccountInfo", account((String) call.store().table("family albums").getOrDefault(album.id, family.owner)));
            json.addProperty("createTime", time(album.created));
            json.addProperty("lastUpdateTime", time(updated));
            json.addProperty("contentNum", contents.size());
            list.add(json);
        }
        JsonObject reply = new JsonObject();
        reply.add("cloudPhotoList", page(call, list));
        reply.addProperty("totalCount", list.size());
        call.jsonResult(reply);
    }

    /** The album's photos and videos (the suffixes asked for, or all), newest first, from startNumber to endNumber. */
    private static void queryAlbumContents(Call call, Store.User user, Family family, Store.Catalog album) throws Exception {
        String suffixes = "|" + String.valueOf(string(call.json().get("contentSuffix"))).toLowerCase(Locale.ROOT) + "|";
        List<Store.Content> contents = new ArrayList<>();
        for (Store.Content content : call.store().contentsIn(album.id)) {
            if (suffixes.equals("|null|") || suffixes.contains("|" + suffix(content.name) + "|")) {
                contents.add(content);
            }
        }
        contents.sort(Comparator.comparingLong((Store.Content content) -> content.created).reversed());
        int start = Math.max(1, number(call.json().get("startNumber"), 1));
        int end = Math.min(contents.size(), number(call.json().get("endNumber"), contents.size()));
        JsonArray list = new JsonArray();
        for (int i = start - 1; i < end; i++) {
            list.add(contentJson(call, contents.get(i), "parentCatalogId"));
        }
        JsonObject disk = new JsonObject();
        disk.add("contentList", list);
        disk.addProperty("nodeCount", contents.size());
        JsonObject reply = new JsonObject();
        reply.add("getDiskResult", disk);
        call.jsonResult(reply);
    }

    /** Copies contents of one family album or folder into another the user is also a member of. */
    private static void copyContents(Call call) throws Exception {
        signedIn(call, (c, user, none) -> {
            JsonObject json = c.json();
            Family from = families(c).get(string(json.get("sourceCloudID")));
            Family to = families(c).get(string(json.get("destCloudID")));
            Store.Catalog source = c.store().catalog(lastId(json.get("sourceCatalogID")));
            Store.Catalog dest = c.store().catalog(lastId(json.get("destCatalogID")));
            if (from == null || to == null || source == null || dest == null
                    || !inFamily(c, from, source) || !inFamily(c, to, dest)) {
                c.error(NO_ALBUM);
                return;
            } else if (!from.members.containsKey(user.account) || !to.members.containsKey(user.account)) {
                c.error(REMOVED);
                return;
            }
            JsonArray results = new JsonArray();
            for (JsonElement id : array(json, "contentList")) {
                Store.Content content = c.store().content(id.getAsString());
                JsonObject result = new JsonObject();
                result.addProperty("srcID", id.getAsString());
                if (content != null && content.catalogId.equals(source.id)) {
                    byte[] bytes = content.bytes == null ? null : content.bytes.clone();
                    result.addProperty("rstID", c.store().addContent(dest.id, content.name, content.size, bytes).id);
                }
                results.add(result);
            }
            JsonObject reply = new JsonObject();
            reply.add("contentList", results);
            c.jsonResult(reply);
        });
    }

    /** Deletes the listed contents that lie in the family folder or album the path ends with. */
    private static void deleteContents(Call call, Store.User user, Family family) throws Exception {
        Store.Catalog catalog = call.store().catalog(lastId(call.json().get("path")));
        if (catalog == null || !inFamily(call, family, catalog)) {
            call.error(NO_ALBUM);
            return;
        }
        JsonArray deleted = new JsonArray();
        JsonArray failed = new JsonArray();
        for (JsonElement id : array(call.json(), "contentIDList")) {
            Store.Content content = call.store().content(id.getAsString());
            if (content != null && content.catalogId.equals(catalog.id)) {
                call.store().delete(content.id);
                deleted.add(id.getAsString());
            } else {
                failed.add(id.getAsString());
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("deleteContIDList", deleted);
        reply.add("failureContIDList", failed);
        call.jsonResult(reply);
    }

    // ---- family files

    /** A page of a family folder (its folders, then its files), with the folder's full ID path. */
    private static void queryFolder(Call call, Store.User user, Family family) throws Exception {
        int type = number(call.json().get("catalogType"), 0);
        Store.Catalog folder = folder(call, family, call.json().get("path"), type);
        if (folder == null) {
            call.error(NO_ALBUM);
            return;
        }
        List<Object> all = new ArrayList<>(call.store().catalogsIn(folder.id));
        all.addAll(call.store().contentsIn(folder.id));
        JsonArray catalogs = new JsonArray();
        JsonArray contents = new JsonArray();
        for (Object node : pageOf(call, all)) {
            if (node instanceof Store.Catalog) {
                catalogs.add(catalogJson(call, (Store.Catalog) node));
            } else {
                contents.add(contentJson(call, (Store.Content) node, "parentCatalogID"));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("path", path(call, folder));
        reply.addProperty("totalCount", all.size());
        reply.add("cloudCatalogList", catalogs);
        reply.add("cloudContentList", contents);
        call.jsonResult(reply);
    }

    /** The family folder a path names by its last ID; an empty path names the root of that type. */
    static Store.Catalog folder(Call call, Family family, JsonElement path, int type) {
        String id = lastId(path);
        Store.Catalog catalog = call.store().catalog(id == null ? rootOfType(family, type) : id);
        return catalog != null && inFamily(call, family, catalog) ? catalog : null;
    }

    private static String rootOfType(Family family, int type) {
        return type == TYPE_MUSIC ? family.musicRoot : family.docRoot;
    }

    // ---- helpers

    @SuppressWarnings("unchecked")
    static Map<String, Family> families(Call call) {
        return (Map<String, Family>) (Map<String, ?>) call.store().table("family clouds");
    }

    /** Runs the handler for a signed-in user: by token, or the account the body names. */
    private static void signedIn(Call call, FamilyHandler handler) throws Exception {
        Store.User user = call.user();
        JsonElement info = call.json().get("commonAccountInfo");
        if (user == null && info != null && info.isJsonObject()) {
            user = call.store().user(string(info.getAsJsonObject().get("account")));
        }
        if (user == null) {
            call.error("9000");
        } else {
            handler.handle(call, user, null);
        }
    }

    /** Runs the handler for a member of the family the body names (cloudID). */
    private static void member(Call call, FamilyHandler handler) throws Exception {
        member(call, NOT_MEMBER, handler);
    }

    /** The same, answering notMember (the album calls' "removed from the family") to others. */
    private static void member(Call call, String notMember, FamilyHandler handler) throws Exception {
        signedIn(call, (c, user, none) -> {
            Family family = families(c).get(string(c.json().get("cloudID")));
            if (family == null) {
                c.error(NO_FAMILY);
            } else if (!family.members.containsKey(user.account)) {
                c.error(notMember);
            } else {
                handler.handle(c, user, family);
            }
        });
    }

    private static Family familyOfRoot(Call call, String rootId) {
        for (Family family : families(call).values()) {
            if (family.albumRoot.equals(rootId)) {
                return family;
            }
        }
        return null;
    }

    private static String rootOf(Call call, Store.Catalog catalog) {
        while (catalog.parentId != null) {
            catalog = call.store().catalog(catalog.parentId);
        }
        return catalog.id;
    }

    private static boolean inFamily(Call call, Family family, Store.Catalog catalog) {
        String root = rootOf(call, catalog);
        return root.equals(family.albumRoot) || root.equals(family.docRoot) || root.equals(family.musicRoot);
    }

    /** The IDs from the root down to this folder, joined by "/". */
    private static String path(Call call, Store.Catalog catalog) {
        String path = catalog.id;
        while (catalog.parentId != null) {
            catalog = call.store().catalog(catalog.parentId);
            path = catalog.id + "/" + path;
        }
        return path;
    }

    private static JsonObject catalogJson(Call call, Store.Catalog catalog) {
        long updated = catalog.updated;
        for (Store.Content content : call.store().contentsIn(catalog.id)) {
            updated = Math.max(updated, content.updated);
        }
        JsonObject json = new JsonObject();
        json.addProperty("catalogID", catalog.id);
        json.addProperty("catalogName", catalog.name);
        json.addProperty("path", path(call, catalog));
        json.addProperty("createTime", time(catalog.created));
        json.addProperty("updateTime", time(catalog.updated));
        json.addProperty("lastUpdateTime", time(updated));
        return json;
    }

    private static JsonObject contentJson(Call call, Store.Content content, String parentField) {
        String url = DataApi.downloadUrl(call.server(), content.id);
        JsonObject json = new JsonObject();
        json.addProperty("contentID", content.id);
        json.addProperty("contentName", content.name);
        json.addProperty("contentSuffix", suffix(content.name));
        json.addProperty("contentSize", content.size);
        json.addProperty("contentType", FileApi.contentType(suffix(content.name)));
        json.addProperty("createTime", time(content.created));
        json.addProperty("uploadTime", time(content.created));
        json.addProperty("updateTime", time(content.updated));
        json.addProperty("lastUpdateTime", time(content.updated));
        json.addProperty("thumbnailURL", url);
        json.addProperty("bigthumbnailURL", url);
        json.addProperty("presentURL", url);
        json.addProperty("owner", content.owner);
        json.addProperty("modifier", content.owner);
        json.addProperty(parentField, content.catalogId);
        return json;
    }

    private static JsonObject account(String account) {
        JsonObject json = new JsonObject();
        json.addProperty("account", account);
        json.addProperty("accountType", "1");
        return json;
    }

    /** The page the request's pageInfo asks for (pageNum from 1), as a JSON array. */
    private static JsonArray page(Call call, List<?> all) {
        JsonArray array = new JsonArray();
        for (Object item : pageOf(call, all)) {
            if (item instanceof JsonElement) {
                array.add((JsonElement) item);
            }
        }
        return array;
    }

    private static <T> List<T> pageOf(Call call, List<T> all) {
        JsonElement info = call.json().get("pageInfo");
        if (info == null || !info.isJsonObject()) {
            return all;
        }
        int size = Math.max(1, number(info.getAsJsonObject().get("pageSize"), all.size()));
        int from = (Math.max(1, number(info.getAsJsonObject().get("pageNum"), 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static JsonArray array(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    /** The last ID of a "/"-separated path, or null when it names none. */
    private static String lastId(JsonElement path) {
        String value = string(path);
        if (value == null) {
            return null;
        }
        String[] ids = value.split("/");
        for (int i = ids.length - 1; i >= 0; i--) {
            if (!ids[i].isEmpty()) {
                return ids[i];
            }
        }
        return null;
    }

    private static String suffix(String name) {
        return name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    private static String string(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static int number(JsonElement element, int otherwise) {
        try {
            return element == null || element.isJsonNull() ? otherwise : element.getAsInt();
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(millis));
    }
}
