/*
 * Loads the estate's current weather and, when the module allows warnings, the warnings in force
 * for the weather detail view. Each request goes through request, which unwraps a top-level array,
 * maps the JSON to a WeatherBean and treats a bean without items as invalid. updateWeatherDetail
 * starts both requests and keeps their subscriptions together, so a new update or a detach cancels
 * the old ones. Each result or error is stored in its own fields, and the view is told separately,
 * only while it is attached.
 */
package com.welbelia.fun.weather.presenter;

import com.welbelia.fun.weather.WeatherModule;
import com.welbelia.fun.weather.model.bean.WeatherBean;
import com.welbelia.fun.weather.view.inter.WeatherDetailView;
import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Fetches the estate's current weather and the weather warnings in force, as two requests; each
 * one's result is kept and shown on its own.
 */
public class WeatherDetailPresenter extends BasePresenter<WeatherDetailView> {

    private WeatherBean mCurrentWeatherBean;
    private WeatherBean mWeatherWarningBean;
    /**
     * Start true and become false only after a failure other than NoSuchElementException.
     */
    private boolean mIsCurrentWeatherSucc = true;
    private boolean mIsGetWeatherWarningSucc = true;
    /**
     * clear unsubscribes but keeps the composite usable, so later updates can add subscriptions
     * again.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * Request for one server method; the method name picks current weather or warnings, and both
     * send the same arguments.
     */
    static class GetWeather implements HttpRequestable {
        private final String mMethodName;

        GetWeather(String methodName) {
            mMethodName = methodName;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            WeatherModule module = WeatherModule.getInstance();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("AppKey", module.getAppKey());
            // Without an estate the property is sent as JSON null.
            jsonObject.addProperty("AppEstateId", module.getEstate() == null ? null : module.getEstate().getAppEstateId());
            jsonObject.addProperty("ClientType", 2);
            // The language value is picked by SysRes from the module's locale.
            jsonObject.addProperty("Language", SysRes.chooseContentAccordingToLanguageMode(module.getLanguageMode(), 3, 2, 1));
            // The whole payload goes as one JsonData argument holding the JSON text.
            return new RequestArg[]{new RequestArg("JsonData", jsonObject.toString())};
        }

        @Override
        public String getMethodName() {
            return mMethodName;
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    private rx.Observable<WeatherBean> request(String methodName) {
        return new ModelSource<>(WeatherModule.getInstance().getContext(), HkUtilsModule.getInstance().getBgServerOption(),
                new GetWeather(methodName), new Func1<String, WeatherBean>() {
            @Override
            public WeatherBean call(String s) {
                // An answer like [{"Item":[...]}] is unwrapped to its first object; a plain object
                // is used as it is.
                JsonElement element = new JsonParser().parse(s);
                if (element.isJsonArray() && element.getAsJsonArray().size() > 0) {
                    element = element.getAsJsonArray().get(0);
                }
                return new Gson().fromJson(element, WeatherBean.class);
            }
        })
                .setIsDataValidFun(new Func1<WeatherBean, Boolean>() {
                    @Override
                    public Boolean call(WeatherBean weatherBean) {
                        // getItem never returns null, so a bean is valid when it has at least one
                        // item.
                        return weatherBean != null && !weatherBean.getItem().isEmpty();
                    }
                })
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NETWORK)
                .Observable()
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void updateWeatherDetail() {
        // Nothing is requested without a view to show it.
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingWeatherDetailUi();
        // Answers of an earlier update are dropped, so they cannot overwrite the new ones.
        mSubscriptions.clear();
        Subscription current = request("GetCurrentWeather").subscribe(new Action1<WeatherBean>() {
            @Override
            public void call(WeatherBean weatherBean) {
                mCurrentWeatherBean = weatherBean;
                mIsCurrentWeatherSucc = true;
                if (isViewAttached()) {
                    getView().showCurrentWeatherUi();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                mCurrentWeatherBean = null;
                // A NoSuchElementException counts as an empty answer and keeps the success flag
                // true.
                mIsCurrentWeatherSucc = e instanceof NoSuchElementException;
                showError(e);
            }
        });
        mSubscriptions.add(current);
        // Warnings are requested only when the module is set to show them; the current weather is
        // always requested.
        if (!WeatherModule.getInstance().isShowWarning()) {
            return;
        }
        Subscription warning = request("GetWeatherWarning").subscribe(new Action1<WeatherBean>() {
            @Override
            public void call(WeatherBean weatherBean) {
                mWeatherWarningBean = weatherBean;
                mIsGetWeatherWarningSucc = true;
                if (isViewAttached()) {
                    getView().showWeatherWarningUi();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // No warning in force is an empty answer, not a failure.
                mWeatherWarningBean = null;
                mIsGetWeatherWarningSucc = e instanceof NoSuchElementException;
                showError(e);
            }
        });
        mSubscriptions.add(warning);
    }

    private void showError(Throwable e) {
        if (!isViewAttached()) {
            return;
        }
        // An empty answer shows the empty UI with the exception's message; any other error shows
        // both the failure UI and the empty UI.
        if (e instanceof NoSuchElementException) {
            getView().showEmptyWeatherDetailUi(e.getMessage());
        } else {
            e.printStackTrace();
            getView().showFailWeatherDetailUi();
            getView().showEmptyWeatherDetailUi(e.getMessage());
        }
    }

    public WeatherBean getCurrentWeatherBean() {
        return mCurrentWeatherBean;
    }

    public WeatherBean getWeatherWarningBean() {
        return mWeatherWarningBean;
    }

    public boolean isCurrentWeatherSucc() {
        return mIsCurrentWeatherSucc;
    }

    public boolean isGetWeatherWarningSucc() {
        return mIsGetWeatherWarningSucc;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Pending requests are cancelled, so no callback runs for the detached view.
        mSubscriptions.clear();
    }
}
