/*
 * Drives the necessity module's life information pages under Robolectric. It sets up the module's
 * launcher activity, takes the intent that launcher started, and builds NecessityActivity from
 * that intent. Each test then taps through the fragments the activity swaps into its content
 * container: class list, item list, detail and map. It checks their rows, image pager, started
 * intents and map markers. page() reads whatever fragment is in that container now, so every tap
 * has to be followed by a wait on page() before the next lookup. classRows is that wait for the
 * class list and must come before classList or openClass.
 */
package com.welbelia.NecessityModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welbelia.NecessityModule.fragment.MapFragment;
import com.welbelia.NecessityModule.fragment.NecessityClassListFragment;
import com.welbelia.NecessityModule.fragment.NecessityDetailFragment;
import com.welbelia.NecessityModule.fragment.NecessityItemListFragment;
import com.welbelia.NecessityModule.test.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import com.welbelia.mainland.publibs.widget.image_viewpager.ZoomPictureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/** The life information, opened by the module's own launcher (test.MainActivity) for its estate. */
public class LifeInformationTest extends StandInAppTest {

    @Test
    public void theLauncherListsTheClassesOfItsEstate() throws Exception {
        NecessityActivity life = openLifeInformation();
        // The activity lands on the class list right after setup, before any tap.
        assertTrue(page(life) instanceof NecessityClassListFragment);
        // the launcher's estate only, by id
        assertEquals(Arrays.asList("公共交通", "的士", "郵政局"), classRows(life));
    }

    @Test
    public void aClassListsItsItems() throws Exception {
        NecessityActivity life = openLifeInformation();
        // Called for its wait only, so that classList inside openClass finds a loaded list; the
        // returned texts are not used here.
        classRows(life);
        // Row 0 is the first class of the list checked in the first test; its items use the
        // neceItemNameTv row layout.
        ListView items = openClass(life, 0);
        assertEquals(Arrays.asList("城巴20號線", "港鐵啟德站"), rowTexts(items, R.id.neceItemNameTv));

        // the taxi class has its own rows
        life.onBackPressed();
        // Going back swaps the fragment asynchronously, so the class list must be waited for again
        // before its ListView is looked up.
        waitFor("the class list again", () -> page(life) instanceof NecessityClassListFragment);
        classRows(life);
        ListView taxis = openClass(life, 1);
        // Taxi rows carry their names in a different view id from the other items, so this class
        // binds its own row layout.
        assertEquals(Arrays.asList("市區的士", "新界的士"), rowTexts(taxis, R.id.neceItemNameTv_taxi));
    }

