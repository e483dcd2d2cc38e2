/*
 * Shows two merchants side by side, each as a logo and a name, and a tap on either logo opens that
 * merchant's detail page through MerchantDetailFragment.Builder. The three-argument constructor
 * passes the two merchants and their class as Serializable arguments. onCreate copies them into
 * fields, and onViewCreated binds them to the views inflated in onCreateView. newInstance instead
 * stores two strings under separate keys, which onCreate reads into mParam1 and mParam2.
 */
package com.welbelia.MerchantModule.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.MerchantModule.R;
import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;

public class NewestShopFragment extends Fragment
{
    /**
     * The constructor and newInstance write under different keys, and onCreate reads all five, so
     * keys a caller did not set come back null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_MERCHANT_ITEM = "merchant_item";
    private static final String ARG_MERCHANT_ITEM2 = "merchant_item2";
    private static final String ARG_MERCHANT_CLASS = "merchant_class";

    private String mParam1;
    private String mParam2;

    ImageView mIv;
    TextView  mTitleTv;


    ImageView mIv2;
    TextView mTitleTv2;

    private MerchantItem mMerchantItem;
    private MerchantClass mMerchantClass;
    private MerchantItem mMerchantItem2;

    /**
     * Items passed to this constructor are kept in the arguments, so a fragment recreated by the
     * system through the empty constructor has them too; onCreate reads them.
     */
    public NewestShopFragment(MerchantItem argMerchantItem, MerchantItem merchantItem2, MerchantClass argMerchantClass)
    {
        Bundle args = new Bundle();
        args.putSerializable(ARG_MERCHANT_ITEM, argMerchantItem);
        args.putSerializable(ARG_MERCHANT_ITEM2, merchantItem2);
        args.putSerializable(ARG_MERCHANT_CLASS, argMerchantClass);
        setArguments(args);
    }

    /**
     * Used by newInstance and for system recreation; state then comes only from the arguments
     * bundle.
     */
    public NewestShopFragment() { }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NewestShopFragment.
     */
    public static NewestShopFragment newInstance(String param1, String param2)
    {
        NewestShopFragment fragment = new NewestShopFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        // Null arguments leave every field null, and findViews then binds no data.
        if(getArguments() != null)
        {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mMerchantItem = (MerchantItem) getArguments().getSerializable(ARG_MERCHANT_ITEM);
            mMerchantItem2 = (MerchantItem) getArguments().getSerializable(ARG_MERCHANT_ITEM2);
            mMerchantClass = (MerchantClass) getArguments().getSerializable(ARG_MERCHANT_CLASS);
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState)
    {

        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned the view, so getView is non-null here.
        uiAction();
    }

    void uiAction()
    {

        findViews(getView());
    }

    private void findViews(View view)
    {
        mIv = (ImageView) view.findViewById(R.id.designview1_item_imageView);
        mTitleTv = (TextView) view.findViewById(R.id.designview1_item_textView);

        mIv2 = (ImageView) view.findViewById(R.id.designview1_item_imageView2);
        mTitleTv2 = (TextView) view.findViewById(R.id.designview1_item_textView2);


        // Both slots are filled only when the first item exists; otherwise the views keep their
        // inflated defaults and get no click handlers.
        if(mMerchantItem != null)
        {



            new ImageBuilder().display(mIv, mMerchantItem.getLogoImage());
            mTitleTv.setText(mMerchantItem.getName());

            mIv.setOnClickListener(new OnDebouncedClickListener()
            {
                @Override public void onDebouncedClick(View v)
                {
                    showMethodPathInLogCat();

                    // Fields are read at click time, so the detail page gets the item and class
                    // loaded in onCreate, tagged with "Merchantlist".
                    MerchantDetailFragment.Builder builder = new MerchantDetailFragment.Builder(NewestShopFragment.this.getActivity(), mMerchantClass, mMerchantItem, "Merchantlist");

                    builder.setDebugMode().display();

                }
            });

            new ImageBuilder().display(mIv2, mMerchantItem2.getLogoImage());
            mTitleTv2.setText(mMerchantItem2.getName());

            mIv2.setOnClickListener(new OnDebouncedClickListener()
            {
                @Override public void onDebouncedClick(View v)
                {
                    showMethodPathInLogCat();

                    // Same path as the first slot, using the second item.
                    MerchantDetailFragment.Builder builder = new MerchantDetailFragment.Builder(NewestShopFragment.this.getActivity(), mMerchantClass, mMerchantItem2, "Merchantlist");

                    builder.setDebugMode().display();

                }
            });




        }






    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.merchannt_moudule_fragment_newest_shop, container, false);
    }
}
