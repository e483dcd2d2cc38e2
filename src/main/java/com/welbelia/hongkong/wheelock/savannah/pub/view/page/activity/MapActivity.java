/*
 * Opens a Google map centred on one location with a marker, along with a toolbar title and an
 * address line. A static start method parses "lat,lng" text into a LatLng and passes it in the
 * Intent. The name, address and type go into static fields that onCreate reads later. onCreate
 * sets up the toolbar and the text, stores the location, and then asks the map fragment for its
 * map. onMapReady then drops the marker and animates the camera.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.view.page.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.PubToolBarManager;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.Toast;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * descripiton: show a google map accoring to marchant latlng.
 */
public class MapActivity extends AppBaseActivity implements OnMapReadyCallback {
    public static final  String INTENT_GOOGLE_MAP   = "intent.googlemap";
    public static final  int    MERCHANT_TYPE       = 1;
    public static final  int    EASYLIVING_TYPE     = 2;
    /**
     * These are static fields, not Intent extras, so they keep the values from the latest start
     * call until the next one, and onCreate reads them from here.
     */
    private static       int    mType;
    private static       String mAddressName;
    private static       String mAddressDetail;


    /**
     * Joins the coordinates into text for the other overload. For example, lat 22.28 and lng
     * 114.16 give "22.28,114.16", which is then split back into two doubles.
     */
    public static void start(Context context, double lat, double lng, String name, String addressDetail) {
        start(context, lat + "," + lng, MERCHANT_TYPE, name, addressDetail);
    }

    /**
     * If the string is null, has no comma, or has a part that is not a number, the activity is not
     * started and a short toast is shown. The static fields below are assigned in every case.
     */
    public static void start(Context context, String latlng, int type, String name, String addressDetail) {
        try {
            Intent intent = new Intent(context, MapActivity.class);
            String[] latLng = latlng.split(",");
            // LatLng is Parcelable, so it can travel in the Intent, and onCreate reads it back
            // with getParcelableExtra.
            intent.putExtra(INTENT_GOOGLE_MAP, new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1])));
            context.startActivity(intent);
        } catch (IndexOutOfBoundsException | NullPointerException | NumberFormatException e) {
            L.e(e, "使用的地址错误");
            Toast.Short(context, R.string.util_toast_map_not_available);
        }
        mType = type;
        mAddressDetail = addressDetail;
        mAddressName = name;

    }

    LatLng mLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pub_activity_map);

        Toolbar mTitleBar = (Toolbar) findViewById(R.id.toolbar_pub_title_bar);

        TextView descTextView = (TextView) findViewById(R.id.merchant_address);
        PubToolBarManager toolBarManager = new PubToolBarManager(MapActivity.this, mTitleBar);
        toolBarManager.init();
        if (mTitleBar != null) {
            mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MapActivity.this.onBackPressed();
                }
            });

        }

        toolBarManager.setTitle(mAddressName);
        // This must be set before setUpMapIfNeeded, because onMapReady reads mLocation to place
        // the marker and the camera.
        mLocation = getIntent().getParcelableExtra(INTENT_GOOGLE_MAP);

        descTextView.setText(mAddressDetail);
        setUpMapIfNeeded();

    }

    private void setUpMapIfNeeded() {

        MapFragment pubMapFragment = ((MapFragment) getFragmentManager().findFragmentById(R.id.map));
        // The call is asynchronous: the map calls back onMapReady on this activity once it is
        // ready.
        pubMapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.addMarker(new MarkerOptions().position(mLocation));
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(mLocation) // Sets the center of the map to the location
                .zoom(15.5f)                   // Sets the zoom
                .bearing(0)                // Sets the orientation of the camera to north
                .tilt(25)                   // Sets the tilt of the camera to 25 degrees
                .build();                   // Creates a CameraPosition from the builder
        // Animates the camera to the built position; the callback does nothing on finish or
        // cancel.
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }
}
