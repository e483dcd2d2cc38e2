/*
 * Fills GuidancePageActivity's mRouter_PageName from the launching Intent's "Router_PageName"
 * string extra; the field is left null when that extra is absent.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.main.view.base;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GuidancePageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GuidancePageActivity substitute = (GuidancePageActivity)target;
    substitute.mRouter_PageName = substitute.getIntent().getStringExtra("Router_PageName");
  }
}
