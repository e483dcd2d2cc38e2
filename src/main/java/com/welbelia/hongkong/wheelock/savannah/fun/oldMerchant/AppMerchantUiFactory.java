/*
 * Supplies the merchant module with this app's screen pieces: one factory for the class list, one
 * for the shop list and one for the shop detail, each made new per call with the given
 * configuration. The shop list adapter fills each row with the shop icon, the name in the
 * configured language and an order label. The detail factory hands back callbacks for the map,
 * share and menu buttons. The share dialog passed to the constructor is held by the outer object
 * and read by the inner detail callback, so one dialog serves every detail screen this instance
 * makes.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.oldMerchant;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantDetail;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.MerchantModule.gui.MerchantClassListUiFactory;
import com.welbelia.MerchantModule.gui.MerchantConfiguration;
import com.welbelia.MerchantModule.gui.MerchantDetailCallBack;
import com.welbelia.MerchantModule.gui.MerchantDetailUiFactory;
import com.welbelia.MerchantModule.gui.MerchantItemListUiFactory;
import com.welbelia.MerchantModule.gui.MerchantUiFactory;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.pub.view.page.activity.MapActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.view.page.activity.WebViewActivity;
import com.welbelia.utils.adapter.CommonAdapter;
import com.welbelia.utils.adapter.ViewHolder;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.thirdParty.ThirdPartyUtils;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Locale;

public class AppMerchantUiFactory implements MerchantUiFactory {
    /**
     * Read only by the detail callback's onShare, which shows the link post through it.
     */
    private ShareDialog mShareDialog;

    public AppMerchantUiFactory(ShareDialog shareDialog) {
        this.mShareDialog = shareDialog;
    }

    @Override
    public MerchantClassListUiFactory CreateNecessityClassListUIfactory(Context context, MerchantConfiguration configuration) {
        return new GpMerchantClassListUiFactory(context, configuration);
    }

    @Override
    public MerchantItemListUiFactory CreateNecessityItemListUIfactory(Context context, MerchantConfiguration configuration) {
        return new GpMerchantItemListUiFactory(context, configuration);
    }


    @Override
    public MerchantDetailUiFactory CreateNecessityDetailUIfactory(Context context, MerchantConfiguration configuration,
                                                                  MerchantClass merchantClass) {
        return new GpMerchantDetailUiFactory(context, configuration);
    }

    private class GpMerchantClassListUiFactory implements MerchantClassListUiFactory {

        public GpMerchantClassListUiFactory(Context context, MerchantConfiguration configuration) {
        }

        @Override
        public ArrayAdapter<MerchantClass> CreateListAdapter(Context context) {
            return null;
        }

        @Override
        public int createContentLayoutId() {
            return R.layout.sample_fragment_class_listview;
        }
    }

    private class GpMerchantItemListUiFactory implements MerchantItemListUiFactory {
        /**
         * Read on every row bind, so the row name uses whatever language the configuration holds
         * at that moment.
         */
        private final MerchantConfiguration mConfiguration;

        public GpMerchantItemListUiFactory(Context context, MerchantConfiguration configuration) {
            mConfiguration = configuration;
        }

        @Override
        public ArrayAdapter<MerchantItem> CreateListAdapter(Context ctx) {
            // The adapter takes its row layout from merchant_item_shop_list and fills each row in
            // convert from the holder and that row's item.
            return new CommonAdapter<MerchantItem>(ctx, R.layout.merchant_item_shop_list) {
                @Override
                protected void convert(ViewHolder holder, MerchantItem item) {
                    ImageView icon = holder.getView(R.id.designview1_item_imageView);
                    // The loading placeholder resource is given to the builder before the shop
                    // icon path is displayed into the row's image view.
                    new ImageBuilder().setDefaultImageRes(R.mipmap.merchant_loading_bg_cn_1_1).display(icon, item.getShopIconPath());

                    holder.setText(R.id.designview1_item_textView, item.getName(mConfiguration.getCurrentLanguageMode()));
                    boolean isOnlineCall = item.isOnlineCall();
                    // The order label's visibility is set on every bind: VISIBLE for shops with
                    // online ordering and GONE otherwise, so the label takes no room in rows
                    // without it.
                    holder.setText(R.id.online_buy, R.string.merchantModule_text_Order);
                    holder.setVisibility(R.id.online_buy, isOnlineCall ? View.VISIBLE : View.GONE);
                }
            };
        }

        @Override
        public Integer createContentLayoutId() {
            return null;
        }
    }

    private class GpMerchantDetailUiFactory implements MerchantDetailUiFactory {

        private Context mContext;
        private MerchantConfiguration mMerchantConfiguration;

        public GpMerchantDetailUiFactory(Context context, MerchantConfiguration merchantConfiguration) {
            mContext = context;
            mMerchantConfiguration = merchantConfiguration;
        }

        @Override
        public int createContentLayoutId() {
            return R.layout.merchant_fragment_detailv2;
        }
        @Override
        public String getDescColorString() {
            return null;
        }

        @Override
        public MerchantDetailCallBack createCallBack() {
            // A new callback object is made per call, and it reads the language from the
            // configuration at each click rather than at creation.
            return new MerchantDetailCallBack() {

                @Override
                public void onMapBtnClick(Context context, MerchantDetail detail) {
                    // Without Google Maps installed the user gets a short toast asking to install
                    // it, and no map page opens.
                    if (!ThirdPartyUtils.isGoogleMapsInstalled(context)) {
                        Toast.Short(context, context.getString(R.string.utils_please_install_Google_services_first));
                    } else {
                        // The name and address are taken in the configured language, so the map
                        // page shows them in the same language as the rest of the screen.
                        MapActivity.start(context, detail.getLocationAxis(), 1, detail.getName
                                (mMerchantConfiguration.getCurrentLanguageMode()), detail.getAdd(mMerchantConfiguration
                                .getCurrentLanguageMode()));
                    }
                }

                @Override
                public void onShare(Context context, MerchantDetail detail) {
                    // When the dialog cannot show link content, the tap does nothing and no
                    // message is shown.
                    if (ShareDialog.canShow(ShareLinkContent.class)) {

                        String shareImgLink = detail.getShopIconPath();
                        // TextUtils.isEmpty covers both null and an empty path, and either case
                        // gives a null image Uri, so the post goes out without an image instead of
                        // parsing an empty string.
                        Uri imageUri = TextUtils.isEmpty(shareImgLink) ? null : Uri.parse(shareImgLink);

                        Locale currentLanguageMode = mMerchantConfiguration.getCurrentLanguageMode();
                        String name = detail.getName(currentLanguageMode);
                        String caption = detail.getCaption(currentLanguageMode);
                        String description = detail.getDescription(currentLanguageMode);

                        // For a shop with caption C and description D, the post title is the shop
                        // name and its description reads C---D.
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setContentTitle(name)
                                .setContentDescription(caption + "---" + description)
                                .setImageUrl(imageUri)
                                .build();

                        // The share outcome comes back through the callback that the dialog's
                        // owner registered on it.
                        mShareDialog.show(linkContent, ShareDialog.Mode.FEED);
                    }
                }

                @Override
                public void onStamp(Context context, final MerchantDetail detail) {

                }

                @Override
                public void onMenu(Context context, MerchantDetail detail, String menuName) {

                    // Opens the shop's menu web link in the app's web view page and passes the
                    // menu name along with it.
                    WebViewActivity.start(context, detail.getMenuWebLink(), null, menuName, true);
                }

                @Override
                public void initShellUi(Context context, MerchantClass merchantClass, MerchantDetail merchantDetail) {

                }

                @Override
                public boolean checkIsInFavourite(Context context, MerchantItem item) {
                    return false;
                }

                @Override
                public boolean afterFavouriteStateChange(Context context, MerchantDetail detail, boolean
                        isFavoured) {
                    return true;
                }

            };
        }

    }
}
