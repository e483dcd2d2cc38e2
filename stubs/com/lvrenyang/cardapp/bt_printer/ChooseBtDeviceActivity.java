/*
 * Stand-in for com.lvrenyang.cardapp.bt_printer.ChooseBtDeviceActivity of the lvrenyang Bluetooth
 * printer library (not served by any registry). The printer is a device that is not here: the
 * activity shows the text it was asked to print and a button to go back; it never reports a
 * print (it answers RESULT_CANCELED).
 */
package com.lvrenyang.cardapp.bt_printer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.view.View;

import rx.Observable;
import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class ChooseBtDeviceActivity extends Activity {
    public static final String EXTRA_PRINT_STRING = "print_string";

    /** Opens the device chooser for the text to print; emits its answer to the fragment. */
    public static <T extends Fragment> Observable<Result<T>> start(Context context, T fragment, String printString) {
        Intent intent = new Intent(context, ChooseBtDeviceActivity.class);
        intent.putExtra(EXTRA_PRINT_STRING, printString);
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView status = new TextView(this);
        status.setText("No Bluetooth printer is available.");
        root.addView(status);

        TextView printText = new TextView(this);
        String text = getIntent().getStringExtra(EXTRA_PRINT_STRING);
        printText.setText(text == null ? "" : text);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(printText);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        Button back = new Button(this);
        back.setText(android.R.string.cancel);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(back);
        setContentView(root);
    }
}
