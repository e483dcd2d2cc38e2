/*
 * Opens the picture viewer through the app page starter with three picture URLs joined by commas,
 * then moves its ViewPager to the last picture. It then drives two-finger pinch gestures at the
 * view of that page to check that zoom stays equal on both axes and stops at four times. pinch
 * builds a whole multi-touch sequence from obtained MotionEvents in order: first finger down,
 * second finger down, ten moves, second finger up, first finger up. shownPage picks the pager
 * child that is in view by comparing its left edge with the pager's horizontal scroll offset.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.view.page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.welbelia.fun.appPage.model.AppPageUrls;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The picture viewer app page shows each picture on a page, and two fingers zoom a picture. */
public class ZoomPictureActivityTest extends StandInAppTest {

    @Test
    public void picturesPageThroughAndTwoFingersZoomIn() {
        MainActivity main = launchHome().get();
        // The comma-separated imageListStr gives one pager page per URL, so three pages here.
        String url = AppPageUrls.newAppUriBuilder().appendPath("common").appendPath("imageViewer")
                .appendQueryParameter("imageListStr", "http://img.example/1.jpg,http://img.example/2.jpg,http://img.example/3.jpg")
                .build().toString();
        assertTrue(main.getAppPageStarterPresenter().startAppPage(url));
        Intent intent = nextStarted();
        assertEquals(ZoomPictureActivity.class.getName(), intent.getComponent().getClassName());

        ZoomPictureActivity viewer = Robolectric.buildActivity(ZoomPictureActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.multi_image_selectorLib_displayer_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(2);
        // Idling the main looper runs whatever the page change posted, so the current item and the
        // children's positions are settled before shownPage reads them.
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());

        View picture = shownPage(pager);
        assertEquals(1f, picture.getScaleX(), 1e-6);
        // This pinch widens the finger span from 100 to 400 px, four times wider. The check only
        // asks for a scale above 1.5, not for the full span ratio.
        pinch(picture, 100, 400);
        assertTrue("zoomed in: " + picture.getScaleX(), picture.getScaleX() > 1.5f);
        assertEquals(picture.getScaleX(), picture.getScaleY(), 1e-6);
        // never beyond four times
        pinch(picture, 50, 900);
        // The second pinch widens the span eighteenfold, from 50 to 900 px, far past what four
        // times needs. An exact 4 therefore shows a cap at that value.
        assertEquals(4f, picture.getScaleX(), 1e-6);
    }

    /** The page in view (pages are laid out side by side). */
    private static View shownPage(ViewPager pager) {
        // Child order need not follow page order. The page in view is the child whose left edge
        // equals the pager's scroll offset; with item 2 current, that is the child laid out after
        // the other two.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("no page in view");
    }

    /** Two fingers move apart from {@code from} to {@code to} pixels, in steps. */
    private static void pinch(View view, float from, float to) {
        // Every event shares this down time, as the events of one gesture must. Each event time is
        // offset from it so the events stay in order.
        long down = SystemClock.uptimeMillis();
        // Both fingers lie on one horizontal line, mirrored around (500, 500), so the distance
        // between them is exactly the span.
        float cx = 500, cy = 500;
        MotionEvent.PointerProperties[] props = {properties(0), properties(1)};
        view.dispatchTouchEvent(event(down, down, MotionEvent.ACTION_DOWN, new MotionEvent.PointerProperties[]{props[0]},
                new MotionEvent.PointerCoords[]{coords(cx - from / 2, cy)}));
        // The second finger goes down as ACTION_POINTER_DOWN, with pointer index 1 shifted into
        // the action's index bits. Both pointers are listed, so the view sees the new finger along
        // with the one already down.
        view.dispatchTouchEvent(event(down, down + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                props, new MotionEvent.PointerCoords[]{coords(cx - from / 2, cy), coords(cx + from / 2, cy)}));
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            // The span grows in equal steps. With from 100 and to 400, step 1 gives a span of 130,
            // with the fingers at 435 and 565; step 10 gives 400, with the fingers at 300 and 700.
            float span = from + (to - from) * i / steps;
            // Moves come 16 ms apart, after the second finger's down at +10 ms.
            view.dispatchTouchEvent(event(down, down + 10 + i * 16, MotionEvent.ACTION_MOVE,
                    props, new MotionEvent.PointerCoords[]{coords(cx - span / 2, cy), coords(cx + span / 2, cy)}));
        }
        // Index 1 is lifted first, then ACTION_UP with only the first pointer ends the gesture,
        // the way a real two-finger touch finishes.
        view.dispatchTouchEvent(event(down, down + 200, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                props, new MotionEvent.PointerCoords[]{coords(cx - to / 2, cy), coords(cx + to / 2, cy)}));
        view.dispatchTouchEvent(event(down, down + 210, MotionEvent.ACTION_UP, new MotionEvent.PointerProperties[]{props[0]},
                new MotionEvent.PointerCoords[]{coords(cx - to / 2, cy)}));
    }

    private static MotionEvent event(long down, long time, int action, MotionEvent.PointerProperties[] props,
                                     MotionEvent.PointerCoords[] coords) {
        // The pointer count comes from the properties array, so props and coords must have the
        // same length. Meta and button state are 0, precision is 1 on both axes, and device, edge
        // flags, source and flags are 0.
        return MotionEvent.obtain(down, time, action, props.length, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    private static MotionEvent.PointerProperties properties(int id) {
        MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
        p.id = id;
        p.toolType = MotionEvent.TOOL_TYPE_FINGER;
        return p;
    }

    private static MotionEvent.PointerCoords coords(float x, float y) {
        MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
        c.x = x;
        c.y = y;
        c.pressure = 1f;
        c.size = 1f;
        return c;
    }
}
