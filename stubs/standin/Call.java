/*
 * Stand-in server (see StandInServer): one call to it, the request as sent and the ways to answer.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public final class Call {
    private static final Gson GSON = new Gson();

    public final String method;
    /** The path with repeated slashes joined, e.g. "/richlifeApp/devapp/ICatalog". */
    public final String path;
    public final Map<String, String> query = new HashMap<>();
    public final byte[] body;
    private final HttpExchange exchange;
    private final StandInServer server;
    private Element xml;
    private JsonObject json;
    private boolean sent;

    Call(HttpExchange exchange, StandInServer server) throws IOException {
        this.exchange = exchange;
        this.server = server;
        method = exchange.getRequestMethod();
        URI uri = exchange.getRequestURI();
        // A path that starts with "//" is read as an authority: take it back into the path.
        String rawPath = (uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "")
                + uri.getRawPath();
        path = rawPath.replaceAll("/+", "/");
        String raw = uri.getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        body = exchange.getRequestBody().readAllBytes();
    }

    void dispatch() throws IOException {
        try {
            StandInServer.Handler handler = server.find(path, isXml() ? xml().getTagName() : null);
            if (handler == null) {
                send(404, "text/plain", ("no stand-in for " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                handler.handle(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!sent) {
                send(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            if (!sent) {
                send(204, "text/plain", new byte[0]);
            }
            exchange.close();
        }
    }

    public StandInServer server() {
        return server;
    }

    public Store store() {
        return server.store();
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    public boolean isXml() {
        return text().trim().startsWith("<");
    }

    /** The XML request's root element. */
    public Element xml() throws Exception {
        if (xml == null) {
            xml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(body)).getDocumentElement();
        }
        return xml;
    }

    /** The text of the first element of this name in the XML request, or null. */
    public String xml(String tag) throws Exception {
        NodeList nodes = xml().getElementsByTagName(tag);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }

    /** The JSON request body. */
    public JsonObject json() {
        if (json == null) {
            json = body.length == 0 ? new JsonObject() : JsonParser.parseString(text()).getAsJsonObject();
        }
        return json;
    }

    /** The signed-in user the Authorization header names ("Basic base64(..:account:token)" or "Bearer token"), or null. */
    public Store.User user() {
        String auth = header("Authorization");
        if (auth == null) {
            return null;
        }
        String value = auth.replaceFirst("^(Basic|Bearer) ", "");
        try {
            value = value + ":" + new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException notBase64) {
            // a bare token
        }
        for (String part : value.split(":")) {
            Store.User user = store().userByToken(part);
            if (user != null) {
                return user;
            }
        }
        return null;
    }

    public void send(int status, String contentType, byte[] bytes) throws IOException {
        sent = true;
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Sends bytes, or the part the request's "Range: bytes=a-b" asks for (206). */
    public void sendRange(String contentType, byte[] bytes) throws IOException {
        String range = header("Range");
        if (range == null || !range.startsWith("bytes=")) {
            send(200, contentType, bytes);
            return;
        }
        String[] ends = range.substring(6).split("-", -1);
        int from = Integer.parseInt(ends[0].trim());
        int to = ends[1].trim().isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(ends[1].trim()), bytes.length - 1);
        sendHeader("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        send(206, contentType, java.util.Arrays.copyOfRange(bytes, from, Math.max(from, to + 1)));
    }

    public void sendHeader(String name, String value) {
        exchange.getResponseHeaders().set(name, value);
    }

    /** Sends this XML as it is. */
    public void sendXml(String xml) throws IOException {
        send(200, "text/xml;charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the MCS success reply: {@code <result resultCode="0">inner</result>}. */
    public void result(String inner) throws IOException {
        sendXml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result resultCode=\"0\">" + inner + "</result>");
    }

    /** Sends an object (a JsonObject, a Map, a bean) as JSON. */
    public void sendJson(Object value) throws IOException {
        send(200, "application/json;charset=UTF-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the open-API success reply {"result":{"resultCode":"0"}, ...data}. */
    public void jsonResult(JsonObject data) throws IOException {
        JsonObject result = new JsonObject();
        result.addProperty("resultCode", "0");
        result.addProperty("resultDesc", "");
        data.add("result", result);
        sendJson(data);
    }

    /** Sends a failure with this result code, as XML or JSON like the request. */
    public void error(String code) throws IOException {
        if (isXml()) {
            sendXml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result resultCode=\"" + esc(code) + "\"/>");
        } else {
            JsonObject result = new JsonObject();
            result.addProperty("resultCode", code);
            result.addProperty("resultDesc", "stand-in error " + code);
            JsonObject reply = new JsonObject();
            reply.add("result", result);
            sendJson(reply);
        }
    }

    /** Escapes text for XML. */
    public static String esc(Object value) {
        return value == null ? "" : value.toString().replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;");
    }
}
