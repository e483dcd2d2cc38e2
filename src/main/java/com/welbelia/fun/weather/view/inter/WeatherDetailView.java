/*
 * Callbacks a weather detail page implements to show current weather, warnings, loading, empty and
 * failed states.
 */
package com.welbelia.fun.weather.view.inter;

import com.welbelia.utils.mvp.BaseView;

public interface WeatherDetailView extends BaseView {
    void showCurrentWeatherUi();

    void showWeatherWarningUi();

    void showEmptyWeatherDetailUi(String msg);

    void showFailWeatherDetailUi();

    void showLoadingWeatherDetailUi();
}
