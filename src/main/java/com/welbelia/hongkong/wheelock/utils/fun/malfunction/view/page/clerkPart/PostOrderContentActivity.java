/*
 * Hosts a malfunction order page and chooses its content from the launch intent. onCreate reads
 * the tab position, position type, malfunction id and an extra "Id" value, then calls
 * indicateFragment. indicateFragment maps position type and page number either to a fragment
 * placed in R.id.container, or to a MalfunctionDetailFragment builder's display call, after which
 * it returns without a transaction.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragment;

public class PostOrderContentActivity extends MalfunctionBaseActivity {
    /**
     * CONTENT_PAGE and MALFUNCTION_ID are the argument keys that PostContentWorking reads in
     * onCreateView.
     */
    public static final String CONTENT_PAGE = "content_page";
    public static final String MALFUNCTION_ID = "malfunction_id";
    public static final String POSITION_TYPE = "position_type";
    public static final String TAB_POSITION = "tab_position";
    /**
     * Static; each onCreate sets it to the newest instance.
     */
    public static Context mContext;
    /**
     * Read from the "Id" extra (default 0). It only matters for position type 1 on page 5: a value
     * of 4 selects the detail builder, anything else the feedback fragment.
     */
    int Id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        mContext = PostOrderContentActivity.this;

        Intent intent = getIntent();
        // A missing extra defaults to 0, which indicateFragment turns into content page 1.
        int tabPosition = intent.getIntExtra(TAB_POSITION, 0);
        int positionType = intent.getIntExtra(POSITION_TYPE, 0);
        String malfunctionId = intent.getStringExtra(MALFUNCTION_ID);
        Id = intent.getIntExtra("Id",0);

        indicateFragment(positionType, tabPosition, malfunctionId);


    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly instead of popping the back stack that indicateFragment
        // adds to.
        finish();
    }


    /**
     * 依據職位, 決定進入哪個 Fragment
     *
     * @param positionType positionType
     * @param tabPosition  tabPosition
     * @param malfunctionId    malfunctionId
     */
    private void indicateFragment(int positionType, int tabPosition, String malfunctionId) {
        // Tabs count from 0 and pages from 1, so tab 2 becomes page 3.
        int contentPage = tabPosition + 1;
        MalfunctionBaseFragment fragment = null;
        // Type 1 uses fragments for pages 1, 2 and 5 (when Id is not 4). Type 2 uses the dispatch
        // fragment for pages 2 and 3. Other listed pages go to the detail builder, and type 3
        // always does. Any pair not matched leaves fragment null, and nothing is put in the
        // container.
        switch (positionType) {
            case 1:
                if (contentPage == 1 || contentPage == 2)
                    fragment = new PostContentServiceGetOrderFragment();
                else if (contentPage == 3 || contentPage == 4) {
                    // The builder displays the page itself, so the method returns before the
                    // fragment transaction.
                    new MalfunctionDetailFragment.Builder(this, contentPage, positionType, malfunctionId).display();
                    return;
                }
                else if (contentPage == 5) {
                    if (Id == 4)
                    {
                        new MalfunctionDetailFragment.Builder(this, contentPage, positionType, malfunctionId).display();
                        return;
                    }
                    else{
                        fragment = new PostContentServiceFeedBackFragment();
                    }

                }

                else if (contentPage == 6) {
                    new MalfunctionDetailFragment.Builder(this, contentPage, positionType, malfunctionId).display();
                    return;
                }
                break;
            case 2:
                if (contentPage == 2)
                    fragment = new PostContentManagerDispatchFragment();
                else if (contentPage == 3)
                    fragment = new PostContentManagerDispatchFragment();
                else if (contentPage == 4 || contentPage == 5 || contentPage == 6) {
                    new MalfunctionDetailFragment.Builder(this, contentPage, positionType, malfunctionId).display();
                    return;
                }
                break;
            case 3:
                new MalfunctionDetailFragment.Builder(this, contentPage, positionType, malfunctionId).display();
                return;
        }

        // Arguments are attached and the page is shown only when a fragment was chosen.
        if (fragment != null) {
            // Arguments are set before commit so the fragment can read them in onCreateView.
            setAttachment(fragment, tabPosition, malfunctionId);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // addToBackStack keeps the replaced state on the back stack.
            transaction.replace(R.id.container, fragment).addToBackStack(null);
            transaction.commit();
        }
    }

    // 將 tabPosition, malfunctionId 傳至 fragment
    private void setAttachment(Fragment fragment, int contentPage, String malfunctionId) {
        Bundle bundle = new Bundle();
        // Stores the tab position that indicateFragment passes in, so tab 2 arrives here as 2
        // while indicateFragment counted it as page 3.
        bundle.putInt(CONTENT_PAGE, contentPage);
        bundle.putString(MALFUNCTION_ID, malfunctionId);
        fragment.setArguments(bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
