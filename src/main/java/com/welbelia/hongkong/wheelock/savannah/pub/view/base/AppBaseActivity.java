/*
 * Base activity for the app's pages. It gives presenters shared view behaviour: login checks and
 * the login flow, session-loss and kick-out handling, date and time pickers returned as RxJava
 * observables, and routing of app-page uris to concrete activities. Login state is the
 * UserLoginBean stored in AppConfiguration. showUserLoginUiAction returns that bean at once when
 * it exists; otherwise it runs the login page and reads the bean again after RESULT_OK. After a
 * login through that page, or a server refresh, a first-login reset-password check may swallow the
 * result. Each picker shows its dialog at once and gives the result to the subscriber stored in a
 * field it shares with the dialog listeners. The handover and follow-up pages first refresh the
 * user through the nested GetCurrentUserInfo request and open only for owners.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.inter.WebOpenView;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.fun.appPage.router.RouterManger;
import com.welbelia.fun.appPage.view.inter.AppPageStarterView;
import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;
import com.welbelia.hkUtils.pc_hk.inter.UpdateUserInfoView;
import com.welbelia.hkUtils.pc_hk.presenter.UpdateUserInfoPresenter;
import com.welbelia.hkUtils.setting.modle.bean.SettingInfo;
import com.welbelia.hkUtils.setting.presenter.GetSettingInfoPresenter;
import com.welbelia.hongkong.wheelock.savannah.AppApplication;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.clubhouseBooking.ClubHouseBookingActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defect.DefectActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.followUpAppointment.FuaActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.malfunctionToDoBook.MalfunctionToDoBookActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.handoverAppointment.HandoverAppointmentActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.base.LoginActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.base.AnnounceActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.oldMerchant.MerchantActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.base.PersonalCenterActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.UserLoginBean;
import com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.model.AppJpushManager;
import com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.view.page.LocalDialogMsgActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.view.inter.UserUpdateView;
import com.welbelia.hongkong.wheelock.savannah.pub.view.page.activity.MapActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.view.page.activity.WebViewActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.view.page.activity.ZoomPictureActivity;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaUserView;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.pdfViewer.view.base.PdfViewerActivity;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.lang.reflect.Type;
import java.util.Locale;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

import rx_activity_result.Result;

/**
 * Implements the view interfaces of several modules at once, so any page that extends it can serve
 * presenters for login, authority, pickers, page routing, web pages and user refresh. The Hoa and
 * Ful user types are served from the one stored UserLoginBean.
 */
