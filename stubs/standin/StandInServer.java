/*
 * Stand-in server: the one local HTTP server that answers, on 127.0.0.1 and a free port, the calls
 * the program makes to servers that can't be had here (the shop's admin server, sign-in, the
 * personal cloud, the album and group APIs, contacts and message backup). It keeps what it is sent
 * in a Store and answers from that. start() sets the system property hymall.server to its address,
 * the one setting that points the program's HTTP clients here.
 *
 * Each part adds its calls in a file of its own, standin/<Something>Api.java, with a
 * static register(StandInServer) method, and one line in registerAll() below.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {
    /** Answers one call: reads the request from the Call and sends the reply through it. */
    public interface Handler {
        void handle(Call call) throws Exception;
    }

    private static StandInServer running;

    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Handler> once = new HashMap<>();
    private final Store store = new Store();

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in server");
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/", exchange -> new Call(exchange, this).dispatch());
        registerAll();
        http.start();
    }

    private void registerAll() {
        ShopApi.register(this);
        LoginApi.register(this);
        UserApi.register(this);
        DataApi.register(this);
        ContactsApi.register(this);
        MsgApi.register(this);
        TransApi.register(this);
        FileApi.register(this);
        RecordApi.register(this);
        McsApi.register(this);
        EntryApi.register(this);
        FamilyApi.register(this);
        GroupApi.register(this);
        PhotoApi.register(this);
    }

    /** Starts the server once per JVM (later calls return the running one) and sets hymall.server. */
    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                running = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("hymall.server", running.url());
        return running;
    }

    /** The base URL, "http://127.0.0.1:PORT". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    /** Forgets everything kept (users, files, settings) and any answer a test asked for. */
    public void reset() {
        synchronized (once) {
            once.clear();
        }
        store.clear();
    }

    /** Answers calls to a path (e.g. "/tellin/thirdlogin.do"; a path ending in "/" takes all below it). */
    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Answers the XML calls to a path whose request has this root element (e.g. "getDisk"). */
    public void onXml(String path, String rootElement, Handler handler) {
        handlers.put(path + "#" + rootElement, handler);
    }

    /**
     * For a test: the next call to this path (or "path#rootElement") gets this answer instead,
     * e.g. answerNext("/richlifeApp/devapp/IUser#getDiskInfo", c -> c.error("200000413")).
     */
    public void answerNext(String key, Handler handler) {
        synchronized (once) {
            once.put(key, handler);
        }
    }

    Handler find(String path, String rootElement) {
        String[] keys = rootElement == null ? new String[] {path} : new String[] {path + "#" + rootElement, path};
        synchronized (once) {
            for (String key : keys) {
                Handler handler = once.remove(key);
                if (handler != null) {
                    return handler;
                }
            }
        }
        for (String key : keys) {
            if (handlers.containsKey(key)) {
                return handlers.get(key);
            }
        }
        for (String prefix = path; prefix.lastIndexOf('/') > 0; ) {
            prefix = prefix.substring(0, prefix.lastIndexOf('/'));
            if (handlers.containsKey(prefix + "/")) {
                return handlers.get(prefix + "/");
            }
        }
        return null;
    }
}
