/*
 * Gives typed, non-null references to five children of a dialog layout rooted at a LinearLayout:
 * three MyTextView views, a CheckBox and a nested LinearLayout. The static bind resolves them by
 * id under a given root and is the only path to the private constructor.
 */
package com.example.myapplication.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calnotra.permit.widget.MyTextView;
import com.torbelor.westmoney.R;

public final class ContentDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final MyTextView gotButton;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final MyTextView onlyTitleText;

  @NonNull
  public final MyTextView contentText;

  private ContentDialogBinding(@NonNull LinearLayout rootLayout, @NonNull MyTextView gotButton,
      @NonNull CheckBox checkBox, @NonNull LinearLayout contentLayout,
      @NonNull MyTextView onlyTitleText, @NonNull MyTextView contentText) {
    this.rootLayout = rootLayout;
    this.gotButton = gotButton;
    this.checkBox = checkBox;
    this.contentLayout = contentLayout;
    this.onlyTitleText = onlyTitleText;
    this.contentText = contentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Checks the children in the order btnGot, checkbox, dialog_ll_content, doalog_tv_only_title,
   * tvContent and throws for the first one not found. The LinearLayout cast of the root runs only
   * after all five resolve.
   */
  @NonNull
  public static ContentDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnGot;
      MyTextView gotButton = rootView.findViewById(id);
      if (gotButton == null) {
        break missingId;
      }
      // This id comes from the androidx.appcompat R class, not the app's own, so the layout's
      // CheckBox must carry that library id for the lookup to succeed.
      id = androidx.appcompat.R.id.checkbox;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }
      id = R.id.dialog_ll_content;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }
      id = R.id.doalog_tv_only_title;
      MyTextView onlyTitleText = rootView.findViewById(id);
      if (onlyTitleText == null) {
        break missingId;
      }
      id = R.id.tvContent;
      MyTextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }
      return new ContentDialogBinding((LinearLayout) rootView, gotButton, checkBox, contentLayout,
          onlyTitleText, contentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
