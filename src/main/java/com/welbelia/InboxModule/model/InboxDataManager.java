/*
 * Builds RxJava observables for the inbox's server requests: estate notice update checks, notice
 * lists, merchant update checks and merchant lists, single notice content, and shop details. Each
 * method takes server options, language type and estate code from the InboxMvpModule singleton and
 * builds a request object. It then wires a ModelSource with a Gson parser, a non-null validity
 * check, logging and a mode, and calls Observable(). Most requests route the raw reply through
 * getPreHandleErrorcodeFunc, which turns the server status into either the payload or an error.
 * Shared state is the static Cache used by checkupdateForNotice, plus the notice and merchant
 * times kept in shared preferences.
 */
package com.welbelia.InboxModule.model;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.AnnounceModule.model.bean.AnnounceBean;
import com.welbelia.InboxModule.InboxMvpModule;
import com.welbelia.InboxModule.model.bean.CheckEstateInfoBean;
import com.welbelia.InboxModule.model.bean.CheckShopBean;
import com.welbelia.InboxModule.model.bean.NoticeListBean;
import com.welbelia.InboxModule.model.bean.ShopItemBean;
import com.welbelia.InboxModule.model.db.InboxUtils;
import com.welbelia.MerchantModule.bean.MerchantDetail;
import com.welbelia.Module.HkProject.serverRequestUtils.HkMerchantRequesterList;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.helper.Helper_SpV2;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerResultParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class InboxDataManager {

    public static final String CLASS_ENGNAME_FOOD = "F&B";
    public static final String CLASS_ENGNAME_OTHERS = "Others";
    public static final String CLASS_ENGNAME_SHOPPING = "Shopping";
    /**
     * Tag written onto the single bean that checkupdateForNotice returns; inboxupdateForNotice
     * later reads a bean's tag and passes it on to InboxUtils.add2NoticeList.
     */
    public static final String DEFAULT_ESTATE_TYPE = "DEFAULT_ESTATE_TYPE";
    /**
     * One cache for the whole process; checkupdateForNotice reads and writes its estate-info list,
     * so every caller sees the last stored result.
     */
    private static Cache sCache = new Cache();

    /**
     * Plain holder with a public list field and a food time; setFoodTime returns the cache itself
     * so calls can be chained.
     */
    public static class Cache {
        public ArrayList<CheckEstateInfoBean> mCheckEstateInfoBeanList;
        private DateTime mFoodTime;

        public DateTime getFoodTime() {
            return mFoodTime;
        }

        public Cache setFoodTime(DateTime foodTime) {
            mFoodTime = foodTime;
            return this;
        }
    }

    public static Cache getCache() {
        return sCache;
    }

    /**
     * Preference keys that the time getters and setters below read and write through Helper_SpV2.
     */
    public static final String NOTICE_TIME = "NoticeTime", MERCHANT_TIME = "MerchantTime";

    /**
     * Reads the stored notice time as a string, with an empty string as the fallback; when that
     * comes back empty, the current time is stored first and then returned, so the first call
     * seeds the preference.
     */
    public static DateTime getNoticeTime() {
        String lNoticeTime = (String) Helper_SpV2.get(InboxMvpModule.getInstance().getContext(), NOTICE_TIME, "");
        if (TextUtils.isEmpty(lNoticeTime)) {
            DateTime now = new DateTime();
            lNoticeTime = now.toString();
            setNoticeTime(now);
        }
        // Joda's DateTime(Object) constructor parses the string in ISO-8601 form, the same form
        // that DateTime.toString() produces.
        return new DateTime(lNoticeTime);
    }

    public static void setNoticeTime(DateTime noticeTime) {
        // Hands the DateTime object itself to Helper_SpV2.put, while both getters cast what they
        // read back to String.
        Helper_SpV2.put(InboxMvpModule.getInstance().getContext(), NOTICE_TIME, noticeTime);
    }

    public static void setMerchantTime(DateTime merchantTime) {
        Helper_SpV2.put(InboxMvpModule.getInstance().getContext(), MERCHANT_TIME, merchantTime);
    }

    public static DateTime getMerchantTime() {
        DateTime now = new DateTime();
        // Unlike getNoticeTime, the fallback handed to Helper_SpV2.get is already the current
        // time, so the write-back below runs only when the read yields an empty string.
        String lMerchantTime = (String) Helper_SpV2.get(InboxMvpModule.getInstance().getContext(), MERCHANT_TIME, now.toString());
        if (TextUtils.isEmpty(lMerchantTime)) {
            DateTime now2 = new DateTime();
            lMerchantTime = now2.toString();
            setMerchantTime(now2);
        }
        return new DateTime(lMerchantTime);
    }

    /**
     * @param context
     * @param isForce        true 时强制走网络请求
     * @param tokenKey
     * @param estateCode
     * @return 最多只含第一条结果的 list, 其类型被设为 DEFAULT_ESTATE_TYPE
     */
    public static Observable<ArrayList<CheckEstateInfoBean>> checkupdateForNotice(final Context context,
                                                                                  boolean isForce, UserInterface tokenKey, String estateCode) {

        InboxMvpModule lInboxMvpModule = InboxMvpModule.getInstance();
        ServerOption lServerOption = lInboxMvpModule.getBgServerOption();
        InboxInterface.CheckupdateForNotice lCheckupdateForNotice
                = InboxInterface.CheckupdateForNotice.getInstance(tokenKey,
                lInboxMvpModule.getLanguageType(), estateCode,
                AnnounceMvpModule.getInstance().getEstateId());


        // isForce selects mode 2 instead of mode 1; per the method's doc, true forces a network
        // request.
        int mode = isForce ? 2 : 1;

        // Chain order: the reply is pre-checked for error codes, parsed by Gson into a list,
        // rejected if null, and then served or stored through the memory functions according to
        // the mode.
        return new ModelSource<>(context, lServerOption,
                lCheckupdateForNotice,
                new Func1<String, ArrayList<CheckEstateInfoBean>>() {
                    @Override
                    public ArrayList<CheckEstateInfoBean> call(String s) {
                        Gson lGson = new Gson();
                        return lGson.fromJson(s, new TypeToken<ArrayList<CheckEstateInfoBean>>() {
                        }.getType());
                    }
                }
        ).setIsDataValidFun(new Func1<ArrayList<CheckEstateInfoBean>, Boolean>() {
            @Override
            public Boolean call(ArrayList<CheckEstateInfoBean> checkEstateInfoBeen) {

                return checkEstateInfoBeen != null;
            }
        }).setPreHandleErrorcodeFunc(getPreHandleErrorcodeFunc()).setLogMode(true, true
        ).setMemoryFun(new Func1<InboxInterface.CheckupdateForNotice, ArrayList<CheckEstateInfoBean>>() {
            @Override
            public ArrayList<CheckEstateInfoBean> call(InboxInterface.CheckupdateForNotice checkupdateForNotice) {
                return sCache.mCheckEstateInfoBeanList;
            }
        }, new Action1<ArrayList<CheckEstateInfoBean>>() {
            @Override
            public void call(ArrayList<CheckEstateInfoBean> checkEstateInfoBeen) {
                sCache.mCheckEstateInfoBeanList = checkEstateInfoBeen;
            }
        }).setMode(mode)
                .Observable().map(new Func1<ArrayList<CheckEstateInfoBean>, CheckEstateInfoBean>() {
                    // 只取第一个元素
                    @Override
                    public CheckEstateInfoBean call(ArrayList<CheckEstateInfoBean> checkEstateInfoBeen) {
                        // An empty list maps to null here, and the next map turns null into an
                        // empty list; for example, three beans become a list holding only the
                        // first, and zero beans become an empty list.
                        return checkEstateInfoBeen.size() > 0 ? checkEstateInfoBeen.get(0) : null;
                    }
                })
                .map(new Func1<CheckEstateInfoBean, ArrayList<CheckEstateInfoBean>>() {
                    @Override
                    public ArrayList<CheckEstateInfoBean> call(CheckEstateInfoBean checkEstateInfoBean) {
                        ArrayList<CheckEstateInfoBean> list = new ArrayList<>();
                        if (checkEstateInfoBean != null) {
                            // The tag is set on the bean object itself, so the instance held in
                            // the cached list is changed as well.
                            checkEstateInfoBean.setEstateInfoType(DEFAULT_ESTATE_TYPE);
                            list.add(checkEstateInfoBean);
                        }
                        return list;
                    }
                });
    }

    /**
     * 请求 notice 列表, 网络结果会存入数据库
     *
     * @param context
     * @param tokenKey
     * @param checkEstateInfoBean
     * @param estateCode
     * @return
     */
    public static Observable<ArrayList<NoticeListBean>> inboxupdateForNotice(final Context context,
                                                                             UserInterface tokenKey, final CheckEstateInfoBean checkEstateInfoBean, String estateCode) {
        ServerOption lServerOption = InboxMvpModule.getInstance().getBgServerOption();
        // Kept final because the network hook below stores the notices under this same language
        // type.
        final int lLanguageType = InboxMvpModule.getInstance().getLanguageType();
        InboxInterface.InboxupdateForNotice lCheckupdateForNotice
                = InboxInterface.InboxupdateForNotice.getInstance(tokenKey,
                lLanguageType, estateCode, AnnounceMvpModule.getInstance().getEstateId());

        return new ModelSource<>(context, lServerOption,
                lCheckupdateForNotice,
                new Func1<String, ArrayList<NoticeListBean>>() {
                    @Override
                    public ArrayList<NoticeListBean> call(String s) {
                        Gson lGson = new Gson();
                        return lGson.fromJson(s, new TypeToken<ArrayList<NoticeListBean>>() {
                        }.getType());
                    }
                }
        ).setIsDataValidFun(new Func1<ArrayList<NoticeListBean>, Boolean>() {
            @Override
            public Boolean call(ArrayList<NoticeListBean> checkEstateInfoBeen) {

                return checkEstateInfoBeen != null;
            }
        }).setPreHandleErrorcodeFunc(getPreHandleErrorcodeFunc()).setLogMode(true, true
        ).setAfterHook4Network(false, new Action1<ArrayList<NoticeListBean>>() {
            @Override
            public void call(ArrayList<NoticeListBean> noticeListBeen) {
                // After a network result, the whole list is saved through InboxUtils together with
                // the estate-info type of the bean passed in, so checkEstateInfoBean must not be
                // null.
                InboxUtils.add2NoticeList(noticeListBeen, checkEstateInfoBean.getEstateInfoType(), lLanguageType);
            }
        }).setMode(ModelSource.MODE_NETWORK)
                .Observable();
    }

    /**
     * 把 list 中的 ClassEngName 用逗号拼接后, 向服务器检查商户是否有更新
     *
     * @param context
     * @param mMerchantTime
     * @param list1
     * @return
     */
    public static Observable<CheckShopBean> checkUpdateReturnBoolListForShopReturnData(final Context context,
                                                                                       final DateTime mMerchantTime, ArrayList<String> list1) {
        ServerOption lServerOption = InboxMvpModule.getInstance().getMerchantServerOption();
        final int lLanguageType = InboxMvpModule.getInstance().getLanguageType();
        String estateCode = InboxMvpModule.getInstance().getEstateCode();
        final StringBuilder builder = new StringBuilder();
        // Joins the names with commas and no trailing separator; for example, ["F&B", "Shopping"]
        // becomes "F&B,Shopping", and an empty list gives an empty string.
        for (int i = 0; i < list1.size(); i++) {
            builder.append(list1.get(i));
            if (list1.size() - 1 != i) {
                builder.append(",");
            }
        }
        // The request carries the estate code from the module, the joined class names, the
        // language type and the caller's merchant time.
        InboxInterface.CheckUpdateReturnBoolListForShopReturnData lInstance
                = InboxInterface.CheckUpdateReturnBoolListForShopReturnData.getClassEngNameListInstance(estateCode,
                builder.toString(),
                lLanguageType, mMerchantTime);

        return new ModelSource<>(context, lServerOption,
                lInstance,
                new Func1<String, CheckShopBean>() {
                    @Override
                    public CheckShopBean call(String s) {
                        // The reply is parsed as a single CheckShopBean object rather than a list.
                        return new Gson().fromJson(s, CheckShopBean.class);
                    }
                }
        ).setIsDataValidFun(new Func1<CheckShopBean, Boolean>() {
            @Override
            public Boolean call(CheckShopBean checkShopBeen) {
                return checkShopBeen != null;
            }
        }).setPreHandleErrorcodeFunc(getPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_NETWORK).Observable();
    }

    /**
     * 获取当前 ClassEngName 的商户
     *
     * @param context
     * @param merchantTime
     * @param classEngName
     * @return note: 传不同的classEngName会拉取不同的商户类型
     */
    public static Observable<ArrayList<ShopItemBean>> inboxupdateForShopReturnData(final Context context,
                                                                                    DateTime merchantTime, final String classEngName) {
        ServerOption lServerOption = InboxMvpModule.getInstance().getMerchantServerOption();
        final int lLanguageType = InboxMvpModule.getInstance().getLanguageType();
        InboxInterface.InboxupdateForShopReturnData lCheckupdateForNotice
                = InboxInterface.InboxupdateForShopReturnData.getInstance(InboxMvpModule.getInstance().getEstateCode(),
                classEngName,
                lLanguageType, merchantTime.toString());

        return new ModelSource<>(context, lServerOption,
                lCheckupdateForNotice,
                new Func1<String, ArrayList<ShopItemBean>>() {
                    @Override
                    public ArrayList<ShopItemBean> call(String s) {
                        Gson lGson = new Gson();
                        return lGson.fromJson(s, new TypeToken<ArrayList<ShopItemBean>>() {
                        }.getType());
                    }
                }
        ).setIsDataValidFun(new Func1<ArrayList<ShopItemBean>, Boolean>() {
            @Override
            public Boolean call(ArrayList<ShopItemBean> shopItemBeen) {
                return shopItemBeen != null;
            }
        }).setPreHandleErrorcodeFunc(getPreHandleErrorcodeFunc()).setLogMode(true, true
        ).setAfterHook4Network(false, new Action1<ArrayList<ShopItemBean>>() {
            @Override
            public void call(ArrayList<ShopItemBean> shopItemBeen) {
                // Results are stored per classEngName, so each merchant class keeps its own saved
                // list.
                InboxUtils.add2MerchantList(classEngName,
                        shopItemBeen,
                        lLanguageType);
            }
        }).setMode(ModelSource.MODE_NETWORK)
                .Observable();
    }

    /**
     * 请求单条 notice 的内容, 数据用完就丢, 不做缓存
     *
     * @param noticeId
     * @param ui
     * @return
     */
    public static Observable<AnnounceBean> getNoticeContentObservable(final long noticeId, UserInterface ui) {
        InboxMvpModule lInboxMvpModule = InboxMvpModule.getInstance();
        ServerOption lServerOption = lInboxMvpModule.getBgServerOption();
        final int lLanguageType = lInboxMvpModule.getLanguageType();
        // Uses the module's context rather than one from the caller, so InboxMvpModule must
        // already hold a context.
        Context lContext = lInboxMvpModule.getContext();
        // ui must be non-null, because the user id and token are read from it to build the
        // request.
        InboxInterface.GetNoticeContent lObject = new InboxInterface.GetNoticeContent(noticeId,
                ui.getUserId(),
                ui.getUserToken(), lLanguageType);

        return new ModelSource<>(lContext, lServerOption,
                lObject,
                new Func1<String, AnnounceBean>() {
                    @Override
                    public AnnounceBean call(String s) {
                        Gson lGson = new Gson();
                        return lGson.fromJson(s, AnnounceBean.class);
                    }
                }
        ).setIsDataValidFun(new Func1<AnnounceBean, Boolean>() {
            @Override
            public Boolean call(AnnounceBean announceBean) {
                return announceBean != null;
            }
        }).setPreHandleErrorcodeFunc(getPreHandleErrorcodeFunc()).setLogMode(true, true
        ).setAfterHook4Network(false, new Action1<AnnounceBean>() {
            @Override
            public void call(AnnounceBean announceBean) {
            }
        }).setMode(ModelSource.MODE_NETWORK)
                .Observable();
    }

    /**
     * 商店详情
     *
     * @param mShopId
     * @return
     */
    public static Observable<ArrayList<MerchantDetail>> GetShopDetailsV2Observable(long mShopId) {

        InboxMvpModule lInboxMvpModule = InboxMvpModule.getInstance();
        ServerOption lAnnouncementMvpModule = lInboxMvpModule.getMerchantServerOption();
        String lEstateCode = InboxMvpModule.getInstance().getEstateCode();

        Context lContext = lInboxMvpModule.getContext();
        HkMerchantRequesterList.GetShopDetailsV2 lGetShopDetailsV3
                = new HkMerchantRequesterList.GetShopDetailsV2(lEstateCode, mShopId);

        // Unlike the other requests here, no error-code pre-handler is attached, so the reply text
        // goes straight to the Gson parser.
        return new ModelSource<>(lContext, lAnnouncementMvpModule, lGetShopDetailsV3,
                new Func1<String, ArrayList<MerchantDetail>>() {
                    @Override
                    public ArrayList<MerchantDetail> call(String s) {
                        Gson lGson = new Gson();
                        return lGson.fromJson(s, new TypeToken<ArrayList<MerchantDetail>>() {
                        }.getType());
                    }
                }
        ).setIsDataValidFun(new Func1<ArrayList<MerchantDetail>, Boolean>() {
            @Override
            public Boolean call(ArrayList<MerchantDetail> entranceListBeen) {
                return entranceListBeen != null;
            }
        })
                .setLogMode(true, true)
                .setAfterHook4Network(false, new Action1<ArrayList<MerchantDetail>>() {
                    @Override
                    public void call(ArrayList<MerchantDetail> mTemparture2ForCV03c2Bean) {
                    }
                }).setMode(ModelSource.MODE_NETWORK)
                .Observable();
    }


    private static Func1<String, Observable<String>> getPreHandleErrorcodeFunc1() {
        return new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(final String result) {
                return Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        ServerResultParser resultParser = new ServerResultParser(result);
                        if (resultParser.isResultValid()) {
                            RequestStatus lSuccRequestStatus = resultParser.getSuccRequestStatus();
                            if (lSuccRequestStatus != null) {
                                subscriber.onNext(resultParser.getResultData());
                                subscriber.onCompleted();
                            } else {
                                ArrayList<RequestStatus> lFailRequestStatuses = resultParser.getFailRequestStatuses();
                                if (lFailRequestStatuses.size() > 0) {
                                    RequestStatus lRequestStatus = lFailRequestStatuses.get(0);
                                    subscriber.onError(
                                            new InboxErrorCodeException(lRequestStatus));
                                } else {
                                    subscriber.onCompleted();
                                }
                            }
                        } else {
                            subscriber.onError(new RegisterBgErrorException());
                        }
                    }
                });
            }
        };
    }

    /**
     * Shared by the inbox requests as the ModelSource pre-handler; it turns each raw reply into an
     * Observable, so status parsing happens on subscription rather than when the function is
     * built.
     */
    public static Func1<String, Observable<String>> getPreHandleErrorcodeFunc() {
        return new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(final String result) {
                return Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        ServerResultParser resultParser = new ServerResultParser(result);
                        // Four outcomes are possible. A valid reply with a success status emits
                        // the result data. A reply with no success status but some failure
                        // statuses errors with the first failure. A reply with no statuses
                        // completes without emitting. A reply that is not valid errors with
                        // RegisterBgErrorException.
                        if (resultParser.isResultValid()) {
                            RequestStatus lSuccRequestStatus = resultParser.getSuccRequestStatus();
                            if (lSuccRequestStatus != null) {
                                subscriber.onNext(resultParser.getResultData());
                                subscriber.onCompleted();
                            } else {
                                ArrayList<RequestStatus> lFailRequestStatuses = resultParser.getFailRequestStatuses();
                                if (lFailRequestStatuses.size() > 0) {
                                    // Only the first failure status is kept; any later ones are
                                    // dropped.
                                    RequestStatus lRequestStatus = lFailRequestStatuses.get(0);
                                    subscriber.onError(
                                            new InboxErrorCodeException(lRequestStatus));
                                } else {
                                    // Completing without onNext means downstream parsers and
                                    // validity checks never run for this reply.
                                    subscriber.onCompleted();
                                }
                            }
                        } else {
                            subscriber.onError(new RegisterBgErrorException());
                        }
                    }
                });
            }
        };
    }

    /**
     * Signals a reply that ServerResultParser does not accept as valid; it extends Throwable
     * directly rather than Exception.
     */
    private static class RegisterBgErrorException extends Throwable {
    }

    /**
     * Carries the first failing RequestStatus from the reply, so subscribers can read the server's
     * code through getRequestStatus.
     */
    public static class InboxErrorCodeException extends Exception {

        private final RequestStatus mRequestStatus;

        public InboxErrorCodeException(RequestStatus requestStatus) {
            mRequestStatus = requestStatus;
        }

        public RequestStatus getRequestStatus() {
            return mRequestStatus;
        }
    }
}
