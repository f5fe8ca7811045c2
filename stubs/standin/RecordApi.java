/*
 * Stand-in server (see StandInServer): the SDK's record report (ILog). It keeps each record a
 * signed-in user reports (the text of one <item> of <recordOprLogEx>) under that user's account and
 * answers <result resultCode="0"/>.
 */
package standin;

import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class RecordApi {
    private RecordApi() {
    }

    static void register(StandInServer server) {
        server.onXml("/richlifeApp/devapp/ILog", "recordOprLogEx", call -> {
            Store.User user = call.user();
            if (user == null) {
                call.error("9000");
                return;
            }
            NodeList items = call.xml().getElementsByTagName("item");
            Map<String, List<String>> table = call.store().table("records");
            synchronized (table) {
                List<String> kept = table.computeIfAbsent(user.account, account -> new ArrayList<>());
                for (int i = 0; i < items.getLength(); i++) {
                    kept.add(items.item(i).getTextContent());
                }
            }
            call.result("");
        });
    }

    /** The records this account has reported, in order. */
    public static List<String> records(StandInServer server, String account) {
        Map<String, List<String>> table = server.store().table("records");
        synchronized (table) {
            return new ArrayList<>(table.getOrDefault(account, new ArrayList<>()));
        }
    }
}
