/*
 * Fills ContactUsActivity's routed fields: inject copies the intent's Router_PageName string extra
 * into mRouter_PageName, which is null when that extra is absent.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.contactUs.view.base;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ContactUsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a ContactUsActivity, otherwise this cast throws.
    ContactUsActivity substitute = (ContactUsActivity)target;
    substitute.mRouter_PageName = substitute.getIntent().getStringExtra("Router_PageName");
  }
}
