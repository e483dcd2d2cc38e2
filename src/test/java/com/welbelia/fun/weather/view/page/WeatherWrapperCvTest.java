package com.welbelia.fun.weather.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.weather.impl.R;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.page.HomeFragment4TM;
import com.welbelia.hongkong.wheelock.savannah.pub.view.page.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * The weather card of the home page HomeFragment4TM (opened from its Builder) shows the current
 * estate's weather and the warnings in force from the server; a tap on a warning opens its text.
 */
public class WeatherWrapperCvTest extends StandInAppTest {

    @Test
    public void cardShowsTheEstateWeatherAndWarnings() throws Exception {
        MainActivity main = launchHome().get();
        // Opening the page creates the card, which asks for the weather and warnings itself.
        new HomeFragment4TM.Builder(main).display();
        ShadowLooper.idleMainLooper();
        // the page opens with its card and asks for the weather itself
        final WeatherWrapperCv card = (WeatherWrapperCv) main.findViewById(
                com.welbelia.hongkong.wheelock.savannah.R.id.WeatherWrapperCv_main_fragment_home_4_the_icon);

        final TextView temperature = (TextView) card.findViewById(R.id.temperatureTv_weather_layout_weather_wrapper_cv);
        final RecyclerView warnings = (RecyclerView) card.findViewById(R.id.list_rv_weather_layout_weather_wrapper_cv);
        // The two answers arrive separately, so wait for both the temperature and the two warning
        // rows.
        waitFor("the weather", () -> "29℃".equals(temperature.getText().toString())
                && warnings.getAdapter() != null && warnings.getAdapter().getItemCount() == 2);
        assertEquals("84%", ((TextView) card.findViewById(R.id.humidityTv_weather_layout_weather_wrapper_cv)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.CurrentWeatherLl_weather_layout_weather_wrapper_cv).getVisibility());
        assertEquals(View.VISIBLE, warnings.getVisibility());
        // both answers arrived: no failure tip
        assertEquals(View.GONE, card.findViewById(R.id.tip_weather_layout_weather_wrapper_cv).getVisibility());

        // a tap on the first warning opens its description under its title
        layout(main.findViewById(android.R.id.content));
        assertEquals(2, warnings.getChildCount());
        warnings.getChildAt(0).performClick();
        // The tap starts the web view page at once, so no idle is needed before reading its
        // intent.
        Intent text = nextStarted();
        assertEquals(WebViewActivity.class.getName(), text.getComponent().getClassName());
        // the app's default language is traditional Chinese
        assertEquals("雷暴警告", text.getStringExtra(WebViewActivity.INTENT_GET_TITLE));
        assertTrue(text.getStringExtra(WebViewActivity.INTENT_GET_HTML_CONTENT).contains("預料雷暴會影響香港"));

        // the current weather's icon opens the weather's description
        card.findViewById(R.id.CurrentWeatherIcon_weather_layout_weather_wrapper_cv).performClick();
        text = nextStarted();
        assertEquals("西貢天氣", text.getStringExtra(WebViewActivity.INTENT_GET_TITLE));
    }
}
