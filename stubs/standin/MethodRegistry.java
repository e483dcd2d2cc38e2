// Stands in for the app's SOAP backend (which cannot be had): which handler answers which method.
// Not part of the app; only started on the JVM by tests and the README's start command.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The handlers by method name. The app's services differ only in their URL path (the base URL of
 * every service is the stand-in's), so a method is found by its name; a method that two services
 * answer differently is registered once per service path ({@link #register(String, String, Handler)}),
 * and a handler without a path answers any path that has none of its own.
 * <p>
 * Each feature registers its methods from its own class (e.g. {@link AccountMethods#register}).
 */
public final class MethodRegistry {

    /** The service paths of the app's servers (ServerOptionConstants). */
    public static final String PATH_MERCHANT_SERVICE = "/MerchantService.svc";
    public static final String PATH_SHOP_ORDER_SERVICE = "/ShopOrderSystemService";

    private final Map<String, Map<String, Handler>> mHandlers = new HashMap<>();

    /** A handler of the method on every path. */
    public MethodRegistry register(String method, Handler handler) {
        return register(null, method, handler);
    }

    /** A handler of the method on one service path (null for every path). */
    public synchronized MethodRegistry register(String path, String method, Handler handler) {
        Map<String, Handler> byPath = mHandlers.get(method);
        if (byPath == null) {
            byPath = new HashMap<>();
            mHandlers.put(method, byPath);
        }
        if (byPath.containsKey(path)) {
            throw new IllegalStateException("Two handlers of " + method + (path == null ? "" : " on " + path));
        }
        byPath.put(path, handler);
        return this;
    }

    /** The handler of the method on the path, or null. */
    public synchronized Handler find(String path, String method) {
        Map<String, Handler> byPath = mHandlers.get(method);
        if (byPath == null) {
            return null;
        }
        Handler handler = byPath.get(normalize(path));
        return handler != null ? handler : byPath.get(null);
    }

    /** The registered method names, sorted. */
    public synchronized List<String> methods() {
        return new ArrayList<>(new TreeSet<>(mHandlers.keySet()));
    }

    private static String normalize(String path) {
        if (path == null) {
            return null;
        }
        String p = path;
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }
}
