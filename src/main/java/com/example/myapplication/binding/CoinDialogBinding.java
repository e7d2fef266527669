/*
 * Gives typed, non-null references to the seven child views of a dialog layout rooted at a
 * RelativeLayout. Instances come only from the static bind, which finds each child by id under a
 * given root and passes them to the private constructor, and getRoot returns that root.
 */
package com.example.myapplication.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calnotra.permit.widget.MyTextView;
import com.torbelor.westmoney.R;

public final class CoinDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView tipsImage;

  @NonNull
  public final LinearLayout nextLayout;

  @NonNull
  public final MyTextView coinText;

  @NonNull
  public final MyTextView descText;

  @NonNull
  public final MyTextView goText;

  @NonNull
  public final MyTextView titleText;

  private CoinDialogBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView closeButton,
      @NonNull ImageView tipsImage, @NonNull LinearLayout nextLayout,
      @NonNull MyTextView coinText, @NonNull MyTextView descText, @NonNull MyTextView goText,
      @NonNull MyTextView titleText) {
    this.rootLayout = rootLayout;
    this.closeButton = closeButton;
    this.tipsImage = tipsImage;
    this.nextLayout = nextLayout;
    this.coinText = coinText;
    this.descText = descText;
    this.goText = goText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Looks up the children in a fixed order and stops at the first one for which findViewById
   * returns null. The root is cast to RelativeLayout only after all seven are found, so a root of
   * another type fails with ClassCastException.
   */
  @NonNull
  public static CoinDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves this block with id still set to the failed lookup. For example, if tvCoin
    // is absent, dialog_close, ivTips and llNext resolve, and id holds R.id.tvCoin at the throw.
    missingId: {
      id = R.id.dialog_close;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.ivTips;
      ImageView tipsImage = rootView.findViewById(id);
      if (tipsImage == null) {
        break missingId;
      }
      id = R.id.llNext;
      LinearLayout nextLayout = rootView.findViewById(id);
      if (nextLayout == null) {
        break missingId;
      }
      id = R.id.tvCoin;
      MyTextView coinText = rootView.findViewById(id);
      if (coinText == null) {
        break missingId;
      }
      id = R.id.tvDesc;
      MyTextView descText = rootView.findViewById(id);
      if (descText == null) {
        break missingId;
      }
      id = R.id.tvGo;
      MyTextView goText = rootView.findViewById(id);
      if (goText == null) {
        break missingId;
      }
      id = R.id.tvTitle;
      MyTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }
      return new CoinDialogBinding((RelativeLayout) rootView, closeButton, tipsImage, nextLayout,
          coinText, descText, goText, titleText);
    }
    // getResourceName turns the int into the id's resource name, so the message names the absent
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
