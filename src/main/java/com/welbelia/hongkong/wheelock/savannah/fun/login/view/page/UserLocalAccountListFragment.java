/*
 * Shows the accounts stored on the device in a swipe-to-refresh list, with the signed-in account's
 * name, type and avatar in a header, and lets the user switch to or delete an account. The main
 * presenter owns the list, and the adapter reads rows straight from it. A detail presenter fills
 * the header. A login presenter signs in with a chosen row's stored name and password. Views are
 * bound in onCreateView, presenters are attached and asked to load in uiAction, and results return
 * through the show...Ui callbacks. A successful switch saves the login, registers push messaging
 * and ends the activity with RESULT_OK.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.login.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.login.model.UserServerInterface;
import com.welbelia.hongkong.wheelock.savannah.fun.login.presenter.UserDetailPresenter;
import com.welbelia.hongkong.wheelock.savannah.fun.login.presenter.UserLocalAccountListPresenter;
import com.welbelia.hongkong.wheelock.savannah.fun.login.presenter.UserLoginPresenter;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.base.LoginActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.inter.UserDetailView;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.inter.UserLocalAccountListView;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.inter.UserLoginView;
import com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.base.PersonalCenterActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.UserLoginBean;
import com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.model.AppJpushManager;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

/**
 * A simple {@link UserBaseFragment} subclass.
 * Use the {@link UserLocalAccountListFragment.Builder} factory method to
 * create an instance of this fragment.
 */
