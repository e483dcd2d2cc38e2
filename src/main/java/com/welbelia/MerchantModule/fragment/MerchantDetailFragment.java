/*
 * Shows the detail page of one shop. onCreate reads the class, the item and the debug flag from
 * the arguments written by Builder.create, and asks the host's MerchantUiFactory for a detail ui
 * factory and, through it, for a MerchantDetailCallBack. onViewCreated wires the buttons and
 * starts loadDetail, which requests GetShopDetailsV2 through a ModelSource, parses the JSON list
 * with Gson and hands the first element to showDetail. The ViewAnimator switches between content
 * (0), loading (1) and failure (2). mMerchantDetail is set on success, and the map, share, menu
 * and stamp handlers act on it, so a tap before the load does nothing.
 */
package com.welbelia.MerchantModule.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welbelia.MerchantModule.MerchantMvpModule;
import com.welbelia.MerchantModule.R;
import com.welbelia.MerchantModule.Util.MerchantFragmentBuilder;
import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantDetail;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.MerchantModule.gui.MerchantConfiguration;
import com.welbelia.MerchantModule.gui.MerchantDetailCallBack;
import com.welbelia.MerchantModule.gui.MerchantDetailUiFactory;
import com.welbelia.MerchantModule.gui.MerchantUiFactory;
import com.welbelia.MerchantModule.view.base.MerchantBaseFragment;
import com.welbelia.Module.HkProject.serverRequestUtils.HkMerchantRequesterList;
import com.welbelia.Module.bean.Estate;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;
import java.util.Locale;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * One shop: its logo, name, address, caption and description, loaded by the shop id of the
 * MerchantItem, with the map, share, menu, stamp and favourite actions answered by the host's
 * MerchantDetailCallBack.
 */
public class MerchantDetailFragment extends MerchantBaseFragment {

    public static final String PAGE_TAG = MerchantDetailFragment.class.getSimpleName();

    /**
     * Argument keys shared by Builder.create, which writes them, and onCreate, which reads them.
     */
    public static final String ARG_MerchantClass = "ARG_MerchantClass";
    public static final String ARG_MerchantItem = "ARG_MerchantItem";
    public static final String ARG_ActionSource = "ARG_ActionSource";
    public static final String ARG_Debug = "ARG_Debug";

    private MerchantClass mMerchantClass;
    private MerchantItem mMerchantItem;
    private boolean mIfDebug;
    /**
     * Null until a detail load succeeds; the button handlers check it, so a tap before the load is
     * ignored.
     */
    private MerchantDetail mMerchantDetail;
    private MerchantDetailUiFactory mUiFactory;
    private MerchantDetailCallBack mCallBack;
    /**
     * The running detail request; onDestroyView unsubscribes it so a late reply does not reach a
     * destroyed view.
     */
    private Subscription mSubscription;

