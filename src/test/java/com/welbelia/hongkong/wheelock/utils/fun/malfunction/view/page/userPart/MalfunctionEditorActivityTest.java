package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.userPart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.model.ServerUtil;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.UserLoginBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionClerk;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A resident's repair report: the first form takes its report types and, for the chosen type, its
 * classes from the repair service (the stand-in's repairItemClasses), then goes on to the second
 * form.
 */
public class MalfunctionEditorActivityTest extends StandInAppTest {

    @Before
    public void residentOnTheRepairModule() throws Exception {
        String token = server().getStore().issueToken("10001");
        AppConfiguration.getInstance()
                .setUserLoginBeanStr("{\"UserId\":\"10001\",\"UserName\":\"resident01\",\"UserToken\":\"" + token + "\"}")
                .commitSave();
        final UserLoginBean resident = AppConfiguration.getInstance().getUserLoginBean();
        // The app itself does not set up the repair module (no MalfunctionContainerApp of its own);
        // it is set up here as the other modules are in AppApplication, with the logged-in resident
        // as the module's user (position type 0: not a clerk).
        final MalfunctionClerk user = (MalfunctionClerk) Proxy.newProxyInstance(MalfunctionClerk.class.getClassLoader(),
                new Class<?>[]{MalfunctionClerk.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        switch (method.getName()) {
                            case "getPositionType":
                                return MalfunctionClerk.POSITION_TYPE_none;
                            case "getAppStaffPermission":
                                return new String[0];
                            case "isManager":
                                return false;
                            case "getLaborUnitPrice":
                                return java.math.BigDecimal.ZERO;
                            default:
                                return method.invoke(resident, args);
                        }
                    }
                });
        MalfunctionModule.MalfunctionContainerApp containerApp = (MalfunctionModule.MalfunctionContainerApp) Proxy.newProxyInstance(
                MalfunctionModule.MalfunctionContainerApp.class.getClassLoader(),
                new Class<?>[]{MalfunctionModule.MalfunctionContainerApp.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if ("getMalfunctionClerk".equals(method.getName())) {
                            return user;
                        }
                        throw new UnsupportedOperationException(method.getName());
                    }
                });
        MalfunctionModule.getInstance().init(RuntimeEnvironment.getApplication(), ServerUtil.getBgServerOption(),
                AppConfiguration.getInstance().getLanguageMode(), containerApp);
    }

    @Test
    public void firstFormTakesTypeAndClassFromTheServiceThenOpensTheSecondForm() throws Exception {
        MainActivity main = launchHome().get();
        MalfunctionEditorActivity.startReportRepair(main);
        Intent intent = nextStarted();
        assertEquals(MalfunctionEditorActivity.class.getName(), intent.getComponent().getClassName());
        final MalfunctionEditorActivity editor = Robolectric.buildActivity(MalfunctionEditorActivity.class, intent).setup().get();
        waitForProgressToEnd();

        // the report types (traditional Chinese, the app's language)
        TextView type = (TextView) editor.findViewById(R.id.post_type);
        type.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(list("公共地方", "住戶單位"), popupItems());
        pick(1);
        assertEquals("住戶單位", type.getText().toString());

        // the classes of the chosen type
        TextView classes = (TextView) editor.findViewById(R.id.post_class);
        classes.performClick();
        waitFor("the classes of 住戶單位", () -> popupItems().equals(list("水喉", "電力", "門窗")));
        pick(2);
        assertEquals("門窗", classes.getText().toString());

        // with a description the form goes on to the second one
        ((EditText) editor.findViewById(R.id.post_comment)).setText("Bedroom window does not close.");
        editor.findViewById(R.id.next).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag(MalfunctionEditorActivity.POST_FORM_TWO_FRAGMENT));
        assertTrue(editor.getSupportFragmentManager().findFragmentByTag(MalfunctionEditorActivity.POST_FORM_ONE_FRAGMENT).isHidden());
    }

    private static void waitForProgressToEnd() throws Exception {
        waitFor("the report types", () -> {
            Dialog progress = ShadowDialog.getLatestDialog();
            return progress != null && !progress.isShowing();
        });
    }

    private static List<String> popupItems() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing() || !(popup.getContentView() instanceof ListView)) {
            return new ArrayList<>();
        }
        ListAdapter adapter = ((ListView) popup.getContentView()).getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(String.valueOf(adapter.getItem(i)));
        }
        return items;
    }

    private static void pick(int position) {
        ListView listView = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        listView.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    private static List<String> list(String... items) {
        List<String> list = new ArrayList<>();
        for (String item : items) {
            list.add(item);
        }
        return list;
    }
}
