/*
 * Holds the DialogProvider used by DialogManagerImpl.create; only the default
 * LoadingDialogProvider is ever assigned, so every such dialog shares it.
 */
package com.calnotra.commonlib.dialog;

import com.calnotra.commonlib.dialog.provider.DialogProvider;
import com.calnotra.commonlib.dialog.provider.LoadingDialogProvider;

public class DialogConfig
{
  private static final DialogProvider defaultProvider = new LoadingDialogProvider();
  private static DialogProvider provider = defaultProvider;
  
  public static DialogProvider getProvider()
  {
    return provider;
  }
}
