/*
 * Stand-in server (see StandInServer): the personal cloud's folder calls on the shared store, as MCS
 * XML. ICatalog lists a folder (getDisk), makes one (createCatalogExt), renames one
 * (updateCatalogInfo), moves (moveContentCatalog) and deletes (mgtVirDirInfo) folders and files;
 * IContent renames a file (updateContentInfo); IOutLink makes a share link with an extraction code
 * for files and folders (getOutLink), kept in the store's "out links" table.
 */
package standin;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public final class FileApi {
    /** The result codes the SDK tells apart. */
    static final String NOT_FOUND = "9149";
    static final String BAD_NAME = "9470";
    static final String INTO_ITSELF = "9464";
    static final String TOO_MANY = "200000400";

    private FileApi() {
    }

    static void register(StandInServer server) {
        server.onXml("/richlifeApp/devapp/ICatalog", "getDisk", FileApi::getDisk);
        server.onXml("/richlifeApp/devapp/ICatalog", "createCatalogExt", call -> {
            Store.User user = call.user();
            Store.Catalog parent = call.store().catalog(call.xml("parentCatalogID"));
            String name = call.xml("newCatalogName");
            if (user == null || parent == null || !parent.owner.equals(user.account)) {
                call.error(NOT_FOUND);
            } else if (!validName(name)) {
                call.error(BAD_NAME);
            } else {
                call.result(catalogXml(call.store().addCatalog(parent.id, name)));
            }
        });
        server.onXml("/richlifeApp/devapp/ICatalog", "updateCatalogInfo", call -> {
            Store.Catalog catalog = owned(call, call.store().catalog(call.xml("catalogID")));
            rename(call, catalog == null ? null : catalog.id, call.xml("catalogName"));
        });
        server.onXml("/richlifeApp/devapp/IContent", "updateContentInfo", call -> {
            Store.Content content = owned(call, call.store().content(call.xml("contentID")));
            rename(call, content == null ? null : content.id, call.xml("contentName"));
        });
        server.onXml("/richlifeApp/devapp/ICatalog", "moveContentCatalog", call -> {
            Store.Catalog target = owned(call, call.store().catalog(call.xml("newCatalogID")));
            List<String> catalogs = ids(call, "catalogInfoList");
            List<String> contents = ids(call, "contentInfoList");
            if (target == null || !allOwned(call, catalogs, contents)) {
                call.error(NOT_FOUND);
                return;
            }
            for (String id : catalogs) {
                for (Store.Catalog at = target; at != null; at = at.parentId == null ? null : call.store().catalog(at.parentId)) {
                    if (at.id.equals(id)) {
                        call.error(INTO_ITSELF);
                        return;
                    }
                }
            }
            for (String id : catalogs) {
                call.store().move(id, target.id);
            }
            for (String id : contents) {
                call.store().move(id, target.id);
            }
            call.result("");
        });
        server.onXml("/richlifeApp/devapp/ICatalog", "mgtVirDirInfo", call -> {
            List<String> catalogs = ids(call, "catalogIDList");
            List<String> contents = ids(call, "contentIDList");
            if (!allOwned(call, catalogs, contents)) {
                call.error(NOT_FOUND);
                return;
            }
            for (String id : contents) {
                call.store().delete(id);
            }
            for (String id : catalogs) {
                call.store().delete(id);
            }
            call.result("");
        });
        server.onXml("/richlifeApp/devapp/IOutLink", "getOutLink", call -> {
            List<String> catalogs = ids(call, "caIDLst");
            List<String> contents = ids(call, "coIDLst");
            if (catalogs.size() + contents.size() > 50) {
                call.error(TOO_MANY);
                return;
            }
            if (catalogs.isEmpty() && contents.isEmpty() || !allOwned(call, catalogs, contents)) {
                call.error(NOT_FOUND);
                return;
            }
            List<String> objects = new ArrayList<>(catalogs);
            objects.addAll(contents);
            String linkId = call.store().newId(call.user().account);
            String passwd = String.format("%04d", new Random().nextInt(10000));
            call.store().<List<String>>table("out links").put(linkId + ":" + passwd, objects);
            String url = call.server().url() + "/stand-in/outlink/" + linkId;
            call.result("<getOutLinkRes><getOutLinkResSet><getOutLinkResOne><objID>" + Call.esc(objects.get(0))
                    + "</objID><linkID>" + linkId + "</linkID><linkUrl>" + Call.esc(url) + "</linkUrl><linkUrlMin>"
                    + Call.esc(url) + "</linkUrlMin><passwd>" + passwd + "</passwd></getOutLinkResOne>"
                    + "</getOutLinkResSet></getOutLinkRes>");
        });
    }

    /** A page (startNumber..endNumber, from 1, folders first) of a folder the caller owns. */
    private static void getDisk(Call call) throws Exception {
        Store.Catalog catalog = call.store().catalog(call.xml("catalogID"));
        if (catalog == null && call.user() != null) { // a fixed folder named by its fixed part (e.g. phone pictures)
            catalog = call.store().catalog(call.user().userId + call.xml("catalogID"));
        }
        catalog = owned(call, catalog);
        if (catalog == null) {
            call.error(NOT_FOUND);
            return;
        }
        List<Object> nodes = new ArrayList<>(call.store().catalogsIn(catalog.id));
        nodes.addAll(call.store().contentsIn(catalog.id));
        int start = Math.max(1, number(call.xml("startNumber"), 1));
        int end = Math.min(nodes.size(), number(call.xml("endNumber"), nodes.size()));
        StringBuilder catalogs = new StringBuilder();
        StringBuilder contents = new StringBuilder();
        int catalogCount = 0;
        for (int i = start - 1; i < end; i++) {
            if (nodes.get(i) instanceof Store.Catalog) {
                catalogs.append(catalogXml((Store.Catalog) nodes.get(i)));
                catalogCount++;
            } else {
                contents.append(contentXml(call, (Store.Content) nodes.get(i)));
            }
        }
        int shown = Math.max(0, end - start + 1);
        call.result("<getDiskResult><parentCatalogID>" + catalog.id + "</parentCatalogID><nodeCount>" + nodes.size()
                + "</nodeCount><catalogList length=\"" + catalogCount + "\">" + catalogs + "</catalogList>"
                + "<contentList length=\"" + (shown - catalogCount) + "\">" + contents + "</contentList></getDiskResult>");
    }

    private static void rename(Call call, String id, String name) throws Exception {
        if (id == null) {
            call.error(NOT_FOUND);
        } else if (!validName(name)) {
            call.error(BAD_NAME);
        } else {
            call.store().rename(id, name);
            call.result("");
        }
    }

    /** A name the cloud takes: not empty, no path or reserved characters. */
    static boolean validName(String name) {
        return name != null && !name.trim().isEmpty() && !name.matches(".*[\\\\/:*?\"<>|].*");
    }

    /** The catalog or content if the signed-in caller owns it, else null. */
    private static <T> T owned(Call call, T node) {
        Store.User user = call.user();
        String owner = node instanceof Store.Catalog ? ((Store.Catalog) node).owner
                : node instanceof Store.Content ? ((Store.Content) node).owner : null;
        return user != null && user.account.equals(owner) ? node : null;
    }

    private static boolean allOwned(Call call, List<String> catalogs, List<String> contents) {
        for (String id : catalogs) {
            if (owned(call, call.store().catalog(id)) == null) {
                return false;
            }
        }
        for (String id : contents) {
            if (owned(call, call.store().content(id)) == null) {
                return false;
            }
        }
        return true;
    }

    /** The IDs (child elements' text) in the request's list element of this name. */
    private static List<String> ids(Call call, String listTag) throws Exception {
        List<String> ids = new ArrayList<>();
        NodeList lists = call.xml().getElementsByTagName(listTag);
        if (lists.getLength() > 0) {
            NodeList children = lists.item(0).getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                if (children.item(i) instanceof Element && !children.item(i).getTextContent().trim().isEmpty()) {
                    ids.add(children.item(i).getTextContent().trim());
                }
            }
        }
        return ids;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(millis));
    }

    static String catalogXml(Store.Catalog catalog) {
        return "<catalogInfo><catalogID>" + catalog.id + "</catalogID><catalogName>" + Call.esc(catalog.name)
                + "</catalogName><catalogType>0</catalogType><createTime>" + time(catalog.created)
                + "</createTime><updateTime>" + time(catalog.updated) + "</updateTime><parentCatalogId>"
                + (catalog.parentId == null ? "" : catalog.parentId) + "</parentCatalogId><owner>" + Call.esc(catalog.owner) + "</owner></catalogInfo>";
    }

    static String contentXml(Call call, Store.Content content) {
        String name = content.name;
        String suffix = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String url = Call.esc(DataApi.downloadUrl(call.server(), content.id));
        return "<contentInfo><contentID>" + content.id + "</contentID><contentName>" + Call.esc(name)
                + "</contentName><contentSuffix>" + Call.esc(suffix) + "</contentSuffix><contentSize>" + content.size
                + "</contentSize><contentType>" + contentType(suffix) + "</contentType><updateTime>"
                + time(content.updated) + "</updateTime><thumbnailURL>" + url + "</thumbnailURL><bigthumbnailURL>"
                + url + "</bigthumbnailURL><presentURL>" + url + "</presentURL><parentCatalogId>" + content.catalogId
                + "</parentCatalogId><digest>" + content.digest() + "</digest><owner>" + Call.esc(content.owner)
                + "</owner></contentInfo>";
    }

    /** The cloud's content type by suffix: 1 image, 2 audio, 3 video, 5 document, 12 apk, 0 other. */
    static int contentType(String suffix) {
        if (suffix.matches("jpe?g|png|gif|bmp|webp|heic")) {
            return 1;
        } else if (suffix.matches("mp3|wav|aac|amr|flac|ogg|m4a|wma")) {
            return 2;
        } else if (suffix.matches("mp4|3gp|mov|avi|mkv|wmv|flv|rmvb|m4v")) {
            return 3;
        } else if (suffix.matches("docx?|xlsx?|pptx?|pdf|txt")) {
            return 5;
        }
        return "apk".equals(suffix) ? 12 : 0;
    }
}
