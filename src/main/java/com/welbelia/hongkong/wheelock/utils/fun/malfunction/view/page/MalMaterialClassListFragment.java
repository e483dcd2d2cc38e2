/*
 * Lets the user pick a material class and then a material type from two drop-down lists, enter a
 * count, and add that pick to a shared cache before closing the host activity with RESULT_OK. When
 * the view is created, the presenter is asked for the class list. Once it reports success, tapping
 * the class label opens a popup built from that list. Choosing a class records it, clears any
 * earlier type, and wires the type label to a second popup over that class's materials. Submit
 * reads both labels and the two selected beans, builds a MaterialSelectedListBean and adds it to
 * MalfunctionDataManager's clerk-done cache.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.MalfunctionDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MaterialClassListBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MaterialListBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MaterialSelectedListBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.presenter.MalfunctionMaterialClassListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragmentV2;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.MalfunctionMaterialClassListView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * The presenter calls back into this fragment through the view interface it implements; it is
 * built by createPresenter and reached through the inherited presenter field.
 */
public class MalMaterialClassListFragment extends MalfunctionBaseFragmentV2<MalfunctionMaterialClassListView, MalfunctionMaterialClassListPresenter> implements MalfunctionMaterialClassListView
{
    /**
     * The simple class name serves as the page tag, and Builder.getPageTag hands it out.
     */
    public static final String PAGE_TAG = MalMaterialClassListFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.mal_material_class_list_fragment, container, false);
        return inflate;
    }

    @Override
    public MalfunctionMaterialClassListPresenter createPresenter()
    {
        return new MalfunctionMaterialClassListPresenter();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Runs on attach, before any view exists, so nothing here may touch the widgets; initArgs
        // is currently empty.
        dataAction();
    }

    void dataAction()
    {
        initArgs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Views and listeners must be set up before the presenter call, because the presenter's
        // success callback sets a listener on mMaterialClassListTv.
        uiAction();
        // The outcome comes back through the showGetMaterialListSucc, empty, fail or loading
        // callbacks below.
        presenter.getMaterialClassList();
    }

    void uiAction()
    {
        // getView() is the view just returned by onCreateView, since onViewCreated runs after it.
        findViews(getView());
        initUI();
    }

    private void findViews(View view)
    {
        mMaterialClassListTv = (TextView) view.findViewById(R.id.mal_material_class_list_tv);
        mMaterialTypeListTv = (TextView) view.findViewById(R.id.mal_material_type_list_tv);
        mMaterialCntEt = (EditText) view.findViewById(R.id.mal_material_cnt_et);
        mSubmitBtn = (Button) view.findViewById(R.id.mal_material_submit_btn);
    }

    private void initUI()
    {
        initViews();
        setOnInteractListener();
    }

    private void initViews()
    {
        mToolBarManager.setTitle("新增材料");
    }

    private void setOnInteractListener()
    {
        // throttleFirst passes a click and drops further clicks for two seconds, so a double tap
        // cannot add the same material twice; for taps at 0 s, 1 s and 2.5 s, the first and third
        // pass.
        RxView.clicks(mSubmitBtn).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>()
        {
            @Override
            public void call(Void aVoid)
            {
                String className = mMaterialClassListTv.getText().toString();
                String typeName = mMaterialTypeListTv.getText().toString();
                String cntStr = mMaterialCntEt.getText().toString().trim();
                // The class is checked before the type, and an empty label means no pick was made,
                // because picking a class blanks the type label.
                if(TextUtils.isEmpty(className))
                {
                    com.welbelia.utils.resource.Toast.Short(getActivity(), "请选择类型");
                    return;
                }
                if(TextUtils.isEmpty(typeName))
                {
                    com.welbelia.utils.resource.Toast.Short(getActivity(), "请选择类别");
                    return;
                }

                MaterialSelectedListBean selectedListBean = new MaterialSelectedListBean();
                // Falls back to a count of 1 when the input is empty, invalid or not positive
                int cnt = 1;
                if(!TextUtils.isEmpty(cntStr))
                {
                    try
                    {
                        // Integer.valueOf throws for non-numeric text or values past the int
                        // range, which the catch turns into the default; for example "3" gives 3,
                        // while "0", "-2", "abc" and "99999999999" all give 1.
                        int cntTemp = Integer.valueOf(cntStr);
                        if(cntTemp > 0)
                        {
                            cnt = cntTemp;
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // Names and ids come from the selected beans, not the label text; the popups set
                // both from the same list entry.
                selectedListBean.setClassName(mSelectedMaterialClassListBean.getName());
                selectedListBean.setTypeName(mSelectedMaterialListBean.getName());
                selectedListBean.setMaterialId(mSelectedMaterialListBean.getMaterialId());
                selectedListBean.setMaterialPrice(mSelectedMaterialListBean.getPrice());
                selectedListBean.setMaterialCnt(cnt);
                // The pick is handed over through this static cache, not through the result
                // intent, which carries no extras.
                MalfunctionDataManager.sMalfunctionDataModel.getMalClerkDoneDataCache().addMaterialSelectedListBeen(selectedListBean);
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
    }

    /**
     * An empty list changes no UI, and the class label gets no click listener, so tapping it opens
     * nothing.
     */
    @Override
    public void showEmptyMaterialClassListUi()
    {

    }

    /**
     * On failure, as with an empty result, the class label stays without a click listener.
     */
    @Override
    public void showFailMaterialClassListUi()
    {

    }

    @Override
    public void showGetMaterialListSucc()
    {
        // The presenter owns the fetched list; this callback only reads it.
        final ArrayList<MaterialClassListBean> lMaterialClassListBeen = presenter.getMaterialClassListBeen();
        // A null or empty list leaves the class label inert.
        if(lMaterialClassListBeen != null && lMaterialClassListBeen.size() > 0)
        {
            mMaterialClassListTv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The list is captured at success time, so the popup always shows the entries
                    // from this callback.
                    classListDropDownSpinner(getActivity(), lMaterialClassListBeen, mMaterialClassListTv);
                }
            });
        }
    }

    @Override
    public void showLoadingMaterialClassListUi()
    {

    }

    /**
     * Builds a modal popup of class names anchored under v; names are added in list order, so a
     * popup position indexes both data and materialClassListBeen.
     */
    private void classListDropDownSpinner(Context context, final ArrayList<MaterialClassListBean> materialClassListBeen, final View v)
    {
        ArrayList<String> strings = new ArrayList<>();
        for(MaterialClassListBean bean : materialClassListBeen)
        {
            strings.add(bean.getName());
        }
        final String[] data = strings.toArray(new String[0]);

        final ListPopupWindow dropDownList = new ListPopupWindow(context);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, data);
        dropDownList.setWidth(ListPopupWindow.WRAP_CONTENT);
        dropDownList.setHeight(ListPopupWindow.WRAP_CONTENT);
        // Modal means the popup takes touch focus, and a touch outside it dismisses it.
        dropDownList.setModal(true);
        dropDownList.setAnchorView(v);
        dropDownList.setAdapter(adapter);
        dropDownList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
            {
                ((TextView) v).setText(data[position]);
                // Picking a class clears the earlier type label and mSelectedMaterialListBean,
                // so a type has to be picked again from this class.
                mMaterialTypeListTv.setText("");
                mSelectedMaterialListBean = null;
                // Position maps straight to the bean because data was built in list order.
                mSelectedMaterialClassListBean = materialClassListBeen.get(position);
                // The type list depends on the chosen class
                mMaterialTypeListTv.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The captured position ties the type popup to this class; a later class
                        // pick installs a new listener that replaces this one.
                        typeListDropDownSpinner(getActivity(), materialClassListBeen.get(position).getMaterial(), mMaterialTypeListTv);
                    }
                });
                // The isShowing check keeps dismiss from running on a popup that is already
                // closed.
                if(dropDownList.isShowing())
                    dropDownList.dismiss();
            }
        });
        // Show is called only after the anchor, adapter and listener are set, so the first display
        // is complete.
        dropDownList.show();
    }

    /**
     * Works like the class popup but over one class's materials, and only records the chosen
     * material bean.
     */
    private void typeListDropDownSpinner(Context context, final ArrayList<MaterialListBean> materialListBeen, final View v)
    {
        ArrayList<String> strings = new ArrayList<>();
        for(MaterialListBean bean : materialListBeen)
        {
            strings.add(bean.getName());
        }
        final String[] data = strings.toArray(new String[0]);

        final ListPopupWindow dropDownList = new ListPopupWindow(context);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, data);
        dropDownList.setWidth(ListPopupWindow.WRAP_CONTENT);
        dropDownList.setHeight(ListPopupWindow.WRAP_CONTENT);
        dropDownList.setModal(true);
        dropDownList.setAnchorView(v);
        dropDownList.setAdapter(adapter);
        dropDownList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
            {
                ((TextView) v).setText(data[position]);
                // Submit reads this bean for name, id and price; it stays null until a type is
                // picked after the latest class pick.
                mSelectedMaterialListBean = materialListBeen.get(position);
                if(dropDownList.isShowing())
                    dropDownList.dismiss();
            }
        });
        dropDownList.show();
    }

    private void initArgs()
    {

    }

    /**
     * Creates the fragment for the malfunction page framework; as a Parcelable it carries no
     * state, so a builder rebuilt from a parcel skips the super(context) call.
     */
    public static class Builder extends MalfunctionFragmentBuilder<MalMaterialClassListFragment> implements Parcelable
    {
        @Override
        public MalMaterialClassListFragment create()
        {
            MalMaterialClassListFragment fragment = new MalMaterialClassListFragment();
            Bundle bundle = new Bundle();
            // An empty bundle is still set, so getArguments() returns non-null in the fragment.
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag()
        {
            return PAGE_TAG;
        }

        @Override
        public int describeContents()
        {
            // Zero means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
        }

        public Builder(Context context)
        {
            super(context);
        }

        /**
         * Reads nothing, matching the empty writeToParcel.
         */
        protected Builder(Parcel in)
        {
        }

        /**
         * CREATOR is the static factory that Parcelable requires for rebuilding builders from a
         * parcel.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>()
        {
            @Override
            public Builder createFromParcel(Parcel source)
            {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size)
            {
                return new Builder[size];
            }
        };
    }

    private TextView mMaterialClassListTv;
    private TextView mMaterialTypeListTv;
    private EditText mMaterialCntEt;
    private Button mSubmitBtn;

    /**
     * Both selections are null until a pick is made, and a class pick resets the material
     * selection to null.
     */
    private MaterialClassListBean mSelectedMaterialClassListBean;
    private MaterialListBean mSelectedMaterialListBean;
}
