/*
 * Stand-in server (see StandInServer): the message backup's XML calls (MsgAPI). addMultiMsg keeps
 * the messages sent (a message with the same parties, time and text as a kept one is a
 * duplicate; a message's text is its txt, or where that is empty its title ttl, as the client
 * sends it); getMsgContacts lists the conversations (one per other party); getUniMsg lists
 * messages, all or one conversation's, newest first, or counts them; mgtMessageInfo deletes
 * messages by id, by conversation or all. Each message is kept as the fields the client sent.
 */
package standin;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MsgApi {
    private static final String[] FIELDS = {"msgID", "oID", "usr", "rcv", "snd", "ttl", "ttlType", "mType", "drct",
            "lType", "t", "sz", "osz", "flt", "ctlg", "txt", "txtType", "rdFlg"};

    private MsgApi() {
    }

    static void register(StandInServer server) {
        server.onXml("/richlifeApp/extIntf/IMessage", "addMultiMsg", MsgApi::addMultiMsg);
        server.onXml("/richlifeApp/devapp/IMessage", "getMsgContacts", MsgApi::getMsgContacts);
        server.onXml("/richlifeApp/devapp/IMessage", "getUniMsg", MsgApi::getUniMsg);
        server.onXml("/richlifeApp/devapp/IMessage", "mgtMessageInfo", MsgApi::mgtMessageInfo);
    }

    /** The messages kept for an account, oldest first; each is its fields by name. */
    public static List<Map<String, String>> messages(Store store, String account) {
        return store.<List<Map<String, String>>>table("messages")
                .computeIfAbsent(account, a -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** The other party of a message: the sender of a received one (drct 2), else the receiver. */
    public static String party(Map<String, String> msg) {
        return "2".equals(msg.get("drct")) ? msg.get("snd") : msg.get("rcv");
    }

    private static String account(Call call, String tag) throws Exception {
        Store.User user = call.user();
        return user != null ? user.account : call.xml(tag);
    }

    private static void addMultiMsg(Call call) throws Exception {
        String account = account(call, "usr");
        List<Map<String, String>> kept = messages(call.store(), account);
        StringBuilder succ = new StringBuilder();
        StringBuilder dup = new StringBuilder();
        int succCount = 0;
        int dupCount = 0;
        NodeList list = call.xml().getElementsByTagName("uniMsg");
        for (int i = 0; i < list.getLength(); i++) {
            Map<String, String> msg = new LinkedHashMap<>();
            for (String field : FIELDS) {
                msg.put(field, child((Element) list.item(i), field));
            }
            String seq = "<seq>" + Call.esc(msg.get("oID")) + "</seq>";
            synchronized (kept) {
                if (find(kept, msg) != null) {
                    dup.append("<dupMsgRt>").append(seq).append("</dupMsgRt>");
                    dupCount++;
                    continue;
                }
                msg.put("msgID", call.store().newId(account));
                kept.add(msg);
            }
            succ.append("<succAddMsgRt>").append(seq).append("</succAddMsgRt>");
            succCount++;
        }
        call.result("<addMultiMsgRt><succMsgRtList length=\"" + succCount + "\">" + succ + "</succMsgRtList>"
                + "<failMsgRtList length=\"0\"></failMsgRtList>"
                + "<dupMsgRtList length=\"" + dupCount + "\">" + dup + "</dupMsgRtList></addMultiMsgRt>");
    }

    private static void getMsgContacts(Call call) throws Exception {
        String account = account(call, "MSISDN");
        Map<String, List<Map<String, String>>> sessions = new LinkedHashMap<>();
        for (Map<String, String> msg : newestFirst(messages(call.store(), account))) {
            sessions.computeIfAbsent(party(msg), p -> new ArrayList<>()).add(msg);
        }
        List<String> parties = new ArrayList<>(sessions.keySet());
        int start = Math.max(1, num(call.xml("startNum"), 1));
        int end = Math.min(parties.size(), num(call.xml("endNum"), parties.size()));
        StringBuilder sb = new StringBuilder();
        int n = 0;
        for (int i = start; i <= end; i++) {
            List<Map<String, String>> msgs = sessions.get(parties.get(i - 1));
            Map<String, String> last = msgs.get(0);
            int unread = 0;
            for (Map<String, String> msg : msgs) {
                if ("0".equals(msg.get("rdFlg"))) {
                    unread++;
                }
            }
            sb.append("<msgContact><MSISDN>").append(Call.esc(parties.get(i - 1))).append("</MSISDN>")
                    .append("<msgNum>").append(msgs.size()).append("</msgNum>")
                    .append("<unReadMsgNum>").append(unread).append("</unReadMsgNum>")
                    .append("<maxTime>").append(Call.esc(last.get("t"))).append("</maxTime>")
                    .append("<msgType>").append(Call.esc(last.get("mType"))).append("</msgType>")
                    .append("<msgCtnt>").append(Call.esc(text(last))).append("</msgCtnt>")
                    .append("<msgCtntType>").append(isEmpty(last.get("txt")) ? Call.esc(last.get("ttlType")) : "0")
                    .append("</msgCtntType></msgContact>");
            n++;
        }
        call.result("<array length=\"" + n + "\">" + sb + "</array>");
    }

    private static void getUniMsg(Call call) throws Exception {
        String account = account(call, "account");
        String contact = "1".equals(call.xml("threadFlag")) ? call.xml("rcv") : null;
        List<Map<String, String>> matching = new ArrayList<>();
        for (Map<String, String> msg : newestFirst(messages(call.store(), account))) {
            if (contact == null || contact.isEmpty() || contact.equals(party(msg))) {
                matching.add(msg);
            }
        }
        StringBuilder sb = new StringBuilder("<uniMsgSet><count>").append(matching.size()).append("</count>")
                .append("<unrdMsgSum>0</unrdMsgSum>");
        if ("2".equals(call.xml("numFlg"))) {
            sb.append("<msgLst length=\"0\"></msgLst>");
        } else {
            int start = Math.max(1, num(call.xml("bNum"), 1));
            int end = Math.min(matching.size(), num(call.xml("eNum"), matching.size()));
            sb.append("<msgLst length=\"").append(Math.max(0, end - start + 1)).append("\">");
            for (int i = start; i <= end; i++) {
                sb.append("<uniMsg>");
                for (Map.Entry<String, String> field : matching.get(i - 1).entrySet()) {
                    if (field.getValue() != null) {
                        sb.append('<').append(field.getKey()).append('>').append(Call.esc(field.getValue()))
                                .append("</").append(field.getKey()).append('>');
                    }
                }
                sb.append("</uniMsg>");
            }
            sb.append("</msgLst>");
        }
        call.result(sb.append("</uniMsgSet>").toString());
    }

    private static void mgtMessageInfo(Call call) throws Exception {
        String account = account(call, "ownerMSISDN");
        List<Map<String, String>> kept = messages(call.store(), account);
        List<String> ids = new ArrayList<>();
        NodeList messageIds = call.xml().getElementsByTagName("messageID");
        if (messageIds.getLength() > 0) {
            NodeList idNodes = ((Element) messageIds.item(0)).getElementsByTagName("ID");
            for (int i = 0; i < idNodes.getLength(); i++) {
                ids.add(idNodes.item(i).getTextContent().trim());
            }
        }
        String contact = call.xml("contact");
        boolean all = call.xml().getElementsByTagName("catalogID").getLength() > 0
                && ((Element) call.xml().getElementsByTagName("catalogID").item(0)).getElementsByTagName("ID").getLength() > 0;
        synchronized (kept) {
            kept.removeIf(msg -> all || ids.contains(msg.get("msgID"))
                    || (contact != null && !contact.isEmpty() && contact.equals(party(msg))));
        }
        call.result("");
    }

    private static Map<String, String> find(List<Map<String, String>> kept, Map<String, String> msg) {
        for (Map<String, String> k : kept) {
            if (same(k, msg, "snd") && same(k, msg, "rcv") && same(k, msg, "t") && text(k).equals(text(msg))) {
                return k;
            }
        }
        return null;
    }

    /** A message's text as the client sends it: txt, or where that is empty the title ttl. */
    private static String text(Map<String, String> msg) {
        return String.valueOf(isEmpty(msg.get("txt")) ? msg.get("ttl") : msg.get("txt"));
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static boolean same(Map<String, String> a, Map<String, String> b, String field) {
        return String.valueOf(a.get(field)).equals(String.valueOf(b.get(field)));
    }

    private static List<Map<String, String>> newestFirst(List<Map<String, String>> kept) {
        List<Map<String, String>> copy;
        synchronized (kept) {
            copy = new ArrayList<>(kept);
        }
        copy.sort((a, b) -> Long.compare(num(b.get("t"), 0L), num(a.get("t"), 0L)));
        return copy;
    }

    private static String child(Element element, String tag) {
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && ((Element) node).getTagName().equals(tag)) {
                return node.getTextContent().trim();
            }
        }
        return null;
    }

    private static int num(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }

    private static long num(String text, long otherwise) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }
}
