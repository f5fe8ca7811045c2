/*
 * Stand-in server (see StandInServer): the transfer calls beyond the personal cloud's upload and
 * download requests. The state of an upload task (syncUploadTaskInfo, XML, and the group and family
 * getSyncUploadTaskInfo); the upload and download addresses of share-group files (isbo open API) and
 * family files (album open API); the group's upload dynamic and the family's push message, kept in
 * the tables "group dynamics" and "family messages". A group or family file goes into the catalog
 * that the last ID of its path names.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class TransApi {
    private static final String ISBO = "/isbo/openApi/";
    private static final String ALBUM = "/andAlbum/openApi/";

    private TransApi() {
    }

    static void register(StandInServer server) {
        server.onXml("/richlifeApp/devapp/IUploadAndDownload", "syncUploadTaskInfo", TransApi::syncUploadTaskInfo);
        server.on(ISBO + "getGroupFileUploadURL", call -> uploadUrl(call, call.json().getAsJsonObject("uploadContent")));
        server.on(ALBUM + "getFileUploadURL", call -> uploadUrl(call, call.json().getAsJsonArray("uploadContentList").get(0).getAsJsonObject()));
        server.on(ISBO + "getSyncUploadTaskInfo", TransApi::syncTasks);
        server.on(ALBUM + "getSyncUploadTaskInfo", TransApi::syncTasks);
        server.on(ISBO + "getGroupFileDownLoadURL", TransApi::downloadUrl);
        server.on(ALBUM + "getFileDownLoadURL", TransApi::downloadUrl);
        server.on(ISBO + "createUserDynamicInfo", call -> keep(call, "group dynamics"));
        server.on(ALBUM + "pushMessageV2", call -> keep(call, "family messages"));
    }

    /** How far the file of an upload task got: its address while bytes are missing, and the bytes held. */
    private static void syncUploadTaskInfo(Call call) throws Exception {
        if (call.user() == null) {
            call.error("9000");
            return;
        }
        Store.Content content = call.store().taskContent(call.xml("taskID"));
        if (content == null) {
            call.error("9470");
            return;
        }
        long held = content.bytes == null ? 0 : content.bytes.length;
        call.result("<array><uploadTaskInfo><taskID>" + Call.esc(call.xml("taskID")) + "</taskID>"
                + (held < content.size ? "<uploadURL>" + Call.esc(DataApi.uploadUrl(call.server())) + "</uploadURL>" : "")
                + "<fileUploadInfos><fileUploadInfo><fName>" + Call.esc(content.name) + "</fName><pgs>" + held
                + "</pgs><contentID>" + content.id + "</contentID></fileUploadInfo></fileUploadInfos></uploadTaskInfo></array>");
    }

    /** A new file of the size and name given, in the catalog the path ends with, and its upload task. */
    private static void uploadUrl(Call call, JsonObject upload) throws Exception {
        Store.Catalog catalog = catalogOf(call, call.json().get("path"));
        if (call.user() == null || catalog == null) {
            call.error(call.user() == null ? "9000" : "9149");
            return;
        }
        String name = upload.get("contentName").getAsString();
        Store.Content content = call.store().addContent(catalog.id, name, upload.get("contentSize").getAsLong(), null);
        JsonObject newContent = new JsonObject();
        newContent.addProperty("contentID", content.id);
        newContent.addProperty("contentName", name);
        newContent.addProperty("isNeedUpload", content.size > 0 ? "1" : "0");
        JsonArray contents = new JsonArray();
        contents.add(newContent);
        JsonObject result = new JsonObject();
        result.addProperty("uploadTaskID", call.store().uploadTask(content.id));
        result.addProperty("redirectionUrl", DataApi.uploadUrl(call.server()));
        result.add("newContentIDList", contents);
        JsonObject reply = new JsonObject();
        reply.add("uploadResult", result);
        call.jsonResult(reply);
    }

    /** The state of the first task asked about, as for syncUploadTaskInfo. */
    private static void syncTasks(Call call) throws Exception {
        JsonArray tasks = call.json().getAsJsonArray("taskList");
        Store.Content content = tasks == null || tasks.size() == 0 ? null
                : call.store().taskContent(string(tasks.get(0).getAsJsonObject().get("taskID")));
        if (call.user() == null || content == null) {
            call.error(call.user() == null ? "9000" : "9470");
            return;
        }
        long held = content.bytes == null ? 0 : content.bytes.length;
        JsonObject file = new JsonObject();
        file.addProperty("contentID", content.id);
        file.addProperty("fName", content.name);
        file.addProperty("pgs", String.valueOf(held));
        JsonArray files = new JsonArray();
        files.add(file);
        JsonObject task = new JsonObject();
        task.addProperty("taskID", string(tasks.get(0).getAsJsonObject().get("taskID")));
        if (held < content.size) {
            task.addProperty("uploadURL", DataApi.uploadUrl(call.server()));
        }
        task.add("fileUploadInfos", files);
        JsonArray infos = new JsonArray();
        infos.add(task);
        JsonObject reply = new JsonObject();
        reply.add("uploadTaskInfos", infos);
        call.jsonResult(reply);
    }

    private static void downloadUrl(Call call) throws Exception {
        Store.Content content = call.store().content(string(call.json().get("contentID")));
        if (call.user() == null || content == null || content.bytes == null) {
            call.error(call.user() == null ? "9000" : "9149");
            return;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("downloadURL", DataApi.downloadUrl(call.server(), content.id));
        call.jsonResult(reply);
    }

    private static void keep(Call call, String table) throws Exception {
        if (call.user() == null) {
            call.error("9000");
            return;
        }
        call.store().<String>table(table).put(String.valueOf(call.store().table(table).size() + 1), call.text());
        call.jsonResult(new JsonObject());
    }

    private static Store.Catalog catalogOf(Call call, JsonElement path) {
        String value = string(path);
        if (value == null) {
            return null;
        }
        String[] ids = value.split("/");
        return call.store().catalog(ids[ids.length - 1]);
    }

    private static String string(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
