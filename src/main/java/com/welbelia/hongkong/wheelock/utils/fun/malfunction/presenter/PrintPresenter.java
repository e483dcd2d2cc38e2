/*
 * Parses the user id and order id as numbers, then requests the order's current content through
 * PrintContentRequesters.GetPrintContent with a listener. parse reads the first MalfunctionBean
 * from the reply, buildPrintContent turns it into label/value lines, and the text goes to the
 * view's startPrintV2. There is no subscription to cancel, so both listener methods check
 * isViewAttached before touching the view.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.presenter;

import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass.isBlank;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass.money;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass.time;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.PrintContentRequesters;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionClerk;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.PrintView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.serverrequest.ServerResultParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Fetches the current content of a malfunction order and turns it into the text of a printed
 * slip, which the view sends to the Bluetooth printer.
 */
public class PrintPresenter extends BasePresenter<PrintView> {

    /**
     * Passed to the print content request unchanged.
     */
    private final int mPositionType;
    /**
     * Kept as a string and parsed to a long on each print call.
     */
    private final String mMalfunctionId;

    public PrintPresenter(int positionType, String malfunctionId) {
        mPositionType = positionType;
        mMalfunctionId = malfunctionId;
    }

    public void print() {
        if (!isViewAttached()) {
            return;
        }
        MalfunctionClerk user = MalfunctionModule.getInstance().getUser();
        if (user == null) {
            // Without a user only a login message is shown.
            getView().showInfo(getView().getResourceString(R.string.util_text_login_first));
            return;
        }
        long userId;
        long malfunctionId;
        // Both ids must be numeric. For example, an order id "A12" shows no_result_respond and
        // sends no request.
        try {
            userId = Long.parseLong(user.getUserId());
            malfunctionId = Long.parseLong(mMalfunctionId);
        } catch (NumberFormatException e) {
            getView().showInfo(getView().getResourceString(R.string.no_result_respond));
            return;
        }
        // The context is taken before the request, while the view is known to be attached.
        final Context context = getView().getContext();
        getView().showLoadingDialog(true);
        PrintContentRequesters.GetPrintContent.start(context, mPositionType, userId, malfunctionId,
                user.getUserToken(), new ServerRequest.OnReceiveHttpResultListener() {
                    @Override
                    public void OnReceiveHttpResult(String typeTag, String httpResult) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().dismissLoadingDialog();
                        MalfunctionBean bean = parse(httpResult);
                        // A reply that failed, holds no data or does not parse ends here with
                        // no_result_respond.
                        if (bean == null) {
                            getView().showInfo(getView().getResourceString(R.string.no_result_respond));
                            return;
                        }
                        // buildPrintContent reads labels from the view, which is attached at this
                        // point.
                        getView().startPrintV2(buildPrintContent(bean));
                    }

                    @Override
                    public void OnReceiveHttpFail(String typeTag, Exception e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().dismissLoadingDialog();
                        // Transport failures get their own network message, distinct from an
                        // unusable reply.
                        getView().showInfo(getView().getResourceString(R.string.malfunction_network_erro));
                    }
                });
    }

    /** The first order of the reply, or null when the reply failed or holds none. */
    private static MalfunctionBean parse(String httpResult) {
        ServerResultParser parser = new ServerResultParser(httpResult);
        // A reply is used only if the parser finds it valid, has a success status and has
        // non-empty data.
        if (!parser.isResultValid()) {
            return null;
        }
        RequestStatus succ = parser.getSuccRequestStatus();
        String data = parser.getResultData();
        if (succ == null || TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            ArrayList<MalfunctionBean> beans = new Gson().fromJson(data,
                    new TypeToken<ArrayList<MalfunctionBean>>() {
                    }.getType());
            // Only the first order of the array is printed. An empty array or a JSON null gives
            // null.
            return beans == null || beans.isEmpty() ? null : beans.get(0);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // Malformed data is logged and treated like a missing order.
            return null;
        }
    }

    /** One "label: value" line per field of the slip; fields without a value are left out. */
    private String buildPrintContent(MalfunctionBean bean) {
        Locale locale = MalfunctionModule.getInstance().getLanguageMode();
        StringBuilder sb = new StringBuilder();
        line(sb, R.string.malfunction_print_order_no, bean.getMalfunctionNo());
        line(sb, R.string.malfunction_print_add_time, time(bean.getAddTime()));
        line(sb, R.string.malfunction_print_room_no, bean.getRoomNo());
        line(sb, R.string.malfunction_print_contact_name, bean.getContactName());
        line(sb, R.string.malfunction_print_contact, bean.getContact());
        // Joins the type and category names. For example, "Plumbing" and "Leak" become
        // "Plumbing|Leak"; with only one of them present, that one is used alone.
        String type = join(bean.getMTypeName8LanguageMode(locale), bean.getMCategoryName8LanguageMode(locale));
        line(sb, R.string.malfunction_print_type, type);
        line(sb, R.string.malfunction_print_classify, bean.getMClassifyName8LanguageMode(locale));
        line(sb, R.string.malfunction_print_remark, bean.getURemark());
        // The book time is printed only when the order says it should be shown.
        if (bean.isShowBookTime()) {
            line(sb, R.string.malfunction_print_book_time, time(bean.getBookTime()));
        }
        line(sb, R.string.malfunction_servicer_name, bean.getServiceUserName8LanguageMode(locale));
        line(sb, R.string.malfunction_print_service_remark, bean.getSRemark());
        line(sb, R.string.malfunction_manager_name, bean.getDirectorUserName8LanguageMode(locale));
        // Costs pass through money first, and line drops them if that gives a blank string.
        line(sb, R.string.malfunction_print_labor_cost, money(bean.getLaborCost()));
        line(sb, R.string.malfunction_print_material_cost, money(bean.getMaterialCost()));
        return sb.toString();
    }

    private void line(StringBuilder sb, int labelRes, String value) {
        // Blank values add nothing, so the slip has no empty "label:" lines.
        if (isBlank(value)) {
            return;
        }
        // Each line is the label, ": ", the value and a newline, so the slip ends with a newline.
        sb.append(getView().getResourceString(labelRes)).append(": ").append(value).append('\n');
    }

    /**
     * Returns "" when both parts are blank.
     */
    private static String join(String a, String b) {
        if (isBlank(a)) {
            return isBlank(b) ? "" : b;
        }
        return isBlank(b) ? a : a + "|" + b;
    }
}
