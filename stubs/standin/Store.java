// Stands in for the app's SOAP backend (which cannot be had): its data, held in memory.
// Not part of the app; only started on the JVM by tests and the README's start command.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

/**
 * The backend's data, loaded from a data file (by default stubs/standin/data.json) and then kept
 * and changed in memory only. The file holds one section per feature: "estates", "accounts",
 * "shops", ... each a list of records whose field names are those of the answers. Besides, the
 * store keeps the login tokens it issued: one valid token per account, so a later login makes the
 * earlier token invalid (the user "signed in elsewhere").
 * <p>
 * Handlers run under the store's lock (the dispatcher synchronises on the store).
 */
public final class Store {

    /** System property naming another data file. */
    public static final String PROPERTY_DATA_FILE = "standin.data";
    /** Where the data file is, relative to the project directory. */
    public static final String DEFAULT_DATA_PATH = "stubs/standin/data.json";

    /** The backend's time zone (Hong Kong). */
    public static final ZoneOffset ZONE = ZoneOffset.ofHours(8);
    private static final DateTimeFormatter SERVER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** Language ids of the requests: 1 English, 2 traditional Chinese, 3 simplified Chinese. */
    public static final int LANGUAGE_ENGLISH = 1;
    public static final int LANGUAGE_TRADITIONAL_CHINESE = 2;
    public static final int LANGUAGE_SIMPLIFIED_CHINESE = 3;

    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject mRoot;
    /** token -> UserId */
    private final Map<String, String> mTokenUsers = new HashMap<>();
    /** UserId -> its one valid token */
    private final Map<String, String> mUserTokens = new HashMap<>();
    /** http://host:port of the server that answers from this store (set when it starts). */
    private String mServerUrl = "";

    private Store(JsonObject root) {
        mRoot = root;
        // Accounts may come with a token already issued (a session that exists when the server
        // starts); it is kept as the store's token, not as a field of the account.
        for (JsonElement element : list("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (account.has("UserToken")) {
                String token = string(account, "UserToken");
                account.remove("UserToken");
                if (token != null && !token.isEmpty()) {
                    putToken(string(account, "UserId"), token);
                }
            }
        }
    }

    // ------------------------------------------------------------------ loading

    /** The data of a JSON text. */
    public static Store fromJson(String json) {
        JsonElement element = new JsonParser().parse(json);
        if (element == null || !element.isJsonObject()) {
            throw new IllegalArgumentException("The data is not a JSON object");
        }
        return new Store(element.getAsJsonObject());
    }

