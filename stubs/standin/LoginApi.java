/*
 * Stand-in server (see StandInServer): sign-in, a plain stand-in. Any account and any code signs in
 * (thirdlogin.do) and gets a new token; getDyncPasswd.do always sends a code; authTokenRefresh.do
 * answers a new token for a known one; the album register call marks the user registered. Replies
 * are plain <root> XML, so the app needs no decryption.
 */
package standin;

import com.google.gson.JsonObject;

public final class LoginApi {
    private LoginApi() {
    }

    static void register(StandInServer server) {
        server.on("/tellin/thirdlogin.do", call -> {
            String account = call.xml("msisdn");
            if (account == null || account.isEmpty() || call.xml("dycpwd") == null) {
                call.sendXml("<root><resultCode>9431</resultCode><desc>no account or code</desc></root>");
                return;
            }
            Store.User user = call.store().signIn(account);
            call.sendXml("<root><resultCode>0</resultCode><desc></desc>"
                    + "<account>" + Call.esc(user.account) + "</account>"
                    + "<userid>" + user.userId + "</userid>"
                    + "<token>" + user.token + "</token>"
                    + "<areaCode>1</areaCode><provCode>1</provCode></root>");
        });
        server.on("/tellin/getDyncPasswd.do", call -> {
            String account = call.xml("account");
            call.sendXml("<root><return>0</return><desc></desc><objNumber>" + Call.esc(account)
                    + "</objNumber><mode>" + Call.esc(call.xml("mode")) + "</mode><remainGetTimes>9</remainGetTimes></root>");
        });
        server.on("/tellin/authTokenRefresh.do", call -> {
            String token = call.store().refresh(call.xml("token"));
            if (token == null) {
                call.sendXml("<root><return>1</return><desc>unknown token</desc></root>");
            } else {
                call.sendXml("<root><return>0</return><token>" + token + "</token></root>");
            }
        });
        server.on("/andAlbum/openApi/register", call -> {
            Store.User user = call.store().userByToken(call.json().get("token").getAsString());
            if (user == null) {
                call.error("1");
                return;
            }
            user.registered = true;
            call.jsonResult(new JsonObject());
        });
    }
}
