package com.welbelia.MerchantModule.view.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.welbelia.MerchantModule.MerchantMvpModule;
import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.MerchantModule.fragment.MerchantDetailFragment;
import com.welbelia.MerchantModule.view.inter.MerchantContainerView;
import com.welbelia.MerchantModule.view.inter.MerchantTitleBarView;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

/**
 * Base of the merchant pages. The hosting activity may implement MerchantContainerView; otherwise
 * the page sends its title through the module's listener and opens shop details in the module's
 * container itself.
 */
public class MerchantBaseFragment extends Fragment implements GoogleAnalyticsView {

    /**
     * All log lines of the merchant pages use this one tag.
     */
    private static final String TAG = "MerchantModule";

    private MerchantContainerView mContainerView;
    private MerchantTitleBarView mToolBarManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that implements the interface takes over opening details and giving the
        // title bar. Any other host gets the module's own container, so after onAttach this field
        // is never null.
        if (context instanceof MerchantContainerView) {
            mContainerView = (MerchantContainerView) context;
        } else {
            mContainerView = new ModuleContainerView(context);
        }
        // A container may hand back no title bar, so the shell title bar is put in its place.
        // After onAttach both getters return non-null values.
        mToolBarManager = mContainerView.getMerchantToolBarView();
        if (mToolBarManager == null) {
            mToolBarManager = new MerchantShellTitleBar(context);
        }
    }

    /**
     * Null until the fragment is attached.
     */
    public MerchantContainerView getContainerView() {
        return mContainerView;
    }

    public MerchantTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    /**
     * Logs which method of which page is running (debug aid of the click handlers).
     */
    protected void showMethodPathInLogCat() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // 0: getStackTrace, 1: this method, 2: the caller
        if (stack.length > 2) {
            StackTraceElement caller = stack[2];
            Log.d(TAG, caller.getClassName() + "#" + caller.getMethodName() + "(" + caller.getFileName()
                    + ":" + caller.getLineNumber() + ")");
        }
    }

    /**
     * Tracking goes to the app's view registered with MerchantMvpModule; dropped when there is none.
     */
    @Override
    public void sendTracker(String category, String action, String label, int value) {
        GoogleAnalyticsView view = MerchantMvpModule.getGoogleAnalyticsView();
        if (view != null) {
            view.sendTracker(category, action, label, value);
        }
    }

    /**
     * The module's own container behaviour for hosts that do not implement MerchantContainerView.
     */
    private static class ModuleContainerView implements MerchantContainerView {
        /**
         * The context given at attach, kept for the title bars made later.
         */
        private final Context mContext;

        ModuleContainerView(Context context) {
            mContext = context;
        }

        @Override
        public MerchantTitleBarView getMerchantToolBarView() {
            // Makes a new bar on each call. The bar holds only the context, so any two instances
            // act alike.
            return new MerchantShellTitleBar(mContext);
        }

        @Override
        public void showMerchantDetailPage(Activity activity, Fragment from, MerchantClass merchantClass,
                                           MerchantItem merchantItem) {
            // The page the shop was picked on is not read here. The detail page is built from the
            // activity and the shop, with the label passed exactly as written.
            new MerchantDetailFragment.Builder(activity, merchantClass, merchantItem, "Merchantlist").display();
        }
    }
}
