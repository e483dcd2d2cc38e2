package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean;

/**
 * A text the office maintains on the server (rules, disclaimers, tips), already in the language
 * asked for.
 */
public class OtherInfoBean {
    /**
     * The field name must match the server key. A key the server leaves out leaves the content
     * null.
     */
    String Content;

    public String getContent() {
        return Content;
    }
}
