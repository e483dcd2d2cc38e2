/*
 * Page side of the contact-us screen; it receives the estate's loaded contact classes from
 * ContactUsPresenter.
 */
package com.welbelia.hkUtils.contact_us.view.inter;

import com.welbelia.hkUtils.contact_us.modle.bean.ContactUsInfo;
import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;

/**
 * The contact-us page.
 */
public interface ContactUsBaseView extends BaseView {

    void showContactUsListUi(ArrayList<ContactUsInfo> contactUsInfoList);
}
