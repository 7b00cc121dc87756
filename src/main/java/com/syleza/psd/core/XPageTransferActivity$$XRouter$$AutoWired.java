/*
 * Fills XPageTransferActivity.pageName from the pageName intent extra and fetches the
 * SerializationService from XRouter when injecting.
 */
package com.syleza.psd.core;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;

public class XPageTransferActivity$$XRouter$$AutoWired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = XRouter.getInstance().navigation(SerializationService.class);
    XPageTransferActivity substitute = (XPageTransferActivity)target;
    substitute.pageName = substitute.getIntent().getStringExtra("pageName");
  }
}
