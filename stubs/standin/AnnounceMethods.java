// Stands in for the app's SOAP backend (which cannot be had): the estate's notices (announcements)
// of the background server, and the PDF attachments it serves over HTTP. Not part of the app; only
// started on the JVM by tests and the README's start command.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * The notice services (AnnounceModule AnnounceServerInterfaceV2 / AnnounceServerInterface). Each
 * call carries one argument, "JsonData": {Version, MasterSecret, AppEstateId, DeviceInfo,
 * ClientType, Language, UserId, UserToken, EstateId, ...the method's fields}; a bad token fails
 * 1004.
 * <ul>
 * <li>GetNoticeClassList: the estate's classes [{NoticeClassId, NoticeClassName, NoticeCounts}]
 * (the count of published notices).</li>
 * <li>GetNoticeListByClassId {NoticeClassId, page, CurrentServerTime}: one page of
 * {@value #PAGE_SIZE} notices of the class, newest first (AnnounceItemListBean fields). The
 * request's CurrentServerTime is the time of the list the app already holds (the
 * CurrentServerTime of its first row): pages after the first leave out notices published after
 * it, so they do not shift. Page 1 is always the list as it is now. A page past the end is an
 * empty array.</li>
 * <li>GetNoticeContent {NoticeId}: the notice (AnnounceBean fields); 2002 when the estate has no
 * such published notice. A PDF notice's MobileContent is the address of its attachment on this
 * server ({@link #FILE_PATH}), a tiny PDF of "PdfPages" pages that the stand-in writes.</li>
 * <li>SendEmailForNotice {NoticeId, EmailList}: {"ResultType":1,"ResultMessage":..} when the
 * notice may be sent by e-mail and every address of the comma list is one; ResultType 0
 * otherwise. Each sending is kept in the section "noticeEmails".</li>
 * </ul>
 * Data: "noticeClasses": [{NoticeClassId, AppEstateId, NoticeClassName}], "notices": [{NoticeId,
 * NoticeClassid, AppEstateId, Title, PubDate, ContentType (1 pdf, 2 html, 3 picture, 4 web link),
 * ContentFormat, MobileContent, ContentImage, CanSendEmail, IsImportantNotice,
 * IsEmergencyNotice, EmergencyNoticeDeadline, NewNoticeDeadline, Integral, PdfPages}].
 */
public final class AnnounceMethods {

    /** Notices per page, as the app's item list cache counts them. */
    public static final int PAGE_SIZE = 10;
    /** Path prefix of the PDF attachments: FILE_PATH + NoticeId + ".pdf". */
    public static final String FILE_PATH = "/standin/notice/";

    private AnnounceMethods() {
    }

    public static void register(MethodRegistry registry) {
        registry.register("GetNoticeClassList", AnnounceMethods::getNoticeClassList);
        registry.register("GetNoticeListByClassId", AnnounceMethods::getNoticeListByClassId);
        registry.register("GetNoticeContent", AnnounceMethods::getNoticeContent);
        registry.register("SendEmailForNotice", AnnounceMethods::sendEmailForNotice);
    }

    static Reply getNoticeClassList(SoapRequest request, Store store) {
        JsonObject jsonData = AccountMethods.userJsonData(request, store);
        String estateId = estateId(jsonData);
        int language = AccountMethods.language(jsonData);
        OffsetDateTime now = OffsetDateTime.now(Store.ZONE);
        JsonArray classes = new JsonArray();
        for (JsonElement element : store.list("noticeClasses")) {
            JsonObject noticeClass = element.getAsJsonObject();
            if (!estateId.equals(Store.string(noticeClass, "AppEstateId"))) {
                continue;
            }
            long classId = Long.parseLong(Store.string(noticeClass, "NoticeClassId"));
            JsonObject answer = new JsonObject();
            answer.addProperty("NoticeClassId", classId);
            answer.addProperty("NoticeClassName", Store.text(noticeClass.get("NoticeClassName"), language));
            answer.addProperty("NoticeCounts", published(store, estateId, classId, now).size());
            classes.add(answer);
        }
        return Reply.ok(classes);
    }

    static Reply getNoticeListByClassId(SoapRequest request, Store store) {
        JsonObject jsonData = AccountMethods.userJsonData(request, store);
        String estateId = estateId(jsonData);
        int language = AccountMethods.language(jsonData);
        long classId = longField(jsonData, "NoticeClassId");
        int page = Store.pageNumber(Store.integer(jsonData, "page", 1));
        String listTime;
        OffsetDateTime upTo;
        if (page == 1) {
            listTime = Store.now();
            upTo = OffsetDateTime.now(Store.ZONE);
        } else {
            listTime = Store.string(jsonData, "CurrentServerTime");
            upTo = Store.parseTime(listTime);
        }
        List<JsonObject> notices = published(store, estateId, classId, upTo);
        OffsetDateTime now = OffsetDateTime.now(Store.ZONE);
        JsonArray items = new JsonArray();
        for (JsonObject notice : Store.pageOf(notices, page, PAGE_SIZE)) {
            items.add(listItem(notice, language, now, listTime));
        }
        return Reply.ok(items);
    }

    static Reply getNoticeContent(SoapRequest request, Store store) {
        JsonObject jsonData = AccountMethods.userJsonData(request, store);
        JsonObject notice = requireNotice(store, jsonData);
        int language = AccountMethods.language(jsonData);
        JsonObject answer = Store.localized(notice, language, "AppEstateId", "PdfPages");
        if (isPdf(notice)) {
            answer.addProperty("MobileContent", store.getServerUrl() + FILE_PATH + longField(notice, "NoticeId") + ".pdf");
        }
        answer.addProperty("CurrentServerTime", Store.now());
        return Reply.ok(answer);
    }

    static Reply sendEmailForNotice(SoapRequest request, Store store) {
        JsonObject jsonData = AccountMethods.userJsonData(request, store);
        JsonObject notice = requireNotice(store, jsonData);
        String emailList = Store.string(jsonData, "EmailList");
        if (!Store.bool(notice, "CanSendEmail")) {
            return Reply.ok(Reply.result(0, "This notice cannot be sent by e-mail."));
        }
        List<String> addresses = new ArrayList<>();
        for (String address : (emailList == null ? "" : emailList).split("[,\uff0c]")) {
            String trimmed = address.trim();
            if (!trimmed.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return Reply.ok(Reply.result(0, "Not an e-mail address: " + trimmed));
            }
            addresses.add(trimmed);
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("NoticeId", longField(notice, "NoticeId"));
        sent.addProperty("UserId", Store.string(jsonData, "UserId"));
        sent.addProperty("EmailList", String.join(",", addresses));
        sent.addProperty("SentTime", Store.now());
        store.list("noticeEmails").add(sent);
        return Reply.ok(Reply.result(1, "The notice has been sent to " + addresses.size() + " address(es)."));
    }

    /**
     * The bytes of a file this feature serves over HTTP (GET), or null when there is none: the PDF
     * attachment of a published PDF notice, a PDF of the notice's "PdfPages" pages (1 when not
     * given) whose information dictionary holds the notice's English title.
     */
    static byte[] file(String path, Store store) {
        if (path == null || !path.startsWith(FILE_PATH) || !path.endsWith(".pdf")) {
            return null;
        }
        String id = path.substring(FILE_PATH.length(), path.length() - ".pdf".length());
        JsonObject notice = store.find("notices", "NoticeId", id);
        if (notice == null || !isPdf(notice)
                || Store.parseTime(Store.string(notice, "PubDate")).isAfter(OffsetDateTime.now(Store.ZONE))) {
            return null;
        }
        return pdf(Store.text(notice.get("Title"), Store.LANGUAGE_ENGLISH), Store.integer(notice, "PdfPages", 1));
    }

    // ------------------------------------------------------------------ helpers

    /** The estate of the request: EstateId, else AppEstateId. */
    private static String estateId(JsonObject jsonData) {
        String estateId = Store.string(jsonData, "EstateId");
        if (estateId == null || estateId.isEmpty()) {
            estateId = Store.string(jsonData, "AppEstateId");
        }
        if (estateId == null || estateId.isEmpty()) {
            throw Reply.fail(Reply.DATA_ERROR, "EstateId is missing");
        }
        return estateId;
    }

    /** The published notice of JsonData's NoticeId in the request's estate, else 2002. */
    private static JsonObject requireNotice(Store store, JsonObject jsonData) {
        String estateId = estateId(jsonData);
        JsonObject notice = store.find("notices", "NoticeId", String.valueOf(longField(jsonData, "NoticeId")));
        if (notice == null || !estateId.equals(Store.string(notice, "AppEstateId"))
                || Store.parseTime(Store.string(notice, "PubDate")).isAfter(OffsetDateTime.now(Store.ZONE))) {
            throw Reply.fail(Reply.DATA_NOT_FOUND, "The notice does not exist.");
        }
        return notice;
    }

    /** The class's notices of the estate published up to the time, newest first. */
    private static List<JsonObject> published(Store store, String estateId, long classId, OffsetDateTime upTo) {
        List<JsonObject> notices = new ArrayList<>();
        for (JsonElement element : store.list("notices")) {
            JsonObject notice = element.getAsJsonObject();
            if (estateId.equals(Store.string(notice, "AppEstateId"))
                    && longField(notice, "NoticeClassid") == classId
                    && !Store.parseTime(Store.string(notice, "PubDate")).isAfter(upTo)) {
                notices.add(notice);
            }
        }
        notices.sort(Store.newestFirst("PubDate")
                .thenComparing((a, b) -> Long.compare(longField(b, "NoticeId"), longField(a, "NoticeId"))));
        return notices;
    }

    /** A notice as the lists show it, in the language; new and emergency while their deadlines are ahead of now. */
    static JsonObject listItem(JsonObject notice, int language, OffsetDateTime now, String serverTime) {
        JsonObject item = new JsonObject();
        item.addProperty("Title", Store.text(notice.get("Title"), language));
        item.addProperty("PubDate", Store.string(notice, "PubDate"));
        item.addProperty("NoticeId", longField(notice, "NoticeId"));
        item.addProperty("NoticeClassid", longField(notice, "NoticeClassid"));
        item.addProperty("Integral", Store.integer(notice, "Integral", 0));
        item.addProperty("IsImportantNotice", Store.bool(notice, "IsImportantNotice"));
        item.addProperty("EmergencyNoticeDeadline", Store.string(notice, "EmergencyNoticeDeadline"));
        item.addProperty("IsEmergencyNotice", Store.bool(notice, "IsEmergencyNotice")
                && before(now, Store.string(notice, "EmergencyNoticeDeadline")));
        item.addProperty("NewNoticeDeadline", Store.string(notice, "NewNoticeDeadline"));
        item.addProperty("IsNewNotice", before(now, Store.string(notice, "NewNoticeDeadline")));
        item.addProperty("CurrentServerTime", serverTime);
        return item;
    }

    private static boolean before(OffsetDateTime now, String deadline) {
        return deadline != null && !deadline.isEmpty() && now.isBefore(Store.parseTime(deadline));
    }

    /** A PDF notice: ContentType 1 (or, without one, ContentFormat "pdf"). */
    private static boolean isPdf(JsonObject notice) {
        int type = Store.integer(notice, "ContentType", 0);
        return type == 1 || (type == 0 && "pdf".equals(Store.string(notice, "ContentFormat")));
    }

    /**
     * A minimal PDF 1.4 of empty pages (at least 1) whose information dictionary holds the title,
     * as the bytes served.
     */
    static byte[] pdf(String title, int pageCount) {
        int pages = Math.max(1, pageCount);
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(i == 0 ? "" : " ").append(4 + i).append(" 0 R");
        }
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        String safeTitle = (title == null ? "" : title).replaceAll("[^\\x20-\\x7e]", "?")
                .replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        objects.add("<< /Title (" + safeTitle + ") /Producer (standin) >>");
        for (int i = 0; i < pages; i++) {
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >>");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R /Info 3 0 R >>\n")
                .append("startxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static long longField(JsonObject object, String field) {
        String text = Store.string(object, field);
        try {
            return Long.parseLong(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            throw Reply.fail(Reply.DATA_ERROR, field + " is not a number: " + text);
        }
    }
}
