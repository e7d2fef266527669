/*
 * Gives typed, non-null references to four MyTextView children of a layout rooted at a
 * RelativeLayout. It is built only through the static bind, which resolves each child by id and
 * passes them to the private constructor.
 */
package com.example.myapplication.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calnotra.permit.widget.MyTextView;
import com.torbelor.westmoney.R;

public final class CoinInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final MyTextView coinText;

  @NonNull
  public final MyTextView descText;

  @NonNull
  public final MyTextView goText;

  @NonNull
  public final MyTextView titleText;

  private CoinInfoBinding(@NonNull RelativeLayout rootLayout, @NonNull MyTextView coinText,
      @NonNull MyTextView descText, @NonNull MyTextView goText, @NonNull MyTextView titleText) {
    this.rootLayout = rootLayout;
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
   * Resolves tvCoin, tvDesc, tvGo and tvTitle in that order, and the first null lookup breaks out
   * of the labeled block with id naming that view. The root is cast to RelativeLayout only once
   * all four are found.
   */
  @NonNull
  public static CoinInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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
      return new CoinInfoBinding((RelativeLayout) rootView, coinText, descText, goText, titleText);
    }
    // Runs only after a break, so id is the first missing view's id and the message carries its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