    /**
     * Filled from MerchantDetailViews in onCreateView; any of them may be null when the layout
     * lacks it, which is why each use is guarded by a null check.
     */
    ViewAnimator mViewAnimator;
    ImageView mLogoIv;
    TextView mNameTv;
    TextView mAddressTv;
    TextView mCaptionTv;
    TextView mDescTv;
    View mMapBtn;
    View mShareBtn;
    View mMenuBtn;
    View mStampBtn;
    CompoundButton mFavouriteTb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mMerchantClass = (MerchantClass) args.getSerializable(ARG_MerchantClass);
            mMerchantItem = (MerchantItem) args.getSerializable(ARG_MerchantItem);
            mIfDebug = args.getBoolean(ARG_Debug);
        }
        // A missing class becomes an empty MerchantClass so the ui factory and initShellUi get a
        // non-null class.
        if (mMerchantClass == null) {
            mMerchantClass = new MerchantClass();
        }
        MerchantUiFactory uiFactory = MerchantConfiguration.getInstance().getUiFactory();
        if (uiFactory != null) {
            mUiFactory = uiFactory.CreateNecessityDetailUIfactory(getActivity(), MerchantConfiguration.getInstance(),
                    mMerchantClass);
        }
        // The callback comes only through a ui factory. Without one, share, menu and stamp do
        // nothing, the favourite button springs back after each tap, and the map uses openMap's
        // own path.
        if (mUiFactory != null) {
            mCallBack = mUiFactory.createCallBack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a host factory the module's own detail layout is inflated.
        int layoutId = mUiFactory != null ? mUiFactory.createContentLayoutId() : R.layout.merchant_fragment_detailv2;
        View view = inflater.inflate(layoutId, container, false);
        MerchantDetailViews views = new MerchantDetailViews(view);
        mViewAnimator = views.mViewAnimator;
        mLogoIv = views.mLogoIv;
        mNameTv = views.mNameTv;
        mAddressTv = views.mAddressTv;
        mCaptionTv = views.mCaptionTv;
        mDescTv = views.mDescTv;
        mMapBtn = views.mMapBtn;
        mShareBtn = views.mShareBtn;
        mMenuBtn = views.mMenuBtn;
        mStampBtn = views.mStampBtn;
        mFavouriteTb = views.mFavouriteTb;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list item's name serves as the title until showDetail replaces it with the detail's
        // name.
        if (mMerchantItem != null) {
            getToolBarManager().setTitle(mMerchantItem.getName(MerchantConfiguration.getInstance().getCurrentLanguageMode()));
        }
        // Listeners are set before the load starts so the failure panel can already retry if the
        // first load fails.
        setOnInteractListener();
        loadDetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A request still running is cancelled here, so its handlers never touch views that are
        // gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    private void showChild(int index) {
        if (mViewAnimator != null) {
            mViewAnimator.setDisplayedChild(index);
        }
    }

    private void loadDetail() {
        // Without an item there is no shop id to ask for, so the failure panel shows at once.
        if (mMerchantItem == null) {
            showChild(2);
            return;
        }
        showChild(1);
        MerchantConfiguration configuration = MerchantConfiguration.getInstance();
        Estate estate = configuration.getEstate();
        // The estate name from the configuration is sent as the estate code; with no configured
        // estate the code comes from MerchantMvpModule. The server option falls back to
        // MerchantMvpModule in the same way.
        String estateCode = estate != null ? estate.getEstateName() : MerchantMvpModule.getInstance().getEstateCode();
        ServerOption serverOption = configuration.getServerOption() != null
                ? configuration.getServerOption() : MerchantMvpModule.getInstance().getBgServerOption();
        HkMerchantRequesterList.GetShopDetailsV2 requester =
                new HkMerchantRequesterList.GetShopDetailsV2(estateCode, mMerchantItem.getShopId());
        mSubscription = new ModelSource<>(getActivity().getApplicationContext(), serverOption, requester,
                new Func1<String, ArrayList<MerchantDetail>>() {
                    @Override
                    public ArrayList<MerchantDetail> call(String s) {
                        // The response is a JSON array of details; Gson maps each object's keys
                        // onto the MerchantDetail fields of the same name.
                        return new Gson().fromJson(s, new TypeToken<ArrayList<MerchantDetail>>() {
                        }.getType());
                    }
                })
                .setIsDataValidFun(new Func1<ArrayList<MerchantDetail>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<MerchantDetail> details) {
                        // A null or empty parse result counts as invalid data; the success handler
                        // reads details.get(0).
                        return details != null && !details.isEmpty();
                    }
                })
                .setLogMode(mIfDebug || configuration.isIfLog(), mIfDebug || configuration.isIfLog())
                .setMode(ModelSource.MODE_NETWORK)
                .Observable()
                .subscribe(new Action1<ArrayList<MerchantDetail>>() {
                    @Override
                    public void call(ArrayList<MerchantDetail> details) {
                        // The fragment may have been detached by the time the reply arrives; the
                        // result is then dropped.
                        if (!isAdded()) {
                            return;
                        }
                        showDetail(details.get(0));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The failure is logged, and if the fragment is still attached the failure
                        // panel shows, which retries on tap.
                        Log.w(PAGE_TAG, "GetShopDetailsV2 failed", throwable);
                        if (isAdded()) {
                            showChild(2);
                        }
                    }
                });
    }

    private void showDetail(MerchantDetail detail) {
        // Stored first so the button handlers, the favourite listener and openMap can use it.
        mMerchantDetail = detail;
        Locale locale = MerchantConfiguration.getInstance().getCurrentLanguageMode();
        getToolBarManager().setTitle(detail.getName(locale));
        if (mLogoIv != null) {
            new ImageBuilder().display(mLogoIv, detail.getShopIconPath());
        }
        setText(mNameTv, detail.getName(locale));
        setText(mAddressTv, detail.getAdd(locale));
        setText(mCaptionTv, detail.getCaption(locale));
        setText(mDescTv, detail.getDescription(locale));
        // The host may give any colour string that Color.parseColor accepts, e.g. "#FF0000"; an
        // unparsable value is logged and the layout's colour stays.
        String descColor = mUiFactory == null ? null : mUiFactory.getDescColorString();
        if (mDescTv != null && !TextUtils.isEmpty(descColor)) {
            try {
                mDescTv.setTextColor(Color.parseColor(descColor));
            } catch (IllegalArgumentException e) {
                Log.w(PAGE_TAG, "bad description colour " + descColor);
            }
        }
        // A size of 0 or less keeps the layout's size; a positive value goes to
        // TextView.setTextSize(float), which reads it as sp.
        float textSize = MerchantConfiguration.getInstance().getTextSize();
        if (mDescTv != null && textSize > 0) {
            mDescTv.setTextSize(textSize);
        }
        // A shop without a menu link or a position hides the matching button.
        if (mMenuBtn != null) {
            mMenuBtn.setVisibility(TextUtils.isEmpty(detail.getMenuWebLink()) ? View.GONE : View.VISIBLE);
        }
        if (mMapBtn != null) {
            mMapBtn.setVisibility(TextUtils.isEmpty(detail.getLocationAxis()) ? View.GONE : View.VISIBLE);
        }
        if (mFavouriteTb != null) {
            // The listener is removed before setChecked so that showing the stored favourite state
            // does not count as a user change and call afterFavouriteStateChange.
            mFavouriteTb.setOnCheckedChangeListener(null);
            // Without a callback the button starts unchecked.
            mFavouriteTb.setChecked(mCallBack != null && mCallBack.checkIsInFavourite(getActivity(), mMerchantItem));
            mFavouriteTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A false result, or a missing callback, means the change did not take: e.g. a
                    // tap from unchecked to checked that the host refuses puts the button back to
                    // unchecked.
                    boolean changed = mCallBack != null
                            && mCallBack.afterFavouriteStateChange(getActivity(), mMerchantDetail, isChecked);
                    if (!changed) {
                        // The host refused: the button goes back without calling again.
                        buttonView.setOnCheckedChangeListener(null);
                        buttonView.setChecked(!isChecked);
                        buttonView.setOnCheckedChangeListener(this);
                    }
                }
            });
        }
        if (mCallBack != null) {
            // The host gets the class and the detail to adjust its surrounding ui before the
            // content panel shows.
            mCallBack.initShellUi(getActivity(), mMerchantClass, detail);
        }
        showChild(0);
    }

    /**
     * A null text becomes an empty string, and a view the layout lacks is skipped.
     */
    private static void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }

    private void setOnInteractListener() {
        if (mMapBtn != null) {
            // Each handler is debounced, so a quick double tap does not open the same action
            // twice.
            mMapBtn.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (mMerchantDetail != null) {
                        openMap(mMerchantDetail);
                    }
                }
            });
        }
        if (mShareBtn != null) {
            mShareBtn.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (mMerchantDetail != null && mCallBack != null) {
                        mCallBack.onShare(getActivity(), mMerchantDetail);
                    }
                }
            });
        }
        if (mMenuBtn != null) {
            mMenuBtn.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (mMerchantDetail != null && mCallBack != null) {
                        // The host receives the shop together with the localised menu title for
                        // the page it opens.
                        mCallBack.onMenu(getActivity(), mMerchantDetail, getString(R.string.merchantModule_text_Menu));
                    }
                }
            });
        }
        if (mStampBtn != null) {
            mStampBtn.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (mMerchantDetail != null && mCallBack != null) {
                        mCallBack.onStamp(getActivity(), mMerchantDetail);
                    }
                }
            });
        }
        if (mViewAnimator != null) {
            // The failure panel retries the load.
            View failView = mViewAnimator.getChildCount() > 2 ? mViewAnimator.getChildAt(2) : null;
            // Only a ViewAnimator with at least three children has a failure panel to attach the
            // retry to.
            if (failView != null) {
                failView.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        // loadDetail shows the loading panel again and sends a new request.
                        loadDetail();
                    }
                });
            }
        }
    }

    /**
     * The host's callback shows the map; without one the app's map page opens at the shop's
     * "lat,lng".
     */
    private void openMap(MerchantDetail detail) {
        if (mCallBack != null) {
            mCallBack.onMapBtnClick(getActivity(), detail);
            return;
        }
        // Nothing opens when the module has no container app view or the shop has no position.
        if (MerchantMvpModule.getInstance().getContainerAppView() == null || TextUtils.isEmpty(detail.getLocationAxis())) {
            return;
        }
        // E.g. "22.3,114.1" splits into latitude 22.3 and longitude 114.1; a value without a comma
        // gives one part and is dropped.
        String[] latLng = detail.getLocationAxis().split(",");
        if (latLng.length < 2) {
            return;
        }
        try {
            double lat = Double.parseDouble(latLng[0].trim());
            double lng = Double.parseDouble(latLng[1].trim());
            Locale locale = MerchantConfiguration.getInstance().getCurrentLanguageMode();
            // The arguments go in the order name, lng, lat, address.
            MerchantMvpModule.getInstance().getContainerAppView()
                    .openMap(getActivity(), detail.getName(locale), lng, lat, detail.getAdd(locale));
        } catch (NumberFormatException e) {
            // A non-numeric part is logged and no map opens.
            Log.w(PAGE_TAG, "bad location " + detail.getLocationAxis());
        }
    }

    public static class Builder extends MerchantFragmentBuilder<MerchantDetailFragment> {
        private final MerchantClass mMerchantClass;
        private final MerchantItem mMerchantItem;
        private final String mActionSource;
        /**
         * Not final because setDebugMode sets it after construction.
         */
        private boolean mIfDebug;

        public Builder(Context context, MerchantClass merchantClass, MerchantItem merchantItem, String actionSource) {
            super(context);
            mMerchantClass = merchantClass;
            mMerchantItem = merchantItem;
            mActionSource = actionSource;
        }

        /**
         * The page logs its requests and results.
         */
        public Builder setDebugMode() {
            mIfDebug = true;
            return this;
        }

        @Override
        public MerchantDetailFragment create() {
            MerchantDetailFragment fragment = new MerchantDetailFragment();
            Bundle args = new Bundle();
            // The class and the item are stored as Serializable, so they travel with the
            // fragment's arguments and come back when the fragment is re-created.
            args.putSerializable(ARG_MerchantClass, mMerchantClass);
            args.putSerializable(ARG_MerchantItem, mMerchantItem);
            args.putString(ARG_ActionSource, mActionSource);
            args.putBoolean(ARG_Debug, mIfDebug);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
