/*
 * Shows the current weather (temperature, humidity and a clickable icon) and a grid of weather
 * warning icons. The data comes from a WeatherDetailPresenter that the view creates and attaches
 * to itself while inflating its layout. A caller triggers updateWeatherDetail, and the presenter
 * calls back through the WeatherDetailView methods. The current-weather, warning and empty
 * callbacks each redraw everything through showWeatherUi. Clicking the current icon or any warning
 * item opens that item's description as an HTML page through the host context, which must
 * implement WebOpenView, then notifies the optional debounced listener.
 */
package com.welbelia.fun.weather.view.page;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelia.Module.moduleImpl.view.base.CaBaseLinearLayout;
import com.welbelia.Module.moduleImpl.view.inter.WebOpenView;
import com.welbelia.fun.weather.impl.R;
import com.welbelia.fun.weather.model.bean.WeatherBean;
import com.welbelia.fun.weather.presenter.WeatherDetailPresenter;
import com.welbelia.fun.weather.view.inter.WeatherDetailView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;

public class WeatherWrapperCv extends CaBaseLinearLayout implements WeatherDetailView {
    TextView mTip;
    TextView mTemperatureTv;
    ImageView mCurrentWeatherIcon;
    TextView mHumidityTv;
    RelativeLayout mWeatherLl;
    RecyclerView mRecyclerView;
    RelativeLayout mCurrentWeatherLl;
    /**
     * Kept so the inner adapter can inflate the warning item views with the same inflater.
     */
    private LayoutInflater mLayoutInflater;
    private WeatherDetailPresenter mWeatherDetailPresenter;
    /**
     * Optional listener, called after the web page is opened by a click on the current icon or any
     * warning item; when it is null that step is skipped.
     */
    private OnDebouncedClickListener mOnWeatherItemClickListener;
    /**
     * Created on the first showWeatherUi and then reused, so later calls only swap its list and
     * notify it.
     */
    private WeatherItemListAdapter mWeatherItemListAdapter;

    public WeatherWrapperCv(Context context) {
        super(context);
        initializeViews(context);
        // A view built in code is not inflated from XML, so onFinishInflate does not run for it;
        // the fields are bound here, right after the layout is inflated.
        findView();
    }

