/*
 * Shows one notice, chosen by a numeric id from the launching intent, by switching a ViewAnimator
 * between children: 0 for a PDF, 1 for a web view with HTML or a URL, 2 for loading and 3 for a
 * picture gallery. onCreate binds the views, sets up the toolbar and creates the operation and
 * tracking presenters. afterViews then asks the detail presenter to check and select the notice,
 * and the presenter calls back into one of the show methods, or into showNoAnnounceUi, which
 * closes the screen. For PDFs, the toolbar's email button first requires a login, then opens a
 * dialog prefilled with the user's addresses and passes the entered text to the operation
 * presenter.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.AnnounceModule.fragment.PubImageGalleryFragment;
import com.welbelia.AnnounceModule.gui.AnnounceConfiguration;
import com.welbelia.AnnounceModule.model.AnnounceServerInterface;
import com.welbelia.AnnounceModule.model.bean.AnnounceInterface;
import com.welbelia.AnnounceModule.model.bean.ResultBean;
import com.welbelia.AnnounceModule.presenter.AnnounceDetailPresenter;
import com.welbelia.AnnounceModule.presenter.AnnounceOperationPresenter;
import com.welbelia.AnnounceModule.view.inter.AnnounceDetailView;
import com.welbelia.AnnounceModule.view.inter.AnnounceOperationsView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.UserLoginBean;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.PubToolBarManager;
import com.welbelia.userDataTracker.presenter.EstateInfoGAPresenter;
import com.welbelia.utils.view.CaBaseWebview;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

/**
 * 屋苑通告及屋苑资讯和建屋通告的详情展示页面
 */
public class AnnounceDetailActivity extends AppBaseActivity implements AnnounceDetailView<UserInterface>, AnnounceOperationsView {
    /**
     * Tag for the PDF metadata and bookmark logging in showPdf.
     */
    private static final String PAGE_TAG = AnnounceDetailActivity.class.getSimpleName();

    /**
     * Both keys are written by start; the id is read in onCreate and afterViews, the source in the
     * HTML and URL handlers.
     */
    public static final String EXTRA_NOTICE_ID = "noticeId";
    public static final String EXTRA_ActionSource = "EXTRA_ActionSource";

    // bound by AnnounceDetailActivity$$ViewBinder
    Toolbar mToolbar;
    /**
     * Child indexes used here: 0 PDF, 1 web view, 2 loading, 3 picture gallery.
     */
    ViewAnimator mViewAnimator;
    PDFView mPDFView;
    CaBaseWebview mWebview;

    private PubToolBarManager mToolBarManager;

    private AnnounceDetailPresenter<AnnounceDetailView> mAnnounceDetailPresenter;
    private AnnounceOperationPresenter mAnnounceOperationPresenter;
    private EstateInfoGAPresenter mEstateInfoGAPresenter;

    /**
     * Holds 0 when the intent carries no id, because 0 is the default passed to getLongExtra.
     */
    Long mNoticeId;
    /**
     * Last page reported by the PDF view; a later showPdf call in this instance opens at that page
     * instead of the first.
     */
    private int mDefaultPage = 0;

    public static void start(Context context, String actionSource, Long noticeId) {
        Intent intent = new Intent(context, AnnounceDetailActivity.class);
        // Starting an activity from a non-activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android rejects the call.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_NOTICE_ID, noticeId);
        intent.putExtra(EXTRA_ActionSource, actionSource);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.announce_fragment_detail);
        // Must follow setContentView, since the binder looks the views up in the layout just
        // inflated.
        ButterKnife.bind(this);

        mToolBarManager = new PubToolBarManager(this, mToolbar);
        mToolBarManager.init();
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mNoticeId = getIntent().getLongExtra(EXTRA_NOTICE_ID, 0);
        mAnnounceOperationPresenter = new AnnounceOperationPresenter(mNoticeId);
        mAnnounceOperationPresenter.attachView(this);
        mEstateInfoGAPresenter = new EstateInfoGAPresenter(AppConfiguration.getInstance().getCurrentSelectedEstate().getEstateCode4Old());
        mEstateInfoGAPresenter.attachView(this);

