/*
 * Collects owner contact details for a follow-up appointment: name, two phones and two emails. It
 * also shows the chosen slot's date, time and unit, plus an HTML cancellation rule. Every edit is
 * written straight into a single stored cache row, which is created on attach if absent and read
 * back when the view is built, with the signed-in user's profile filling empty fields. The
 * throttled submit button commits a new reservation, or first uploads an edited defect through
 * dialog-driven Observables and then commits. A successful commit shows the booked slot, clears
 * the cache and offers a calendar entry before returning to slot selection.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.followUpAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.widget.ChooseSubmitKeyDialog;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.widget.KeyAppointmentTipDialog;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.widget.KeyBoxDisclaimerDialog;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.DefectCompleteSubmitOperator4FoaPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectCompleteSubmitOperatorView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.FuaModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaOwnerInfoCacheBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FuaRecordSettingBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.OtherInfoBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.FoaCommitOwnerInformationPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.FoaResultRecordInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.CommitOwnerInformationView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaResultRecordView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.utils.calendar.presenter.CalendarEditionPresenter;
import com.welbelia.utils.calendar.view.inter.CalendarEditionView;
import com.welbelia.utils.helper.Helper_Date;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.jakewharton.rxbinding.view.RxView;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * One fragment serves as the view for four presenters: the commit presenter from the generic base,
 * plus result-record, defect-submit and calendar presenters, each attached in onViewCreated and
 * detached in onDestroyView.
 */
