/*
 * Shows one notice and lets the user email it. onCreate turns the id argument into mNoticeId,
 * which both the detail presenter and the operation presenter are built with. onViewCreated
 * attaches the operation presenter and asks the detail presenter to check and select the notice.
 * The answer comes back through showPdf and the show...Ui callbacks, which set the title and
 * switch the ViewAnimator to the PDF view, the web view or the loading view. In showPdf, the email
 * button logs the user in, opens a dialog prefilled with the user's addresses and hands the input
 * to the operation presenter.
 */
package com.welbelia.fun.universalAnnounce.view.page;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ViewAnimator;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.welbelia.AnnounceModule.R;
import com.welbelia.AnnounceModule.model.AnnounceServerInterface;
import com.welbelia.AnnounceModule.model.bean.AnnounceInterface;
import com.welbelia.AnnounceModule.model.bean.ResultBean;
import com.welbelia.AnnounceModule.presenter.AnnounceDetailPresenter;
import com.welbelia.AnnounceModule.presenter.AnnounceOperationPresenter;
import com.welbelia.AnnounceModule.view.inter.AnnounceDetailView;
import com.welbelia.AnnounceModule.view.inter.AnnounceOperationsView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.universalAnnounce.UniversalAnnounceModule;
import com.welbelia.fun.universalAnnounce.model.AnnounceConfigurator;
import com.welbelia.fun.universalAnnounce.view.base.AnnounceBaseFragment;
import com.welbelia.fun.universalAnnounce.view.base.AnnounceFragmentBuilder;
import com.welbelia.utils.view.CaBaseWebview;
import com.welbelia.utils.view.OnDebouncedClickListener;

import rx.functions.Action1;

/**
 * One notice: a PDF notice in the PDF view (with the email action and page options the module's
 * configurator allows), an HTML or web-link notice in the web view.
 */
