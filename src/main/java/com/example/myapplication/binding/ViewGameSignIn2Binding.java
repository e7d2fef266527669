/*
 * Gives typed access to the nine child views of the view_game_sign_in2 layout, whose root is a
 * FrameLayout: three images, two LinearLayout containers and four MyTextView labels. As in the
 * walkthrough binding, inflate exists only with an explicit parent and attach flag. bind resolves
 * the IDs in the listed order and stops at the first that is missing. Otherwise it returns a
 * holder whose nine public fields are all non-null.
 */
package com.example.myapplication.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calnotra.permit.widget.MyTextView;
import com.torbelor.westmoney.R;

public final class ViewGameSignIn2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final ImageView ivSignInArrow;

  @NonNull
  public final ImageView ivUnLogined;

  @NonNull
  public final LinearLayout llSignIn;

  @NonNull
  public final LinearLayout llTopCoin;

  @NonNull
  public final MyTextView tvCoin;

  @NonNull
  public final MyTextView tvSignInDesc;

  @NonNull
  public final MyTextView tvSignInMsg;

  @NonNull
  public final MyTextView tvUnit;

  /**
   * Four of the parameters are MyTextView and two are LinearLayout, so the argument order at the
   * end of bind must match this list; a swap compiles but binds the wrong view to a field.
   */
  private ViewGameSignIn2Binding(@NonNull FrameLayout rootView, @NonNull ImageView ivGift,
      @NonNull ImageView ivSignInArrow, @NonNull ImageView ivUnLogined,
      @NonNull LinearLayout llSignIn, @NonNull LinearLayout llTopCoin, @NonNull MyTextView tvCoin,
      @NonNull MyTextView tvSignInDesc, @NonNull MyTextView tvSignInMsg,
      @NonNull MyTextView tvUnit) {
    this.rootView = rootView;
    this.ivGift = ivGift;
    this.ivSignInArrow = ivSignInArrow;
    this.ivUnLogined = ivUnLogined;
    this.llSignIn = llSignIn;
    this.llTopCoin = llTopCoin;
    this.tvCoin = tvCoin;
    this.tvSignInDesc = tvSignInDesc;
    this.tvSignInMsg = tvSignInMsg;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ViewGameSignIn2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is consulted only for layout parameters during inflation. The root is added to it
    // afterwards, and only when attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.view_game_sign_in2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGameSignIn2Binding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.ivGift;
      ImageView ivGift = rootView.findViewById(id);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.ivSignInArrow;
      ImageView ivSignInArrow = rootView.findViewById(id);
      if (ivSignInArrow == null) {
        break missingId;
      }

      // Each lookup overwrites id before searching, so id always names the view being checked.
      // With ivGift and ivSignInArrow found but ivUnLogined absent, the break leaves id at
      // R.id.ivUnLogined.
      id = R.id.ivUnLogined;
      ImageView ivUnLogined = rootView.findViewById(id);
      if (ivUnLogined == null) {
        break missingId;
      }

      id = R.id.llSignIn;
      LinearLayout llSignIn = rootView.findViewById(id);
      if (llSignIn == null) {
        break missingId;
      }

      id = R.id.llTopCoin;
      LinearLayout llTopCoin = rootView.findViewById(id);
      if (llTopCoin == null) {
        break missingId;
      }

      id = R.id.tvCoin;
      MyTextView tvCoin = rootView.findViewById(id);
      if (tvCoin == null) {
        break missingId;
      }

      id = R.id.tvSignInDesc;
      MyTextView tvSignInDesc = rootView.findViewById(id);
      if (tvSignInDesc == null) {
        break missingId;
      }

      id = R.id.tvSignInMsg;
      MyTextView tvSignInMsg = rootView.findViewById(id);
      if (tvSignInMsg == null) {
        break missingId;
      }

      id = R.id.tvUnit;
      MyTextView tvUnit = rootView.findViewById(id);
      if (tvUnit == null) {
        break missingId;
      }

      // All nine lookups have succeeded here, and the root must still be a FrameLayout for this
      // cast to succeed.
      return new ViewGameSignIn2Binding((FrameLayout) rootView, ivGift, ivSignInArrow, ivUnLogined,
          llSignIn, llTopCoin, tvCoin, tvSignInDesc, tvSignInMsg, tvUnit);
    }
    // Turns the integer ID into its resource name so the NullPointerException message reads as a
    // view name, not a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
