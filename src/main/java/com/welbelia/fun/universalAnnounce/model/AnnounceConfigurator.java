package com.welbelia.fun.universalAnnounce.model;

/**
 * How the universal announce module shows its pages; built once by the application and given to
 * UniversalAnnounceModule#init.
 */
public class AnnounceConfigurator {

    /**
     * true: the class list is skipped and the item list of the estate opens directly.
     */
    private boolean mTwoStageOrThree;

    // item list
    private boolean mShowVerticalListOrHorizontalPager_ItemList;
    private boolean mShowPubDate_ItemList;
    private boolean mShowNewOrImportantTag_ItemList;

    // pdf detail
    private boolean mShowEmail_PdfDetail;
    private boolean mShowFavourite_PdfDetail;
    private boolean mShowPageNumber_PdfDetail;
    private boolean mShowScrollHandle_PdfDetail;

    /**
     * The builder's values are copied here, so changing the builder afterwards does not reach a
     * configurator already created.
     */
    private AnnounceConfigurator(Builder builder) {
        mTwoStageOrThree = builder.mTwoStageOrThree;
        mShowVerticalListOrHorizontalPager_ItemList = builder.mShowVerticalListOrHorizontalPager_ItemList;
        mShowPubDate_ItemList = builder.mShowPubDate_ItemList;
        mShowNewOrImportantTag_ItemList = builder.mShowNewOrImportantTag_ItemList;
        mShowEmail_PdfDetail = builder.mShowEmail_PdfDetail;
        mShowFavourite_PdfDetail = builder.mShowFavourite_PdfDetail;
        mShowPageNumber_PdfDetail = builder.mShowPageNumber_PdfDetail;
        mShowScrollHandle_PdfDetail = builder.mShowScrollHandle_PdfDetail;
    }

    public boolean isTwoStageOrThree() {
        return mTwoStageOrThree;
    }

    /**
     * true: the item list is a vertical list; false: a horizontal pager.
     */
    public boolean isShowVerticalListOrHorizontalPager_ItemList() {
        return mShowVerticalListOrHorizontalPager_ItemList;
    }

    public boolean isShowPubDate_ItemList() {
        return mShowPubDate_ItemList;
    }

    public boolean isShowNewOrImportantTag_ItemList() {
        return mShowNewOrImportantTag_ItemList;
    }

    public boolean isShowEmail_PdfDetail() {
        return mShowEmail_PdfDetail;
    }

    public boolean isShowFavourite_PdfDetail() {
        return mShowFavourite_PdfDetail;
    }

    public boolean isShowPageNumber_PdfDetail() {
        return mShowPageNumber_PdfDetail;
    }

    public boolean isShowScrollHandle_PdfDetail() {
        return mShowScrollHandle_PdfDetail;
    }

    /**
     * Defaults: every item-list and PDF-detail option is on (vertical list, dates, tags, email,
     * favourite, page number, scroll handle), and mTwoStageOrThree is off. A builder used without
     * setters gives exactly the configurator UniversalAnnounceModule falls back to.
     */
    public static class Builder {
        private boolean mTwoStageOrThree = false;
        private boolean mShowVerticalListOrHorizontalPager_ItemList = true;
        private boolean mShowPubDate_ItemList = true;
        private boolean mShowNewOrImportantTag_ItemList = true;
        private boolean mShowEmail_PdfDetail = true;
        private boolean mShowFavourite_PdfDetail = true;
        private boolean mShowPageNumber_PdfDetail = true;
        private boolean mShowScrollHandle_PdfDetail = true;

        /**
         * @param verticalListOrHorizontalPager true: vertical list, false: horizontal pager
         * @param showPubDate                   whether the rows show their publishing date
         * @param showNewOrImportantTag         whether the rows show the new / important tags
         */
        public Builder setItemListConfig(boolean verticalListOrHorizontalPager, boolean showPubDate,
                                         boolean showNewOrImportantTag) {
            // All three item-list options are set together, so a caller who wants to change one
            // must pass the defaults for the other two.
            mShowVerticalListOrHorizontalPager_ItemList = verticalListOrHorizontalPager;
            mShowPubDate_ItemList = showPubDate;
            mShowNewOrImportantTag_ItemList = showNewOrImportantTag;
            return this;
        }

        /**
         * @param showEmail        whether the detail offers sending the notice by email
         * @param showFavourite    whether the detail offers keeping the notice as a favourite
         * @param showPageNumber   whether the PDF page number is shown while scrolling
         * @param showScrollHandle whether the PDF view has a scroll handle
         */
        public Builder setPdfDetailConfig(boolean showEmail, boolean showFavourite,
                                          boolean showPageNumber, boolean showScrollHandle) {
            // All four PDF options are replaced at once; there is no setter for a single one.
            mShowEmail_PdfDetail = showEmail;
            mShowFavourite_PdfDetail = showFavourite;
            mShowPageNumber_PdfDetail = showPageNumber;
            mShowScrollHandle_PdfDetail = showScrollHandle;
            return this;
        }

        public Builder setTwoStageOrThree(boolean twoStageOrThree) {
            mTwoStageOrThree = twoStageOrThree;
            return this;
        }

        /**
         * Each call builds a new configurator from the current values, so the builder can be
         * changed and reused.
         */
        public AnnounceConfigurator create() {
            return new AnnounceConfigurator(this);
        }
    }
}
