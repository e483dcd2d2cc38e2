/*
 * Fetches one notice's detail by id and shows its content in a PDF fragment. Construction obtains
 * a detail callback from the shared configuration's UI factory. req2GetNoticeContentAndShowPdf
 * sends the content request and, on success, passes a non-null parsed detail to showPdf. showPdf
 * picks the language-specific content and title, records a visit with a separate server, updates
 * the shell title and displays the PDF fragment.
 */
package com.welbelia.AnnounceModule.fragment;

import android.content.Context;

import com.welbelia.AnnounceModule.bean.AnnounceDetail;
import com.welbelia.AnnounceModule.bean.AnnounceItem;
import com.welbelia.AnnounceModule.gui.AnnounceConfiguration;
import com.welbelia.AnnounceModule.gui.AnnounceDetailCallBack;
import com.welbelia.AnnounceModule.gui.AnnounceUiFactory;
import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.HkProject.serverRequestUtils.VisitStatisticsRequesterList;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;

import java.util.Locale;

/**
 * 根据传给过来的 Context mContext,long mNoticeId通过发送http请求并显示 Announce详情页 的 Displayer
 */
public class AnnounceDetailDisplayer {
    Context mContext;
    long mNoticeId;

    /**
     * !! 传过来的 Context 建议用 Activity
     *
     * @param mContext  传过来的 Context
     * @param announceItem 用Announce的bean对象构造
     */
    public AnnounceDetailDisplayer(Context mContext, AnnounceItem announceItem) {
        // Only the item's notice id is kept.
        this(mContext, announceItem.getNoticeId());
    }

    public AnnounceDetailDisplayer(Context mContext, long mNoticeId) {
        this.mContext = mContext;
        this.mNoticeId = mNoticeId;
        // getCallBack reads mContext, so the context must be assigned before this call.
        callBack = getCallBack();
    }

    private final AnnounceDetailCallBack callBack;
    private AnnounceDetailCallBack getCallBack(){
        AnnounceConfiguration config = AnnounceConfiguration.getInstance();
        AnnounceUiFactory uiFactory = config.getUiFactory();
        return uiFactory.CreateAnnounceDetailCallBack(mContext, config);
    }

    /**
     * 发送http请求并显示详情页
     */
    public void req2GetNoticeContentAndShowPdf() {
        // The request is built for the stored notice id; each call sends a fresh request.
        HttpRequestable requester = callBack.getGetNoticeContentRequester(mNoticeId);
        ServerRequest serverRequest = ServerRequest.getInstance();
        serverRequest.createBuilder(mContext, requester)
                .setTimeout(5000)
                .setServerOption(AnnounceConfiguration.getInstance().getServerOption())
                .setTranProgressDialogSerReqListener(null)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(mContext) {
            /**
             * 根据返回的相应字串显示PDF
             */
            @Override
            public void OnReceiveSuccHttpResult(String httpoTag, String succTip) {
                // When parsing yields null, nothing is shown and no visit is recorded.
                AnnounceDetail ad = callBack.parseResult2AnnounceDetail(succTip);
                if (ad != null)
                    showPdf(ad, mContext);
            }
        }).start();
    }

    /**
     * 根据{@link AnnounceDetail}和{@link Context}显示pdf
     * <br>会在显示之前发送visit1 info
     *
     * @param ad        {@link AnnounceDetail}
     * @param mContext  用于发送visit请求的 Context
     */
    void showPdf(AnnounceDetail ad, Context mContext) {
        // Language is read at display time, so a change after construction is still honoured.
        Locale currentLanguageMode = AnnounceConfiguration.getInstance().getCurrentLanguageMode();
        String mobileContent = ad.getMobileContent(currentLanguageMode);
        //发送请求2记录点击的详情页
        doVisit2OpenAnnounceDetailPage(mContext, ad);
        //显示shell ui
        OnModuleFragmentListener listener = AnnounceConfiguration.getInstance().getOnModuleFragmentListener();
        // The visit request uses the parameter context, while the shell title and fragment use the
        // field; from req2GetNoticeContentAndShowPdf both are the same object.
        if (listener != null)
            listener.setShellUi(this.mContext, ad.getTitle(currentLanguageMode));
        //显示pdf
        new PubPdfFragment.Builder(this.mContext, mobileContent).display();
    }

    /**
     * 显示hkMerchant平台详情页的时候发送visit1
     */
    void doVisit2OpenAnnounceDetailPage(Context context, final AnnounceDetail ad) {
        // The detail's integral and notice id are sent along with the estate's app code and the
        // device's unique id.
        long integral = ad.getIntegral();
        long noticeId = ad.getNoticeId();
        VisitStatisticsRequesterList.DoVisit requester = VisitStatisticsRequesterList.DoVisit.newOpenAnnounceDetailPageInstance(AnnounceConfiguration.getInstance().getEstate().getAppCode(), SysRes.getDeviceUniqueID(context), noticeId, integral);
        startDoVisitRequest(context, requester);
    }

    void startDoVisitRequest(Context context, VisitStatisticsRequesterList.DoVisit requester) {
        // The server option depends on the release flag rather than the module's configured
        // option; no result listener is set, so the reply is not handled here.
        ServerOption serverOption = ServerOptionConstants.HkMerchantBackground.newServerOptionInstance(AnnounceConfiguration.getInstance().isIfRelease());
        ServerRequest.getInstance()
                .createBuilder(context, requester)
                .setServerOption(serverOption)
                .setDebugMode()
                .start();
    }

}
