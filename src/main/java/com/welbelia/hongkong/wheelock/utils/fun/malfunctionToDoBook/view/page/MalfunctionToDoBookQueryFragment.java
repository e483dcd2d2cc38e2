/*
 * Lets the user pick a building, floor and unit from three spinners and, on search, hands the
 * chosen names to a location-check presenter; result callbacks then open a state list page with
 * the same names. A building-list presenter supplies the data: once onViewCreated attaches it and
 * asks for the building list, its callbacks fill each spinner with names in bean-list order, and
 * spinner selections go back to it by position. That presenter, with its floor and unit
 * sub-presenters, holds the current selection that the search and result callbacks read.
 * Presenters are built in createPresenter, attached in onViewCreated and detached in
 * onDestroyView, and a nested Builder makes the fragment.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.bean.BuildingBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.presenter.BuildingListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.view.inter.BuildingListView;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.bean.FloorBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.bean.UnitBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter.MalfunctionToDoBookCheckLocationListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter.MalfunctionToDoBookDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookCheckLocationView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookMultiListView;
import com.welbelia.utils.adapter.SimpleArrayAdapter;
import com.welbelia.utils.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for four interfaces at once, so the detail presenter, the building-list
 * presenter and the location-check presenter can all call back into this one fragment.
 */
