/*
 * Stand-in server (see StandInServer): the bytes of the personal cloud's files. The upload URL takes
 * a POST of a file's bytes (headers UploadtaskID and "Range: bytes=a-b") into the content of that
 * task; the download URL serves a content's bytes, whole or by Range.
 */
package standin;

public final class DataApi {
    private DataApi() {
    }

    static void register(StandInServer server) {
        server.on("/stand-in/upload", call -> {
            Store.Content content = call.store().taskContent(call.header("UploadtaskID"));
            if (content == null) {
                call.error("9000");
                return;
            }
            String range = call.header("Range");
            long offset = range == null ? 0 : Long.parseLong(range.replaceFirst("bytes=", "").split("-")[0].trim());
            call.store().write(content.id, offset, call.body);
            call.sendXml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result resultCode=\"0\"/>");
        });
        server.on("/stand-in/download/", call -> {
            Store.Content content = call.store().content(call.path.substring("/stand-in/download/".length()));
            if (content == null || content.bytes == null) {
                call.send(404, "text/plain", new byte[0]);
            } else {
                call.sendRange("application/octet-stream", content.bytes);
            }
        });
    }

    /** The redirectionUrl an upload answer names. */
    public static String uploadUrl(StandInServer server) {
        return server.url() + "/stand-in/upload";
    }

    /** The URL a download answer names for this content. */
    public static String downloadUrl(StandInServer server, String contentId) {
        return server.url() + "/stand-in/download/" + contentId;
    }
}
