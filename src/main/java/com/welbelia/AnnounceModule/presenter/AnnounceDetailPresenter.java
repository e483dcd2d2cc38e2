/*
 * Fetches one announcement by notice id and shows it as HTML, a picture, a URL or a downloaded
 * PDF. The public entry points that take an id first store it and build the default requester
 * through setDefaultGetNoticeContentRequester; the no-argument ones reuse the current id and
 * requester. reqAnnounceItem then fills in a missing parser or error-code pre-handler and calls
 * AnnounceDataManager.GetAnnounceItem, passing a check flag that separates the check and select
 * entry points. It routes the result by content format or by content type. The PDF path downloads
 * the file on an IO thread through getFileObservable4Url, reuses a cached copy whose length
 * matches the server's, and hands the view a local file Uri.
 */
package com.welbelia.AnnounceModule.presenter;

import android.net.Uri;
import android.util.Log;

import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.AnnounceModule.model.AnnounceDataManager;
import com.welbelia.AnnounceModule.model.AnnounceServerInterface;
import com.welbelia.AnnounceModule.model.AnnounceServerInterfaceV2;
import com.welbelia.AnnounceModule.model.bean.AnnounceBean;
import com.welbelia.AnnounceModule.model.bean.AnnounceInterface;
import com.welbelia.AnnounceModule.view.inter.AnnounceDetailView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityErrorCodeViewUtil;
import com.welbelia.utils.helper.FileUtil;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.other.ConnectUtil;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 公告详情的Presenter
 */
public class AnnounceDetailPresenter<P extends AnnounceDetailView> extends BasePresenter<P> {
    /**
     * 存储在内存
     */
    private AnnounceInterface mAnnounceDetailBean;
    /**
     * Holds only the item request. The PDF download started in showAnnouncePdfUi is not stored, so
     * detachView cannot cancel it; its results are dropped by the attach checks instead.
     */
    private Subscription mSubscription;
    private HttpRequestable mGetNoticeContentRequester;
    private Func1<String, AnnounceInterface> mStrResultParseFunc;
    private Func1<String, Observable<String>> mPreHandleErrorCodeFunc;

    /**
     * A value of 0 means no notice is selected, and reqAnnounceItem then does nothing. The id is
     * set by the long constructor or by setDefaultGetNoticeContentRequester.
     */
    private long mNoticeId;

    /**
     * These are compared with getContentFormat when format-based routing is on. Only "html"
     * selects the HTML view; any other string, including "pdf", takes the PDF path.
     */
    public static final String CONTENT_FORMAT_pdf = "pdf";
    public static final String CONTENT_FORMAT_Html = "html";
    /**
     * Defaults to true, so format-based routing applies unless setUseContentFormatOrType(false) is
     * called.
     */
    private boolean mIsUseContentFormatOrType = true;

    public AnnounceDetailPresenter() {
    }

    /**
     * The requester is not built here; reqAnnounceItem builds it lazily from this id on the first
     * request.
     */
    public AnnounceDetailPresenter(long noticeId) {
        this.mNoticeId = noticeId;
    }

    public AnnounceDetailPresenter setGetNoticeContentRequester(HttpRequestable getNoticeContentHttpRequester) {
        mGetNoticeContentRequester = getNoticeContentHttpRequester;
        return this;
    }

    public AnnounceDetailPresenter setStrResultParseFunc(Func1<String, AnnounceInterface> clsFunc) {
        this.mStrResultParseFunc = clsFunc;
        return this;
    }

    public AnnounceDetailPresenter setPreHandleErrorCodeFunc(Func1<String, Observable<String>> preFunc) {
        this.mPreHandleErrorCodeFunc = preFunc;
        return this;
    }

    /**
     * true:根据contentFormat(pdf/html)选择通知是显示pdf页面还是html页面
     * false:根据contentType选择通知是显示html、图片、url还是pdf页面
     *
     * @param use true使用contentFormat,false使用contentType
     */
    public AnnounceDetailPresenter<P> setUseContentFormatOrType(boolean use) {
        mIsUseContentFormatOrType = use;
        return this;
    }

    @Override
    public void attachView(P view) {
        super.attachView(view);
    }



    /**
     * 检查并显示公告项目
     *
     * @param noticeId 公告Id号
     */
    public void checkAndSelectAnnounceItem(long noticeId) {
        // Setting the id also rebuilds the requester, so a new id never reuses a requester built
        // for an older one. The no-argument variants keep whatever requester already exists.
        setDefaultGetNoticeContentRequester(noticeId);
        reqAnnounceItem(true);
    }

