/*
 * Shows the titles of the inbox notices of the logged-in user and opens a notice's detail page
 * when a row is tapped. A default presenter loads the list once the view exists. It then drives
 * the page through updateView, showInboxNoticeEmptyUi and showInboxAnnounceUi. The user comes only
 * from the login stored in InboxMvpModule: getUser_2 throws when none is stored, while
 * showUserLoginUiAction completes without emitting. Logging out and a user that no longer exists
 * close the page. The kick-out, permission and identity problems only show the message they carry.
 */
package com.welbelia.InboxModule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welbelia.InboxModule.InboxMvpModule;
import com.welbelia.InboxModule.R;
import com.welbelia.InboxModule.Util.NecessityFragmentBuilder;
import com.welbelia.InboxModule.presenter.InboxNoticeListPresenter;
import com.welbelia.InboxModule.view.interf.InboxNoticeListView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.base.AnnounceActivity;

import rx.Observable;

/**
 * The stored notices of the inbox (the estate info class), newest first, by title.
 */
public class InboxNoticeListFragment
        extends CaBaseMvpFragment<InboxNoticeListView<UserInterface>, InboxNoticeListPresenter<UserInterface>>
        implements InboxNoticeListView<UserInterface> {
    public static final String PAGE_TAG = InboxNoticeListFragment.class.getSimpleName();

    private ArrayAdapter<String> mAdapter;

    @SuppressWarnings("unchecked")
    @Override
    public InboxNoticeListPresenter<UserInterface> createPresenter() {
        return InboxNoticeListPresenter.newDefaultInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listview, container, false);
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        ListView listView = (ListView) view.findViewById(R.id.contentLv);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // The row index goes to the presenter, which indexes the same list that updateView
                // reads; the presenter decides whether to open anything.
                presenter.checkDetailValueAndShowPdf(position);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading waits for the view because updateView fills mAdapter, which is created in
        // onCreateView.
        presenter.updateNoticeList();
    }

    @Override
    public void updateView() {
        // The rows are rebuilt from scratch on each update, so they always follow the presenter's
        // list in order.
        mAdapter.clear();
        for (int i = 0; i < presenter.getNoticeListBeansSize(); i++) {
            mAdapter.add(presenter.getNoticeListBean(i).getTitle());
        }
    }

    @Override
    public void showInboxNoticeEmptyUi() {
        // The old titles are removed so that none stay visible under the empty message.
        mAdapter.clear();
        showInfo(getString(R.string.no_message_of_inbox));
    }

    @Override
    public void showInboxAnnounceUi(long noticeId) {
        // Only the notice id and the source tag "Inbox" are passed; AnnounceActivity loads the
        // detail itself.
        AnnounceActivity.startDetail(getActivity(), "Inbox", noticeId);
    }

    @Override
    public void closePage() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void showLogOutView() {
        closePage();
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // Only the module's stored login counts. A null there becomes UserNotLoginException, so
        // callers treat a missing user as an error rather than as null.
        UserInterface user = InboxMvpModule.getInstance().getUserLoginBean();
        if (user == null) {
            throw new UserNotLoginException("no user");
        }
        return user;
    }

    @Override
    public void showKickOutUiAction(String message) {
        showInfo(message);
    }

    @Override
    public void showPermissionRejectUiAction(String message) {
        showInfo(message);
    }

    @Override
    public void showIdentityInvalidationUiAction(String message) {
        showInfo(message);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        UserInterface user = InboxMvpModule.getInstance().getUserLoginBean();
        // No login page is opened here. With no stored user the observable completes empty, so a
        // presenter waiting for a user gets none.
        return user == null ? Observable.<UserInterface>empty() : Observable.just(user);
    }

    @Override
    public void showUserNoExistUiAction() {
        // A user that no longer exists is handled like a logout: the page is popped.
        closePage();
    }

    public static class Builder extends NecessityFragmentBuilder<InboxNoticeListFragment> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public InboxNoticeListFragment create() {
            return new InboxNoticeListFragment();
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