public class AnnounceDetailFragment
        extends AnnounceBaseFragment<AnnounceDetailView, AnnounceDetailPresenter<AnnounceDetailView>>
        implements AnnounceDetailView<UserInterface>, AnnounceOperationsView {

    public static final String PAGE_TAG = AnnounceDetailFragment.class.getSimpleName();

    /**
     * Argument keys under which Builder.create stores the notice id string and the action source.
     */
    public static final String ARG_AnnounceId = "ARG_AnnounceId";
    public static final String ARG_ActionSource = "ARG_ActionSource";

    ViewAnimator mViewAnimator;
    PDFView mPDFView;
    CaBaseWebview mWebview;

    /**
     * Parsed in onCreate from ARG_AnnounceId; it stays 0 when the page has no arguments.
     */
    private long mNoticeId;
    private AnnounceOperationPresenter mAnnounceOperationPresenter;
    /**
     * The last page the PDF view reported, starting at the first page (0). showPdf opens the
     * document at this page, so loading the PDF again returns to where the user was.
     */
    private int mDefaultPage = 0;

    @Override
    public AnnounceDetailPresenter<AnnounceDetailView> createPresenter() {
        // The presenter is bound to one notice id; mNoticeId holds the id parsed from the
        // arguments in onCreate.
        return new AnnounceDetailPresenter<>(mNoticeId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The id arrives as a string, and AnnounceVerticalListFragment.parseLocationId turns
            // it into the long notice id.
            mNoticeId = AnnounceVerticalListFragment.parseLocationId(args.getString(ARG_AnnounceId));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.announce_fragment_detail, container, false);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_announce_fragment_detail);
        mPDFView = (PDFView) view.findViewById(R.id.PDFView_announce_fragment_detail);
        mWebview = (CaBaseWebview) view.findViewById(R.id.webview_announce_fragment_detail);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getToolBarManager() != null) {
            getToolBarManager().init();
        }
        mWebview.setZoomable(true);
        // A second presenter handles operations on the same notice, such as sending it by email.
        // It is attached here and detached in onDestroyView, so it lives exactly as long as the
        // view.
        mAnnounceOperationPresenter = new AnnounceOperationPresenter(mNoticeId);
        mAnnounceOperationPresenter.attachView(this);
        // Content format decides between the PDF and the web page.
        presenter.setUseContentFormatOrType(false);
        // The show callbacks below answer this request: showLoadingAnnounceUi selects child 2, the
        // PDF selects child 0, and HTML, picture or link content selects child 1.
        presenter.checkAndSelectAnnounceItem(mNoticeId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with attachView in onViewCreated, so a recreated view gets a freshly attached
        // presenter.
        mAnnounceOperationPresenter.detachView(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView is resumed and paused along with the page, so it does not keep running while
        // the page is hidden.
        mWebview.getWebView().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebview.getWebView().onPause();
    }

    /**
     * Back first steps back through the web view's history.
     */
    @Override
    public boolean onBackPressed() {
        // Before the view exists, mWebview is null and the back press is not claimed.
        return mWebview != null && mWebview.goBack();
    }

    @Override
    public void showLoadingAnnounceUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showAnnounceDetailTitle(String title) {
        if (getToolBarManager() != null) {
            getToolBarManager().setTitle(title);
        }
    }

    @Override
    public void showPdf(AnnounceInterface announce) {
        // The configurator decides which PDF options appear. When the host has no title bar, only
        // the PDF itself is set up.
        final AnnounceConfigurator config = UniversalAnnounceModule.getInstance().getAnnounceConfig();
        if (getToolBarManager() != null) {
            getToolBarManager().setTitle(announce.getTitle());
            // The email button shows only when the configurator allows it and the notice can be
            // sent; for example, a notice with isCanSendEmail false keeps it hidden even if the
            // configurator allows email.
            getToolBarManager().showEmail(config.isShowEmail_PdfDetail() && announce.isCanSendEmail());
            getToolBarManager().clickEmail(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Sending needs a logged-in user. The host's login flow emits the user, and
                    // the dialog opens only for a non-null user while the fragment is still added,
                    // since login may finish after the page has gone.
                    showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
                        @Override
                        public void call(UserInterface userInterface) {
                            if (userInterface != null && isAdded()) {
                                showEmailDialog(userInterface);
                            }
                        }
                    });
                }
            });
        }

        // The PDF is read from the notice's downloaded file.
        Uri path = announce.getDownloadPdfFilePath();
        PDFView.Configurator configurator = mPDFView.fromUri(path)
                .defaultPage(mDefaultPage)
                .enableAnnotationRendering(true)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        // Remembered so that a later showPdf reopens at this page.
                        mDefaultPage = page;
                    }
                });
        // The scroll handle is also what shows the page number.
        if (config.isShowScrollHandle_PdfDetail() || config.isShowPageNumber_PdfDetail()) {
            // Example: with the scroll handle off but the page number on, the handle is still
            // added; only when both are off is it left out.
            configurator.scrollHandle(new DefaultScrollHandle(getActivity()));
        }
        configurator.load();
        // Child 0 is the PDF view.
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showAnnounceHtmlUi(AnnounceInterface announce) {
        showAnnounceDetailTitle(announce.getTitle());
        // mobileContent holds the HTML markup of the notice.
        mWebview.loadHtmlContent(announce.getMobileContent());
        // Child 1 is the web view, shared by HTML, picture and link notices.
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showAnnouncePictureUi(AnnounceInterface announce) {
        // A picture notice's mobileContent is the picture's address; the web view shows it.
        showAnnounceDetailTitle(announce.getTitle());
        mWebview.loadUrl(Uri.parse(announce.getMobileContent()));
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showAnnounceUrlUi(AnnounceInterface announce) {
        showAnnounceDetailTitle(announce.getTitle());
        // Here mobileContent is a web address, loaded as a Uri.
        mWebview.loadUrl(Uri.parse(announce.getMobileContent()));
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showNoAnnounceUi(long noticeId) {
        // The notice is gone: the page closes.
        getContainerView().pageBack();
    }

    @Override
    public void showSendEmailForNoticeSuccUi(AnnounceServerInterface.SendEmailForNoticeArg arg, ResultBean result) {
    }

    @Override
    public void showSendEmailForNoticeFailUi(AnnounceServerInterface.SendEmailForNoticeArg arg) {
    }

    /**
     * Asks for the addresses, prefilled with the user's own ones, and sends the notice to them.
     */
    private void showEmailDialog(UserInterface user) {
        // Inflated without a parent, because the dialog provides the window.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.announce_layout_dialog_email, null, false);
        final EditText inputEt = (EditText) view.findViewById(R.id.et_announce_layout_dialog_email);
        Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn_announce_layout_dialog_email);
        final Button confirmBtn = (Button) view.findViewById(R.id.confirmBtn_announce_layout_dialog_email);
        inputEt.setHint("Email1@example.com,Email2@example.com");
        // Not cancelable, so only the cancel and confirm buttons close it.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.AnnounceModule_pls_input_email)
                .setCancelable(false)
                .setView(view)
                .show();
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Confirm is enabled only while the field holds text; the prefill below also
                // triggers this.
                confirmBtn.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = inputEt.getText().toString();
                // Rechecked here, so an empty field never reaches the presenter.
                if (TextUtils.isEmpty(input)) {
                    showInfo(R.string.AnnounceModule_pls_input_email_tips);
                    return;
                }
                // The text goes to the presenter exactly as typed, comma-separated list included,
                // and the dialog closes at once without waiting for the result.
                mAnnounceOperationPresenter.sendEmailForNotice(input);
                dialog.dismiss();
            }
        });
        String firstEmail = user.getEmail();
        String secondEmail = user.getEmail2();
        // Prefill examples: addresses A and B give "A,B"; only B gives "B"; with neither, the
        // field stays empty.
        String email = "";
        if (!TextUtils.isEmpty(firstEmail)) {
            email = TextUtils.isEmpty(secondEmail) ? firstEmail : firstEmail + "," + secondEmail;
        } else if (!TextUtils.isEmpty(secondEmail)) {
            email = secondEmail;
        }
        // Appending after the watcher is set runs onTextChanged, so a prefilled field enables
        // confirm.
        inputEt.append(email);
    }

    /**
     * Builds the detail page from a notice id string and an action source. writeToParcel and the
     * Parcel constructor use the same order, id then source, and must stay in step.
     */
    public static class Builder extends AnnounceFragmentBuilder<AnnounceDetailFragment> {
        private String mAnnounceId;
        private String mActionSource;

        public Builder(Context context, String announceId, String actionSource) {
            super(context);
            mAnnounceId = announceId;
            mActionSource = actionSource;
        }

        protected Builder(Parcel in) {
            super();
            mAnnounceId = in.readString();
            mActionSource = in.readString();
        }

        @Override
        public AnnounceDetailFragment create() {
            AnnounceDetailFragment fragment = new AnnounceDetailFragment();
            Bundle args = new Bundle();
            args.putString(ARG_AnnounceId, mAnnounceId);
            args.putString(ARG_ActionSource, mActionSource);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mAnnounceId);
            dest.writeString(mActionSource);
        }

        /**
         * Restores builders from a Parcel through the Parcel constructor.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
