/*
 * Stand-in server (see StandInServer): the calls of the cloud's entry (home, news, facade), on the
 * shared store. IChange answers the recent and one-day changes from the files of the user's personal
 * cloud; IAdvert the adverts of a slot, kept in the table "adverts"; saes_user.IUser the user's
 * portrait ("portraits"). Share groups ("groups") are records whose ID is the ID of their root
 * catalog, a root of its own in the store (newGroup sets one up for a test; GroupApi answers their
 * calls). Personal files are copied into a family folder
 * (copyContentsMCS) found through FamilyApi's families, which answers the other family calls.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class EntryApi {
    private static final String ALBUM = "/andAlbum/openApi/";
    /** The content types the news tell apart; any other type counts as 0, "other". */
    private static final List<Long> NEWS_TYPES = List.of(1L, 3L, 2L, 5L);

    private EntryApi() {
    }

    static void register(StandInServer server) {
        server.onXml("/richlifeApp/devapp/IChange", "qryResentChange", EntryApi::recentChange);
        server.onXml("/richlifeApp/devapp/IChange", "qryOneDayChange", EntryApi::oneDayChange);
        server.onXml("/mcmm/api/IAdvert", "getAdvert", call -> {
            JsonArray adverts = call.store().<JsonArray>table("adverts").get(call.xml("advertPos"));
            StringBuilder xml = new StringBuilder();
            for (JsonElement advert : adverts == null ? new JsonArray() : adverts) {
                xml.append("<advertInfo>");
                for (Map.Entry<String, JsonElement> field : advert.getAsJsonObject().entrySet()) {
                    xml.append('<').append(field.getKey()).append('>').append(Call.esc(field.getValue().getAsString()))
                            .append("</").append(field.getKey()).append('>');
                }
                xml.append("</advertInfo>");
            }
            call.result("<advertInfos>" + xml + "</advertInfos>");
        });
        server.onXml("/richlifeApp/devapp/saes_user.IUser", "qryUserExternInfo", call -> {
            Store.User user = call.user();
            if (user == null) {
                call.error("9000");
                return;
            }
            String portrait = call.store().<String>table("portraits").get(user.account);
            call.result("<qryUserExternInfoRsp><portraitUrl>" + Call.esc(portrait) + "</portraitUrl></qryUserExternInfoRsp>");
        });

        server.on(ALBUM + "copyContentsMCS", call -> {
            // Into the family folder of destPath, or the family's documents root when none is given.
            FamilyApi.Family family = FamilyApi.families(call).get(string(call.json().get("destCloudID")));
            Store.Catalog dest = family == null || !family.members.containsKey(account(call)) ? null
                    : FamilyApi.folder(call, family, call.json().get("destPath"), 0);
            copyInto(call, dest == null ? null : dest.id, call.json().getAsJsonArray("catalogList"), call.json().getAsJsonArray("contentList"));
        });

    }

    /** A new share group of this owner (its only member) with its root catalog; answers its groupID. */
    public static String newGroup(StandInServer server, String owner, String name) {
        return newRecord(server, "groups", "groupID", "groupName", owner, name);
    }

    /** Adds an advert to a slot (5001 the card, 5002 the home screen, 5003 its banner). */
    public static void addAdvert(StandInServer server, String pos, String title, String linkType, String linkUrl, String imgUrl) {
        JsonObject advert = new JsonObject();
        advert.addProperty("id", server.store().table("adverts").size() + "-" + pos);
        advert.addProperty("title", title);
        advert.addProperty("content", title);
        advert.addProperty("imgUrl", imgUrl);
        advert.addProperty("linkType", linkType);
        advert.addProperty("linkUrl", linkUrl);
        server.store().<JsonArray>table("adverts").computeIfAbsent(pos, p -> new JsonArray()).add(advert);
    }

    private static String newRecord(StandInServer server, String table, String idKey, String nameKey, String owner, String name) {
        // A root of its own: made in the owner's cloud, then taken out of it.
        Store.Catalog root = server.store().addCatalog(server.store().user(owner).rootId(), name);
        root.parentId = null;
        JsonObject record = new JsonObject();
        record.addProperty(idKey, root.id);
        record.addProperty(nameKey, name);
        record.addProperty("owner", owner);
        JsonArray members = new JsonArray();
        members.add(owner);
        record.add("members", members);
        server.store().<JsonObject>table(table).put(root.id, record);
        return root.id;
    }

    /** Days of changes (newest first) from startDate back, each with up to itemNum files per type. */
    private static void recentChange(Call call) throws Exception {
        Store.User user = call.user();
        if (user == null) {
            call.error("9000");
            return;
        }
        String startDate = call.xml("startDate");
        int dayNum = number(call.xml("dayNum"), 6);
        int itemNum = number(call.xml("itemNum"), 4);
        Map<String, List<Store.Content>> days = new LinkedHashMap<>();
        for (Store.Content content : changes(call, user)) {
            String day = time(content.updated).substring(0, 8);
            if ((startDate == null || day.compareTo(startDate) <= 0) && (days.containsKey(day) || days.size() < dayNum)) {
                days.computeIfAbsent(day, d -> new ArrayList<>()).add(content);
            }
        }
        StringBuilder xml = new StringBuilder();
        for (Map.Entry<String, List<Store.Content>> day : days.entrySet()) {
            xml.append("<dayChangeInfo><date>").append(day.getKey()).append("</date><typeInfos>");
            for (long type : new long[] {1, 3, 2, 5, 0}) {
                List<Store.Content> ofType = new ArrayList<>();
                for (Store.Content content : day.getValue()) {
                    if (newsType(content) == type) {
                        ofType.add(content);
                    }
                }
                if (!ofType.isEmpty()) {
                    xml.append("<typeChangeInfo><type>").append(type).append("</type><sum>").append(ofType.size())
                            .append("</sum><contentItems>").append(items(call, ofType.subList(0, Math.min(itemNum, ofType.size()))))
                            .append("</contentItems></typeChangeInfo>");
                }
            }
            xml.append("</typeInfos></dayChangeInfo>");
        }
        call.result("<qryResentChangeRspObject><items>" + xml + "</items></qryResentChangeRspObject>");
    }

    /** One day's files of one type, newest first, num of them from the record startId on. */
    private static void oneDayChange(Call call) throws Exception {
        Store.User user = call.user();
        if (user == null) {
            call.error("9000");
            return;
        }
        long type = number(call.xml("typeFilter"), 0);
        long startId = number(call.xml("startId"), 0);
        int num = number(call.xml("num"), 50);
        List<Store.Content> list = new ArrayList<>();
        for (Store.Content content : changes(call, user)) {
            if (time(content.updated).startsWith(String.valueOf(call.xml("date"))) && newsType(content) == type
                    && (startId == 0 || recordId(content) <= startId) && list.size() < num) {
                list.add(content);
            }
        }
        call.result("<qryResentChangeRspObject><items>" + items(call, list) + "</items></qryResentChangeRspObject>");
    }

    /** The uploaded files of the user's personal cloud, newest first. */
    private static List<Store.Content> changes(Call call, Store.User user) {
        List<Store.Content> list = new ArrayList<>();
        List<String> folders = new ArrayList<>(List.of(user.rootId()));
        for (int i = 0; i < folders.size(); i++) {
            for (Store.Catalog catalog : call.store().catalogsIn(folders.get(i))) {
                folders.add(catalog.id);
            }
            for (Store.Content content : call.store().contentsIn(folders.get(i))) {
                if (content.bytes != null) {
                    list.add(content);
                }
            }
        }
        list.sort(Comparator.comparingLong(EntryApi::recordId).reversed());
        return list;
    }

    private static String items(Call call, List<Store.Content> contents) {
        StringBuilder xml = new StringBuilder();
        for (Store.Content content : contents) {
            xml.append("<item><recordId>").append(recordId(content)).append("</recordId>")
                    .append(FileApi.contentXml(call, content)).append("</item>");
        }
        return xml.toString();
    }

    /** The running number at the end of a content's ID: it grows with each new content. */
    private static long recordId(Store.Content content) {
        return Long.parseLong(content.id.substring(Math.max(0, content.id.length() - 18)));
    }

    private static long newsType(Store.Content content) {
        long type = FileApi.contentType(suffix(content.name));
        return NEWS_TYPES.contains(type) ? type : 0;
    }

    /** Copies personal catalogs (with what they hold) and contents of the caller, by ID or ID path, into a catalog. */
    private static void copyInto(Call call, String catalogId, JsonArray catalogs, JsonArray contents) throws Exception {
        Store.Catalog dest = call.store().catalog(catalogId);
        String account = account(call);
        List<Store.Catalog> fromCatalogs = new ArrayList<>();
        List<Store.Content> fromContents = new ArrayList<>();
        for (JsonElement id : catalogs == null ? new JsonArray() : catalogs) {
            fromCatalogs.add(call.store().catalog(lastId(id.getAsString())));
        }
        for (JsonElement id : contents == null ? new JsonArray() : contents) {
            fromContents.add(call.store().content(lastId(id.getAsString())));
        }
        if (account == null || dest == null || fromCatalogs.contains(null) || fromContents.contains(null)) {
            call.error(account == null ? "9000" : "9149");
            return;
        }
        for (Store.Catalog catalog : fromCatalogs) {
            if (!catalog.owner.equals(account)) {
                call.error("1909011511");
                return;
            }
        }
        for (Store.Content content : fromContents) {
            if (!content.owner.equals(account)) {
                call.error("1909011511");
                return;
            }
        }
        for (Store.Catalog catalog : fromCatalogs) {
            copyCatalog(call.store(), catalog, dest.id);
        }
        for (Store.Content content : fromContents) {
            call.store().addContent(dest.id, content.name, content.size, content.bytes);
        }
        call.jsonResult(new JsonObject());
    }

    private static void copyCatalog(Store store, Store.Catalog catalog, String destId) {
        Store.Catalog copy = store.addCatalog(destId, catalog.name);
        for (Store.Catalog child : store.catalogsIn(catalog.id)) {
            copyCatalog(store, child, copy.id);
        }
        for (Store.Content content : store.contentsIn(catalog.id)) {
            store.addContent(copy.id, content.name, content.size, content.bytes);
        }
    }

    private static String account(Call call) {
        Store.User user = call.user();
        return user == null ? null : user.account;
    }

    private static String suffix(String name) {
        return name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    private static String lastId(String path) {
        String trimmed = path == null ? "" : path.replaceAll("/+$", "");
        return trimmed.substring(trimmed.lastIndexOf('/') + 1);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(millis));
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String string(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
