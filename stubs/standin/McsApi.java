/*
 * Stand-in server (see StandInServer): the MCS calls of the personal cloud, on the shared store.
 * ICatalog syncDirFileInfo lists a catalog's folders and uploaded files; IUploadAndDownload
 * pcUploadFileRequest makes the files to upload (or copies one the cloud already holds with that
 * digest) and names the upload URL and task (DataApi takes the bytes), and downloadRequest names
 * a file's download URL (DataApi serves it by range). The caller is the user of the request's
 * Authorization; a catalog may be named by its full ID or by the fixed part the client keeps
 * (e.g. the root "00019700101000000001"). Errors: 9000 for an unknown user, catalog or file,
 * 9424 when the files don't fit in the user's space.
 */
package standin;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class McsApi {
    static final String CATALOG = "/richlifeApp/devapp/ICatalog";
    static final String TRANSFER = "/richlifeApp/devapp/IUploadAndDownload";
    static final String UNKNOWN = "9000";
    static final String NO_SPACE = "9424";

    private McsApi() {
    }

    static void register(StandInServer server) {
        server.onXml(CATALOG, "syncDirFileInfo", McsApi::syncDirFileInfo);
        server.onXml(TRANSFER, "pcUploadFileRequest", McsApi::pcUploadFileRequest);
        server.onXml(TRANSFER, "downloadRequest", McsApi::downloadRequest);
    }

    /** Always the whole listing in one reply (completed 1) with syncToken 0, so the client never keeps a stale cache. */
    private static void syncDirFileInfo(Call call) throws Exception {
        Store.User user = call.user();
        if (user == null) {
            call.error(UNKNOWN);
            return;
        }
        StringBuilder catalogs = new StringBuilder();
        StringBuilder contents = new StringBuilder();
        int catalogCount = 0;
        int contentCount = 0;
        NodeList ids = call.xml().getElementsByTagName("catalogID");
        for (int i = 0; i < ids.getLength(); i++) {
            Store.Catalog parent = catalog(call, user, ids.item(i).getTextContent().trim());
            if (parent == null) {
                call.error(UNKNOWN);
                return;
            }
            for (Store.Catalog catalog : call.store().catalogsIn(parent.id)) {
                catalogCount++;
                catalogs.append("<catalogInfo><catalogID>").append(catalog.id).append("</catalogID><catalogName>")
                        .append(Call.esc(catalog.name)).append("</catalogName><catalogType>0</catalogType><createTime>")
                        .append(time(catalog.created)).append("</createTime><updateTime>").append(time(catalog.updated))
                        .append("</updateTime><parentCatalogId>").append(parent.id).append("</parentCatalogId><owner>")
                        .append(Call.esc(catalog.owner)).append("</owner></catalogInfo>");
            }
            for (Store.Content content : call.store().contentsIn(parent.id)) {
                if (content.bytes == null) {
                    continue; // not uploaded yet
                }
                contentCount++;
                int dot = content.name.lastIndexOf('.');
                contents.append("<contentInfo><contentID>").append(content.id).append("</contentID><contentName>")
                        .append(Call.esc(content.name)).append("</contentName><contentSuffix>")
                        .append(dot < 0 ? "" : Call.esc(content.name.substring(dot + 1))).append("</contentSuffix><contentSize>")
                        .append(content.bytes.length).append("</contentSize><contentType>").append(contentType(content.name))
                        .append("</contentType><updateTime>").append(time(content.updated)).append("</updateTime><uploadTime>")
                        .append(time(content.created)).append("</uploadTime><digest>").append(content.digest())
                        .append("</digest><parentCatalogId>").append(parent.id).append("</parentCatalogId><owner>")
                        .append(Call.esc(content.owner)).append("</owner></contentInfo>");
            }
        }
        call.result("<syncDirFileInfoRsp><catalogInfoList length=\"" + catalogCount + "\">" + catalogs
                + "</catalogInfoList><contentInfoList length=\"" + contentCount + "\">" + contents
                + "</contentInfoList><syncToken>0</syncToken><completed>1</completed></syncDirFileInfoRsp>");
    }

    /**
     * Each uploadContentInfo becomes a file in parentCatalogID (or the last ID of path, or the root),
     * below the folders of autoCreatePath (made where missing). A file with updateContentID set
     * is written anew in place. The reply's uploadTaskID is that of the first file to upload.
     */
    private static void pcUploadFileRequest(Call call) throws Exception {
        Store.User user = call.user();
        if (user == null) {
            call.error(UNKNOWN);
            return;
        }
        String parentId = call.xml("parentCatalogID");
        if (parentId == null || parentId.isEmpty() || "null".equals(parentId)) {
            String path = call.xml("path");
            parentId = path == null || path.isEmpty() ? Store.ROOT_SUFFIX : path.substring(path.lastIndexOf('/') + 1);
        }
        Store.Catalog parent = catalog(call, user, parentId);
        if (parent == null) {
            call.error(UNKNOWN);
            return;
        }
        NodeList autoCreate = call.xml().getElementsByTagName("autoCreatePath");
        if (autoCreate.getLength() > 0) {
            NodeList names = ((Element) autoCreate.item(0)).getElementsByTagName("String");
            for (int i = 0; i < names.getLength(); i++) {
                parent = folder(call.store(), parent, names.item(i).getTextContent().trim());
            }
        }
        NodeList infos = call.xml().getElementsByTagName("uploadContentInfo");
        long size = 0;
        for (int i = 0; i < infos.getLength(); i++) {
            size += Long.parseLong(text((Element) infos.item(i), "contentSize", "0"));
        }
        if (size > user.quotaMb * (1L << 20) - call.store().usedMb(user.account) * (1L << 20)) {
            call.error(NO_SPACE);
            return;
        }
        String task = null;
        List<String> newContents = new ArrayList<>();
        for (int i = 0; i < infos.getLength(); i++) {
            Element info = (Element) infos.item(i);
            String name = text(info, "contentName", "");
            long contentSize = Long.parseLong(text(info, "contentSize", "0"));
            String digest = text(info, "digest", "");
            Store.Content content = call.store().content(text(info, "updateContentID", ""));
            if (content == null || !content.owner.equals(user.account)) {
                content = call.store().addContent(parent.id, name, contentSize, null);
            } else {
                content.bytes = null;
                content.size = contentSize;
            }
            Store.Content same = sameDigest(call.store(), user, digest, contentSize);
            boolean upload = same == null;
            if (upload) {
                if (task == null) {
                    task = call.store().uploadTask(content.id);
                }
            } else {
                call.store().write(content.id, 0, same.bytes);
            }
            newContents.add("<newContent><contentID>" + content.id + "</contentID><contentName>" + Call.esc(content.name)
                    + "</contentName><isNeedUpload>" + (upload ? 1 : 0) + "</isNeedUpload><fileEtag>" + content.updated
                    + "</fileEtag><fileVersion>" + content.updated + "</fileVersion></newContent>");
        }
        call.result("<uploadResult><uploadTaskID>" + (task == null ? "" : task) + "</uploadTaskID><redirectionUrl>"
                + Call.esc(DataApi.uploadUrl(call.server())) + "</redirectionUrl><newContentIDList length=\""
                + newContents.size() + "\">" + String.join("", newContents) + "</newContentIDList><catalogID>"
                + parent.id + "</catalogID></uploadResult>");
    }

    private static void downloadRequest(Call call) throws Exception {
        Store.User user = call.user();
        Store.Content content = call.store().content(call.xml("contentID"));
        if (user == null || content == null || content.bytes == null || !content.owner.equals(user.account)) {
            call.error(UNKNOWN);
            return;
        }
        call.result("<String>" + Call.esc(DataApi.downloadUrl(call.server(), content.id)) + "</String>");
    }

    /** The catalog of this ID, or of the user's catalog whose ID ends with it; null for another user's or none. */
    private static Store.Catalog catalog(Call call, Store.User user, String id) {
        Store.Catalog catalog = call.store().catalog(id);
        if (catalog == null) {
            catalog = call.store().catalog(user.userId + id);
        }
        return catalog == null || !catalog.owner.equals(user.account) ? null : catalog;
    }

    private static Store.Catalog folder(Store store, Store.Catalog parent, String name) {
        for (Store.Catalog catalog : store.catalogsIn(parent.id)) {
            if (catalog.name.equals(name)) {
                return catalog;
            }
        }
        return store.addCatalog(parent.id, name);
    }

    /** An uploaded file of this user with this digest and size (the cloud then needs no upload). */
    private static Store.Content sameDigest(Store store, Store.User user, String digest, long size) {
        if (digest.isEmpty()) {
            return null;
        }
        for (Store.Catalog catalog : catalogsOf(store, store.catalog(user.rootId()))) {
            for (Store.Content content : store.contentsIn(catalog.id)) {
                if (content.bytes != null && content.bytes.length == size && digest.equalsIgnoreCase(content.digest())) {
                    return content;
                }
            }
        }
        return null;
    }

    private static List<Store.Catalog> catalogsOf(Store store, Store.Catalog root) {
        List<Store.Catalog> all = new ArrayList<>();
        all.add(root);
        for (int i = 0; i < all.size(); i++) {
            all.addAll(store.catalogsIn(all.get(i).id));
        }
        return all;
    }

    private static String text(Element parent, String tag, String otherwise) {
        NodeList nodes = parent.getElementsByTagName(tag);
        String text = nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
        return text.isEmpty() ? otherwise : text;
    }

    /** 1 picture, 2 audio, 3 video, 5 other, by the name's extension. */
    private static int contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        if (ext.matches("jpe?g|png|gif|bmp|webp|heic")) {
            return 1;
        }
        if (ext.matches("mp3|wav|aac|amr|m4a|flac|ogg")) {
            return 2;
        }
        return ext.matches("mp4|3gp|mov|avi|mkv|wmv|flv") ? 3 : 5;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(millis));
    }
}
