/*
 * Tracks at most one dialog at a time. Every static factory dismisses the manager held in instance
 * and builds a new dialog through a DialogProvider, and the static dismiss helpers close that
 * dialog and forget the manager. The provider creates the dialog in the constructor, so setMessage
 * must run before a later creation re-points the shared provider. Show and dismiss check the host
 * Activity first: with a context that is not an Activity, show does nothing while dismiss still
 * works.
 */
package com.calnotra.commonlib.dialog.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.calnotra.commonlib.dialog.DialogConfig;
import com.calnotra.commonlib.dialog.provider.DialogProvider;

public class DialogManagerImpl implements DialogManager
{
  private static DialogManagerImpl instance;
  private Dialog dialog;
  private DialogProvider provider;
  
  public DialogManagerImpl(Context context, DialogProvider dialogProvider)
  {
    // createDialog may return null, as LoadingDialogProvider does for a null context; the other
    // methods check dialog for null before using it.
    dialog = dialogProvider.createDialog(context);
    provider = dialogProvider;
    int animationRes = dialogProvider.getAnimationRes();
    // A resource id of zero or less means no custom window animation. LoadingDialogProvider
    // returns 0, so its dialogs keep the default animation.
    if ((animationRes > 0) && (dialog != null)) {
      dialog.getWindow().setWindowAnimations(animationRes);
    }
  }
  
  public static DialogManagerImpl create(Context context)
  {
    return createWith(context, DialogConfig.getProvider());
  }
  
  public static DialogManagerImpl createWith(Context context, DialogProvider dialogProvider)
  {
    dismissCurrent();
    instance = new DialogManagerImpl(context, dialogProvider);
    return instance;
  }
  
  public static void dismissCurrent()
  {
    if (instance != null)
    {
      instance.dismiss();
      instance = null;
    }
  }
  
  /**
   * Dialog wraps its context in a ContextThemeWrapper, so one level is unwrapped to reach the
   * Activity. Show only acts while that Activity is not finishing; dismiss acts until it is destroyed.
   */
  private boolean isHostAlive()
  {
    if (dialog == null) {
      return false;
    }
    Context context = dialog.getContext();
    if ((context instanceof ContextWrapper)) {
      context = ((ContextWrapper)context).getBaseContext();
    }
    return ((context instanceof Activity)) && (!((Activity)context).isFinishing());
  }
  
  private boolean isHostDestroyed()
  {
    Context context = dialog.getContext();
    if ((context instanceof ContextWrapper)) {
      context = ((ContextWrapper)context).getBaseContext();
    }
    return ((context instanceof Activity)) && (((Activity)context).isDestroyed());
  }
  
  public DialogManager setMessage(CharSequence msg)
  {
    if ((provider != null) && (dialog != null)) {
      provider.setMessage(dialog, msg);
    }
    return this;
  }
  
  public void dismiss()
  {
    if ((dialog != null) && (!isHostDestroyed())) {
      if ((dialog != null) && (dialog.isShowing())) {
        dialog.cancel();
      }
    }
  }
  
  @Override
  public void show()
  {
    if (isHostAlive()) {
      if ((dialog != null) && (!dialog.isShowing())) {
        dialog.show();
      }
    }
  }
  
  /* Names the loading dialog calls also go by. */
  
  public static DialogManagerImpl with(Context context)
  {
    return create(context);
  }
  
  public static DialogManagerImpl build(Context context)
  {
    return create(context);
  }
  
  /**
   * Despite the name, this builds a new dialog and dismisses the current one, just like with and
   * build.
   */
  public static DialogManagerImpl getInstance(Context context)
  {
    return create(context);
  }
  
  /**
   * Steps in order: create dismisses any old dialog, the provider inflates a new one, the message
   * is applied, and show displays it if the Activity is not finishing.
   */
  public static void show(Context context, CharSequence msg)
  {
    create(context).setMessage(msg).show();
  }
  
  public static void dismissLoading()
  {
    dismissCurrent();
  }
  
  public static void dismissDialog()
  {
    dismissCurrent();
  }
  
  public static void hideLoading()
  {
    dismissCurrent();
  }
  
  public static boolean isShowing()
  {
    return (instance != null) && (instance.dialog != null) && (instance.dialog.isShowing());
  }
}
