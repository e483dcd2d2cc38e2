/*
 * Sends real requests through ServerRequest's builder and feeds each raw answer to a
 * CommonServerResultHandler. The handler's listener and the builder's fail hook each append one
 * prefixed string to a shared list, so a test can see which hook fired. send blocks until that
 * list holds an entry. The test then covers three cases in turn: settings for a known estate,
 * settings for an unknown estate, and a method the server does not have.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.model.networks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.setting.modle.SettingDataManager;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * ServerRequest's builder with the app's CommonServerResultHandler: answers come back on the main
 * thread; the data of a success and 2002 (data not found) to dataNoFound, and a SOAP
 * fault to the fail callback.
 */
public class CommonServerResultHandlerServerTest extends StandInAppTest {

    /**
     * Builds a fresh handler and request for each call, so hooks never carry over between sends;
     * returns once the first entry exists, which the test expects to be the only one.
     */
    private static List<String> send(HttpRequestable requestable) throws Exception {
        // Callbacks append to this list while waitFor polls it, so a copy-on-write list keeps each
        // read consistent.
        final List<String> events = new CopyOnWriteArrayList<>();
        final CommonServerResultHandler handler = new CommonServerResultHandler(RuntimeEnvironment.getApplication(), "tag",
                new CommonServerResultHandler.Listener() {
                    @Override
                    public void OnReceiveSuccHttpResult(String typeTag, String resultData) {
                        events.add("succ:" + resultData);
                    }

                    @Override
                    protected void dataNoFound(RequestStatus status) {
                        events.add("noData:" + status.getStateCode());
                    }

                    @Override
                    protected void onErrorStatus(String typeTag, RequestStatus status) {
                        events.add("error:" + status.getStateCode());
                    }
                });
        ServerRequest.getInstance().createBuilder(RuntimeEnvironment.getApplication(), requestable)
                .setServerOption(HkUtilsModule.getInstance().getBgServerOption())
                .setTranProgressDialogSerReqListener(null)
                .setOnReceiveHttpResultListener(new ServerRequest.OnReceiveHttpResultListener() {
                    @Override
                    public void OnReceiveHttpResult(String typeTag, String httpResult) {
                        // Checks that the answer arrives on the main looper's thread before the
                        // handler sees it.
                        assertTrue(Looper.getMainLooper().isCurrentThread());
                        // The handler inspects the raw answer and picks the success, no-data or
                        // error hook; it is not reached on a transport failure.
                        handler.handle(httpResult);
                    }

                    @Override
                    public void OnReceiveHttpFail(String typeTag, Exception e) {
                        // A failed request never reaches the handler, so the fail entry is written
                        // here directly.
                        events.add("fail");
                    }
                })
                .start();
        // Polls until any hook has written, so send returns a list that normally has exactly one
        // entry.
        waitFor("the answer", () -> !events.isEmpty());
        return events;
    }

    /**
     * Builds the settings request from the module's base JSON data plus the estate id;
     * MasterSecret is added only when non-null, and every call here passes null.
     */
    private static SettingDataManager.GetSettingInfo settingsOf(String estateId, String masterSecret) {
        JsonObject jsonData = HkUtilsModule.getInstance().newBaseJsonData();
        jsonData.addProperty("AppEstateId", estateId);
        if (masterSecret != null) {
            jsonData.addProperty("MasterSecret", masterSecret);
        }
        return new SettingDataManager.GetSettingInfo(jsonData, null, null);
    }

    @Test
    public void answersReachTheirHooks() throws Exception {
        List<String> events = send(settingsOf("CAPRI_ESTATE_ID", null));
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("succ:"));
        // substring(5) drops the five-character "succ:" prefix, leaving the JSON data the server
        // returned.
        JsonObject data = new JsonParser().parse(events.get(0).substring(5)).getAsJsonObject();
        assertEquals("27654321", data.get("PSPhone").getAsString());

        // The list's toString of a single no-data entry; any extra event would make the strings
        // differ.
        assertEquals("[noData:2002]", send(settingsOf("NO_SUCH_ESTATE", null)).toString());

        // A requestable with no arguments, an unknown method name and a null type tag; the
        // server's fault arrives as a failure, not as a handler result.
        assertEquals("[fail]", send(new HttpRequestable() {
            @Override
            public RequestArg[] getHttpRequestArgs() {
                return new RequestArg[0];
            }

            @Override
            public String getMethodName() {
                return "NoSuchMethod";
            }

            @Override
            public String getTypeTag() {
                return null;
            }
        }).toString());
    }
}
