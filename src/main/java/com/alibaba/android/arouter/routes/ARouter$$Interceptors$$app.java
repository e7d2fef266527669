package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import java.util.Map;

/** ARouter's interceptor table of the app module, in the form arouter-compiler writes. */
public class ARouter$$Interceptors$$app implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    try {
      interceptors.put(1, Class.forName("com.example.myapplication.main.login.interceptor.LoginInterceptor")
          .asSubclass(IInterceptor.class));
    } catch (ClassNotFoundException notInBuild) {
      // the login screens are not in this build yet
    }
  }
}
