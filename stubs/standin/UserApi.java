/*
 * Stand-in server (see StandInServer): disk info. getDiskInfo (MCS XML on IUser) answers the user's
 * quota and what their stored files leave free; the family getUserInfo answers the same space as
 * the family cloud's total and used size.
 */
package standin;

import com.google.gson.JsonObject;

public final class UserApi {
    private UserApi() {
    }

    static void register(StandInServer server) {
        server.onXml("/richlifeApp/devapp/IUser", "getDiskInfo", call -> {
            Store.User user = call.store().user(String.valueOf(call.xml("MSISDN")));
            if (user == null) {
                user = call.user();
            }
            if (user == null) {
                call.error("9000");
                return;
            }
            long used = call.store().used(user.account);
            call.result("<diskInfo><diskSize>" + user.quota + "</diskSize><freeDiskSize>" + (user.quota - used)
                    + "</freeDiskSize></diskInfo>");
        });
        server.on("/andAlbum/openApi/getUserInfo", call -> {
            Store.User user = call.user();
            if (user == null) {
                call.error("9000");
                return;
            }
            JsonObject disk = new JsonObject();
            disk.addProperty("totalSize", user.quota);
            disk.addProperty("usedSize", call.store().used(user.account));
            JsonObject reply = new JsonObject();
            reply.add("serviceDiskInfo", disk);
            call.jsonResult(reply);
        });
    }
}
