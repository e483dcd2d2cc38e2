/*
 * Base fragment that ties an EasyLivingGAPresenter to its attach lifecycle. onAttach creates a
 * presenter for the current estate name and attaches this fragment as its view, and onDetach
 * detaches it. sendTracker forwards events to the view that LifeModule supplies.
 */
package com.welbelia.NecessityModule.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.NecessityModule.LifeModule;
import com.welbelia.NecessityModule.NecessityConfiguration;
import com.welbelia.userDataTracker.presenter.EasyLivingGAPresenter;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

public class NecessityBaseFragment extends Fragment implements GoogleAnalyticsView {


    public static final String ARG_ActionSource = "ARG_ActionSource";

    private EasyLivingGAPresenter mEasyLivingGAPresenter;

    public NecessityBaseFragment() {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A new presenter is created on every attach, replacing any earlier one.
        registerGoShopGAPresenter();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        unRegisterGoShopGAPresenter();
    }


    private void registerGoShopGAPresenter(){

        // Falls back to this name when there is no NecessityConfiguration instance; otherwise the
        // configured estate's name is used.
        String power = "DefaultEstateName";
        NecessityConfiguration getInstance = NecessityConfiguration.getInstance();
        if( getInstance != null )
            power = getInstance.getEstate().getEstateName();
        mEasyLivingGAPresenter = new EasyLivingGAPresenter(power);
        mEasyLivingGAPresenter.attachView(this);
    }

    private void unRegisterGoShopGAPresenter(){

        // Relies on onAttach having run first, because the presenter field is only set there.
        mEasyLivingGAPresenter.detachView(false);
    }

    public EasyLivingGAPresenter getEasyLivingGAPresenter() {
        return mEasyLivingGAPresenter;
    }

    @Override
    public void sendTracker(String category, String action, String label, int value) {
        // Events are dropped when LifeModule returns no view.
        GoogleAnalyticsView goView = LifeModule.getGoogleAnalyticsView();
        if( goView != null )
            goView.sendTracker(category,action,label,value);
    }
}