    @Test
    public void anItemShowsItsDetailAndItsImagesOpenFullScreen() throws Exception {
        NecessityActivity life = openLifeInformation();
        classRows(life);
        ListView items = openClass(life, 0);
        // performItemClick with the row view, position and adapter id calls the list's item click
        // listener as a real tap would.
        items.performItemClick(row(items, 0), 0, items.getAdapter().getItemId(0));
        View detail = waitForDetail(life);
        ListView lists = (ListView) detail.findViewById(R.id.LifeModule_NecessityDetail_Listview);
        assertEquals(Arrays.asList("往啟德", "往長沙灣"), rowTexts(lists, R.id.neceClassNameTv));

        // two images: the pager has both and shows its indicator
        ViewPager pager = (ViewPager) detail.findViewById(R.id.LifeModule_NecessityDetail_imageViewpager);
        // Two images give two pager pages.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.LifeModule_NecessityDetail_imageViewpagerIndicator).getVisibility());
        // a tap on the second opens the full-screen pictures on it
        View second = (View) pager.getAdapter().instantiateItem(pager, 1);
        second.performClick();
        // The tapped page's index, 1, travels with the full list of picture URLs, so the zoom
        // screen opens on the second of the two.
        Intent zoom = nextStarted();
        assertEquals(ZoomPictureActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(Arrays.asList("http://www.example.com/necessities/bus20-1.jpg", "http://www.example.com/necessities/bus20-2.jpg"),
                zoom.getStringArrayListExtra(ZoomPictureActivity.INTENT_PICTURES));
        assertEquals(1, zoom.getIntExtra(ZoomPictureActivity.INTENT_CURRENT_PIC, -1));
    }

    @Test
    public void theDetailsMapButtonShowsTheItemOnTheModulesMap() throws Exception {
        // The controller is kept because recreate is called on it later; openLifeInformation would
        // return only the activity.
        ActivityController<NecessityActivity> controller = lifeInformation();
        NecessityActivity life = controller.get();
        classRows(life);
        ListView items = openClass(life, 0);
        items.performItemClick(row(items, 0), 0, items.getAdapter().getItemId(0));
        waitForDetail(life).findViewById(R.id.LifeModule_NecessityDetail_btn_map).performClick();
        // The view must exist as well as the fragment, because getMap is read from it on the next
        // line.
        waitFor("the map", () -> page(life) instanceof MapFragment && page(life).getView() != null);
        List<MarkerOptions> markers = ((MapFragment) page(life)).getMap().getMarkers();
        assertEquals(1, markers.size());
        assertEquals(new LatLng(22.3078, 114.2601), markers.get(0).getPosition());
        assertEquals("Citybus Route 20", markers.get(0).getTitle());

        // the page made again, as after a turn of the screen: the same place
        controller.recreate();
        NecessityActivity again = controller.get();
        waitFor("the map again", () -> page(again) instanceof MapFragment && page(again).getView() != null);
        markers = ((MapFragment) page(again)).getMap().getMarkers();
        assertEquals(1, markers.size());
        assertEquals(new LatLng(22.3078, 114.2601), markers.get(0).getPosition());
    }

    @Test
    public void aClassWithoutAListOpensItsItemDirectly() throws Exception {
        NecessityActivity life = openLifeInformation();
        classRows(life);
        ListView classes = classList(life);
        // The third class (position 2) has no item list, so this tap skips the item page and goes
        // straight to the detail.
        classes.performItemClick(row(classes, 2), 2, classes.getAdapter().getItemId(2));
        View detail = waitForDetail(life);
        ListView lists = (ListView) detail.findViewById(R.id.LifeModule_NecessityDetail_Listview);
        // The detail's list for this item has a single row of opening hours.
        assertEquals(Arrays.asList("星期一至五 09:30-17:00"), rowTexts(lists, R.id.neceClassNameTv));
        // one image: no indicator
        ViewPager pager = (ViewPager) detail.findViewById(R.id.LifeModule_NecessityDetail_imageViewpager);
        assertEquals(1, pager.getAdapter().getCount());
        // With one image the indicator is INVISIBLE, not GONE, so it keeps its space in the
        // layout.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.LifeModule_NecessityDetail_imageViewpagerIndicator).getVisibility());
    }

    private static NecessityActivity openLifeInformation() {
        // Returns only the activity, for tests that never recreate it.
        return lifeInformation().get();
    }

    private static ActivityController<NecessityActivity> lifeInformation() {
        // Setting up the launcher makes it start NecessityActivity; the assertion below fails if
        // it started anything else.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = nextStarted();
        assertEquals(NecessityActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the captured intent keeps whatever extras the launcher put in it, such as
        // which estate to show.
        return Robolectric.buildActivity(NecessityActivity.class, intent).setup();
    }

    private static Fragment page(NecessityActivity life) {
        // All pages of the module share this container, so the fragment it holds tells which page
        // is showing.
        return life.getSupportFragmentManager().findFragmentById(R.id.contentlayout_necessity);
    }

    private static ListView classList(NecessityActivity life) {
        // Assumes the class list fragment is showing and has a view; otherwise the cast or getView
        // throws.
        return (ListView) page(life).getView().findViewById(R.id.LifeModule_NecessityClassList_Listview);
    }

    private static List<String> classRows(final NecessityActivity life) throws Exception {
        // The adapter must also be non-empty, not just set, since it is filled after the class
        // data arrives.
        waitFor("the classes", () -> page(life) instanceof NecessityClassListFragment && page(life).getView() != null
                && classList(life).getAdapter() != null && classList(life).getAdapter().getCount() > 0);
        return rowTexts(classList(life), R.id.neceClassNameTv);
    }

    private static ListView openClass(final NecessityActivity life, int position) throws Exception {
        ListView classes = classList(life);
        classes.performItemClick(row(classes, position), position, classes.getAdapter().getItemId(position));
        // A one-element array lets the lambda hand back the ListView it found, because a lambda
        // cannot assign a local variable.
        final ListView[] items = new ListView[1];
        waitFor("the items", () -> {
            Fragment shown = page(life);
            if (!(shown instanceof NecessityItemListFragment) || shown.getView() == null) {
                return false;
            }
            // The list is captured on each poll, so the one returned comes from the poll that
            // succeeded.
            items[0] = (ListView) shown.getView().findViewById(R.id.LifeModule_NecessityItemList_Listview);
            return items[0].getAdapter() != null && items[0].getAdapter().getCount() > 0;
        });
        return items[0];
    }

    private static View waitForDetail(final NecessityActivity life) throws Exception {
        waitFor("the detail", () -> page(life) instanceof NecessityDetailFragment && page(life).getView() != null);
        // Read again after the wait, because page() may hold a new fragment once the wait
        // succeeds.
        return page(life).getView();
    }
}
