// Stands in for the app's SOAP backend (which cannot be had): a small HTTP server on 127.0.0.1
// that answers the SOAP 1.1 methods the app calls, from the data of stubs/standin/data.json kept
// in memory. Not part of the app: compiled with it, but only started on the JVM (by tests and the
// README's start command), never from app code.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stand-in backend. It serves every path (the app's setting {@code savannah.server.baseUrl}
 * keeps each service's path and puts the stand-in's scheme, host and port in front of it) and
 * dispatches on the method name, see {@link MethodRegistry}.
 * <pre>
 * StandInServer server = StandInServer.start();
 * System.setProperty("savannah.server.baseUrl", server.getBaseUrl());
 * ...
 * server.stop();
 * </pre>
 * From the command line: {@code java -cp <classes>:<gson> standin.StandInServer [port] [data file]}
 * starts it and prints its base URL.
 * <p>
 * Answers: the text the method's handler computes ({@link Reply}); an error status a handler
 * throws ({@link Reply.Failure}) as the status array alone; an unexpected handler error as 1002;
 * an unknown method or an unreadable call as a SOAP fault (HTTP 500), which the app takes as a
 * failed request.
 */
public final class StandInServer {

    private final HttpServer mHttpServer;
    private final ExecutorService mExecutor;
    private final Store mStore;
    private final MethodRegistry mRegistry;
    private volatile boolean mLogging;

    private StandInServer(HttpServer httpServer, ExecutorService executor, Store store, MethodRegistry registry) {
        mHttpServer = httpServer;
        mExecutor = executor;
        mStore = store;
        mRegistry = registry;
    }

    /** Every feature's methods. A new feature adds its register call here. */
    static MethodRegistry newRegistry() {
        MethodRegistry registry = new MethodRegistry();
        AccountMethods.register(registry);
        SettingMethods.register(registry);
        EstateMethods.register(registry);
        ContactUsMethods.register(registry);
        InboxShopMethods.register(registry);
        InboxNoticeMethods.register(registry);
        InboxMsgMethods.register(registry);
        AnnounceMethods.register(registry);
        ClubMethods.register(registry);
        AppointmentMethods.register(registry);
        FollowUpAppointmentMethods.register(registry);
        ShopMethods.register(registry);
        ECardMethods.register(registry);
        WeatherMethods.register(registry);
        EcommerceMethods.register(registry);
        LifeMethods.register(registry);
        DefectMethods.register(registry);
        FulMatterMethods.register(registry);
        ToDoBookMethods.register(registry);
        RepairMethods.register(registry);
        RepairStaffMethods.register(registry);
        return registry;
    }

    /** Starts on a free port with the default data ({@link Store#loadDefault()}). */
    public static StandInServer start() throws IOException {
        return start(0);
    }

    /** Starts on the port (0 for a free one) with the default data. */
    public static StandInServer start(int port) throws IOException {
        return start(port, Store.loadDefault());
    }

    /** Starts on the port (0 for a free one) with the data of the store. */
    public static StandInServer start(int port, Store store) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final AtomicInteger threads = new AtomicInteger();
        ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "standin-" + threads.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        final StandInServer server = new StandInServer(httpServer, executor, store, newRegistry());
        httpServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.exchange(exchange);
            }
        });
        httpServer.setExecutor(executor);
        httpServer.start();
        store.setServerUrl(server.getBaseUrl());
        return server;
    }

    /** http://127.0.0.1:PORT, the value for the app's setting savannah.server.baseUrl. */
    public String getBaseUrl() {
        return "http://" + mHttpServer.getAddress().getAddress().getHostAddress() + ":" + getPort();
    }

    public int getPort() {
        return mHttpServer.getAddress().getPort();
    }

    /** The data, live: what the methods read and change. */
    public Store getStore() {
        return mStore;
    }

    public MethodRegistry getRegistry() {
        return mRegistry;
    }

    /** Prints each call and its answer to standard output. */
    public StandInServer setLogging(boolean logging) {
        mLogging = logging;
        return this;
    }

    public void stop() {
        mHttpServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** Answers one SOAP call (for callers that have one at hand rather than an HTTP exchange). */
    public Reply call(SoapRequest request) {
        Handler handler = mRegistry.find(request.getPath(), request.getMethod());
        if (handler == null) {
            return null;
        }
        synchronized (mStore) {
            try {
                Reply reply = handler.handle(request, mStore);
                return reply != null ? reply : Reply.ok();
            } catch (Reply.Failure failure) {
                return failure.toReply();
            } catch (RuntimeException e) {
                e.printStackTrace();
                return Reply.status(Reply.DATA_ERROR, "Server error: " + e);
            }
        }
    }

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equalsIgnoreCase(exchange.getRequestMethod())) {
                sendFile(exchange, path);
                return;
            }
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain; charset=utf-8", "SOAP 1.1 calls only (POST)");
                return;
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            SoapRequest request;
            try {
                request = SoapCodec.parse(path, exchange.getRequestHeaders().getFirst("SOAPAction"), body);
            } catch (SoapCodec.BadRequest e) {
                log("bad call on " + path + ": " + e.getMessage());
                send(exchange, 500, "text/xml; charset=utf-8", SoapCodec.fault(true, e.getMessage()));
                return;
            }
            Reply reply = call(request);
            if (reply == null) {
                String message = "The stand-in has no method " + request.getMethod() + " (path " + path + ")";
                System.err.println("standin: " + message);
                send(exchange, 500, "text/xml; charset=utf-8", SoapCodec.fault(true, message));
                return;
            }
            log(request + "\n  -> " + reply.getText());
            send(exchange, 200, "text/xml; charset=utf-8", SoapCodec.response(request.getMethod(), reply.getText()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/xml; charset=utf-8", SoapCodec.fault(false, e.toString()));
        } finally {
            exchange.close();
        }
    }

    /**
     * A GET: the file a feature serves at the path (the notices' and defects' PDF files, the pictures and
     * voice notes users uploaded), typed by its name's ending; else 404.
     */
    private void sendFile(HttpExchange exchange, String path) throws IOException {
        byte[] bytes;
        synchronized (mStore) {
            bytes = AnnounceMethods.file(path, mStore);
            if (bytes == null) {
                bytes = DefectMethods.file(path, mStore);
            }
            for (String list : new String[] {"matterImages", "repairFiles"}) {
                JsonObject file = bytes == null ? mStore.find(list, "FileUrl", mStore.getServerUrl() + path) : null;
                if (file != null) {
                    bytes = Base64.getDecoder().decode(Store.string(file, "Content"));
                }
            }
        }
        log("GET " + path + " -> " + (bytes == null ? "404" : bytes.length + " bytes"));
        if (bytes == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "No file at " + path);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(path);
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private void log(String line) {
        if (mLogging) {
            System.out.println("standin: " + line);
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * Starts the stand-in and prints its base URL; it runs until the process ends.
     * Arguments: [port (0 or none for a free one)] [data file].
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Store store = args.length > 1 ? Store.fromFile(new java.io.File(args[1])) : Store.loadDefault();
        final StandInServer server = start(port, store).setLogging(true);
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                server.stop();
            }
        }));
        System.out.println(server.getBaseUrl());
        System.out.println("methods: " + server.getRegistry().methods());
        System.out.flush();
        Thread.currentThread().join();
    }
}
