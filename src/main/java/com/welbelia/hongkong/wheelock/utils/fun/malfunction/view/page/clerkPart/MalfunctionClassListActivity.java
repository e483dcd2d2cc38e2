/*
 * Shows a tabbed list of malfunction orders for the clerk role, with a title-bar menu that leads
 * to a filter or sort choice. The pages come from a MalfunctionItemListPagerAdapter built for the
 * module's current user's position type, and the TabLayout is bound to the ViewPager. A menu tap
 * goes to QueryConditionSelectPresenter, which calls back into this view: showQueryTypeUiAction
 * shows a popup and returns an Observable that emits 1 for order or 2 for filter, or fails if the
 * popup is dismissed with no choice. The filter path opens QueryConditionActivity and passes the
 * returned condition to the presenter's filterList. The order path opens a popup whose five
 * choices become order codes 1 to 5. The presenter is attached at the end of onCreate and detached
 * in onDestroy.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionListQueryCondition;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.presenter.clerkPart.QueryConditionSelectPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionTitleBarManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.clerkPart.QueryConditionSelectView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget.QueryTypeOrderPopupWindow;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget.QueryTypePopupWindow;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

import rx_activity_result.Result;

public class MalfunctionClassListActivity extends MalfunctionBaseActivity
        implements ActionBar.TabListener,
        QueryConditionSelectView {

    public static final int REQUEST_CODE_select_member = 1;
    private static final String TAG = MalfunctionClassListActivity.class.getSimpleName();

    TabLayout mTabLayout;
    ViewPager mPostPager;
    Toolbar mToolbar;
    private MalfunctionItemListPagerAdapter mMalfunctionItemListPagerAdapter;
    private MalfunctionTitleBarManager mToolBarManager;
    /**
     * Holds the subscriber of the most recent Observable from showQueryTypeUiAction. The popup
     * callbacks use it to send the user's choice, so it stays null until that Observable has been
     * subscribed.
     */
    private Subscriber<? super Integer> mQueryTypeSelectionSubscriber;
    private QueryConditionSelectPresenter mQueryConditionSelectPresenter;

    /**
     * A context that is not an Activity has no task to launch into, so Android requires
     * FLAG_ACTIVITY_NEW_TASK in that case. An Activity context starts the screen in its own task.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MalfunctionClassListActivity.class);
        if(!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the pages each time the screen comes back to the front, for example after a
        // detail page closes. The null check covers the adapter not having been built yet.
        if( mMalfunctionItemListPagerAdapter != null )
            mMalfunctionItemListPagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.malfunction_activity_class_list);
        initView();
        // AfterViews needs the toolbar and pager that initView has just looked up. The menu
        // listener it installs reads mQueryConditionSelectPresenter only when tapped, which is
        // after the presenter below has been created.
        AfterViews();

        mQueryConditionSelectPresenter = new QueryConditionSelectPresenter();
        mQueryConditionSelectPresenter.attachView(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes false to detachView, the same call used for every presenter in these screens.
        mQueryConditionSelectPresenter.detachView(false);
    }

    private void initView(){
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout_repairReqState_fragment_list);
        mPostPager = (ViewPager) findViewById(R.id.post_pager);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_malfunction_title_bar);
    }

    private void AfterViews() {
        mToolBarManager = new MalfunctionTitleBarManager(this, mToolbar);
        mToolBarManager.init()
                .showMenu(true)
                .clickMenu(new View.OnClickListener() {
                    //点击筛选☑
                    @Override
                    public void onClick(View v) {
                        mQueryConditionSelectPresenter.selectQueryType();
                    }
                }).setTitle(R.string.office_entry);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //getUser -->getPositionType
        int positionTypeOfUser = MalfunctionModule.getInstance().getUser().getPositionType();
        mMalfunctionItemListPagerAdapter = new MalfunctionItemListPagerAdapter(getSupportFragmentManager(), this ,
                positionTypeOfUser);
        mPostPager.setAdapter(mMalfunctionItemListPagerAdapter);
        // Binds the tabs to the pager so that a tab tap and a swipe stay in step.
        mTabLayout.setupWithViewPager(mPostPager);
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        mPostPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item closes the screen, but true is returned for every item, so each menu
        // item is consumed here.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }

    private Activity getActivity() {
        return this;
    }

    @Override
    public Observable<Integer> showQueryTypeUiAction(String[] queryTypes) {

        // Popup choices are turned into a code: 1 for order and 2 for filter. Each choice then
        // completes the stream, so one popup yields at most one value. The isUnsubscribed check
        // stops anything being sent to a stream that has already ended.
        QueryTypePopupWindow.Listener listener = new QueryTypePopupWindow.Listener(){
            @Override
            public void onOrderSelect() {
                if ( mQueryTypeSelectionSubscriber != null
                     && !mQueryTypeSelectionSubscriber.isUnsubscribed() ) {
                    mQueryTypeSelectionSubscriber.onNext( 1 );
                    mQueryTypeSelectionSubscriber.onCompleted();
                }
            }

            @Override
            public void onFilterSelect() {
                if ( mQueryTypeSelectionSubscriber != null
                        && !mQueryTypeSelectionSubscriber.isUnsubscribed() ) {
                    mQueryTypeSelectionSubscriber.onNext( 2 );
                    mQueryTypeSelectionSubscriber.onCompleted();
                }
            }
        };
        PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // A dismiss with no live subscriber is ignored. Otherwise it ends the stream with
                // QueryTypeNotSelectException, so the presenter learns that nothing was picked.
                if ( mQueryTypeSelectionSubscriber != null
                     && !mQueryTypeSelectionSubscriber.isUnsubscribed() ) {
                    mQueryTypeSelectionSubscriber.onError( new QueryConditionSelectView.QueryTypeNotSelectException() );
                }
            }
        };

        // The popup is shown before anyone subscribes. A choice made before subscription is
        // dropped by the null check in the listener, because the subscriber is only stored when
        // the returned Observable is subscribed.
        mToolBarManager.showQueryTypePopupWindow(listener, dismissListener);
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // 等待选择阶段需要分别处理消息
                MalfunctionClassListActivity.this.mQueryTypeSelectionSubscriber = subscriber;
            }
        });
    }

    @Override
    public void showQueryConditionFilterUi() {
        QueryConditionActivity.startFilter( this )
                      .subscribe(new Action1<Result<MalfunctionClassListActivity>>() {
                          @Override
                          public void call(Result<MalfunctionClassListActivity> result) {
                              // Any result other than RESULT_OK, such as backing out of the filter
                              // screen, leaves the list as it is. On RESULT_OK the Intent is
                              // expected to carry a serialized MalfunctionListQueryCondition under
                              // EXTRA_MalfunctionListQueryCondition.
                              if ( result.resultCode() == Activity.RESULT_OK ) {
                                  Intent data = result.data();
                                  MalfunctionListQueryCondition condition =
                                          (MalfunctionListQueryCondition)data.getSerializableExtra(
                                                  "EXTRA_MalfunctionListQueryCondition");
                                  // The presenter is reached through the activity that the result
                                  // library hands back in targetUI, not through the enclosing
                                  // instance.
                                  MalfunctionClassListActivity targetActivity = result.targetUI();
                                  targetActivity.mQueryConditionSelectPresenter.filterList( condition );
                              }
                          }
                      }, new Action1<Throwable>() {
                          @Override
                          public void call(Throwable throwable) {
                              throwable.printStackTrace();
                          }
                      });
    }

    @Override
    public void showQueryConditionOrderUi() {
        QueryTypeOrderPopupWindow orderPopupWindow = new QueryTypeOrderPopupWindow( getActivity() );
        orderPopupWindow.showAtLocation( mPostPager, Gravity.CENTER,
                                         0,0);
        // Each call creates a new order popup centered over the pager. The listener maps each
        // choice to a code: tapping onOrder8Num sends 1, and tapping onOrder8FinishTimeDown sends
        // 5.
        orderPopupWindow.setOnDismissListener( new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        orderPopupWindow.setListener( new QueryTypeOrderPopupWindow.Listener() {
            @Override
            public void onOrder8Num() {
                mQueryConditionSelectPresenter.orderList(1);
            }

            @Override
            public void onOrder8SubmitTimeUp() {
                mQueryConditionSelectPresenter.orderList(2);
            }

            @Override
            public void onOrder8SubmitTimeDown() {
                mQueryConditionSelectPresenter.orderList(3);
            }

            @Override
            public void onOrder8FinishTimeUp() {
                mQueryConditionSelectPresenter.orderList(4);
            }

            @Override
            public void onOrder8FinishTimeDown() {
                mQueryConditionSelectPresenter.orderList(5);
            }
        });
    }

    @Override
    public void showSelectedQueryConditionUiAction(MalfunctionListQueryCondition condition) {
        // Only the page on screen gets the new condition. The other tabs keep their current lists.
        int pageIndex = mPostPager.getCurrentItem();
        this.mMalfunctionItemListPagerAdapter.getItem(pageIndex).updateList(condition);
    }
}