public class UserLocalAccountListFragment extends UserBaseFragment<UserLocalAccountListView, UserLocalAccountListPresenter>
        implements UserLocalAccountListView, UserDetailView, UserLoginView {

    /**
     * Simple class name; Builder.getPageTag returns it as this page's tag.
     */
    public static final String PAGE_TAG =UserLocalAccountListFragment.class.getSimpleName();


    /**
     * Kept as a field because the scroll listener reads its child count, first visible position
     * and item count.
     */
    private LinearLayoutManager mLinearLayoutManager;
    private LayoutInflater mLayoutInflater;
    /**
     * Created by the first showUserListUi and reused afterwards; it holds no rows of its own.
     */
    private UserListAdapter mUserListAdapter;


    /**
     * Both extra presenters are created in createPresenter and stay null until it runs; uiAction
     * attaches this fragment to each of them.
     */
    private UserDetailPresenter mUserDetailPresenter;
    private UserLoginPresenter mUserLoginPresenter;

    // 由 UserLocalAccountListFragment$$ViewBinder 绑定
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;

    /**
     * Header views for the signed-in account, filled by showUserDetailUi.
     */
    ImageView mAvatarIv;
    TextView mNameTv;
    TextView mUserTypeTv;
    LinearLayout mAddAccountLl;
    LinearLayout mMyAccountLl;

    public UserLocalAccountListFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.user_fragment_local_account_list, container, false);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public UserLocalAccountListPresenter createPresenter() {

        mUserDetailPresenter = new UserDetailPresenter();
        mUserLoginPresenter = new UserLoginPresenter();
        return new UserLocalAccountListPresenter();

    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        dataAction();
    }

    void dataAction() {
        initArgs();

    }

    private void initArgs() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields through the ViewBinder's unbind; they are bound again when
        // the view is next created.
        ButterKnife.unbind(this);
    }


    /**
     * Order matters here. initUI needs the bound views and sets the layout manager before the
     * first list load. Each extra presenter gets this view attached before the call whose results
     * it reports back here.
     */
    void uiAction() {
        findViews(getView());
        initUI();
        presenter.updateUserList();

        mUserDetailPresenter.attachView(this);
        mUserDetailPresenter.updateUserDetail();

        // Attached now so that a login started from a row tap can report back to showLoginSuccUi
        // or showLoginFailUi.
        mUserLoginPresenter.attachView(this);


    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void findViews(View view) {
        // Binds against getView(), the same root already bound in onCreateView, so the fields
        // point to the same views.
        ButterKnife.bind(this, view);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle(R.string.user_Account_management);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mLayoutInflater = LayoutInflater.from(getActivity());
    }


    private void setOnInteractListener() {
        //Swipe刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the whole list through the same call used for the first load and
                // for scrolling near the end.
                presenter.updateUserList();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (dy > 0) are checked. The list reloads once the visible
                // rows reach the last item. With 5 children on screen, the first at position 15
                // and 20 items, 5 + 15 >= 20 triggers updateUserList. With the first at position
                // 10, 15 < 20 does not.
                if (dy > 0) {
                    boolean loadMore = mLinearLayoutManager.getChildCount() + mLinearLayoutManager.findFirstVisibleItemPosition() >= mLinearLayoutManager.getItemCount();
                    if (loadMore) {
                        presenter.updateUserList();
                    }
                }
            }
        });
        //我的账号
        mMyAccountLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalCenterActivity.startPersonalCenterHome(getActivity());
            }
        });
        //添加账号
        mAddAccountLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the login screen to add another account; this list is not changed here.
                LoginActivity.start(getActivity());
            }
        });


    }

    /**账号列表加载
     *
     */
    @Override
    public void showLoadingUserListUi() {

    }


    /**账号列表刷新
     *
     */
    @Override
    public void showUserListUi() {
        // A new adapter is also made when the RecyclerView has none, as after the view is rebuilt
        // while the field still holds the old adapter. Otherwise the existing adapter redraws all
        // rows from the presenter's current data.
        if(mUserListAdapter == null || mRecyclerView.getAdapter() == null){
            mUserListAdapter = new UserListAdapter();
            mRecyclerView.setAdapter(mUserListAdapter);
        }else {
            mUserListAdapter.notifyDataSetChanged();
        }


    }

    /**账号列表加载错误
     *
     */
    @Override
    public void showFailUserListUi() {

    }

    /**账号列表加载为空
     *
     */
    @Override
    public void showEmptyUserListUi() {
        // 没有其他账号了 (如最后一个被删除): 已显示的列表清空
        if (presenter.getUserBeanList() != null) {
            // Clears the list the presenter returns in place, then redraws. When getUserBeanList
            // returns null, nothing is redrawn.
            presenter.getUserBeanList().clear();
            showUserListUi();
        }
    }

    @Override
    public void showLoadingUserDetailUi() {

    }

    @Override
    public void showUserDetailUi() {
        // Reads the bean the detail presenter loaded. A user type of 1 shows the owner label and
        // any other value the tenant label; the avatar is drawn as a circle.
        UserLoginBean userBean = mUserDetailPresenter.getUserBean();
        mNameTv.setText(userBean.getUserName());
        mUserTypeTv.setText(userBean.getUserType()==1? R.string.user_Owner: R.string.user_Tenant);
        new ImageBuilder().setRoundedCircle().display(mAvatarIv, userBean.getAvatar());
    }

    @Override
    public void showFailUserDetailUi() {

    }

    @Override
    public void showEmptyUserDetailUi() {

    }

    @Override
    public void showSelectedUserUiAction(final UserLoginBean userLoginBean) {
        // Switching accounts is a fresh login with the chosen row's stored credentials; the
        // outcome arrives in showLoginSuccUi or showLoginFailUi.
        mUserLoginPresenter.login(userLoginBean.getUserName(), userLoginBean.getPassword());

    }

    @Override
    public void showLoginArgUi(UserServerInterface.UserLoginArg userLoginArg) {

    }

    @Override
    public void showLoginFailUi(UserServerInterface.UserLoginArg userLoginArg) {

    }

    @Override
    public void showLoginSuccUi(UserServerInterface.UserLoginArg userLoginArg, final UserLoginBean userLoginBean) {

        // Stores the new login bean in AppConfiguration and commits it, and registers push
        // messaging. It then returns RESULT_OK to the caller and closes the hosting activity, so
        // any successful switch leaves this page.
        AppConfiguration.getInstance().setUserLoginBean(userLoginBean).commitSave();
        AppJpushManager.registerJpushManager();
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    private void actFromDetailPage(){
        presenter.updateUserList();
    }



    /**
     * Adapter with no data of its own: the row count and each row's bean come from the presenter,
     * so presenter changes show once showUserListUi notifies it.
     */
    public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return UserVh.newHolder(mLayoutInflater, viewGroup);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            final UserVh userHolder= (UserVh) viewHolder;
            final UserLoginBean userLoginBean = presenter.getUserLoginBean8Position(i);
            userHolder.mNameTv.setText(userLoginBean.getUserName());
            // Same label rule as the header: type 1 is owner, anything else is tenant.
            userHolder.mUserTypeTv.setText(userLoginBean.getUserType()==1? R.string.user_Owner: R.string.user_Tenant);
            new ImageBuilder().setRoundedCircle().display(userHolder.mAvatarIv, userLoginBean.getAvatar());

            userHolder.mContentLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is tapped rather than taken from the bound
                    // i, so a row that has moved since binding still selects its current entry.
                    presenter.selectUser(userHolder.getAdapterPosition());
                }
            });

            userHolder.mDeleteBtn.setOnClickListener(new View.OnClickListener() { //真正删除的操作
                @Override
                public void onClick(View v) {
                    // Closes the swipe menu first, then asks for confirmation. The position taken
                    // now is the one used when the dialog's confirm button is pressed.
                    userHolder.mSwipeMenuLayout.smoothClose();
                    int adapterPosition = userHolder.getAdapterPosition();
                    deleteAccount(adapterPosition);
                }
            });
        }

        @Override
        public int getItemCount() {
            return presenter.getUserListSize();
        }
    }

    private void deleteAccount(final int adapterPosition) {

        // Only a confirm callback is given, so dismissing or cancelling the dialog deletes
        // nothing.
        presenter.showDialogWithCancel(getString(R.string.inbox_msg_confirm_delete),new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteAccount1(adapterPosition);
            }
        });

    }

    private void deleteAccount1(int i) {
        // Looks up the bean at the position captured when delete was tapped, then deletes that
        // account by its user id.
        UserLoginBean userLoginBean = presenter.getUserLoginBean8Position(i);
        presenter.deleteAccount(userLoginBean.getUserId());
        // The list is reloaded after every delete; showUserListUi() then refreshes the existing
        // adapter, or showEmptyUserListUi() empties it when no other account is left.
        presenter.updateUserList();
    }

    /**
     * Row holder; its fields are bound in the constructor, so they are ready before
     * onBindViewHolder uses them.
     */
    static public class UserVh extends RecyclerView.ViewHolder{

        // 由 UserLocalAccountListFragment$UserVh$$ViewBinder 绑定
        SwipeMenuLayout mSwipeMenuLayout;
        TextView mUserTypeTv;
        TextView mDeleteBtn;
        LinearLayout mContentLl;
        TextView mNameTv;
        ImageView mAvatarIv;

        public UserVh(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        static private UserVh newHolder(LayoutInflater inflater,
                                                            ViewGroup container){
            // attachToRoot is false because RecyclerView attaches the row itself; the parent is
            // still passed so the row's layout parameters are resolved against it.
            return new UserVh(inflater.inflate(R.layout.user_item_list, container, false));
        }

    }

    /**
     * The Builder for {@link UserLocalAccountListFragment} class.
     */
    public static class Builder extends UserFragmentBuilder<UserLocalAccountListFragment> implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        public Builder() {
        }

        @Override
        public UserLocalAccountListFragment create() {
            // The fragment gets an empty argument Bundle; this page takes no parameters.
            UserLocalAccountListFragment fragment = new UserLocalAccountListFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        /*-------------------------- -- Parcel - Start- --------------------------*/
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The builder has no fields to save, so it writes nothing and the Parcel constructor reads
         * nothing. The two must stay in step if a field is added.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        protected Builder(Parcel in) {
        }
        /*-------------------------- -- Parcel -  End -- --------------------------*/
    }
}
