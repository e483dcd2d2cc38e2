/*
 * Starts the common map app page from the home activity's page starter, passing a place's
 * coordinates, name and address as query parameters. It then builds the map activity from the
 * intent that call started and checks three things: the title bar, the address text, and the one
 * marker and camera on the Google map inside the page's map fragment. The page starter must run on
 * a launched home activity before nextStarted is read, so that the intent read is the one
 * startAppPage produced.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.view.page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welbelia.fun.appPage.model.AppPageUrls;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** The map app page shows the estate's place with a marker and the camera on it. */
public class MapActivityTest extends StandInAppTest {

    @Test
    public void mapPageShowsTheEstateWithItsMarker() {
        // The home activity owns the app page starter presenter that turns a URI into an activity
        // start.
        MainActivity main = launchHome().get();
        // The URI is built with the app's own URI builder so the starter can route it by its
        // common/map path. The four query parameters are what the page shows below: the
        // coordinates for the marker and camera, the name in the title and the detail in the
        // address line.
        Uri uri = AppPageUrls.newAppUriBuilder().appendPath("common").appendPath("map")
                .appendQueryParameter("latitude", "22.3075")
                .appendQueryParameter("longitude", "114.26")
                .appendQueryParameter("addressName", "Savannah")
                .appendQueryParameter("addressDetail", "663 Clear Water Bay Road")
                .build();
        // True means the starter recognised the URI and started a page for it.
        assertTrue(main.getAppPageStarterPresenter().startAppPage(uri.toString()));
        Intent intent = nextStarted();
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());

        // setup() takes the activity through create, start and resume, so its views and its map
        // fragment exist before they are queried.
        MapActivity page = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        assertEquals("663 Clear Water Bay Road", ((TextView) page.findViewById(R.id.merchant_address)).getText().toString());
        assertEquals("Savannah", ((TextView) page.findViewById(R.id.pageTitleTv_pub_title_bar)).getText().toString());

        MapFragment fragment = (MapFragment) page.getFragmentManager().findFragmentById(R.id.map);
        assertNotNull(fragment);
        // A one-element array lets the lambda hand the map out. map[0] is read right after
        // getMapAsync, so the test relies on the callback having run synchronously by then.
        final GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(googleMap -> map[0] = googleMap);
        // There must be exactly one marker, at the URI's 22.3075, 114.26, compared within 1e-9
        // because the values went through string form before being parsed back to doubles.
        List<MarkerOptions> markers = map[0].getMarkers();
        assertEquals(1, markers.size());
        assertEquals(22.3075, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(114.26, markers.get(0).getPosition().longitude, 1e-9);
        CameraPosition camera = map[0].getCameraPosition();
        assertEquals(22.3075, camera.target.latitude, 1e-9);
        assertEquals(114.26, camera.target.longitude, 1e-9);
        assertEquals(15.5f, camera.zoom, 1e-6);
    }
}
