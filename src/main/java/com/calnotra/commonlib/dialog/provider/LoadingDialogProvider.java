/*
 * Builds the loading dialog: an inflated layout on a transparent window, closed by back but not by
 * outside touches, with an optional message.
 */
package com.calnotra.commonlib.dialog.provider;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calnotra.commonlib.R;

public class LoadingDialogProvider implements DialogProvider
{
  /**
   * Points at the message view of the most recently created dialog. setMessage ignores its dialog
   * argument and writes here, so it must follow createDialog for the same dialog.
   */
  private TextView messageView;
  
  @Override
  public int getAnimationRes()
  {
    return 0;
  }
  
  @Override
  public Dialog createDialog(Context context)
  {
    if (context == null) {
      return null;
    }
    View view = LayoutInflater.from(context).inflate(R.layout.default_black_view_loading_90, null);
    messageView = ((TextView)view.findViewById(R.id.tvMsg));
    Dialog dialog = new Dialog(context, R.style.Dialog);
    dialog.setContentView(view);
    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(true);
    return dialog;
  }
  
  @Override
  public void setMessage(Dialog dialog, CharSequence msg)
  {
    // Null or empty text hides the message view entirely instead of leaving a blank line.
    if ((msg != null) && (msg.length() > 0))
    {
      messageView.setVisibility(View.VISIBLE);
      messageView.setText(msg);
    }
    else
    {
      messageView.setVisibility(View.GONE);
    }
  }
}
