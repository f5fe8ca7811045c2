/*
 * Stand-in server (see StandInServer): disk info, in MB. getDiskInfo (MCS XML on IUser) answers the
 * user's quota and what their stored files leave free; the family getUserInfo answers the same
 * space as its total and used size. querySubscribeRelationV1 (XML) answers the user's membership, a
 * paid plan: none (unpaid) unless a test's own call has set a subscription.
 */
package standin;

import com.google.gson.JsonArray;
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
            call.result("<diskInfo><diskSize>" + user.quotaMb + "</diskSize><freeDiskSize>"
                    + (user.quotaMb - call.store().usedMb(user.account)) + "</freeDiskSize></diskInfo>");
        });
        server.on("/andAlbum/openApi/getUserInfo", call -> {
            Store.User user = call.user();
            JsonArray accounts = call.json().getAsJsonArray("commonAccountInfoList");
            if (user == null && accounts != null && accounts.size() > 0) {
                user = call.store().user(accounts.get(0).getAsJsonObject().get("account").getAsString());
            }
            if (user == null) {
                call.error("9000");
                return;
            }
            JsonObject disk = new JsonObject();
            disk.addProperty("totalSize", user.quotaMb);
            disk.addProperty("usedSize", call.store().usedMb(user.account));
            JsonObject reply = new JsonObject();
            reply.add("serviceDiskInfo", disk);
            call.jsonResult(reply);
        });
        server.onXml("/cloudSEE/openApi/querySubscribeRelationV1", "querySubscribeRelation", call -> {
            Store.User user = call.user();
            if (user == null) {
                call.error("9000");
                return;
            }
            String offering = call.store().<String>table("subscriptions").get(user.account);
            call.result("<querySubscribeRelationResp>" + (offering == null ? "" : "<contractSubscriptions><productOfferingID>"
                    + Call.esc(offering) + "</productOfferingID></contractSubscriptions>") + "</querySubscribeRelationResp>");
        });
    }

    /** Sets the account's membership: a subscription to this product offering. */
    public static void setSubscription(StandInServer server, String account, String productOfferingID) {
        server.store().<String>table("subscriptions").put(account, productOfferingID);
    }
}
