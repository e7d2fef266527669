/*
 * Copies the launch intent's extras into an IMChatActivity's public fields. The Serializable extra
 * "sessionBean" becomes session, and the string extra "sessionId" becomes sessionId. The target
 * passed in must be an IMChatActivity, or the cast fails.
 */
package com.example.myapplication.main.me.message.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.myapplication.bean.SessionBean;

public class IMChatActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    IMChatActivity substitute = (IMChatActivity)target;
    // A missing extra leaves session null. IMChatActivity then fetches the session by sessionId.
    // An extra of another type makes the cast throw.
    substitute.session = (SessionBean) substitute.getIntent().getSerializableExtra("sessionBean");
    substitute.sessionId = substitute.getIntent().getStringExtra("sessionId");
  }
}