public class FoaOwnerInformationFragment
        extends FoaBaseFragment<CommitOwnerInformationView, FoaCommitOwnerInformationPresenter>
        implements CommitOwnerInformationView, FoaResultRecordView, DefectCompleteSubmitOperatorView, CalendarEditionView {

    /**
     * Returned by Builder.getPageTag so the container can identify this page.
     */
    public static final String PAGE_TAG = FoaOwnerInformationFragment.class.getSimpleName();

    /**
     * ARGUMENT
     */
    public static final String ARG_DefectId = "ARG_DefectId";
    /**
     * Null selects the new-report path on submit; a non-null bean selects the edited-defect upload
     * path.
     */
    public static final String ARG_DefectBean = "ARG_DefectBean";

    /**
     * UI
     */
    ScrollView mScrollView;
    /**
     * Filled in showHouseSettingUi with the cancel-rule HTML from the house setting.
     */
    WebView mNDAWebView;
    Button mSubmitBtn;

    /**TextView*/
    private TextView mFoaDateTv, mFoaTimeTv;

    // Unit Address
    private TextView mUnitAddTv;
    LayoutInflater mLayoutInflater;

    /**
     * Presenter，Save Presenter
     */
    private FoaResultRecordInfoPresenter mFoaResultRecordInfoPresenter;
    /**
     * Reassigned each time the key-appointment tip Observable is subscribed, so it holds only the
     * latest dialog.
     */
    private KeyAppointmentTipDialog mKeyAppointmentTipDialog;
    private CalendarEditionPresenter mCalendarEditionPresenter;
    /**
     * Created in createPresenter rather than onViewCreated; onViewCreated dereferences it, so
     * createPresenter must already have run.
     */
    private DefectCompleteSubmitOperator4FoaPresenter mDefectCompleteSubmitOperator4FoaPresenter;


    /**
     * Content View
     */
    // Owner Name
    private EditTextByBytes mOwnerNameEt;
    // Contact
    private EditText mTel1Et;
    private EditText mTel2Et;
    // Email
    private EditText mEmail1Et;
    private EditText mEmail2Et;


    /**
     * init View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fua_owner_info_fragment_, container, false);
        return view;
    }
    @Override
    public FoaCommitOwnerInformationPresenter createPresenter() {
        // Built next to the main presenter so the field is set before onViewCreated attaches it to
        // this view.
        mDefectCompleteSubmitOperator4FoaPresenter = new DefectCompleteSubmitOperator4FoaPresenter();
        return new FoaCommitOwnerInformationPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before any view exists, so the cache row is guaranteed before updateUI and
        // setOnInteractListener read it.
        dataAction();
    }
    void dataAction() {
        initArgs();
        reqDatas();
    }
    private void initArgs() {
        // Ensures at least one FoaOwnerInfoCacheBean row exists; later findFirst calls use the
        // result without a null check, so this row is a precondition for both.
        FoaOwnerInfoCacheBean cacheBean = DataSupport.findFirst(FoaOwnerInfoCacheBean.class);
        if (cacheBean == null)
            new FoaOwnerInfoCacheBean().save();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //presenter
        mFoaResultRecordInfoPresenter = new FoaResultRecordInfoPresenter();
        // Presenters are attached before uiAction and updateInfoUI so that their callbacks into
        // this view find an attached view.
        mFoaResultRecordInfoPresenter.attachView(this);
        mDefectCompleteSubmitOperator4FoaPresenter.attachView(this);
        mCalendarEditionPresenter = new CalendarEditionPresenter();
        mCalendarEditionPresenter.attachView(this);
        // init is called once the presenter is attached, before any calendar insert can be
        // requested from the success dialogs.
        mCalendarEditionPresenter.init();
        //init UI
        uiAction();
        //setData
        mFoaResultRecordInfoPresenter.updateInfoUI();
        // Loads the house setting for the current user and defect id; results come back through
        // showHouseSettingUi and the other house-setting callbacks, and errors from the user
        // lookup are dropped silently.
        getFoaUser().subscribe(new Action1<FulUserInterface>() {
            @Override
            public void call(FulUserInterface user) {
                String mDefectId = getArguments().getString(ARG_DefectId);
                //presenter to getData
                presenter.getFoaHouseSettingPresenter().getHouseSetting(user, mDefectId);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });


    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each presenter is detached with false; this mirrors the three attachView calls in
        // onViewCreated.
        mFoaResultRecordInfoPresenter.detachView(false);
        mDefectCompleteSubmitOperator4FoaPresenter.detachView(false);
        mCalendarEditionPresenter.detachView(false);
    }
    void uiAction() {
        // Relies on getView(), so it only works after onCreateView has returned, which holds
        // inside onViewCreated.
        findViews(getView());
        initUI();
    }
    /**
     * findViews
     *
     * @param view
     */
    private void findViews(View view) {
        mScrollView = (ScrollView) view.findViewById(R.id.fua_fragment_owner_information_scroll_view);
        mFoaDateTv = (TextView) view.findViewById(R.id.hoaDateTv_fua_fragment_owner_information);
        mFoaTimeTv = (TextView) view.findViewById(R.id.hoaTimeTv_fua_fragment_owner_information);
        mUnitAddTv = (TextView) view.findViewById(R.id.Unit_Add_Tv_fua_fragment_owner_information);
        mOwnerNameEt = (EditTextByBytes) view.findViewById(R.id.Owner_Name_et_fua_fragment_owner_information);
        mTel1Et = (EditText) view.findViewById(R.id.Tel_et_fua_fragment_owner_information);
        mTel2Et = (EditText) view.findViewById(R.id.Tel2_et_fua_fragment_owner_information);
        mEmail1Et = (EditText) view.findViewById(R.id.Email_et_fua_fragment_owner_information);
        mEmail2Et = (EditText) view.findViewById(R.id.Email2_et_fua_fragment_owner_information);
        mNDAWebView = (WebView) view.findViewById(R.id.fua_fragment_owner_information_nda_web_view);
        mSubmitBtn = (Button) view.findViewById(R.id.fua_owner_info_submit_btn);
    }

    /**
     * init UI
     */
    private void initUI() {
        // Listeners are registered before updateUI fills the fields, so the TextWatchers fire on
        // those setText calls. They re-save the restored values and recompute the submit button
        // state.
        initViews();
        setOnInteractListener();
        updateUI();
    }

    private void reqDatas() {


    }

    /**
     * initView
     */
    private void initViews() {
        mToolBarManager.setTitle(R.string.fua_Owner_Information);
        mLayoutInflater = LayoutInflater.from(getActivity());
        // Caps the owner name at 60 as counted by EditTextByBytes, which triggers the listener set
        // below on changes.
        mOwnerNameEt.setBytesLimit(60);
    }

    /**
     * onClickListerner
     */
    private void setOnInteractListener() {
        // throttleFirst passes only the first click in each 2-second window: taps at 0s and 0.5s
        // give one submission, and a tap at 2.1s gives another.
        RxView.clicks(mSubmitBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The bean is read from the arguments on each click; its presence alone
                        // decides between a fresh commit and the edited-defect upload.
                        DefectBean defectBean = (DefectBean) getArguments().getSerializable(ARG_DefectBean);
                        if (defectBean == null) {
                            //new report
                            commitReservation();
                        } else {
                            //edit defect
                            mDefectCompleteSubmitOperator4FoaPresenter.uploadEditedDefect4KeyAppointmentDialog(defectBean);
                        }
                    }
                });
        // Fetched once and captured by all five listeners, so every edit updates and saves this
        // same row.
        final FoaOwnerInfoCacheBean cacheBean = DataSupport.findFirst(FoaOwnerInfoCacheBean.class);
        mOwnerNameEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int bytes) {
                // Name, first phone and first email re-check the submit state because they are the
                // only values isDataValid receives.
                checkSubmitBtnStatus();
                String ownName = mOwnerNameEt.getText().toString().trim();
                // Stores the trimmed text, while commitReservation and checkSubmitBtnStatus read
                // the untrimmed field contents.
                cacheBean.setOwnerName(ownName);
                cacheBean.save();
            }
        });
        mTel1Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkSubmitBtnStatus();
                String str = mTel1Et.getText().toString().trim();
                cacheBean.setTel1(str);
                cacheBean.save();
            }
        });
        mTel2Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Second phone and second email are cached but do not affect whether submit is
                // enabled.
                String str = mTel2Et.getText().toString().trim();
                cacheBean.setTel2(str);
                cacheBean.save();
            }
        });
        mEmail1Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkSubmitBtnStatus();
                String str = mEmail1Et.getText().toString().trim();
                cacheBean.setEmail1(str);
                cacheBean.save();
            }
        });
        mEmail2Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = mEmail2Et.getText().toString().trim();
                cacheBean.setEmail2(str);
                cacheBean.save();
            }
        });

    }

    /**
     * about network
     */
    private void commitReservation() {
        // Values are sent as typed, without trimming; the defect id comes from the fragment
        // arguments set by Builder.create.
        String ownerName = mOwnerNameEt.getText().toString();
        String tel1 = mTel1Et.getText().toString();
        String email1 = mEmail1Et.getText().toString();
        String tel2 = mTel2Et.getText().toString();
        String email2 = mEmail2Et.getText().toString();
        String defectId = getArguments().getString(ARG_DefectId);
        try {
            this.presenter.commitReservation(ownerName, tel1, email1, tel2, email2, defectId);
        } catch (Exception e) {
            // Any exception from the presenter is printed and swallowed, leaving the page as it
            // was with no message to the user.
            e.printStackTrace();
        }
    }

    /**
     * update View
     */
    private void updateUI() {
        // For each field the cached value wins if non-empty, otherwise the user profile value is
        // used. For example, an empty cached name with a profile present gives the profile name in
        // the module's language mode.
        final FoaOwnerInfoCacheBean cacheBean = DataSupport.findFirst(FoaOwnerInfoCacheBean.class);
        getFoaUser().subscribe(new Action1<FulUserInterface>() {
            @Override
            public void call(FulUserInterface fulUserInterface) {
                String ownerName = cacheBean.getOwnerName();
                // TextUtils.isEmpty treats both null and "" as empty, so a fresh cache row falls
                // through to the profile.
                if (!TextUtils.isEmpty(ownerName)) {
                    mOwnerNameEt.setText(ownerName);
                } else if (fulUserInterface != null) {
                    FuaModule module = FuaModule.getInstance();
                    mOwnerNameEt.setText(fulUserInterface.getUserName8LanguageMode(module.getLanguageMode()));
                }
                String str = cacheBean.getTel1();
                if (!TextUtils.isEmpty(str)) {
                    mTel1Et.setText(str);
                } else if (fulUserInterface != null) {
                    mTel1Et.setText(fulUserInterface.getMobilePhone());
                }
                str = cacheBean.getEmail1();
                if (!TextUtils.isEmpty(str)) {
                    mEmail1Et.setText(str);
                } else if (fulUserInterface != null) {
                    mEmail1Et.setText(fulUserInterface.getEmail());
                }
                str = cacheBean.getEmail2();
                if (!TextUtils.isEmpty(str)) {
                    mEmail2Et.setText(str);
                } else if (fulUserInterface != null) {
                    mEmail2Et.setText(fulUserInterface.getEmail2());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
        // The second phone has no profile fallback, so it is filled only from the cache,
        // independent of the user lookup.
        String str = cacheBean.getTel2();
        if (!TextUtils.isEmpty(str)) {
            mTel2Et.setText(str);
        }
        str = cacheBean.getEmail2();
        if (!TextUtils.isEmpty(str)) {
            mEmail2Et.setText(str);
        }
    }


    /**
     * Submit button Status
     */
    private void checkSubmitBtnStatus() {
        // Recomputed on each relevant edit; the button stays in its previous state until one of
        // these listeners or a restoring setText runs.
        String ownerName = mOwnerNameEt.getText().toString();
        String tel1 = mTel1Et.getText().toString();
        String email1 = mEmail1Et.getText().toString();
        boolean isEnable = this.presenter.isDataValid(ownerName, tel1, email1);
        mSubmitBtn.setEnabled(isEnable);
    }


    @Override
    public void showEmptyUI() {
    }

    @Override
    public void go2FoaResultRecordUi() {
        // Reached when the result-record flow reports completion; it only shows the success
        // dialog.
        showSubmitSuccDialog();
    }

    /**
     * set head UI
     *
     * @param strDate:date
     * @param strTime:time
     * @param strUnitName:Unit Name
     * @param maintenanceBuilding:Estate Name
     * @param streetName:Street Name
     * @param strUnitAdd:Unit Add
     */
    @Override
    public void setFoaRecordInfoUi(String strDate, String strTime, String strUnitName, String maintenanceBuilding,
                                   String streetName, String strUnitAdd) {
        // Only date, time and unit name are displayed; the building, street and unit address
        // parameters are not used here.
        mFoaDateTv.setText(strDate);
        mFoaTimeTv.setText(strTime);
        mUnitAddTv.setText(strUnitName);
    }
    @Override
    public void setFoaDateTimeUi(String strDate) {

    }




    @Override
    public void onResume() {
        super.onResume();
        // Page label passed to the analytics page timer; onPause ends the timer with the same
        // label so the pair matches.
        MobclickAgent.onPageStart("联络人信息");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("联络人信息");
        MobclickAgent.onPause(getActivity());
        // Hides the soft keyboard for the three required fields when the page stops being active.
        SysRes.showSoftInputOrNot(mEmail1Et, false);
        SysRes.showSoftInputOrNot(mTel1Et, false);
        SysRes.showSoftInputOrNot(mOwnerNameEt, false);
    }

    @Override
    public void showLoadingHouseSettingUi() {
    }

    @Override
    public void showFailHouseSettingUi() {
    }

    @Override
    public void showEmptyHouseSettingUi() {
    }

    @Override
    public void showHouseSettingUi() {
        // The selected slot comes from the shared static FoaDataManager cache, while the setting
        // comes from the house-setting presenter that the request in onViewCreated filled.
        FoaSlotBean mSelectedFoaSlotBean = FoaDataManager.sCache.getSelectedFoaSlotBean();
        FuaRecordSettingBean mFoaRecordSettingBean = presenter.getFoaHouseSettingPresenter().getFuaRecordSettingBean();
        // The cancel rule is rendered as HTML in UTF-8 with a null base URL.
        mNDAWebView.loadDataWithBaseURL(null, mFoaRecordSettingBean.getCancelRule(), "text/html", "utf-8", null);
        DateTime month = mSelectedFoaSlotBean.getStartTime();
    }

    @Override
    public void showLoadingOtherInfoUi(int type) {
    }

    @Override
    public void showFailOtherInfoUi(int type) {
    }

    @Override
    public void showEmptyOtherInfoUi(int type) {
    }

    @Override
    public void showOtherInfoUi(int type) {
        // Types 5, 6 and 7 pick the dialog title; 6 and 7 share the service-intro title, and any
        // other type leaves the title empty.
        OtherInfoBean otherInfoBean = presenter.getGetOtherInfoPresenter().getOtherInfoBean();
        String title = "";
        switch (type) {
            case 5:
                title = getResources().getString(R.string.hoa_material_auth_other_notice_string);
                break;
            case 6:
                title = getResources().getString(R.string.hoa_material_service_intro_string);
                break;
            case 7:
                title = getResources().getString(R.string.hoa_material_service_intro_string);
                break;
            default:
                break;
        }
        // Shows the fetched content in a tip page with the chosen title.
        new FoaTipFragment.Builder(getActivity(), title, otherInfoBean.getContent()).display();
    }

    @Override
    public void updateSpeUI1() {
    }

    @Override
    public void closePage() {
        // Clears the whole appointment cache, then finishes the activity with RESULT_OK and flags
        // telling the caller the edited defect was uploaded and the submit page should not follow.
        FoaDataManager.destroyAllCache();
        Intent intent = new Intent();
        intent.putExtra("ARG_isUploadEditedDefectByKeyAppointment", true);
        intent.putExtra("ARG_isShowSubmitUiNext", false);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public Observable<Boolean> showChooseSubmitKeyUiObservable(final RepairServerInterface.UploadRepairArg uploadRepairArg) {
        // The dialog is created and shown only when the Observable is subscribed. It emits a
        // single value and then completes: false for key appointment, true for key box, null when
        // dismissed.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                final ChooseSubmitKeyDialog.ViewLister listener = new ChooseSubmitKeyDialog.ViewLister() {
                    @Override
                    public boolean onKeyAppointmentBtnClick() {
                        showKeyAppointmentUi();
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                        return true;
                    }

                    @Override
                    public boolean onKeyBoxBtnClick() {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                        return true;
                    }

                    @Override
                    public void onDismissBtnClick() {
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                };
                // Passing true as the third argument is kept as the dialog's own option; its
                // meaning lives in ChooseSubmitKeyDialog.
                new ChooseSubmitKeyDialog(getActivity(), listener, true).show();
            }
        });
    }

    private void showKeyAppointmentUi() {
    }

    @Override
    public Observable<Boolean> showKeyBoxDisclaimerUiObservable(final RepairServerInterface.UploadRepairArg uploadRepairArg) {
        // Same pattern as the choose-key dialog: emits true on agree, false on disagree and null
        // on dismiss, each followed by completion.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                final KeyBoxDisclaimerDialog.ViewLister listener = new KeyBoxDisclaimerDialog.ViewLister() {
                    @Override
                    public void onDisagreeBtnClick() {
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onAgreeBtnClick() {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onDismissBtnClick() {
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                };
                new KeyBoxDisclaimerDialog(getActivity(), listener).show();
            }
        });
    }

    @Override
    public Observable<Boolean> showKeyAppointmentTipUiObservable(final RepairServerInterface.UploadRepairArg uploadRepairArg) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                // Only an agree emission is defined here, so the Observable emits true and
                // completes only after the user agrees.
                final KeyAppointmentTipDialog.ViewLister listener = new KeyAppointmentTipDialog.ViewLister() {
                    @Override
                    public void onAgreeBtnClick() {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }
                };
                mKeyAppointmentTipDialog = new KeyAppointmentTipDialog(getActivity(), listener);
                mKeyAppointmentTipDialog.show();
            }
        });
    }

    @Override
    public void showCompleteSubmitSuccUi() {
        // After the edited defect upload succeeds, the reservation is committed with the current
        // field values, which chains the two submission flows.
        commitReservation();
    }

    @Override
    public void showOperationLoadingView() {
        showLoadingDialog(false);
    }

    @Override
    public void dismissOperationLoadingView() {
        dismissLoadingDialog();
    }

    @Override
    public void showOperationSuccView() {
        // Success and failure of the operation both lead to the same record-detail jump.
        jumpToRecordDetail();
    }

    @Override
    public void showOperationFailView(int failType) {
        jumpToRecordDetail();
    }

    public void jumpToRecordDetail() {
        // Drops the shared appointment cache before leaving so a later selection starts empty. It
        // then reports RESULT_OK with the upload flag and asks the container to go back and
        // restart slot selection for this defect.
        FoaDataManager.destroyAllCache();
        Intent intent = new Intent();
        intent.putExtra("ARG_isUploadEditedDefectByKeyAppointment", true);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getContainerView().backAndStartFoaSelection(getActivity(), getArguments().getString(ARG_DefectId));
    }

    @Override
    public void showChooseAccountUi(Intent intent, int chooseAccountReqCode) {
        // The account chooser is started from this fragment so that its result returns through
        // onActivityResult to the calendar presenter.
        startActivityForResult(intent, chooseAccountReqCode);
    }

    @Override
    public void showGooglePlayServicesAvailabilityErrorDialog(int connectionStatusCode) {

    }

    private void showSubmitSuccDialog() {
        // With no shared cache nothing is shown, and the return also skips the owner-info cache
        // deletion below.
        FoaDataManager.FoaCache foaCache = FoaDataManager.sCache;
        if (foaCache == null)
            return;
        final String handoverHouseRecordId = foaCache.getHandoverHouseRecord().getMalfunctionBookId();
        FoaSlotBean selectedFoaSlotBean = foaCache.getSelectedFoaSlotBean();
        final DateTime startTime = selectedFoaSlotBean.getStartTime();
        final DateTime endTime = selectedFoaSlotBean.getEndTime();
        String startEndTimePeriod = selectedFoaSlotBean.getStartEndTimePeriod();
        // The message combines the slot start date, converted by Helper_Date into slash form, with
        // the slot's start–end period text.
        String message = String.format(getString(R.string.fua_material_submit_succ_date_time_message), Helper_Date.Date_Transform_SlashDate(startTime.toString()), startEndTimePeriod);
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.util_text_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showAddToCalenderDialog(startTime, endTime, handoverHouseRecordId);
                    }
                })
                .setCancelable(false)
                .create()
                .show();
        // The dialog does not block, so the stored owner details are deleted right after it is
        // shown, not after OK is pressed.
        DataSupport.deleteAll(FoaOwnerInfoCacheBean.class);
    }

    private void showAddToCalenderDialog(final DateTime startTime, final DateTime endTime, final String handoverHouseRecordId) {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.hoa_material_submit_succ_add_to_calendar_message)
                .setPositiveButton(R.string.util_text_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String title = getString(R.string.fua_material_submit_succ_add_to_calendar_title);
                        // Inserts or updates an event titled from resources in the calendar
                        // identified as "primary", spanning the booked slot.
                        mCalendarEditionPresenter.startInsertOrUpdateEvent(title, "primary", startTime, endTime);
                    }
                })
                .setNegativeButton(R.string.util_text_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining the calendar entry goes straight to slot selection.
                        jumpToRecordDetail();
                    }
                })
                .setCancelable(false)
                .create()
                .show();

    }

    @Override
    public void onActivityResult(int arg1, int arg2, Intent arg3) {
        super.onActivityResult(arg1, arg2, arg3);
        // Every activity result is forwarded to the calendar presenter, including the
        // account-chooser result started by showChooseAccountUi.
        mCalendarEditionPresenter.dealActivityResult(arg1, arg2, arg3);
    }

    @Override
    public SharedPreferences getPreferences(int arg1) {
        // Gives the calendar presenter the host activity's private preferences in the requested
        // mode.
        return getActivity().getPreferences(arg1);
    }

    /**
     * Parcelable so the builder, with its defect id and bean, can travel through a Parcel; create
     * turns it into a fragment with those values as arguments.
     */
    public static class Builder extends FoaFragmentBuilder<FoaOwnerInformationFragment> implements Parcelable {

        private String mDefectId;
        private DefectBean mDefectBean;

        public Builder(Context context, String defectId, DefectBean defectBean) {
            super(context);
            mDefectId = defectId;
            mDefectBean = defectBean;
        }

        @Override
        public FoaOwnerInformationFragment create() {
            // The arguments written here are what initArgs-free code later reads with
            // getArguments, so both keys must match ARG_DefectId and ARG_DefectBean.
            FoaOwnerInformationFragment fragment = new FoaOwnerInformationFragment();
            Bundle args = new Bundle();
            args.putString(ARG_DefectId, mDefectId);
            args.putSerializable(ARG_DefectBean, mDefectBean);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The bean is written with writeSerializable, so DefectBean must be Serializable; the
            // write order must match the read order in the Parcel constructor.
            dest.writeString(mDefectId);
            dest.writeSerializable(mDefectBean);
        }

        /**
         * Restores only the id and bean in write order; the context given to the public
         * constructor is not part of the parcel.
         */
        protected Builder(Parcel in) {
            mDefectId = in.readString();
            mDefectBean = (DefectBean) in.readSerializable();
        }

        /**
         * Required by Parcelable; createFromParcel delegates to the protected Parcel constructor.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }

}