    public WeatherWrapperCv(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    //初始化视图
    private void initializeViews(Context context) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with this view as root, so its children become children of this
        // layout.
        mLayoutInflater.inflate(R.layout.weather_layout_weather_wrapper_cv, this);

        // One presenter per view instance, attached before any callback can arrive; it is detached
        // again when the view leaves the window.
        mWeatherDetailPresenter = new WeatherDetailPresenter();
        mWeatherDetailPresenter.attachView(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // View fields are looked up here, or in the single-argument constructor, so they stay null until inflation has finished.
        // Calling showWeatherUi before that would fail.
        findView();
    }

    private void findView() {
        mTip = (TextView) this.findViewById(R.id.tip_weather_layout_weather_wrapper_cv);
        mTemperatureTv = (TextView) this.findViewById(R.id.temperatureTv_weather_layout_weather_wrapper_cv);
        mCurrentWeatherIcon = (ImageView) this.findViewById(R.id.CurrentWeatherIcon_weather_layout_weather_wrapper_cv);
        mHumidityTv = (TextView) this.findViewById(R.id.humidityTv_weather_layout_weather_wrapper_cv);
        mWeatherLl = (RelativeLayout) this.findViewById(R.id.weatherLl_weather_layout_weather_wrapper_cv);
        mRecyclerView = (RecyclerView) this.findViewById(R.id.list_rv_weather_layout_weather_wrapper_cv);
        mCurrentWeatherLl = (RelativeLayout) this.findViewById(R.id.CurrentWeatherLl_weather_layout_weather_wrapper_cv);
    }


    /**
     * 更新天气信息
     */
    public void updateWeatherDetail() {
        mWeatherDetailPresenter.updateWeatherDetail();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mWeatherDetailPresenter.detachView(false);
    }

    //实现监听
    public void setOnWeatherItemClickListener(OnDebouncedClickListener listener) {
        mOnWeatherItemClickListener = listener;
    }


    //显示当天天气事件
    @Override
    public void showCurrentWeatherUi() {
        showWeatherUi();
    }

    //显示天气预警事件
    @Override
    public void showWeatherWarningUi() {
        showWeatherUi();
    }


    public void initWeatherIconListViews() {//网格布局管理器
        // Fixed eight columns; showWeatherUi replaces this manager with one sized to the warning
        // count.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 8);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    //显示天气数据
    public void showWeatherUi() {
        WeatherBean currentWeatherBean = mWeatherDetailPresenter.getCurrentWeatherBean();
        // INVISIBLE rather than GONE keeps the current-weather area's space in the layout when
        // there is no current data.
        mCurrentWeatherLl.setVisibility(currentWeatherBean != null ? VISIBLE : INVISIBLE);//有当天天气 显示
        if (currentWeatherBean != null) {//有当天天气
            try {
                // Only the first item is shown; if the list is empty or a lookup throws, the catch
                // below skips the rest of this block.
                final WeatherBean.Item weatherItem = currentWeatherBean.getItem().get(0);//安全起见
                String temperature = weatherItem.getAirTemperature() + "℃";//获取当天气温
                mTemperatureTv.setText(temperature);//设置气温
                String humidity = weatherItem.getHumidity() + "%";//设置湿度
                mHumidityTv.setText(humidity);
                Drawable localIcon = weatherItem.getLocalIconByName(getContext());//获取天气图标
                // A bundled drawable matched by name wins; otherwise the item's image value is
                // loaded with a transparent placeholder.
                if (localIcon == null) {//为图片设置图标
                    ImageBuilder imageBuilder = new ImageBuilder();
                    imageBuilder.setDefaultImageRes(android.R.color.transparent)
                            .display(mCurrentWeatherIcon, weatherItem.getImage());//显示
                } else {
                    mCurrentWeatherIcon.setImageDrawable(localIcon);
                }
                // The listener is replaced on every redraw and captures this call's item, so a
                // click opens the most recently shown current weather.
                mCurrentWeatherIcon.setOnClickListener(new OnClickListener() {//点击当天天气图标
                    @Override
                    public void onClick(View v) {
                        getWebOpenView().openHtmlContent(weatherItem.getDescription(), weatherItem.getTitle());//网页打开天气详情
                        if (mOnWeatherItemClickListener != null) {
                            mOnWeatherItemClickListener.onClick(v);
                        }
                    }
                });
            } catch (Exception e) {
            }
        }

        // A fresh list is built on each call and handed to the adapter, which keeps it by
        // reference.
        ArrayList<WeatherBean.Item> weatherBeans = new ArrayList<>();
        WeatherBean weatherWarningBean = mWeatherDetailPresenter.getWeatherWarningBean();
        if (weatherWarningBean != null) {//有天气警告图标
            weatherBeans.addAll(weatherWarningBean.getItem());
        }
        if (weatherBeans.size() > 0) {//设置可见或不可见
            SysRes.setVisibleOrGone(mRecyclerView, true);
        } else {
            SysRes.setVisibleOrGone(mRecyclerView, false);
        }
        // One column per warning, capped at eight and never below one, since GridLayoutManager
        // rejects a span count under one: 3 warnings give 3 columns, 12 give 8 columns over two
        // rows, and 0 give 1.
        int spanCount = weatherBeans.size() > 8 ? 8 : (weatherBeans.size() != 0 ? weatherBeans.size() : 1);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        mRecyclerView.setLayoutManager(layoutManager);
        if (mWeatherItemListAdapter == null) {
            mWeatherItemListAdapter = new WeatherItemListAdapter(weatherBeans);
            mRecyclerView.setAdapter(mWeatherItemListAdapter);
        } else {
            mWeatherItemListAdapter.setWeatherBeans(weatherBeans);
            mWeatherItemListAdapter.notifyDataSetChanged();
        }

        // The tip is shown when either the current-weather or the warning request did not succeed,
        // and is hidden only when both did.
        SysRes.setVisibleOrGone(mTip, !mWeatherDetailPresenter.isCurrentWeatherSucc() || !mWeatherDetailPresenter.isGetWeatherWarningSucc());
    }

    @Override
    public void showEmptyWeatherDetailUi(String msg) {
        showWeatherUi();
    }

    @Override
    public void showFailWeatherDetailUi() {

    }

    @Override
    public void showLoadingWeatherDetailUi() {

    }


    /**
     * Shows the warning items as icons; as an inner class it uses the outer view's inflater,
     * context, web opener and click listener.
     */
    public class WeatherItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<WeatherBean.Item> mWeatherBeans;

        WeatherItemListAdapter(ArrayList<WeatherBean.Item> weatherBeans) {
            mWeatherBeans = weatherBeans;
        }

        void setWeatherBeans(ArrayList<WeatherBean.Item> weatherBeans) {
            mWeatherBeans = weatherBeans;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return WeatherItemVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            WeatherItemVh weatherItemVh = (WeatherItemVh) holder;
            WeatherBean.Item item = getItem(position);
            Drawable localIcon = item.getLocalIconByName(getContext());
            if (localIcon == null) {
                ImageBuilder imageBuilder = new ImageBuilder();
                imageBuilder.setDefaultImageRes(android.R.color.transparent)
                        .display(weatherItemVh.mIv, item.getImage());

            } else{
                weatherItemVh.mIv.setImageDrawable(localIcon);
            }

            weatherItemVh.itemView.setOnClickListener(new OnClickListener() {//设置点击时的点击事件
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the item matches where the holder
                    // sits after the list was swapped.
                    WeatherBean.Item item = getItem(holder.getAdapterPosition());
                    getWebOpenView().openHtmlContent(item.getDescription(), item.getTitle());
                    if (mOnWeatherItemClickListener != null) {
                        mOnWeatherItemClickListener.onClick(v);
                    }
                }
            });
        }


        WeatherBean.Item getItem(int position) {
            return mWeatherBeans.get(position);
        }

        @Override
        public int getItemCount() {
            return mWeatherBeans.size();
        }
    }

    public static class WeatherItemVh extends RecyclerView.ViewHolder {
        ImageView mIv;

        private static WeatherItemVh newHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            // attachToRoot is false because RecyclerView adds the item view itself; the parent is
            // still passed so that layout params are built for it.
            return new WeatherItemVh(layoutInflater.inflate(
                    R.layout.weather_item_icon, parent, false));
        }

        public WeatherItemVh(View itemView) {
            super(itemView);
            mIv = (ImageView) itemView.findViewById(R.id.iconIv_weather_item_icon);
        }
    }

    private WebOpenView getWebOpenView() {
        try {
            // The cast fails when the host context does not implement WebOpenView, and that
            // failure is rethrown as a RuntimeException when an icon is clicked.
            return (WebOpenView) getContext();
        } catch (Exception e) {
            throw new RuntimeException("WeatherWrapperCv所在的Activity必須繼承com.cardapp.Module.moduleImpl.view.inter.WebOpenView。一般而言，會最終轉移到項目中的AppBaseActivity進行實現");
        }
    }
}
