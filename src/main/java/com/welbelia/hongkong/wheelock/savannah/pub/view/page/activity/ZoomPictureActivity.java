/*
 * Shows a list of picture URLs in a swipeable ViewPager, starting at a chosen index. The start
 * methods put the URL list and the index into the Intent. onCreate reads them back, fills a
 * ZoomImageViewAdapter with the URLs and opens the pager at that index.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.view.page.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.view.page.adapter.ZoomImageViewAdapter;

import java.util.ArrayList;

/**
 * Shows pictures in a zoomable pager.
 */
public class ZoomPictureActivity extends AppBaseActivity {

    public static final String INTENT_PICTURES = "intent.viewpager_pictures";
    public static final String INTENT_CURRENT_PIC = "intent.current_picture";

    ViewPager mDisplayerPage;

    /**
     * @param context
     * @param pictures comma-separated picture urls
     */
    public static void start(Context context, String pictures) {
        // Splits on commas without trimming. For example, "a.jpg,b.jpg" gives two URLs and the
        // pager opens at index 0, and a trailing comma adds no empty entry. A null string throws
        // NullPointerException.
        String[] picture = pictures.split(",");
        ArrayList<String> pics = new ArrayList<>();
        for (int i = 0; i < picture.length; i++) {
            pics.add(picture[i]);
        }

        start(context, pics, 0);
    }

    /**
     * @param context
     * @param pictures
     * @param index    index
     */
    public static void start(Context context, ArrayList<String> pictures, int index) {
        Intent intent = new Intent(context, ZoomPictureActivity.class);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_PICTURES, pictures);
        intent.putExtra(INTENT_CURRENT_PIC, index);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_picture);
        Intent intent = getIntent();
        ArrayList<String> pictures = intent.getStringArrayListExtra(INTENT_PICTURES);
        // Falls back to the first picture when no index was passed.
        int index = intent.getIntExtra(INTENT_CURRENT_PIC, 0);

        mDisplayerPage = (ViewPager) findViewById(R.id.multi_image_selectorLib_displayer_pager);
        ZoomImageViewAdapter adapter = new ZoomImageViewAdapter(getSupportFragmentManager());
        adapter.addImageUrl(pictures);
        mDisplayerPage.setAdapter(adapter);
        // Opens on the requested picture; the index is not range-checked against the list here.
        mDisplayerPage.setCurrentItem(index);

    }
}