public class AppBaseActivity extends CaBaseActivity implements HkBadAuthorityHandlerView, UserBadAuthorityView<UserInterface>,
        GoogleAnalyticsView, DateTimePickerView, DateTimePickerView1, AppPageStarterView, WebOpenView, UserUpdateView<HoaUserInterface>,FulUserView,HoaUserView {
    private String TAG = AppBaseActivity.class.getSimpleName();

    /**
     * Built on the first identity invalidation and reused after that. Later calls show it again
     * with the message and phone number captured the first time.
     */
    private AlertDialog mIdentityInvalidationDialog;

    /**
     * Created in onCreate and detached in onDestroy; getAppPageStarterPresenter exposes it to
     * subclasses.
     */
    private AppPageStarterPresenter mAppPageStarterPresenter;

    /**
     * Subscriber of the most recent date-picker observable, shared with mOnDateSetListener and the
     * cancel listener. Only one date pick can be pending, and a newer subscription replaces an
     * older one.
     */
    private Subscriber<? super DateTime> mPickDateSubscriber;
    /**
     * Date the picker was opened with. withDate in the listener keeps its time of day and zone, so
     * the emitted value differs from it only in year, month and day.
     */
    private DateTime mDate4Init = new DateTime();
    DatePickerDialog.OnDateSetListener mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            // Drops the pick when nobody has subscribed yet or the subscriber has already
            // finished, for example because an earlier pick completed it.
            if (mPickDateSubscriber == null || mPickDateSubscriber.isUnsubscribed()) {
                return;
            }
            // The dialog counts months from zero and Joda from one: picking March gives
            // monthOfYear 2, which becomes month 3 here.
            DateTime dateTime = mDate4Init.withDate(year, monthOfYear + 1, dayOfMonth);
            mPickDateSubscriber.onNext(dateTime);
            mPickDateSubscriber.onCompleted();
        }
    };

    /**
     * Subscriber of the most recent time-picker observable, replaced on each subscription as
     * mPickDateSubscriber is.
     */
    private Subscriber<? super DateTime> mPickTimeSubscriber;
    /**
     * Time the picker was opened with; the emitted value keeps its date and zone.
     */
    private DateTime mTime4Init = new DateTime();
    TimePickerDialog.OnTimeSetListener mOnTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
            // Keeps mTime4Init's date and sets milliseconds to zero. Opened on day D at
            // 10:05:42.300, a pick of 18:30:00 emits 18:30:00.000 on day D.
            DateTime dateTime = mTime4Init.withTime(hourOfDay, minute, second, 0);
            mPickTimeSubscriber.onNext(dateTime);
            mPickTimeSubscriber.onCompleted();
        }
    };

    /**
     * Fetches the settings whose PSPhone number the identity-invalidation dialog offers; attached
     * to this view in onCreate.
     */
    private GetSettingInfoPresenter<BaseView> mBaseViewGetSettingInfoPresenter;
    private UpdateUserInfoPresenter<UpdateUserInfoView> mUpdateUserInfoViewUpdateUserInfoPresenter;

    /**
     * Wraps the base context in the app's language configuration before any resources are read.
     * getString and layouts in this activity then follow that language, not the device default.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppConfiguration.createNewLanguageConfigurationContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds the activity to the application's list before super.onCreate, so it is already
        // listed while the superclass sets up; onDestroy removes it.
        AppApplication.addActivity2List(this);
        super.onCreate(savedInstanceState);

        // Both presenters use this activity as their view and exist from here until onDestroy
        // detaches them.
        mBaseViewGetSettingInfoPresenter = new GetSettingInfoPresenter<>();
        mBaseViewGetSettingInfoPresenter.attachView(this);

        mAppPageStarterPresenter = new AppPageStarterPresenter();
        mAppPageStarterPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        // Undoes what onCreate set up: the activity leaves the application's list and both
        // presenters let go of this view.
        super.onDestroy();
        AppApplication.removeActivity4List(this);
        mBaseViewGetSettingInfoPresenter.detachView(false);
        mAppPageStarterPresenter.detachView(false);
    }

    /**
     * Returns the stored login. On failure it throws a fresh UserNotLoginException, so callers get
     * none of the original exception's details or stack.
     */
    @Override
    public UserLoginBean getUser_2() throws UserNotLoginException {
        try {
            return AppConfiguration.getInstance().getUserLoginBean();
        } catch (UserNotLoginException e) {
            throw new UserNotLoginException("");
        }
    }

    @Override
    public void showUserNoExistUiAction() {
        // The page gave up for want of a user: after a good login it is started afresh from its own
        // intent, with no saved pages, and asks with that user. The copy is no launcher copy, which
        // would finish itself for not being the task root.
        showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
            @Override
            public void call(UserInterface userInterface) {
                Intent intent = new Intent(getIntent());
                intent.removeCategory(Intent.CATEGORY_LAUNCHER);
                startActivity(intent);
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * This and the other show...Ui entry points only forward to their ...Action counterparts,
     * which subclasses can override.
     */
    @Override
    public void showIdentityInvalidationUi(String identityInvalidationMessage) {
        showIdentityInvalidationUiAction(identityInvalidationMessage);
    }

    @Override
    public void showPermissionRejectUi(String message) {
        showPermissionRejectUiAction(message);
    }

    @Override
    public void showPermissionRejectUiAction(String message) {

    }

    @Override
    public void showKickOutUi(String message) {
        showKickOutUiAction(message);
    }

    @Override
    public void showUserLoginUi() {
        showUserLoginUiAction()
                .subscribe(new Action1<UserInterface>() {
                    @Override
                    public void call(UserInterface userInterface) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Fetches the settings first so the dialog can offer the PSPhone number. If the settings
     * cannot be fetched, the user is logged out and the page closes without a dialog.
     */
    @Override
    public void showIdentityInvalidationUiAction(final String identityInvalidationMessage) {
        mBaseViewGetSettingInfoPresenter.setGetSettingInfoListener(new GetSettingInfoPresenter.GetSettingInfoListener() {
            @Override
            public void getSucc(SettingInfo settingInfo) {
                String psPhone = settingInfo.getPSPhone();
                callPsPhoneUi(identityInvalidationMessage, psPhone);
            }

            @Override
            public void getFail() {
                logoutAndClosePage();
            }
        }).reqSettingInfo();
    }

    /**
     * Clears the stored login and saves that at once, calls registerJpushManager again after the
     * user change, then finishes this activity.
     */
    private void logoutAndClosePage() {
        AppConfiguration.getInstance().setUserLoginBean(null).commitSave();
        AppJpushManager.registerJpushManager();
        finish();
    }

    /**
     * Both buttons end in logout and finish. setCancelable(false) stops the back key or an outside
     * tap from closing the dialog without one of them. Confirm first passes the number to
     * callPhone.
     */
    private void callPsPhoneUi(String identityInvalidationMessage, final String psPhone) {
        if (mIdentityInvalidationDialog == null) {
            mIdentityInvalidationDialog = new AlertDialog
                    .Builder(this)
                    .setTitle(identityInvalidationMessage)
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callPhone(psPhone);
                            logoutAndClosePage();
                        }
                    })
                    .setNegativeButton(R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logoutAndClosePage();
                        }
                    })
                    .setCancelable(false)
                    .create();
        }
        mIdentityInvalidationDialog.show();
    }

    @Override
    public void showKickOutUiAction(String message) {
        // The stored login is cleared and the activity finished before the login flow starts, so
        // the login page is started from this finishing activity.
        logoutAndClosePage();
        showUserLoginUiAction()
                .subscribe(new Action1<UserInterface>() {
                    @Override
                    public void call(UserInterface userInterface) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Emits the stored user at once when one exists. Otherwise it shows the login-first message
     * and returns the login-page flow, whose result still passes the first-login reset check.
     */
    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        try {
            return Observable.just(AppConfiguration.getInstance().getUserLoginBean());
        } catch (UserNotLoginException e) {

        }

        // 如果未登录 添加subscribe时执行的操作
        // 向用户显示登录页面 登录页面的登录操作成功后在此操作上mapTo 返回登录结果账号.
        showInfo(getString(R.string.util_text_login_first));
        return getUserInterfaceObservable();
    }

    @Override
    public Observable<HoaUserInterface> update4UserInfo() {
        // The cast relies on every emitted value being a UserLoginBean. update4UserInfo1 emits one
        // on both of its paths, and getHoaUser shows that this type is a HoaUserInterface.
        return update4UserInfo1().map(new Func1<UserInterface, HoaUserInterface>() {
            @Override
            public HoaUserInterface call(UserInterface userInterface) {
                return (HoaUserInterface) userInterface;
            }
        });
    }

    /**
     * With a stored user, it asks the server for that user's current info, saves each result over
     * the stored login, then applies the first-login check. Without one, it shows the login-first
     * message and runs the login page. Subscribers get a user either way unless the login fails or
     * the reset dialog takes over.
     */
    public Observable<UserInterface> update4UserInfo1() {
        try {
            UserLoginBean userLoginBean = AppConfiguration.getInstance().getUserLoginBean();
            mUpdateUserInfoViewUpdateUserInfoPresenter = new UpdateUserInfoPresenter<>();
            // The stored user is read before the request is built, so a missing login throws here
            // and is caught below instead of reaching the stream.
            return getCurrentUserInfoObservable(AppBaseActivity.this, userLoginBean)
                    .map(new Func1<UserLoginBean, UserInterface>() {
                        @Override
                        public UserInterface call(UserLoginBean userLoginBean) {
                            // 保存UserInfo
                            AppConfiguration.getInstance().setUserLoginBean(userLoginBean).commitSave();
                            return userLoginBean;
                        }
                    })
                    .flatMap(new Func1<UserInterface, Observable<UserInterface>>() {
                        @Override
                        public Observable<UserInterface> call(UserInterface userInterface) {
                            // When the first-login reset dialog is shown, the stream completes
                            // empty. Subscribers never get onNext, so the page they were about to
                            // open stays closed while the user is pointed toward the password
                            // reset.
                            boolean isShowDialog = showResetPwdDialog();
                            if (isShowDialog){
                                return Observable.empty();
                            }
                            return Observable.just(userInterface);
                        }
                    });
        } catch (UserNotLoginException e) {

        }

        // 如果未登录 添加subscribe时执行的操作
        // 向用户显示登录页面 登录页面的登录操作成功后在此操作上mapTo 返回登录结果账号.
        showInfo(getString(R.string.util_text_login_first));
        return getUserInterfaceObservable();
    }

    /**
     * Turns the login activity's result into a user. RESULT_OK reads again the user the login page
     * stored; any other result code becomes a UserNotLoginException error, so subscribers can
     * treat a cancelled login as a failure.
     */
    private Observable<UserInterface> getUserInterfaceObservable() {
        return LoginActivity.start(AppBaseActivity.this)
                .flatMap(new Func1<Result<AppBaseActivity>, Observable<UserInterface>>() {
                    @Override
                    public Observable<UserInterface> call(final Result<AppBaseActivity> appBaseActivityResult) {
                        return Observable.create(new Observable.OnSubscribe<UserInterface>() {
                            @Override
                            public void call(Subscriber<? super UserInterface> subscriber) {
                                if (appBaseActivityResult.resultCode() != RESULT_OK) {
                                    // 登录失败或取消登录
                                    subscriber.onError(new UserNotLoginException(""));
                                }
                                else {
                                    // 登录成功
                                    try {
                                        // Reading the user can still fail if the login page
                                        // returned OK without storing one, and that failure goes
                                        // on as an error.
                                        subscriber.onNext(AppConfiguration.getInstance().getUserLoginBean());
                                        subscriber.onCompleted();
                                    } catch (UserNotLoginException e) {
                                        subscriber.onError(e);
                                    }
                                }
                            }
                        });
                    }
                })
                .flatMap(new Func1<UserInterface, Observable<UserInterface>>() {
                    @Override
                    public Observable<UserInterface> call(UserInterface userInterface) {
                        // Same first-login check as in update4UserInfo1: a shown reset dialog
                        // makes the stream empty.
                        boolean isShowDialog = showResetPwdDialog();
                        if (isShowDialog){
                            return Observable.empty();
                        }
                        return Observable.just(userInterface);
                    }
                });
    }

    @Override
    public void sendTracker(String category, String action, String label, int value) {
        AppApplication application = (AppApplication) getApplication();
    }

    /**
     * The one-argument picker calls forward with no lower or upper bound.
     */
    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime date) {
        return showDatePickerUiAction(date, null, null);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime date) {
        return showTimePickerUiAction(date, null, null);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime date) {
        return showDateTimePickerUiAction(date, null, null);
    }

    /**
     * Opens the date dialog at once and returns an observable that only records its subscriber.
     * The subscriber must attach before the user picks, or the listener's guard drops the pick.
     */
    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime date, DateTime minDate, DateTime maxDate) {
        mDate4Init = date;
        int year = mDate4Init.getYear();
        // Converts to the dialog's zero-based months, the reverse of the +1 in mOnDateSetListener.
        int monthOfYear = mDate4Init.getMonthOfYear() - 1;
        int dayOfMonth = mDate4Init.getDayOfMonth();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(mOnDateSetListener, year, monthOfYear, dayOfMonth);
        if (minDate != null) {
            // The locale only shapes the Calendar object given to the dialog; the instant of the
            // bound does not change.
            datePickerDialog.setMinDate(minDate.toCalendar(Locale.SIMPLIFIED_CHINESE));
        }
        if (maxDate != null) {
            datePickerDialog.setMaxDate(maxDate.toCalendar(Locale.SIMPLIFIED_CHINESE));
        }

        // Closing without a pick sends UserCancelException, so subscribers see cancellation as an
        // error rather than as a chosen date.
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mPickDateSubscriber == null || mPickDateSubscriber.isUnsubscribed()) {
                    return;
                }
                mPickDateSubscriber.onError(new DateTimePickerView.UserCancelException());
            }
        });

        datePickerDialog.show(getFragmentManager(), "DatePickerUi");

        // Each subscription overwrites mPickDateSubscriber, so if there are two subscribers only
        // the later one is notified.
        return Observable.create(new Observable.OnSubscribe<DateTime>() {
            @Override
            public void call(Subscriber<? super DateTime> subscriber) {
                mPickDateSubscriber = subscriber;
            }
        });
    }

    /**
     * Works like showDatePickerUiAction: the dialog opens at once, in 24-hour mode because of the
     * true flag, and the result goes to the last subscriber.
     */
    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime time, DateTime minTime, DateTime maxTime) {
        mTime4Init = time;
        int startHourOfDay = mTime4Init.getHourOfDay();
        int startMinuteOfHour = mTime4Init.getMinuteOfHour();

        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(mOnTimeSetListener
                , startHourOfDay, startMinuteOfHour, true);
        if (minTime != null) {
            // The bounds keep only hour, minute and second; this call drops the date part of
            // minTime and maxTime.
            timePickerDialog.setMinTime(minTime.getHourOfDay()
                    , minTime.getMinuteOfHour()
                    , minTime.getSecondOfMinute());
        }
        if (maxTime != null) {
            timePickerDialog.setMaxTime(maxTime.getHourOfDay()
                    , maxTime.getMinuteOfHour()
                    , maxTime.getSecondOfMinute());
        }

        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mPickTimeSubscriber == null || mPickTimeSubscriber.isUnsubscribed()) {
                    return;
                }
                mPickTimeSubscriber.onError(new DateTimePickerView.UserCancelException());
            }
        });

        timePickerDialog.show(getFragmentManager(), "TimePickerUi");

        return Observable.create(new Observable.OnSubscribe<DateTime>() {
            @Override
            public void call(Subscriber<? super DateTime> subscriber) {
                mPickTimeSubscriber = subscriber;
            }
        });
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime date, final DateTime minDateTime, final DateTime maxDateTime) {
        final Observable<DateTime> rxDate = showDatePickerUiAction(date, minDateTime, maxDateTime);

        return rxDate.flatMap(new Func1<DateTime, Observable<DateTime>>() {
            @Override
            public Observable<DateTime> call(DateTime date) {
                // By default the bounds cover the whole picked day, from 00:00:00.000 to
                // 23:59:59.999.
                DateTime minTime = date.withTime(0, 0, 0, 0);
                DateTime maxTime = date.withTime(23, 59, 59, 999);

                // 自定义的minDateTime,maxDateTime落在当天范围内时 时间选择以其为界
                if (minDateTime != null && minDateTime.isAfter(minTime)) {
                    minTime = minDateTime;
                }
                if (maxDateTime != null && maxDateTime.isBefore(maxTime)) {
                    maxTime = maxDateTime;
                }
                // Passing the picked date as the initial value makes the result the picked day at
                // the picked time, because the time listener keeps mTime4Init's date.
                return showTimePickerUiAction(date, minTime, maxTime);
            }
        });
    }

    public AppPageStarterPresenter getAppPageStarterPresenter() {
        return mAppPageStarterPresenter;
    }

    /**
     * Routes generic page uris by path alone, with no case for other paths. A uri whose path is
     * null throws when the switch runs on it.
     */
    @Override
    public void startAppModule1_0Common(final Uri uri) {
        String path = uri.getPath();
        switch (path) {
            case "/common/pdf": {
                String pdfUrl = uri.getQueryParameter("pdfUrl");
                String modelName = uri.getQueryParameter("pdfTitle");
                PdfViewerActivity.start(getContext(), modelName, pdfUrl);
                break;
            }
            case "/common/call": {
                String title = uri.getQueryParameter("title");
                String message = uri.getQueryParameter("message");
                String positiveBtnText = uri.getQueryParameter("positiveBtnText");
                // An empty or absent positiveBtnText falls back to the confirm text; the negative
                // button has no such default.
                if (TextUtils.isEmpty(positiveBtnText)) {
                    positiveBtnText = getString(R.string.util_text_confirm);
                }
                String negativeBtnText = uri.getQueryParameter("negativeBtnText");
                final String number = uri.getQueryParameter("number");

                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle(title)
                        .setMessage(message);
                builder.setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callPhone(number);
                    }
                });
                // With a null listener, the negative button only closes the dialog.
                builder.setNegativeButton(negativeBtnText, null);
                showDialog(builder);
                break;
            }
            case "/common/email": {
                String address = uri.getQueryParameter("address");
                String subject = uri.getQueryParameter("title");
                String content = uri.getQueryParameter("bodyText");
                SysRes.sendEmail(this, address, subject, content, "");
                break;
            }
            case "/common/appStore": {
                final String lPackageName = uri.getQueryParameter("packageName");
                String appName = uri.getQueryParameter("appName");
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle("閣下是否確認打開APP" + appName + "?")
                        .setCancelable(false)
                        .setPositiveButton(R.string.util_text_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The package opens only after the user confirms, and
                                // setCancelable(false) forces a yes or no answer.
                                SysRes.openAppByPackageName(AppBaseActivity.this, lPackageName);
                            }
                        })
                        .setNegativeButton(R.string.util_text_no, null);
                showDialog(builder);
                break;
            }
            case "/common/map": {
                String latitudeStr = uri.getQueryParameter("latitude");
                String longitudeStr = uri.getQueryParameter("longitude");
                // A missing or non-numeric latitude or longitude makes parseDouble throw here, and
                // this method does not catch it.
                double latitude = Double.parseDouble(latitudeStr);
                double longitude = Double.parseDouble(longitudeStr);
                String locationName = uri.getQueryParameter("addressName");
                String locationDetail = uri.getQueryParameter("addressDetail");
                MapActivity.start(this, latitude, longitude, locationName, locationDetail);
                break;
            }
            case "/common/imageViewer": {
                String param_imageListStr = uri.getQueryParameter("imageListStr");
                ZoomPictureActivity.start(this, param_imageListStr);
                break;
            }
            case "/common/showLocalDialog": {
                LocalDialogMsgActivity.start(this, uri);
                break;
            }
        }
    }

    /**
     * Maps each fixed path to its router destination without reading any query parameters; paths
     * with no case do nothing.
     */
    @Override
    public void startAppModule1_1HongkongCommon(final Uri uri) {
        String path = uri.getPath();
        switch (path) {
            case "/hongkongCommon/appHomePage": {
                RouterManger.HongkongCommon.AppHomePage.routerNavigation();
                break;
            }
            case "/hongkongCommon/appGuidancePage": {
                RouterManger.HongkongCommon.AppGuidancePage.routerNavigation();
                break;
            }
            case "/hongkongCommon/appLoginPage": {
                RouterManger.HongkongCommon.AppLoginPage.routerNavigation();
                break;
            }
            case "/hongkongCommon/appSettingsPage": {
                RouterManger.HongkongCommon.AppSettingsPage.routerNavigation();
                break;
            }
            case "/hongkongCommon/myProfile": {
                RouterManger.HongkongCommon.MyProfile.routerNavigation();
                break;
            }
            case "/hongkongCommon/personalInfo": {
                RouterManger.HongkongCommon.PersonalInfo.routerNavigation();
                break;
            }
            case "/hongkongCommon/resetPassword": {
                RouterManger.HongkongCommon.ResetPassword.routerNavigation();
                break;
            }
            case "/hongkongCommon/nicknameLoginSettings": {
                RouterManger.HongkongCommon.NicknameLoginSettings.routerNavigation();
                break;
            }
            case "/hongkongCommon/contactUsPage": {
                RouterManger.HongkongCommon.ContactUsPage.routerNavigation();
                break;
            }
            case "/hongkongCommon/qrScanner": {
                RouterManger.HongkongCommon.QrScanner.routerNavigation();
                break;
            }
            case "/hongkongCommon/eResidentCard": {
                RouterManger.HongkongCommon.EResidentCard.routerNavigation();
                break;
            }
        }
    }

    @Override
    public void startAppModule1_2MainlandCommon(Uri uri) {

    }

    /**
     * Passes every go-shop uri whole to the e-commerce module, with this activity as context.
     */
    @Override
    public void startAppModule2_1GoShopEcommerce(Uri uri) {
        ECommerce.getInstance().openGoShopModule(this,uri);
    }

    /**
     * The detail page gets a new MerchantClass and a MerchantItem holding only the parsed shop id.
     * A missing or non-numeric merchantId makes parseLong throw, and nothing here catches it.
     */
    @Override
    public void startAppModule2_2hkOldMerchant(Uri uri) {
        switch (uri.getPath()) {
            case "/hkOldMerchant/merchantList": {
                MerchantActivity.start(AppBaseActivity.this, 2);
                break;
            }

            case "/hkOldMerchant/merchantDetail": {
                MerchantClass merchantClass = new MerchantClass();
                MerchantItem merchantItem = new MerchantItem();
                String param_merchantId = uri.getQueryParameter("merchantId");
                merchantItem.setShopId(Long.parseLong(param_merchantId));
                MerchantActivity.start(getActivity(), 2, merchantClass, merchantItem);
                break;
            }
        }
    }

    /**
     * Every club-booking page needs a login. With a stored user the page opens at once; otherwise
     * it opens after a successful login, and a cancelled login is only printed.
     */
    @Override
    public void startAppModule2_3ClubBooking(final Uri uri) {
        switch (uri.getPath()) {
            case "/clubBooking/cbHome": {
                showUserLoginUiAction()
                        .subscribe(new Action1<UserInterface>() {
                            @Override
                            public void call(UserInterface userInterface) {
                                if (userInterface != null) {
                                    ClubHouseBookingActivity.startHomePage(getActivity());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });

                break;
            }
            case "/clubBooking/cbRecordList": {
                showUserLoginUiAction()
                        .subscribe(new Action1<UserInterface>() {
                            @Override
                            public void call(UserInterface userInterface) {
                                if (userInterface != null) {
                                    ClubHouseBookingActivity.startRecordPage(getActivity());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });

                break;
            }
            case "/clubBooking/cbFacilityBookingDetail": {
                showUserLoginUiAction()
                        .subscribe(new Action1<UserInterface>() {
                            @Override
                            public void call(UserInterface userInterface) {
                                if (userInterface != null) {
                                    // facilityId is read only after the login has succeeded.
                                    String param_facilityId = uri.getQueryParameter("facilityId");
                                    ClubHouseBookingActivity.startFacilityBookingDetailPage(getActivity(), param_facilityId);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
        }
    }

    /**
     * The detail case parses announceId inside a try, so a missing or bad id is printed and no
     * page opens; actionSource is passed on unchanged.
     */
    @Override
    public void startAppModule2_4Announce(Uri uri) {
        switch (uri.getPath()) {
            case "/announce/announceList": {
                AnnounceActivity.startClassList(AppBaseActivity.this);
                break;
            }

            case "/announce/announceDetail": {
                try {
                    String paramAnnounceId = uri.getQueryParameter("announceId");
                    long _paramAnnounceId = Long.parseLong(paramAnnounceId);
                    AnnounceActivity.startDetail(
                            this
                            , uri.getQueryParameter("actionSource")
                            , _paramAnnounceId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Opens the same pages as startAppModule2_4Announce, for the universalAnnounce paths.
     */
    @Override
    public void startAppModule2_5UniversalAnnounce(Uri uri) {
        switch (uri.getPath()) {
            case "/universalAnnounce/announceList": {
                AnnounceActivity.startClassList(AppBaseActivity.this);
                break;
            }

            case "/universalAnnounce/announceDetail": {
                try {
                    String paramAnnounceId = uri.getQueryParameter("announceId");
                    long _paramAnnounceId = Long.parseLong(paramAnnounceId);
                    AnnounceActivity.startDetail(
                            this
                            , uri.getQueryParameter("actionSource")
                            , _paramAnnounceId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void startAppModule2_6EasyLife(Uri uri) {
    }

    @Override
    public void startAppModule2_7PatrolTask(Uri uri) {
    }

    @Override
    public void startAppModule2_8EasyActivity(Uri uri) {
    }

    @Override
    public void startAppModule2_9EasyMeeting(Uri uri) {
    }

    /**
     * Returns true for the handover and follow-up paths that isHoaAndFul accepts, marking the uri
     * as taken here even though the page opens later, or not at all. Other uris return false.
     */
    @Override
    public boolean startAppModule3_projectCustom(final Uri uri) {
        if (isHoaAndFul(uri)) {
            // Refreshes the user from the server, or logs in, before deciding, so the owner flag
            // and statuses tested below come from the server rather than the stored copy.
            update4UserInfo1()
                    .subscribe(new Action1<UserInterface>() {
                        @Override
                        public void call(UserInterface userInterface) {
                            // The cast holds because update4UserInfo1 emits only UserLoginBean
                            // instances.
                            UserLoginBean userLoginBean = (UserLoginBean) userInterface;
                            // Only owners go on to the pages; everyone else sees the no-permission
                            // message.
                            boolean isCanDefect = userLoginBean.isOwner();
                            if (isCanDefect) {
                                startHoaAndFul(userLoginBean, uri);
                            } else {
                                showInfo(R.string.ful_defect_permission_no);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors that the shared handler recognises are handled there with
                            // this activity; the rest are only printed.
                            if (ModelSourceExceptionUtils.dealCommonException(throwable
                                    , AppBaseActivity.this)) {
                                return;
                            }
                            throwable.printStackTrace();
                        }
                    });
            return true;
        }

        return false;
    }

    /**
     * Opens the page for a uri that isHoaAndFul already accepted, after checking each page's
     * status; the result tells whether the path matched.
     */
    private boolean startHoaAndFul(UserLoginBean userLoginBean, Uri uri) {
        switch (uri.getPath()) {
            case WheelockHandoverAppointment.AppointmentHome.PATH: {
                // A status of 1 or 3 shows a message instead of booking; any other value goes on
                // to the handover notice check.
                if (userLoginBean.getCanHandoverHouseBook() == 1) {
                    showInfo(R.string.home_fragment_subscribe);
                } else if (userLoginBean.getCanHandoverHouseBook() == 3) {
                    showInfo(R.string.home_fragment_subscribe2);

                } else {
                    try {
                        // The notice appears until the current user has confirmed it; after that,
                        // the selection page opens directly.
                        boolean noticeConfirmStatus = AppConfiguration.getInstance()
                                .hasConfirmNoticeOfHandoverReservation(AppConfiguration.getInstance().getUserLoginBean().getUserId());
                        if (noticeConfirmStatus) {
                            HandoverAppointmentActivity.startHoaSelection(getActivity());
                        } else {
                            showNoticeOfHandoverReservation();
                        }
                    } catch (UserNotLoginException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            case WheelockFollowUpList.MalfunctionList.PATH: {
                // Only status 2 opens the defect list. Status 1 and every other value show
                // different refusal messages.
                int reportProjectStatus = userLoginBean.getReportProjectStatus();
                switch (reportProjectStatus) {
                    case 1: {
                        showInfo(R.string.ful_defect_permission_no_start);
                        break;
                    }
                    case 2: {
                        DefectActivity.start(getActivity());
                        break;
                    }
                    default: {
                        showInfo(R.string.ful_defect_permission_close);
                        break;
                    }
                }
                return true;
            }

            // Both detail paths open the same detail page with their malfunctionId parameter;
            // Uri.getQueryParameter returns null when that parameter is absent.
            case WheelockFollowUpList.MalfunctionDetail.PATH: {
                String paramMalfunctionId = uri.getQueryParameter(WheelockFollowUpList.MalfunctionDetail.PARAMETER_malfunctionId);
                DefectActivity.startDetail(getActivity(), paramMalfunctionId);
                return true;
            }

            case WheelockFollowUpList.MalfunctionMatterDetail.PATH: {
                String paramMalfunctionId = uri.getQueryParameter(WheelockFollowUpList.MalfunctionMatterDetail.PARAMETER_malfunctionId);
                DefectActivity.startDetail(getActivity(), paramMalfunctionId);
                return true;
            }

            case WheelockFollowUpList.MalfunctionBook.PATH: {
                String isMalfunctionId = uri.getQueryParameter(WheelockFollowUpList.MalfunctionBook.PARAMETER_malfunctionId);
                FuaActivity.startFoaSelection(getActivity(), isMalfunctionId);
                return true;
            }

            case WheelockFollowUpList.MalfunctionToDoBookRecordList.PATH: {
                MalfunctionToDoBookActivity.startGetMalfunctionToDoBookRecordListPage(getActivity());
                return true;
            }
        }
        return false;
    }

    /**
     * Cancel only closes the dialog, so the notice appears again next time. Confirm records
     * acceptance and then opens the selection page.
     */
    private void showNoticeOfHandoverReservation() {
        showDialog(new AlertDialog
                .Builder(getActivity())
                .setTitle(R.string.handover_Notice_of_Handover_Reservation)
                .setMessage(R.string.handover_Notice_of_Handover_Reservation_message)
                .setNegativeButton(R.string.util_text_cancel, null)
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppConfiguration.getInstance().setHasConfirmNoticeOfHandoverReservation();
                        HandoverAppointmentActivity.startHoaSelection(getActivity());
                    }
                }));
    }

    /**
     * Shows the reset-password prompt at most once per user. On a first login it shows the dialog,
     * marks the user as no longer first and returns true. Otherwise, or when no user is stored, it
     * returns false.
     */
    protected boolean showResetPwdDialog(){
        try {
            String userId = AppConfiguration.getInstance().getUserLoginBean().getUserId();

            boolean isFirstLogin = AppConfiguration.getInstance().isFirstLogin(userId);
            // 首次登录时提示重置密码
            if (isFirstLogin) {
                // The dialog has only the reset button and cannot be cancelled, so the user leaves
                // it only through that button, which opens the reset-password page.
                AlertDialog dialog = new AlertDialog
                        .Builder(getActivity())
                        .setTitle(R.string.login_save_tip)
                        .setMessage(R.string.login_tips_first_login_tip)
                        .setPositiveButton(R.string.login_Reset_Now, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PersonalCenterActivity.startResetPassword(getActivity());
                            }
                        })
                        .setCancelable(false)
                        .show();
                // Saved right after the dialog is shown, not after the reset, so the prompt does
                // not come back even if the user leaves the reset page.
                AppConfiguration.getInstance().saveNoFirstLogin(userId);
                return  true;
            }
        } catch (UserNotLoginException e) {
            e.printStackTrace();
        }
        return  false;
    }

    /**
     * Must list the same paths as startHoaAndFul. A path listed here but not there would refresh
     * the user and then open nothing.
     */
    private boolean isHoaAndFul(Uri uri) {
        switch (uri.getPath()) {
            case WheelockHandoverAppointment.AppointmentHome.PATH: {
                return true;
            }

            case WheelockFollowUpList.MalfunctionList.PATH: {
                return true;
            }

            case WheelockFollowUpList.MalfunctionDetail.PATH: {
                return true;
            }

            case WheelockFollowUpList.MalfunctionMatterDetail.PATH: {
                return true;
            }
            case WheelockFollowUpList.MalfunctionBook.PATH: {
                return true;
            }
            case WheelockFollowUpList.MalfunctionToDoBookRecordList.PATH: {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends a Language query parameter chosen by the app's language mode from "3", "2" and "1",
     * keeping the other parameters. A uri with ?a=b becomes ?a=b&Language=<mode>.
     */
    @Override
    public void startWebPage(Uri uri) {
        String languageMode = AppConfiguration.chooseObj8LanguageMode("3", "2", "1");
        Uri uri1 = uri.buildUpon().appendQueryParameter("Language", languageMode).build();
        WebViewActivity.start(
                this
                , uri1.toString());
    }

    /**
     * Request for the server method GetCurrentUserInfo. It sends one JsonData argument whose JSON
     * holds the version, the shared base arguments, and the user's token and id.
     */
    public static class GetCurrentUserInfo implements HttpRequestable {
        private String UserId;
        private String UserToken;

        public GetCurrentUserInfo(String userId, String userToken) {
            super();
            this.UserId = userId;
            this.UserToken = userToken;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Makes Gson produce a JsonObject by registering a serializer for String and then
            // serializing a string. The serializer ignores the string's value; the string only
            // makes Gson choose this serializer.
            JsonSerializer<String> serializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    // JsonObject keeps insertion order, so the JSON lists Version, then the base
                    // arguments, then UserToken and UserId.
                    setBaseArguments(jsonObject);

                    jsonObject.addProperty("UserToken", GetCurrentUserInfo.this.UserToken);
                    jsonObject.addProperty("UserId", GetCurrentUserInfo.this.UserId);

                    return jsonObject;
                }
            };
            // serializeNulls keeps null values, such as an absent token, in the output as JSON
            // null. disableHtmlEscaping leaves characters like < > = & unescaped.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(String.class, serializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            String JsonData = gson.toJson("");

            return new RequestArg[]{
                    new RequestArg("JsonData", JsonData),
            };
        }

        @Override
        public String getMethodName() {
            return "GetCurrentUserInfo";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * These helpers read FulModule's singleton state when getHttpRequestArgs runs, not in the
         * constructor, so the module must be set up before a request is serialized.
         */
        private static String getAppEstateId() {
            return FulModule.getInstance().getEstate().getAppEstateId();
        }

        private static String getMasterSecret() {
            return FulModule.getInstance().getServerOption().getMasterSecret();
        }

        private static String getDeviceInfoStr() {
            return SysRes.getDeviceInfo(FulModule.getInstance().getContext());
        }

        /**
         * Base fields are read again on every serialization, so a change of language or device
         * info shows up in the next request.
         */
        private void setBaseArguments(JsonObject jsonObject) {
            jsonObject.addProperty("MasterSecret", getMasterSecret());
            jsonObject.addProperty("AppEstateId", getAppEstateId());
            jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
            jsonObject.addProperty("ClientType", 2);
            jsonObject.addProperty("Language", getLanguageId());
        }

        private static Integer getLanguageId() {
            return getLanguageId(FulModule.getInstance().getLanguageMode());
        }

        /**
         * Maps the module's locale to 3, 2 or 1 through SysRes.
         */
        private static Integer getLanguageId(Locale locale) {
            return SysRes.chooseContentAccordingToLanguageMode(locale, 3, 2, 1);
        }
    }

    /**
     * Path constants for the follow-up pages. Each PATH equals "/" + MODULE_NAME + "/" +
     * PAGE_NAME, and isHoaAndFul and startHoaAndFul compare uri paths with PATH, so a renamed
     * module or page needs its PATH changed too.
     */
    public static class WheelockFollowUpList {
        public static final String MODULE_NAME = "wheelockFollowUpList";

        public static class MalfunctionToDoBookRecordList {
            public static final String PAGE_NAME = "MalfunctionToDoBookRecordList";
            public static final String PATH = "/wheelockFollowUpList/MalfunctionToDoBookRecordList";
        }

        public static class MalfunctionBook {
            public static final String PAGE_NAME = "MalfunctionBook";
            public static final String PARAMETER_malfunctionId = "malfunctionId";
            public static final String PATH = "/wheelockFollowUpList/MalfunctionBook";
        }

        public static class MalfunctionMatterDetail {
            public static final String PAGE_NAME = "malfunctionMatterDetail";
            public static final String PARAMETER_malfunctionClassId = "malfunctionClassId";
            public static final String PARAMETER_malfunctionId = "malfunctionId";
            public static final String PATH = "/wheelockFollowUpList/malfunctionMatterDetail";
        }

        public static class MalfunctionDetail {
            public static final String PAGE_NAME = "malfunctionDetail";
            public static final String PARAMETER_malfunctionId = "malfunctionId";
            public static final String PATH = "/wheelockFollowUpList/malfunctionDetail";
        }

        public static class MalfunctionList {
            public static final String PAGE_NAME = "malfunctionList";
            public static final String PATH = "/wheelockFollowUpList/malfunctionList";
        }
    }

    /**
     * Same scheme for the handover page: its PATH is the module name and the page name joined as
     * path segments.
     */
    public static class WheelockHandoverAppointment {
        public static final String MODULE_NAME = "wheelockHandoverAppointment";

        public static class AppointmentHome {
            public static final String PAGE_NAME = "appointmentHome";
            public static final String PATH = "/wheelockHandoverAppointment/appointmentHome";
        }
    }

    /**
     * Builds the server fetch of the given user's current info using the background server option.
     * The response JSON is parsed into UserLoginBean, a null parse counts as invalid data, and
     * server error codes go through the shared pre-handler.
     */
    public static Observable<UserLoginBean> getCurrentUserInfoObservable(Context context, UserInterface userInterface) {
        ServerOption bgServerOption = HkUtilsModule.getInstance().getBgServerOption();
        HkUtilsModule.getInstance().getLanguageType();
        HkUtilsModule.getInstance().getClientType();

        GetCurrentUserInfo getCurrentUserInfo = new GetCurrentUserInfo(userInterface.getUserId(), userInterface.getUserToken());
        return (new ModelSource<>(context, bgServerOption, getCurrentUserInfo, new Func1<String, UserLoginBean>() {
            @Override
            public UserLoginBean call(String s) {
                return (new Gson()).fromJson(s, UserLoginBean.class);
            }
        }))
                .setIsDataValidFun(new Func1<UserLoginBean, Boolean>() {
                    @Override
                    public Boolean call(UserLoginBean userLoginBean) {
                        return userLoginBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MEMORY_AND_NETWORK)
                .Observable();
    }

    /**
     * Builds an app uri by appending the handover module and page names, then starts it through
     * the presenter with the "appLocal" tag. If the builder starts with an empty path, the result
     * is the path that AppointmentHome.PATH matches.
     */
    public static void startHandoverHomePage(AppPageStarterPresenter appPageStarterPresenter) {
        Uri uri = appPageStarterPresenter.getAppUriBuilder()
                .appendPath(WheelockHandoverAppointment.MODULE_NAME)
                .appendPath(WheelockHandoverAppointment.AppointmentHome.PAGE_NAME)
                .build();
        appPageStarterPresenter.startAppPage(uri, "appLocal");
    }

    /**
     * Same as startHandoverHomePage, for the follow-up malfunction list.
     */
    public static void startMalfunctionList(AppPageStarterPresenter appPageStarterPresenter) {
        Uri uri = appPageStarterPresenter.getAppUriBuilder()
                .appendPath(WheelockFollowUpList.MODULE_NAME)
                .appendPath(WheelockFollowUpList.MalfunctionList.PAGE_NAME)
                .build();
        appPageStarterPresenter.startAppPage(uri, "appLocal");
    }

    @Override
    public void openWeb(String url) {
        WebViewActivity.start(getActivity(), url);
    }

    @Override
    public void openHtmlContent(String title, String htmlContent) {
        WebViewActivity.start4htmlContent(getActivity(), title, htmlContent);
    }

    /**
     * Lets anonymous listeners and callbacks refer to the activity, since inside them this means
     * the inner object.
     */
    public Activity getActivity() {
        return this;
    }

    /**
     * Deferred: the stored user is read when someone subscribes, not when this is called, and a
     * missing login becomes onError.
     */
    @Override
    public Observable<FulUserInterface> getFulUser() {
        return Observable.create(new Observable.OnSubscribe<FulUserInterface>() {
            @Override
            public void call(Subscriber<? super FulUserInterface> subscriber) {
                try {
                    subscriber.onNext(AppConfiguration.getInstance().getUserLoginBean());
                    subscriber.onCompleted();
                } catch (UserNotLoginException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Stores the raw user JSON string and saves it at once, so later reads of the login return it.
     */
    @Override
    public void toSaveUser(String userLoginBeanStr) {
        AppConfiguration.getInstance().setUserLoginBeanStr(userLoginBeanStr).commitSave();
    }

    /**
     * Same deferred read as getFulUser, typed for the handover module.
     */
    @Override
    public Observable<HoaUserInterface> getHoaUser() {
        return Observable.create(new Observable.OnSubscribe<HoaUserInterface>() {
            @Override
            public void call(Subscriber<? super HoaUserInterface> subscriber) {
                try {
                    subscriber.onNext(AppConfiguration.getInstance().getUserLoginBean());
                    subscriber.onCompleted();
                } catch (UserNotLoginException e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