    public static Store fromFile(File file) throws IOException {
        return fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * The default data: the file named by the system property {@value #PROPERTY_DATA_FILE}, else
     * the class path resource /standin/data.json, else {@value #DEFAULT_DATA_PATH} in the working
     * directory or one of its parents.
     */
    public static Store loadDefault() throws IOException {
        String property = System.getProperty(PROPERTY_DATA_FILE);
        if (property != null && !property.trim().isEmpty()) {
            return fromFile(new File(property.trim()));
        }
        InputStream in = Store.class.getResourceAsStream("/standin/data.json");
        if (in != null) {
            try (InputStream resource = in) {
                return fromJson(new String(resource.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File file = new File(dir, DEFAULT_DATA_PATH);
            if (file.isFile()) {
                return fromFile(file);
            }
            dir = dir.getParentFile();
        }
        throw new IOException("No data file: set -D" + PROPERTY_DATA_FILE + "=<file> or run from the project directory ("
                + DEFAULT_DATA_PATH + ")");
    }

    // ------------------------------------------------------------------ data

    /** The whole data, live (changes are the store's changes). */
    public synchronized JsonObject getRoot() {
        return mRoot;
    }

    /** A section of records, live; an empty section is created when the file has none. */
    public synchronized JsonArray list(String section) {
        JsonElement element = mRoot.get(section);
        if (element == null || !element.isJsonArray()) {
            JsonArray array = new JsonArray();
            mRoot.add(section, array);
            return array;
        }
        return element.getAsJsonArray();
    }

    /** The first record of the section whose field has the value (compared as text), or null. */
    public synchronized JsonObject find(String section, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement element : list(section)) {
            if (element.isJsonObject() && value.equals(string(element.getAsJsonObject(), field))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The id of a new record of the section: one more than the largest number in its id field (1
     * for the first record).
     */
    public synchronized String nextId(String section, String idField) {
        long max = 0;
        for (JsonElement element : list(section)) {
            max = Math.max(max, Long.parseLong(string(element.getAsJsonObject(), idField)));
        }
        return String.valueOf(max + 1);
    }

    /** A top-level text setting of the data file (e.g. "masterSecret"), or null. */
    public synchronized String setting(String name) {
        return string(mRoot, name);
    }

    /** The base URL of the server answering from this store, for answers that give addresses of its files. */
    public synchronized String getServerUrl() {
        return mServerUrl;
    }

    synchronized void setServerUrl(String serverUrl) {
        mServerUrl = serverUrl;
    }

    // ------------------------------------------------------------------ accounts and tokens

    /**
     * Makes a new token the account's one valid token (the earlier one stops working) and
     * returns it.
     */
    public synchronized String issueToken(String userId) {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        String token = hex(bytes).toUpperCase(Locale.ROOT);
        putToken(userId, token);
        return token;
    }

    /** The valid token of the account, or null when it is not logged in. */
    public synchronized String tokenOf(String userId) {
        return mUserTokens.get(userId);
    }

    /** Ends the account's session: its token stops working. */
    public synchronized void revokeToken(String userId) {
        String token = mUserTokens.remove(userId);
        if (token != null) {
            mTokenUsers.remove(token);
        }
    }

    private void putToken(String userId, String token) {
        revokeToken(userId);
        mUserTokens.put(userId, token);
        mTokenUsers.put(token, userId);
    }

    /**
     * The account of a logged-in user's request. Fails with 1004 (user offline) when the token is
     * missing, unknown, replaced by a later login or belongs to another user, and with 1006 (user
     * invalid) when the account no longer exists or is disabled.
     */
    public synchronized JsonObject requireUser(String userId, String userToken) {
        if (userToken == null || userToken.isEmpty() || !mTokenUsers.containsKey(userToken)) {
            throw Reply.fail(Reply.USER_OFFLINE, "Your login has expired or you have signed in on another device. Please log in again.");
        }
        if (userId != null && !userId.isEmpty() && !userId.equals(mTokenUsers.get(userToken))) {
            throw Reply.fail(Reply.USER_OFFLINE, "The login does not belong to this user. Please log in again.");
        }
        JsonObject account = find("accounts", "UserId", mTokenUsers.get(userToken));
        if (account == null || bool(account, "Disabled")) {
            throw Reply.fail(Reply.USER_FAILURE, "This account is no longer valid.");
        }
        return account;
    }

    /** {@link #requireUser(String, String)} of a "JsonData" request's UserId and UserToken. */
    public synchronized JsonObject requireUser(JsonObject jsonData) {
        return requireUser(string(jsonData, "UserId"), string(jsonData, "UserToken"));
    }

    /** The UserId of {@link #requireUser(JsonObject)}'s account. */
    public synchronized String requireUserId(JsonObject jsonData) {
        return string(requireUser(jsonData), "UserId");
    }

    /** {@link #requireUser(String, String)} of a request's plain arguments userId and UserToken. */
    public synchronized JsonObject requireUser(SoapRequest request) {
        return requireUser(request.arg("userId"), request.arg("UserToken"));
    }

    /**
     * The master secret every "JsonData" request carries must be the data file's "masterSecret"
     * (when the file names one); otherwise 1003.
     */
    public synchronized void checkMasterSecret(JsonObject jsonData) {
        String expected = setting("masterSecret");
        if (expected != null && !expected.equals(string(jsonData, "MasterSecret"))) {
            throw Reply.fail(Reply.LACK_OF_PERMISSION, "The client is not allowed to use this service.");
        }
    }

    // ------------------------------------------------------------------ helpers

    /** A field as text (numbers and booleans as their JSON text), or null. */
    public static String string(JsonObject object, String field) {
        JsonElement element = object == null ? null : object.get(field);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    public static int integer(JsonObject object, String field, int defaultValue) {
        String text = string(object, field);
        if (text == null || text.trim().isEmpty()) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw Reply.fail(Reply.DATA_ERROR, field + " is not a number: " + text);
        }
    }

    public static boolean bool(JsonObject object, String field) {
        return "true".equalsIgnoreCase(string(object, field));
    }

    /**
     * A text of the data in a language: the element is either plain text, or an object
     * {"en": ..., "tc": ..., "sc": ...} (English, traditional and simplified Chinese; English is
     * the fallback).
     */
    public static String text(JsonElement element, int language) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (!isLocalizedText(element)) {
            return element.isJsonPrimitive() ? element.getAsString() : element.toString();
        }
        JsonObject texts = element.getAsJsonObject();
        String key = language == LANGUAGE_TRADITIONAL_CHINESE ? "tc"
                : language == LANGUAGE_SIMPLIFIED_CHINESE ? "sc" : "en";
        String value = string(texts, key);
        return value != null ? value : string(texts, "en");
    }

    private static boolean isLocalizedText(JsonElement element) {
        if (!element.isJsonObject() || element.getAsJsonObject().size() == 0) {
            return false;
        }
        for (Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
            String key = entry.getKey();
            if (!("en".equals(key) || "tc".equals(key) || "sc".equals(key))) {
                return false;
            }
        }
        return true;
    }

    /**
     * A copy of a record for an answer: each localized text in the language, and the fields
     * named in leaveOut (the data the answer must not show) left out.
     */
    public static JsonObject localized(JsonObject record, int language, String... leaveOut) {
        JsonObject copy = new JsonObject();
        outer:
        for (Entry<String, JsonElement> entry : record.entrySet()) {
            for (String name : leaveOut) {
                if (name.equals(entry.getKey())) {
                    continue outer;
                }
            }
            JsonElement value = entry.getValue();
            if (isLocalizedText(value)) {
                copy.addProperty(entry.getKey(), text(value, language));
            } else {
                copy.add(entry.getKey(), value.deepCopy());
            }
        }
        return copy;
    }

    /** The "page" number of a paged list's request (pages count from 1); 1002 below 1. */
    public static int pageNumber(int page) {
        if (page < 1) {
            throw Reply.fail(Reply.DATA_ERROR, "page starts at 1: " + page);
        }
        return page;
    }

    /** The page (from 1) of pageSize records of the list, a view of it; empty past the end. */
    public static <T> List<T> pageOf(List<T> records, int page, int pageSize) {
        int from = Math.min((page - 1) * pageSize, records.size());
        return records.subList(from, Math.min(from + pageSize, records.size()));
    }

    /** Records by the time of the field, the latest first. */
    public static Comparator<JsonObject> newestFirst(String timeField) {
        return (a, b) -> parseTime(string(b, timeField)).compareTo(parseTime(string(a, timeField)));
    }

    /** The server's current time as the services write it, e.g. 2024-05-01T10:00:00. */
    public static String now() {
        return LocalDateTime.now(ZONE).withNano(0).format(SERVER_TIME);
    }

    /**
     * A time of a request or of the data: ISO 8601 with an offset (as joda's DateTime.toString
     * writes it) or without one (then the backend's zone). Fails 1002 when unreadable.
     */
    public static OffsetDateTime parseTime(String text) {
        if (text == null || text.trim().isEmpty()) {
            throw Reply.fail(Reply.DATA_ERROR, "A time is missing");
        }
        String value = text.trim();
        try {
            return OffsetDateTime.parse(value);
        } catch (DateTimeParseException e) {
            try {
                return LocalDateTime.parse(value).atOffset(ZONE);
            } catch (DateTimeParseException e2) {
                throw Reply.fail(Reply.DATA_ERROR, "Not a time: " + value);
            }
        }
    }

    /** Lower-case hex MD5 of the UTF-8 text, as the app hashes its login proof. */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return hex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new random salt (16 hex digits). */
    public static String newSalt() {
        byte[] bytes = new byte[8];
        RANDOM.nextBytes(bytes);
        return hex(bytes);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            int v = b & 0xff;
            if (v < 0x10) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }
}
