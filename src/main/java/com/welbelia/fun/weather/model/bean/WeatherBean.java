package com.welbelia.fun.weather.model.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's weather answer: the current weather, or the warnings in force, as a list of items.
 */
public class WeatherBean {
    /**
     * Gson fills fields by name, so the capitalised names must match the server's JSON keys.
     */
    private List<Item> Item;

    public List<Item> getItem() {
        // This never returns null. A missing list gives a new empty list each call, so changes
        // made to it are not kept.
        return Item == null ? new ArrayList<Item>() : Item;
    }

    public static class Item {
        private String Title;
        private String Description;
        private String Image;
        /**
         * Name of the icon; the app may hold a drawable of that name.
         */
        private String IconName;
        private String AirTemperature;
        private String Humidity;

        public String getTitle() {
            return Title;
        }

        public String getDescription() {
            return Description;
        }

        public String getImage() {
            return Image;
        }

        public String getIconName() {
            return IconName;
        }

        public String getAirTemperature() {
            return AirTemperature;
        }

        public String getHumidity() {
            return Humidity;
        }

        /**
         * The app's drawable named like the icon, or null when the app has none.
         */
        public Drawable getLocalIconByName(Context context) {
            if (IconName == null || IconName.length() == 0) {
                return null;
            }
            // The name is mapped to a valid resource name, e.g. "Cloudy-Night" gives
            // "cloudy_night".
            String name = IconName.toLowerCase().replaceAll("[^a-z0-9_]", "_");
            // getIdentifier gives 0 when no drawable has that name.
            int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            if (resId == 0) {
                return null;
            }
            return context.getResources().getDrawable(resId);
        }
    }
}