        // afterViews runs last because it starts the presenter, whose callbacks need the toolbar
        // manager and all presenters in place.
        initView();
        afterViews();
    }

    private void initView() {
        mWebview.setZoomable(true);
        // Lets the screen rotate with the device sensor, so PDFs and pages can be read in
        // landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }


    void afterViews() {
        mNoticeId = getIntent().getLongExtra(EXTRA_NOTICE_ID, 0);
        mAnnounceDetailPresenter = new AnnounceDetailPresenter<>();
        mAnnounceDetailPresenter.attachView(this);
        mAnnounceDetailPresenter.setUseContentFormatOrType(false);
        // Leads to exactly one show callback on this view, or to showNoAnnounceUi, which finishes
        // the activity.
        mAnnounceDetailPresenter.checkAndSelectAnnounceItem(mNoticeId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAnnounceDetailPresenter.detachView(false);
        mEstateInfoGAPresenter.detachView(false);
    }

    @Override
    public void onBackPressed() {
        // let the web view consume back navigation first
        if (!mWebview.goBack()) {
            finish();
        }
    }

    @Override
    public void showLoadingAnnounceUi() {
        // Child 2 is the loading state shown while the presenter fetches the notice.
        mViewAnimator.setDisplayedChild(2);
    }


    @Override
    public void showAnnouncePictureUi(AnnounceInterface announce) {
        // A picture notice's mobileContent is the picture's address: the module's gallery shows it
        // in the animator's child 3.
        mToolBarManager.setTitle(announce.getTitle());
        // Set before the gallery on the next line is built, so that it appears in this screen's
        // gallery frame.
        AnnounceConfiguration.getInstance().setContainerResID(R.id.galleryFl_announce_fragment_detail);
        // A one-item list copied into an ArrayList, because Collections.singletonList is
        // immutable.
        new PubImageGalleryFragment.Builder(this, new ArrayList<>(Collections.singletonList(announce.getMobileContent()))).display();
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showPdf(AnnounceInterface ai) {
        // The email button appears only when the notice allows sending; clicks are debounced so a
        // double tap opens one login flow.
        mToolBarManager.setTitle(ai.getTitle())
                .showEmail(ai.isCanSendEmail())
                .clickEmail(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
                            @Override
                            public void call(UserInterface userInterface) {
                                // The cast assumes the login flow emits this app's UserLoginBean.
                                UserLoginBean bean = (UserLoginBean) userInterface;
                                sendEmailForNotice(bean);
                            }
                        });
                    }
                });

        mPDFView.fitToWidth();

        Uri path = ai.getDownloadPdfFilePath();
        // Loads from the local URI the notice reports for its downloaded file, starting at
        // mDefaultPage.
        mPDFView.fromUri(path)
                .defaultPage(mDefaultPage)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        mDefaultPage = page;
                    }
                }).enableAnnotationRendering(true)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        // Metadata is only logged, at error level, and does not change what is
                        // shown.
                        PdfDocument.Meta meta = mPDFView.getDocumentMeta();
                        Log.e(PAGE_TAG, "title = " + meta.getTitle());
                        Log.e(PAGE_TAG, "author = " + meta.getAuthor());
                        Log.e(PAGE_TAG, "subject = " + meta.getSubject());
                        Log.e(PAGE_TAG, "keywords = " + meta.getKeywords());
                        Log.e(PAGE_TAG, "creator = " + meta.getCreator());
                        Log.e(PAGE_TAG, "producer = " + meta.getProducer());
                        Log.e(PAGE_TAG, "creationDate = " + meta.getCreationDate());
                        Log.e(PAGE_TAG, "modDate = " + meta.getModDate());

                        printBookmarksTree(mPDFView.getTableOfContents(), "-");

                    }

                    // Walks the outline recursively, adding one dash per depth: a top bookmark
                    // "Intro" on page 0 with child "Scope" on page 1 logs "- Intro, p 0" and then
                    // "-- Scope, p 1".
                    public void printBookmarksTree(List<PdfDocument.Bookmark> tableOfContents, String sep) {
                        for (PdfDocument.Bookmark b : tableOfContents) {
                            Log.e(PAGE_TAG, String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));
                            if (b.hasChildren()) {
                                printBookmarksTree(b.getChildren(), sep + "-");
                            }
                        }
                    }
                }).scrollHandle(new DefaultScrollHandle(AnnounceDetailActivity.this))
                .load();

        // Favourites are hidden and unchecked for PDFs, and the toggle listener does nothing.
        mToolBarManager.showFavourite(false);
        mToolBarManager.setFavouriteChecked(false);
        mToolBarManager.toggleFavourite(new CompoundButton.
                OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            }
        });
        // Child 0 holds the PDF view.
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showAnnounceDetailTitle(String title) {
    }

    /**
     * Builds a dialog that can only be closed with its own buttons; confirm sends the typed
     * addresses for this activity's notice.
     */
    private void sendEmailForNotice(final UserLoginBean user) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.announce_layout_dialog_email, null, false);
        final EditText et_input = (EditText) view.findViewById(R.id.et_announce_layout_dialog_email);
        final Button btn_cancel = (Button) view.findViewById(R.id.cancelBtn_announce_layout_dialog_email);
        final Button btn_confirm = (Button) view.findViewById(R.id.confirmBtn_announce_layout_dialog_email);
        // Shows the expected format: several addresses separated by commas.
        et_input.setHint("Email1@example.com,Email2@example.com");
        final AlertDialog builder = new AlertDialog.Builder(getActivity()).
                setTitle(R.string.AnnounceModule_pls_input_email).setCancelable(false).setView(view).show();//取消按键点不出去
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                boolean isEmpty = TextUtils.isEmpty(charSequence.toString());
                // Confirm is enabled only while the field has text; the click handler checks
                // emptiness again for the state before any edit.
                btn_confirm.setEnabled(!isEmpty);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String input = et_input.getText().toString();
                if (TextUtils.isEmpty(input)) {
                    showInfo(R.string.AnnounceModule_pls_input_email_tips);
                    return;
                }
                // The text is passed as typed; it is not split or validated here.
                mAnnounceOperationPresenter.sendEmailForNotice(input);
                builder.dismiss();
            }
        });
        // Prefill rule: both addresses give "a@x,b@y", only one gives that one, and none gives an
        // empty field.
        String firstEmail = user.getEmail();
        String secondEmail = user.getEmail2();
        String email = "";
        if (!TextUtils.isEmpty(firstEmail)) {
            email = firstEmail;
            if (!TextUtils.isEmpty(secondEmail)) {
                email = firstEmail + "," + secondEmail;
            }
        } else {
            if (!TextUtils.isEmpty(secondEmail)) {
                email = secondEmail;
            }
        }
        // Appended after the watcher is attached, so a prefilled address enables confirm.
        et_input.append(email);
    }

    @Override
    public void showSendEmailForNoticeSuccUi(AnnounceServerInterface.SendEmailForNoticeArg arg, ResultBean result) {
    }

    @Override
    public void showSendEmailForNoticeFailUi(AnnounceServerInterface.SendEmailForNoticeArg arg) {

    }

    @Override
    public void showAnnounceHtmlUi(AnnounceInterface announce) {
        mToolBarManager.setTitle(announce.getTitle());
        mToolBarManager.showFavourite(false);
        // May be null when the activity was started without a source extra.
        String actionSource = getIntent().getStringExtra(EXTRA_ActionSource);
        // A detail-entry tracking event is sent only for HTML and URL notices, not for PDFs or
        // pictures.
        mEstateInfoGAPresenter.sendEstateInfoTracker_Detail_Enter(actionSource, String.valueOf(announce.getNoticeId()), announce.getTitle());

        String htmlContent = announce.getMobileContent();
        // For this type, mobileContent holds HTML markup, not an address.
        mWebview.loadHtmlContent(htmlContent);
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showAnnounceUrlUi(AnnounceInterface announce) {
        mToolBarManager.setTitle(announce.getTitle());
        mToolBarManager.showFavourite(false);
        String actionSource = getIntent().getStringExtra(EXTRA_ActionSource);
        mEstateInfoGAPresenter.sendEstateInfoTracker_Detail_Enter(actionSource, String.valueOf(announce.getNoticeId()), announce.getTitle());

        String url = announce.getMobileContent();
        // For this type, mobileContent is a URL that the web view opens.
        mWebview.loadUrl(Uri.parse(url));
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showNoAnnounceUi(long noticeId) {
        // Closes the screen when the presenter finds no notice for the id.
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name must be passed to onPageEnd in onPause so Umeng can pair start and
        // end.
        MobclickAgent.onPageStart("屋苑资讯");
        MobclickAgent.onResume(getActivity());
        // Resumes the web view together with the activity, matching the pause in onPause.
        mWebview.getWebView().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("屋苑资讯");
        MobclickAgent.onPause(getActivity());
        mWebview.getWebView().onPause();
    }
}
