/*
 * Shows a Google map with one red marker per point and fits the camera around them. Builder
 * gathers the points, titles and remarks, fills any absent titles or remarks with empty strings,
 * and stores all three in the fragment arguments. onAttach reads them back, and each onStart
 * rebuilds the markers. The camera is fitted once after the next layout pass, and once more on the
 * first location fix, this time also including the user's position.
 */
package com.welbelia.NecessityModule.fragment;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import com.welbelia.NecessityModule.OnLifeModuleShellListener;
import com.welbelia.NecessityModule.Util.NecessityFragmentBuilder;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class MapFragment extends SupportMapFragment implements OnLifeModuleShellListener {
    private static final String PAGE_TAG = MapFragment.class.getSimpleName();
    private static final String ARG_LAT_LNGS = "lat_lngs";
    private static final String ARG_TITLES = "titles";
    private static final String ARG_REMARKS = "remarks";
    /**
     * These are parallel lists: index i of each describes the same marker, so titles and remarks
     * need at least as many entries as there are points.
     */
    private ArrayList<LatLng> mLatLngs;
    private ArrayList<String> mRemarks;
    private ArrayList<String> mTitles;
    protected Context mContext;

    private GoogleMap mMap;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        mLatLngs = getArguments().getParcelableArrayList(ARG_LAT_LNGS);
        mTitles = getArguments().getStringArrayList(ARG_TITLES);
        mRemarks = getArguments().getStringArrayList(ARG_REMARKS);
    }

    /**
     * The places go in the arguments, so a map the system makes again after the activity is
     * recreated has them too; onAttach reads them.
     */
    private void initArgs(ArrayList<LatLng> latLngs, ArrayList<String> titles, ArrayList<String> remarks) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_LAT_LNGS, latLngs);
        args.putStringArrayList(ARG_TITLES, titles);
        args.putStringArrayList(ARG_REMARKS, remarks);
        setArguments(args);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any exception from initMap is dropped, so a failure leaves the map partly set up with no
        // further notice.
        try {
            initMap();
        } catch (Exception e) {
        }
    }

    private void initMap() {
        mMap = getMap();
        UiSettings uiSettings = mMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        mMap.setMyLocationEnabled(true);
        // onStart runs every time the fragment starts, so the old markers are removed before the
        // points are added again.
        mMap.clear();
        for (int i = 0; i < mLatLngs.size(); i++) {
            LatLng latLng = mLatLngs.get(i);
            String remark = mRemarks.get(i);
            String title = mTitles.get(i);
            BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng)
                    .title(title)
                    .snippet(remark)
                    .icon(icon);
            mMap.addMarker(markerOptions);
        }
        for (LatLng latLng : mLatLngs) {
        }
        // Fitting to bounds needs the view to have its size, so the first fit waits for a layout
        // pass. The listener then removes itself, so it fires once per initMap call.
        if (getView().getViewTreeObserver().isAlive()) {
            getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    animateCamera(null);
                    getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }

        mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            // Starts false for each new listener, so after every initMap only the first location
            // fix moves the camera and later fixes are ignored.
            private boolean isMoveIncludeMyLocation;

            @Override
            public void onMyLocationChange(Location location) {
                if (!isMoveIncludeMyLocation) {
                    animateCamera(location);
                    isMoveIncludeMyLocation = true;
                }
            }
        });
    }

    /**
     * Builds bounds over every point, adds the user's position when one is given, and animates
     * with 70 pixels of padding. With points (22.3, 114.1) and (22.4, 114.2) and a location of
     * (22.5, 114.0), the bounds span 22.3 to 22.5 and 114.0 to 114.2.
     */
    private void animateCamera(Location myLocation) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < mLatLngs.size(); i++) {
            builder.include(mLatLngs.get(i));
        }
        // A null myLocation throws here and is caught, so the fit then covers only the points.
        try {
            builder.include(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
        } catch (Exception e) {
        }
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 70);
        mMap.animateCamera(cameraUpdate);
    }


    @Override
    public void popBack() {
        getActivity().getSupportFragmentManager().popBackStack();
    }


    @Override
    public void reAttach() {
    }

    @Override
    public void onShare() {
    }

    public static class Builder extends NecessityFragmentBuilder<MapFragment> {
        private ArrayList<LatLng> mLatLngs;
        private ArrayList<String> mRemarks;
        private ArrayList<String> mTitles;

        public Builder(Context context, ArrayList<LatLng> latlngs) {
            super(context);
            mLatLngs = latlngs;
        }

        public Builder setRemarks(ArrayList<String> remarks) {
            mRemarks = remarks;
            return this;
        }

        public Builder setTitles(ArrayList<String> titles) {
            mTitles = titles;
            return this;
        }

        @Override
        public MapFragment create() {
            // Titles and remarks are optional; one empty string per point keeps them aligned with
            // mLatLngs for initMap. For three points and no titles, mTitles becomes three empty
            // strings.
            if (mTitles == null) {
                mTitles = new ArrayList<String>();
                for (LatLng latlng : mLatLngs) {
                    mTitles.add("");
                }
            }
            if (mRemarks == null) {
                mRemarks = new ArrayList<String>();
                for (LatLng latlng : mLatLngs) {
                    mRemarks.add("");
                }
            }
            MapFragment fragment = new MapFragment();
            fragment.initArgs(mLatLngs, mTitles, mRemarks);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        /**
         * Only the other constructor sets mLatLngs, and create and display both read it.
         */
        public Builder(Context context) {
            super(context);
        }

        @Override
        public void display() {
            // With no points, super.display is skipped and nothing is shown.
            if (mLatLngs.size() == 0) return;
            super.display();
        }
    }
}
