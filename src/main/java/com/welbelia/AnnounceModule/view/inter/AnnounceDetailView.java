package com.welbelia.AnnounceModule.view.inter;

import android.content.Context;

import com.welbelia.AnnounceModule.model.bean.AnnounceInterface;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Screen contract of one notice's detail; the presenter picks the show method by the notice's
 * content format.
 */
public interface AnnounceDetailView<T extends UserInterface> extends BaseView, UserBadAuthorityView<T> {

    Context getContext();

    void showLoadingAnnounceUi();

    /**
     * The title comes separately from the content, so it can be shown before the content is ready.
     */
    void showAnnounceDetailTitle(String title);

    /**
     * The notice's PDF has been downloaded; its local file is in the announce.
     */
    void showPdf(AnnounceInterface announce);

    /**
     * The HTML, picture and URL methods each take the whole announce, and the view reads the
     * content it needs from it.
     */
    void showAnnounceHtmlUi(AnnounceInterface announce);

    void showAnnouncePictureUi(AnnounceInterface announce);

    void showAnnounceUrlUi(AnnounceInterface announce);

    /**
     * The notice does not exist (any more).
     */
    void showNoAnnounceUi(long noticeId);
}
