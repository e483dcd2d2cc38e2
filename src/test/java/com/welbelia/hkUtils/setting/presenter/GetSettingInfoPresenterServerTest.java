package com.welbelia.hkUtils.setting.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.setting.modle.bean.SettingInfo;
import com.welbelia.hongkong.wheelock.savannah.RecordingBadAuthorityView;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import standin.Store;

/**
 * The estate's settings as the app's pages fetch them (GetSettingInfoPresenter ->
 * SettingDataManager -> ModelSource -> SOAP GetSettingInfo), answered from data.json; HTML and
 * Chinese text in the answer survive the SOAP envelope.
 */
public class GetSettingInfoPresenterServerTest extends StandInAppTest {

    @Test
    public void settingsOfTheCurrentEstateInTheAppsLanguage() throws Exception {
        // Holds either the SettingInfo or the string "fail", so the callback's result is visible
        // to the test thread, and null means no answer yet.
        final AtomicReference<Object> answer = new AtomicReference<>();
        GetSettingInfoPresenter<RecordingBadAuthorityView> presenter = new GetSettingInfoPresenter<>();
        // the presenter holds its view weakly: the test keeps it until the answer is in
        RecordingBadAuthorityView view = new RecordingBadAuthorityView(null);
        presenter.attachView(view);
        presenter.setGetSettingInfoListener(new GetSettingInfoPresenter.GetSettingInfoListener() {
            @Override
            public void getSucc(SettingInfo settingInfo) {
                answer.set(settingInfo);
            }

            @Override
            public void getFail() {
                answer.set("fail");
            }
        }).reqSettingInfo();

        waitFor("the answer", () -> answer.get() != null);
        assertNotNull("no answer in time", answer.get());
        // The weakly held view must still be attached once the answer is in.
        assertTrue(presenter.getView() == view);
        SettingInfo settingInfo = (SettingInfo) answer.get();  // ClassCastException on getFail
        assertEquals("21234567", settingInfo.getPSPhone());
        int language = HkUtilsModule.getInstance().getLanguageType();
        String[] titles = {"Disclaimer", "免責聲明", "免责声明"};  // Language 1 en, 2 tc, 3 sc
        // Language is 1 to 3 and indexes titles from zero: 2 picks "免責聲明". Any other value throws
        // ArrayIndexOutOfBoundsException.
        assertEquals(titles[language - 1], settingInfo.getDisclaimerTitle());
        // markup and non-ASCII text inside the SOAP Result come back unchanged
        String content = Store.text(server().getStore().find("estates", "AppEstateId", "DEFAULT_APP_ESTATE_ID")
                .get("DisclaimerContent"), language);
        assertTrue(content, content.startsWith("<p>") && content.contains("http://www.example.com/terms"));
        // The expected text comes from the same store record the server answers from, in the same
        // language.
        assertEquals(content, settingInfo.getDisclaimerContent());
    }
}
