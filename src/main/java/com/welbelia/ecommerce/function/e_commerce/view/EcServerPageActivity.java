/*
 * A screen that shows one server method's data for one user as plain text. start packs the title,
 * method, user id, token and extra JSON into the intent. onCreate rebuilds a UserRequest from
 * them, shows the loading child, and switches to content, empty or fail when the request ends. The
 * subscription is held so onDestroy can cancel it.
 */
package com.welbelia.ecommerce.function.e_commerce.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.ecommerce.function.e_commerce.model.EcServerInterface;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * One plain e-commerce page: it asks the server for what it holds for the user under one method
 * (orders, vouchers, point-mall items...) and lists it as text.
 * Children of the animator: 0 loading, 1 content, 2 empty, 3 fail.
 */
public class EcServerPageActivity extends AppCompatActivity {
    /**
     * Intent keys shared by start, which writes them, and onCreate, which reads them back.
     */
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_METHOD = "EXTRA_METHOD";
    private static final String EXTRA_USER_ID = "EXTRA_USER_ID";
    private static final String EXTRA_USER_TOKEN = "EXTRA_USER_TOKEN";
    private static final String EXTRA_ARGS = "EXTRA_ARGS";

    /**
     * Kept only so onDestroy can cancel a request still running.
     */
    private Subscription mSubscription;

    /** From a context that is no activity (a route), the page opens as a new task. */
    public static void start(Context context, String title, String methodName, String userId, String userToken, JsonObject extraArgs) {
        // The extra JSON travels as its text form and is parsed back in onCreate; null stays null.
        Intent intent = new Intent(context, EcServerPageActivity.class)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_METHOD, methodName)
                .putExtra(EXTRA_USER_ID, userId)
                .putExtra(EXTRA_USER_TOKEN, userToken)
                .putExtra(EXTRA_ARGS, extraArgs == null ? null : extraArgs.toString());
        // Starting an activity from a context that is no activity requires the new-task flag on
        // Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_activity_server_page);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_ec_activity_server_page);
        toolbar.setNavigationIcon(R.mipmap.pub_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.titleTv_ec_activity_server_page)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        final ViewAnimator viewAnimator = (ViewAnimator) findViewById(R.id.viewAnimator_ec_activity_server_page);
        final TextView contentTv = (TextView) findViewById(R.id.contentTv_ec_activity_server_page);
        // Shows the loading child until the request ends.
        viewAnimator.setDisplayedChild(0);
        String args = getIntent().getStringExtra(EXTRA_ARGS);
        // The text always comes from start, which wrote a JSON object, so it parses back into an
        // object.
        JsonObject extra = args == null ? null : new JsonParser().parse(args).getAsJsonObject();
        mSubscription = EcServerInterface.request(this, new EcServerInterface.UserRequest(
                getIntent().getStringExtra(EXTRA_METHOD),
                getIntent().getStringExtra(EXTRA_USER_ID),
                getIntent().getStringExtra(EXTRA_USER_TOKEN),
                extra))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        contentTv.setText(format(new JsonParser().parse(s)));
                        viewAnimator.setDisplayedChild(1);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A NoSuchElementException selects the empty child; any other error
                        // selects the fail child.
                        viewAnimator.setDisplayedChild(throwable instanceof NoSuchElementException ? 2 : 3);
                    }
                });
    }

    /**
     * Objects as "key: value" lines, array elements separated by a blank line.
     */
    static String format(JsonElement element) {
        // Works recursively. For [{"A":1,"B":null},{"A":2}] it gives "A: 1\nB: \n\nA: 2\n": the
        // null value prints as empty, and the "\n" added before the second element makes the blank
        // line. A nested object or array value prints as its JSON text, and a top-level null gives
        // an empty string.
        StringBuilder sb = new StringBuilder();
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(format(item));
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                sb.append(entry.getKey()).append(": ")
                        .append(value.isJsonPrimitive() ? value.getAsString() : value.isJsonNull() ? "" : value.toString())
                        .append("\n");
            }
        } else if (!element.isJsonNull()) {
            sb.append(element.getAsString()).append("\n");
        }
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            // Cancels a request still running, so a late result does not touch this closed
            // screen's views.
            mSubscription.unsubscribe();
        }
    }
}