    /**
     * 检查并显示公告项目
     */
    public void checkAndSelectAnnounceItem() {
        reqAnnounceItem(true);
    }

    /**
     * 显示公告项目
     *
     * @param noticeId 公告Id号
     */
    public void selectAnnounceItem(long noticeId) {
        setDefaultGetNoticeContentRequester(noticeId);
        reqAnnounceItem(false);
    }

    /**
     * 显示公告项目
     */
    public void selectAnnounceItem() {
        reqAnnounceItem(false);
    }

    /**
     * 请求Announce项目
     *
     * @param isCheckAnnounceItem true:调用CheckAndSelectAnnounceItem()检查并且显示界面
     *                            false:调用SelectAnnounceItem()直接显示界面
     */
    private void reqAnnounceItem(final boolean isCheckAnnounceItem) {
        if (!isViewAttached()) {
            return;
        }
        // For example, after new AnnounceDetailPresenter() followed by
        // checkAndSelectAnnounceItem(), this returns before any loading UI is shown.
        if (mNoticeId == 0) {
            return;
        }

        // Built here only when nothing was injected and no id-taking entry point has run yet.
        if (mGetNoticeContentRequester == null) {
            setDefaultGetNoticeContentRequester(mNoticeId);
        }

        if (mStrResultParseFunc == null) {
            mStrResultParseFunc = new Func1<String, AnnounceInterface>() {

                @Override
                public AnnounceInterface call(String s) {
                    // The JSON is parsed as a single AnnounceBean and returned through the
                    // AnnounceInterface type.
                    return new Gson().fromJson(s, (new TypeToken<AnnounceBean>() {
                    }).getType());
                }
            };
        }

        if (mPreHandleErrorCodeFunc == null) {
            mPreHandleErrorCodeFunc = ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc();
        }

        //加载中
        getView().showLoadingAnnounceUi();

        // The flag is handed unchanged to AnnounceDataManager.GetAnnounceItem, together with the
        // id, the context and the three collaborators.
        mSubscription = AnnounceDataManager.GetAnnounceItem(getView().getContext(),
                mNoticeId,
                isCheckAnnounceItem,
                mGetNoticeContentRequester,
                mStrResultParseFunc,
                mPreHandleErrorCodeFunc)
                .subscribe(new Action1<AnnounceInterface>() {

                    @Override
                    public void call(final AnnounceInterface noticeDetailBean) {

                        // The bean is stored before the attach check, so getAnnounceDetailBean
                        // returns it even if the view detached during the request.
                        mAnnounceDetailBean = noticeDetailBean;
                        if (!isViewAttached()) {
                            return;
                        }


                        if (mIsUseContentFormatOrType) {
                            String contentFormat = noticeDetailBean.getContentFormat();
                            // A switch on a String throws NullPointerException if getContentFormat
                            // returns null. Any non-"html" value goes to the PDF path.
                            switch (contentFormat) {
                                case AnnounceDetailPresenter.CONTENT_FORMAT_Html:
                                    getView().showAnnounceHtmlUi(noticeDetailBean);
                                    break;
                                case AnnounceDetailPresenter.CONTENT_FORMAT_pdf:
                                default:
                                    showAnnouncePdfUi(noticeDetailBean);
                                    break;
                            }
                        } else {
                            // Content types other than html, picture and url, including unknown
                            // values, go to the PDF path.
                            int mContentType = noticeDetailBean.getContentType();
                            switch (mContentType) {
                                case AnnounceInterface.CONTENT_TYPE_html: {
                                    getView().showAnnounceHtmlUi(noticeDetailBean);
                                    break;
                                }
                                case AnnounceInterface.CONTENT_TYPE_picture: {
                                    getView().showAnnouncePictureUi(noticeDetailBean);
                                    break;
                                }
                                case AnnounceInterface.CONTENT_TYPE_url: {
                                    getView().showAnnounceUrlUi(noticeDetailBean);
                                    break;
                                }
                                default:{
                                    showAnnouncePdfUi(noticeDetailBean);
                                    break;
                                }
                            }
                        }

                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        } else {
                            // The no-announcement UI is shown first for every error. The branches
                            // below only add messages or authority handling.
                            getView().showNoAnnounceUi(mNoticeId);

                            // An item not found needs nothing beyond the no-announcement UI.
                            if (throwable instanceof NoSuchElementException) {

                            } else if (throwable instanceof ErrorCodeException) {
                                ErrorCodeException e = (ErrorCodeException) throwable;
                                RequestStatus error = e.getRequestStatus();
                                // If the authority utility consumes the error code, no expired or
                                // kick-out message is added.
                                if (HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView((UserBadAuthorityView) getView(), error)) {
                                    return;
                                }
                                int errorCode = error.getStateCode();
                                String errorMsg = error.getStateMsg();
                                // Kick-out shows the server's message. Code 2002 and every other
                                // code show the same "message has expired" string.
                                switch (errorCode) {
                                    case HkBadAuthorityErrorCodeViewUtil.ERROR_CODE_KICK_OUT:
                                        getView().showKickOutUiAction(errorMsg);
                                        break;
                                    case 2002:
                                        String msg = getView().getResourceString(com.welbelia.AnnounceModule.R.string.AnnounceModule_The_message_has_expired);
                                        getView().showInfo(msg);
                                        break;
                                    default:
                                        msg = getView().getResourceString(com.welbelia.AnnounceModule.R.string.AnnounceModule_The_message_has_expired);
                                        getView().showInfo(msg);
                                        break;
                                }
                            } else {
                                // Other failures are only logged.
                                throwable.printStackTrace();
                            }

                        }
                    }
                });
    }


    /**
     * Reads the user from the view, so it needs an attached view. Because mNoticeId is assigned
     * after getUser_2, a UserNotLoginException leaves both the id and the requester unchanged; the
     * view is told instead, and this still returns itself for chaining.
     */
    public AnnounceDetailPresenter<P> setDefaultGetNoticeContentRequester(long noticeId) {
        try {
            final UserInterface userInterface = getView().getUser_2();
            mNoticeId = noticeId;
            String estateId = AnnounceMvpModule.getInstance().getEstateId();

            final int languageType = AnnounceMvpModule.getInstance().getLanguageType();

            // The v1/V2 rule is the same as for the class list, with the notice id as the first
            // argument.
            if (AnnounceMvpModule.getInstance().getHttpRequestableArgsType() != AnnounceMvpModule.INT_HttpRequestType_v1) {
                mGetNoticeContentRequester = new AnnounceServerInterfaceV2.GetNoticeContent(mNoticeId,
                        userInterface.getUserId(),
                        userInterface.getUserToken(),
                        AnnounceMvpModule.ANDROID_CLIENT,
                        languageType,
                        estateId);
            } else {
                mGetNoticeContentRequester = new AnnounceServerInterface.GetNoticeContent(mNoticeId,
                        userInterface.getUserId(),
                        userInterface.getUserToken(),
                        AnnounceMvpModule.ANDROID_CLIENT,
                        languageType,
                        estateId);
            }

        } catch (UserNotLoginException e) {
            getView().showUserNoExistUiAction();
        }
        return this;
    }

    /**
     * 显示Announce为pdf的界面
     *
     * @param noticeDetailBean 要显示的公告
     */
    private void showAnnouncePdfUi(final AnnounceInterface noticeDetailBean) {
        // The title is shown before the validity check, so expired items still display their
        // title.
        String title = noticeDetailBean.getTitle();
        getView().showAnnounceDetailTitle(title);//展现通知标题
        // When isValid returns false, the item is treated as expired: the view shows the expired
        // message and the no-announcement UI, and no download starts.
        if (noticeDetailBean.isValid()) {
            // The download and file lookup run on the IO scheduler, and the result is delivered on
            // the Android main thread for the view calls.
            Observable.just(noticeDetailBean)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Func1<AnnounceInterface, Observable<File>>() {

                        @Override
                        public Observable<File> call(AnnounceInterface announceDetailBean) {
                            String mobileContent = announceDetailBean.getMobileContent();
                            return getFileObservable4Url(mobileContent);
                        }
                    })
                    .map(new Func1<File, Uri>() {

                        @Override
                        public Uri call(File file) {
                            // Converts the local file into a file Uri, which the view receives
                            // through the bean rather than as a network URL.
                            Uri localFileUrl = Uri.fromFile(file);
                            return localFileUrl;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Uri>() {
                        @Override
                        public void call(Uri uri) {
                            // The download may finish after the view detached, so the result is
                            // discarded in that case.
                            if (!isViewAttached()) {
                                return;
                            } else {
                                // The Uri is stored on the bean so showPdf can read it from there.
                                noticeDetailBean.setDownloadPdfFilePath(uri);
                                if (!isViewAttached()) {
                                    return;
                                } else {
                                    getView().showPdf(noticeDetailBean);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (!isViewAttached()) {
                                return;
                            } else {
                                throwable.printStackTrace();
                                // Any download or length-check failure ends in the no-announcement
                                // UI for the current id.
                                getView().showNoAnnounceUi(mNoticeId);
                            }
                        }
                    });
        } else {//时效过期
            String msg = getView().getResourceString(com.welbelia.AnnounceModule.R.string.AnnounceModule_The_message_has_expired);
            getView().showInfo(msg);
            getView().showNoAnnounceUi(mNoticeId);
        }
    }

    private Observable<File> getFileObservable4Url(final String fileURL) {
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                // The local path for this URL comes from FileUtil.getUrlFile under the "pdf"
                // directory type. The same URL therefore maps to the same cached file on later
                // calls.
                String dirType = "pdf";
                File file = FileUtil.getUrlFile(getContext(),
                        dirType,
                        fileURL);
                // A cached file is reused only if its length matches the server's. Otherwise it is
                // deleted and the code falls through to a fresh download.
                if (file.exists()) {
                    Log.e("test", "\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd");

                    //比较缓存文件与服务器文件的长度,判断缓存是否完整
                    HttpURLConnection conn;
                    try {
                        URL url = new URL(fileURL);
                        // The connection is opened only to read Content-Length and is disconnected
                        // right after; the body is not read here.
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setConnectTimeout(10000);
                        conn.setRequestMethod("GET");
                        // getContentLength returns -1 when the length is unknown, so such a cached
                        // file never matches and is downloaded again. For example, a server length
                        // of 204800 with a 204800-byte cached file reuses the file; a 102400-byte
                        // cached file is deleted and replaced.
                        int fileLen = conn.getContentLength();
                        conn.disconnect();

                        if (fileLen == file.length()) {
                            Log.e("test", "\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\u04b3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
                            subscriber.onNext(file);
                            subscriber.onCompleted();
                            return;
                        } else {
                            Log.e("test", "\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\u04b3\ufffd\ufffd\u0232\ufffd\ufffd\ufffd\ufffd");
                            file.delete();
                        }
                    } catch (IOException e) {
                        // A failure while checking the length ends the stream with this error and
                        // leaves the cached file in place.
                        subscriber.onError(e);
                        subscriber.onCompleted();
                        return;
                    }

                }
                try {
                    // Creates an empty file for both a first download and a mismatched cache that
                    // was just deleted, so the download has a target.
                    file.createNewFile();
                    InputStream is = ConnectUtil.getInputStream(fileURL, null, 1);
                    // A null stream is treated as "not found": the empty file is deleted and the
                    // subscriber gets a NoSuchElementException.
                    if (is != null) {
                        boolean downloadSuc = ConnectUtil.DownloadFile(is, file);
                        Log.d("test", "\ufffd\ufffd\ufffd\ufffd\ufffd\u013c\ufffddownloadFile\ufffd\ufffd" + downloadSuc);
                        // When DownloadFile returns false, the partial file is deleted and an
                        // IOException is reported to the subscriber.
                        if (downloadSuc) {
                            subscriber.onNext(file);
                            subscriber.onCompleted();
                            return;
                        } else {
                            file.delete();
                            subscriber.onError(new IOException("download failed"));
                            return;
                        }
                    } else {
                        Log.d("test", "is: " + is);
                        file.delete();

                        subscriber.onError(new NoSuchElementException());
                        subscriber.onCompleted();
                        return;
                    }

                } catch (Exception e) {
                    // An exception from createNewFile or the download is reported as is, and
                    // whatever was written to the file stays on disk.
                    subscriber.onError(e);
                    subscriber.onCompleted();
                    return;
                }
            }
        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Only the item request is cancelled here; the PDF download subscription is not held by
        // this class.
        if (mSubscription != null && (!mSubscription.isUnsubscribed())) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Returns null before the first successful load. After the PDF path has run, the bean also
     * carries the downloaded file Uri.
     */
    public AnnounceInterface getAnnounceDetailBean() {
        return mAnnounceDetailBean;
    }

    /**
     * 清理公告数据缓存
     */
    public void clearCache() {
        // This is the same static call as in AnnounceClassListPresenter.clearCache, so it destroys
        // the cache both presenters read.
        AnnounceDataManager.destroyAnnounceDataCache();
    }

}
