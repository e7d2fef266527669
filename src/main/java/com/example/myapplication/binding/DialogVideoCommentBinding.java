/*
 * Gives typed access to the views of the video comment dialog layout: a close image, a
 * SmartRefreshLayout, two SaxoTextView labels, a comment editor, a RecyclerView, a background
 * RelativeLayout and a plain view. Unlike the other bindings it offers only bind, so the caller
 * must inflate the layout itself and pass the root in. bind searches that root for eight IDs in
 * order and exposes the root twice, through getRoot and as rootLayout.
 */
package com.example.myapplication.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.myapplication.main.comment.EditCommentView;
import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DialogVideoCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dialogIvCommentClose;

  /**
   * This is the same object as the private root, because bind assigns the root itself here instead
   * of looking up an ID, so this field can never be reported as missing.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final SmartRefreshLayout dialogRefreshLayoutVideoComment;

  @NonNull
  public final SaxoTextView dialogTvCommentNum;

  @NonNull
  public final SaxoTextView dialogTvNotComment;

  @NonNull
  public final EditCommentView editVideoCommentView;

  @NonNull
  public final RecyclerView recyclerViewVideoComment;

  @NonNull
  public final RelativeLayout rlCommentListBg;

  @NonNull
  public final View viewCommentListOut;

  private DialogVideoCommentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView dialogIvCommentClose, @NonNull LinearLayout rootLayout,
      @NonNull SmartRefreshLayout dialogRefreshLayoutVideoComment,
      @NonNull SaxoTextView dialogTvCommentNum, @NonNull SaxoTextView dialogTvNotComment,
      @NonNull EditCommentView editVideoCommentView,
      @NonNull RecyclerView recyclerViewVideoComment, @NonNull RelativeLayout rlCommentListBg,
      @NonNull View viewCommentListOut) {
    this.rootView = rootView;
    this.dialogIvCommentClose = dialogIvCommentClose;
    this.rootLayout = rootLayout;
    this.dialogRefreshLayoutVideoComment = dialogRefreshLayoutVideoComment;
    this.dialogTvCommentNum = dialogTvCommentNum;
    this.dialogTvNotComment = dialogTvNotComment;
    this.editVideoCommentView = editVideoCommentView;
    this.recyclerViewVideoComment = recyclerViewVideoComment;
    this.rlCommentListBg = rlCommentListBg;
    this.viewCommentListOut = viewCommentListOut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static DialogVideoCommentBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.dialog_iv_comment_close;
      ImageView dialogIvCommentClose = rootView.findViewById(id);
      if (dialogIvCommentClose == null) {
        break missingId;
      }

      // This cast runs after only the close-button lookup, so a root that is not a LinearLayout
      // fails here with ClassCastException before the remaining IDs are checked.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // The assignment casts the found view, so the view at this ID must be a SmartRefreshLayout
      // or a subclass of it.
      id = R.id.dialog_refreshLayout_video_comment;
      SmartRefreshLayout dialogRefreshLayoutVideoComment = rootView.findViewById(id);
      if (dialogRefreshLayoutVideoComment == null) {
        break missingId;
      }

      id = R.id.dialog_tv_comment_num;
      SaxoTextView dialogTvCommentNum = rootView.findViewById(id);
      if (dialogTvCommentNum == null) {
        break missingId;
      }

      id = R.id.dialog_tv_not_comment;
      SaxoTextView dialogTvNotComment = rootView.findViewById(id);
      if (dialogTvNotComment == null) {
        break missingId;
      }

      // As with every lookup, a null result here breaks out with id still set to this ID, so the
      // error message names the editor view.
      id = R.id.edit_video_comment_view;
      EditCommentView editVideoCommentView = rootView.findViewById(id);
      if (editVideoCommentView == null) {
        break missingId;
      }

      id = R.id.recyclerView_video_comment;
      RecyclerView recyclerViewVideoComment = rootView.findViewById(id);
      if (recyclerViewVideoComment == null) {
        break missingId;
      }

      id = R.id.rl_comment_list_bg;
      RelativeLayout rlCommentListBg = rootView.findViewById(id);
      if (rlCommentListBg == null) {
        break missingId;
      }

      // Typed as plain View, so any widget with this ID satisfies the final check.
      id = R.id.view_comment_list_out;
      View viewCommentListOut = rootView.findViewById(id);
      if (viewCommentListOut == null) {
        break missingId;
      }

      return new DialogVideoCommentBinding((LinearLayout) rootView, dialogIvCommentClose,
          rootLayout, dialogRefreshLayoutVideoComment, dialogTvCommentNum, dialogTvNotComment,
          editVideoCommentView, recyclerViewVideoComment, rlCommentListBg, viewCommentListOut);
    }
    // Example: with every view present except rl_comment_list_bg, id equals
    // R.id.rl_comment_list_bg here and the message ends with its package:id/rl_comment_list_bg
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