public class MalfunctionToDoBookQueryFragment extends MalfunctionToDoBookBaseFragment<MalfunctionToDoBookDetailView, MalfunctionToDoBookDetailPresenter>
        implements MalfunctionToDoBookDetailView, BuildingListView, MalfunctionToDoBookMultiListView , MalfunctionToDoBookCheckLocationView
{
    /**
     * Evaluates to the simple class name, "MalfunctionToDoBookQueryFragment", and the Builder
     * returns it as the page tag.
     */
    public final static String PAGE_TAG = MalfunctionToDoBookQueryFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.malfunction_to_do_book_fragment_location   , container, false);
    }

    @Override
    public MalfunctionToDoBookDetailPresenter createPresenter()
    {
        // Bundle.getString yields null when the key is absent, and Builder.create puts no id into
        // the Bundle it sets.
        String malfunctionToDoBookId = getArguments().getString(Builder.ARG_MalfunctionToDoBookId);
        // The two extra presenters are made here as well, so createPresenter must run before
        // onViewCreated, which attaches them, or those calls fail with a NullPointerException.
        mBuildingListPresenter = new BuildingListPresenter();
        mMalfunctionToDoBookCheckLocationListPresenter = new MalfunctionToDoBookCheckLocationListPresenter();
        return new MalfunctionToDoBookDetailPresenter(malfunctionToDoBookId);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // dataAction only calls initArgs, whose body is empty, so nothing is read from the
        // arguments at attach time.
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
        // Views must be found before the building presenter is attached and asked for data,
        // because showBuildingListUi writes straight into mBuildingSp.
        uiAction();
        // Attaching before updateBuildingList lets the presenter's resulting callbacks reach this
        // fragment.
        mBuildingListPresenter.attachView(this);
        mBuildingListPresenter.updateBuildingList(false);
        // Attached last; it is only used once the search button is clicked.
        mMalfunctionToDoBookCheckLocationListPresenter.attachView(this);
    }

    void uiAction()
    {
        findViews(getView());
        initUI();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Both extra presenters are detached with the view so their callbacks stop touching
        // spinners that no longer exist; the false argument is passed through as is.
        mBuildingListPresenter.detachView(false);
        mMalfunctionToDoBookCheckLocationListPresenter.detachView(false);
    }


    private void initUI()
    {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager()
                .setTitle(R.string.malfunction_to_do_book_title)
                .showSave(true)
                .clickSave(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toolbar save button opens the record list page instead of saving
                        // anything on this page.
                        showMalfunctionToDoBookRecordListPage(getActivity(), MalfunctionToDoBookQueryFragment.this);
                    }
                });
    }

    private void setOnInteractListener() {
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search does not navigate directly; navigation happens in a later presenter
                // callback.
                checkIfEmptyList1();
            }
        });
    }

    private void findViews(View view)
    {
        // Casts assume the layout defines these ids with these widget types; a mismatch throws
        // ClassCastException here.
        mBuildingSp = (Spinner) view.findViewById(R.id.BuildingSp_malfunction_to_do_book_fragment_location);
        mFloorSp = (Spinner) view.findViewById(R.id.FloorSp_malfunction_to_do_book_fragment_location);
        mUnitSp = (Spinner) view.findViewById(R.id.UnitSp_malfunction_to_do_book_fragment_location);
        mSearchBtn = (Button) view.findViewById(R.id.SearchBtn_malfunction_to_do_book_fragment_location);
    }

    private void initArgs()
    {
    }

    /**
     * Holds the current building choice and gives access to the floor and unit sub-presenters,
     * which hold their own selections.
     */
    private BuildingListPresenter mBuildingListPresenter;
    Spinner mBuildingSp;
    Spinner mFloorSp;
    Spinner mUnitSp;
    Button mSearchBtn;

    @Override
    public void showLoadingMalfunctionToDoBookDetailUi()
    {

    }

    @Override
    public void showMalfunctionToDoBookDetailUi()
    {

    }

    @Override
    public void showEmptyMalfunctionToDoBookDetailUi()
    {
        // The only detail callback with a visible effect: it shows the no-appointment message.
        showInfo(R.string.malfunction_to_do_book_fragment_no_appointment);
    }

    @Override
    public void showFailMalfunctionToDoBookDetailUi()
    {

    }

    @Override
    public void showLoadingMalfunctionToDoBookListUi(boolean isProgressing, boolean isFinishing, boolean isShowingDialog)
    {

    }

    @Override
    public void showMalfunctionToDoBookListUi()
    {

        // Requires a selected building, floor and unit; each getter's result is used directly, so
        // a missing selection fails here.
        BuildingBean buildingBean = mBuildingListPresenter.getSelectedBuildingBean();
        FloorBean floorBean = mBuildingListPresenter.getFloorListPresenter().getSelectedFloorBean();

        String buildingName = buildingBean.getBuildingName();
        String unitName = mBuildingListPresenter.getUnitListPresenter().getSelectedUnitBean().getUnitName();
        String floorName = floorBean.getFloorName();

        // Shares its navigation with showAddMalfunctionToDoBookSuccUi: both read the current
        // selection and open the state list page with building, floor and unit names.
        showMalfunctionToDoBookStateListPage(getActivity(), this, buildingName, floorName, unitName);
    }

    // Asks the presenter to check the selected location before the state list is shown.
    private void checkIfEmptyList1() {


        // Reads the names from the presenters, not from the spinners, so it relies on the
        // listeners having pushed each selection back.
        BuildingBean buildingBean = mBuildingListPresenter.getSelectedBuildingBean();
        FloorBean floorBean = mBuildingListPresenter.getFloorListPresenter().getSelectedFloorBean();

        String buildingName = buildingBean.getBuildingName();
        String unitName = mBuildingListPresenter.getUnitListPresenter().getSelectedUnitBean().getUnitName();
        String floorName = floorBean.getFloorName();

        // Only names are sent, not bean positions, so the check works on the text shown in the
        // spinners.
        mMalfunctionToDoBookCheckLocationListPresenter.checkLocationList(buildingName,floorName,unitName);
    }

    @Override
    public void showSelectedMalfunctionToDoBookUiAction(MalfunctionToDoBookBean o)
    {

    }

    @Override
    public void showEmptyMalfunctionToDoBookListUi()
    {

    }

    @Override
    public void showFailMalfunctionToDoBookListUi()
    {

    }

    @Override
    public void showAddMalfunctionToDoBookSuccUi() {
        BuildingBean buildingBean = mBuildingListPresenter.getSelectedBuildingBean();
        FloorBean floorBean = mBuildingListPresenter.getFloorListPresenter().getSelectedFloorBean();

        String buildingName = buildingBean.getBuildingName();
        String unitName = mBuildingListPresenter.getUnitListPresenter().getSelectedUnitBean().getUnitName();
        String floorName = floorBean.getFloorName();

        // Uses the selection as it stands when this callback runs, not as it was when search was
        // clicked.
        showMalfunctionToDoBookStateListPage(getActivity(), this, buildingName, floorName, unitName);
    }

    @Override
    public void showLoadingBuildingListUi()
    {

    }

    @Override
    public void showBuildingListUi()
    {
        // Names are added in bean-list order, so a spinner position equals the bean's index; for
        // buildings [A, B, C], picking B gives position 1 and selectBuilding(1).
        List<String> buildingStrList = new ArrayList<>();
        List<BuildingBean> buildingBeanList = mBuildingListPresenter.getBuildingBeanList();
        for (BuildingBean buildingBean : buildingBeanList)
        {
            buildingStrList.add(buildingBean.getBuildingName());
        }
        // Each call builds a new adapter, so a later building list replaces the spinner's items
        // instead of appending to them.
        SimpleArrayAdapter adapter = new SimpleArrayAdapter<String>(
                getActivity(),
                R.layout.location_selection_item_spinner,
                R.layout.location_selection_item_spinner1)
        {
            @Override
            protected void convert(ViewHolder viewHolder, String s, int position)
            {
                // convert fills the closed spinner's row layout, while convert4DropDown fills the
                // rows of the open drop-down, each with its own text view id.
                viewHolder.setText(R.id.tv_ot_item_spinner, s);
            }

            @Override
            protected void convert4DropDown(ViewHolder viewHolder, String s, int position)
            {
                viewHolder.setText(R.id.tv_ot_item_spinner1, s);
            }
        };
        adapter.addAll(buildingStrList);
        // Android spinners usually report their first item as selected once laid out, so the
        // presenter gets an initial selection without a tap.
        mBuildingSp.setAdapter(adapter);
        mBuildingSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Passes only the position; the presenter maps it back to the bean at that index.
                mBuildingListPresenter.selectBuilding(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
    }

    @Override
    public void showEmptyBuildingListUi()
    {

    }

    @Override
    public void showFailBuildingListUi()
    {

    }

    @Override
    public void afterPickStartTime(String timeYearMonthDay)
    {

    }

    @Override
    public void afterPickEndTime(String timeYearMonthDay)
    {

    }


    @Override
    public void showSelectedBuildingUiAction(BuildingBean bean)
    {

    }

    @Override
    public void showUnitListUi()
    {
        List<String> nameList = new ArrayList<>();
        // Reads unit names from the unit sub-presenter reached through the building presenter, so
        // the list reflects whatever building that presenter last selected.
        for (UnitBean bean : mBuildingListPresenter.getUnitListPresenter().getUnitBeanList())
            nameList.add(bean.getUnitName());

        SimpleArrayAdapter adapter = new SimpleArrayAdapter<String>(
                getActivity(),
                R.layout.location_selection_item_spinner,
                R.layout.location_selection_item_spinner1)
        {
            @Override
            protected void convert(ViewHolder viewHolder, String s, int position)
            {
                viewHolder.setText(R.id.tv_ot_item_spinner, s);
            }

            @Override
            protected void convert4DropDown(ViewHolder viewHolder, String s, int position)
            {
                viewHolder.setText(R.id.tv_ot_item_spinner1, s);
            }
        };
        adapter.addAll(nameList);
        // A new adapter replaces the old unit entries, so names from a previously chosen building
        // do not remain.
        mUnitSp.setAdapter(adapter);
        mUnitSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Unit position maps to the same index in getUnitBeanList, because names were
                // added in that list's order.
                mBuildingListPresenter.getUnitListPresenter().selectUnit(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
    }

    @Override
    public void showEmptyUnitListUi()
    {

    }

    @Override
    public void showFailUnitListUi()
    {

    }

    @Override
    public void showSelectedUnitUiAction(UnitBean bean)
    {

    }

    @Override
    public void showFloorListUi()
    {

        List<String> nameList = new ArrayList<>();
        // The floor names follow the floor sub-presenter's list order, which keeps the spinner
        // position in line with the bean index.
        for (FloorBean bean : mBuildingListPresenter.getFloorListPresenter().getFloorBeanList())
            nameList.add(bean.getFloorName());

        SimpleArrayAdapter adapter = new SimpleArrayAdapter<String>(
                getActivity(),
                R.layout.location_selection_item_spinner,
                R.layout.location_selection_item_spinner1)
        {
            @Override
            protected void convert(ViewHolder viewHolder, String s, int position)
            {
                viewHolder.setText(R.id.tv_ot_item_spinner, s);
            }

            @Override
            protected void convert4DropDown(ViewHolder viewHolder, String s, int position)
            {
                viewHolder.setText(R.id.tv_ot_item_spinner1, s);
            }
        };
        adapter.addAll(nameList);
        // Setting a new adapter drops the previous floor entries before any new selection is made.
        mFloorSp.setAdapter(adapter);
        mFloorSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Updates the floor sub-presenter, which the search click and the result callbacks
                // then read through getSelectedFloorBean.
                mBuildingListPresenter.getFloorListPresenter().selectFloor(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
    }

    @Override
    public void showEmptyFloorListUi()
    {


    }

    @Override
    public void showFailFloorListUi()
    {

    }

    @Override
    public void showSelectedFloorUiAction(FloorBean bean)
    {

    }

    /**
     * Created in createPresenter and attached in onViewCreated; it receives the names from
     * checkIfEmptyList1.
     */
    private MalfunctionToDoBookCheckLocationListPresenter mMalfunctionToDoBookCheckLocationListPresenter;



    /**
     * Also Parcelable, yet it carries no fields through a Parcel; writeToParcel writes nothing and
     * the Parcel constructor reads nothing, which keeps the two in step.
     */
    public static class Builder extends MalfunctionToDoBookFragmentBuilder<MalfunctionToDoBookQueryFragment>
            implements Parcelable
    {
        public static final String ARG_MalfunctionToDoBookId = "ARG_MalfunctionToDoBookId";

        public Builder(Context context)
        {
            super(context);
        }

        @Override
        public String getPageTag()
        {
            return PAGE_TAG;
        }

        @Override
        public MalfunctionToDoBookQueryFragment create()
        {
            MalfunctionToDoBookQueryFragment fragment = new MalfunctionToDoBookQueryFragment();
            // The Bundle starts empty, so ARG_MalfunctionToDoBookId is absent unless added to
            // these arguments before createPresenter reads them.
            fragment.setArguments(new Bundle());
            return fragment;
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

        protected Builder(Parcel in)
        {
        }

        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>()
        {
            @Override
            public Builder createFromParcel(Parcel source)
            {
                // Builds the Builder through the Parcel constructor, which reads nothing from the
                // source.
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size)
            {
                return new Builder[size];
            }
        };
    }


}
