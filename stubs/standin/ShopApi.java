/*
 * Stand-in server (see StandInServer): the shop's admin server. getShanpingInfo answers the splash
 * settings a test has set (as com.peldelix.hymall.bean.ADResult parses them), and any file put here
 * (the splash pictures, the shop's pages) is served on its path.
 */
package standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class ShopApi {
    private ShopApi() {
    }

    static void register(StandInServer server) {
        server.on("/api/getShanpingInfo", call -> {
            JsonObject data = call.store().<JsonObject>table("splash").get("data");
            if (data == null) {
                call.send(404, "text/plain", "no splash settings".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            call.sendJson(reply);
        });
        server.on("/shop/", call -> {
            Object[] file = call.store().<Object[]>table("shop files").get(call.path);
            if (file == null) {
                call.send(404, "text/plain", ("no file " + call.path).getBytes(StandardCharsets.UTF_8));
            } else {
                call.send(200, (String) file[0], (byte[]) file[1]);
            }
        });
    }

    /**
     * Sets the splash settings: status 0 (default image), 1 (global picture) or other (special
     * picture), the shop's home url, and the picture and link of status 1 and of the others.
     */
    public static void setSplash(StandInServer server, int status, String shopHomeUrl, String globalPicUrl,
                                 String globalLinkUrl, String specialPicUrl, String specialLinkUrl) {
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        data.addProperty("shopHomeUrl", shopHomeUrl);
        data.addProperty("globalPicUrl", globalPicUrl);
        data.addProperty("globalLinkUrl", globalLinkUrl);
        data.addProperty("specialPicUrl", specialPicUrl);
        data.addProperty("specialLinkUrl", specialLinkUrl);
        server.store().<JsonObject>table("splash").put("data", data);
    }

    /** Serves these bytes at server.url() + "/shop/" + name and answers that URL. */
    public static String putFile(StandInServer server, String name, String contentType, byte[] bytes) {
        Map<String, Object[]> files = server.store().table("shop files");
        files.put("/shop/" + name, new Object[] {contentType, bytes});
        return server.url() + "/shop/" + name;
    }
}
