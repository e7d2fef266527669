/*
 * Holds typed references to the views of a CoordinatorLayout-rooted screen: a video view, image
 * and text views for user, tag, applause, comment and forward counts, a scroll view, a mask
 * ViewStub and a nested binding for an included comment sheet. The static bind method casts the
 * root, finds each child by id in a fixed order, binds the included sheet through
 * DialogVideoCommentBinding and passes everything to the private constructor. The first id that
 * finds no view ends the search with a NullPointerException naming it. Once built, all fields are
 * final and keep pointing at the same view objects.
 */
package com.example.myapplication.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import cn.torsavio.volclib.videoview.VOLCVideoView;

import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.view.AvatarImageView;
import com.example.myapplication.view.TagView;
import com.example.myapplication.view.expandable.ExpandableTextView;
import com.torbelor.westmoney.R;

public final class VideoDetailBinding implements ViewBinding {
    /**
     * The root passed to bind; the coordinatorLayout field below refers to this same object.
     */
    @NonNull
    private final CoordinatorLayout rootLayout;

    @NonNull
    public final ImageView applauseImage;

    @NonNull
    public final TextView userAccountText;

    @NonNull
    public final ImageView commentEmojiBlackImage;

    @NonNull
    public final AvatarImageView userAvatarImage;

    /**
     * Holds the result of DialogVideoCommentBinding.bind on the view with id
     * layout_comment_bottom_sheet, not that view itself.
     */
    @NonNull
    public final DialogVideoCommentBinding commentBottomSheet;

    /**
     * Filled from the cast root, not from a child lookup, so it is the same object as rootLayout.
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final ImageView followStatusImage;

    @NonNull
    public final LinearLayout commentEditLayout;

    @NonNull
    public final LinearLayout rightLayout;

    @NonNull
    public final ExpandableTextView infoText;

    @NonNull
    public final ImageView forwardImage;

    @NonNull
    public final ImageView infoBackgroundImage;

    @NonNull
    public final LinearLayout videoApplauseLayout;

    @NonNull
    public final LinearLayout translateLayout;

    @NonNull
    public final ImageView moreImage;

    @NonNull
    public final MyTextView userNameText;

    @NonNull
    public final LinearLayout forwardLayout;

    @NonNull
    public final LinearLayout videoInfoLayout;

    @NonNull
    public final ImageView tagImage;

    @NonNull
    public final MyTextView applauseNumText;

    @NonNull
    public final VOLCVideoView videoView;

    /**
     * Declared as a plain View, so the layout may use any view class for id viewTranPause.
     */
    @NonNull
    public final View transPauseView;

    @NonNull
    public final MyTextView seeTransText;

    @NonNull
    public final LinearLayout videoCommentLayout;

    @NonNull
    public final MyTextView followStatusText;

    @NonNull
    public final LinearLayout commentEmojiBlackLayout;

    /**
     * 蒙层
     */
    @NonNull
    public final ViewStub maskStub;

    @NonNull
    public final ImageView commentImage;

    @NonNull
    public final MyTextView contractText;

    @NonNull
    public final TagView tagView;

    @NonNull
    public final LinearLayout userInfoLayout;

    @NonNull
    public final MyTextView forwardNumberText;

    @NonNull
    public final MyTextView editCommentText;

    @NonNull
    public final MyTextView timeText;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final MyTextView commentNumText;

    @NonNull
    public final ImageView noDataImage;

    @NonNull
    public final ImageView shareImage;

    @NonNull
    public final ImageView playImage;

    /**
     * Private, so instances come only from bind, which has already rejected every null view before
     * calling this.
     */
    private VideoDetailBinding(@NonNull CoordinatorLayout rootLayout,
            @NonNull ImageView applauseImage, @NonNull TextView userAccountText,
            @NonNull ImageView commentEmojiBlackImage, @NonNull AvatarImageView userAvatarImage,
            @NonNull DialogVideoCommentBinding commentBottomSheet,
            @NonNull CoordinatorLayout coordinatorLayout, @NonNull ImageView followStatusImage,
            @NonNull LinearLayout commentEditLayout, @NonNull LinearLayout rightLayout,
            @NonNull ExpandableTextView infoText, @NonNull ImageView forwardImage,
            @NonNull ImageView infoBackgroundImage, @NonNull LinearLayout videoApplauseLayout,
            @NonNull LinearLayout translateLayout, @NonNull ImageView moreImage,
            @NonNull MyTextView userNameText, @NonNull LinearLayout forwardLayout,
            @NonNull LinearLayout videoInfoLayout, @NonNull ImageView tagImage,
            @NonNull MyTextView applauseNumText, @NonNull VOLCVideoView videoView,
            @NonNull View transPauseView, @NonNull MyTextView seeTransText,
            @NonNull LinearLayout videoCommentLayout, @NonNull MyTextView followStatusText,
            @NonNull LinearLayout commentEmojiBlackLayout, @NonNull ViewStub maskStub,
            @NonNull ImageView commentImage, @NonNull MyTextView contractText,
            @NonNull TagView tagView, @NonNull LinearLayout userInfoLayout,
            @NonNull MyTextView forwardNumberText, @NonNull MyTextView editCommentText,
            @NonNull MyTextView timeText, @NonNull ScrollView scrollView,
            @NonNull MyTextView commentNumText, @NonNull ImageView noDataImage,
            @NonNull ImageView shareImage, @NonNull ImageView playImage) {
        // Plain assignments into final fields, so a binding never switches to other views after it
        // is built.
        this.rootLayout = rootLayout;
        this.applauseImage = applauseImage;
        this.userAccountText = userAccountText;
        this.commentEmojiBlackImage = commentEmojiBlackImage;
        this.userAvatarImage = userAvatarImage;
        this.commentBottomSheet = commentBottomSheet;
        this.coordinatorLayout = coordinatorLayout;
        this.followStatusImage = followStatusImage;
        this.commentEditLayout = commentEditLayout;
        this.rightLayout = rightLayout;
        this.infoText = infoText;
        this.forwardImage = forwardImage;
        this.infoBackgroundImage = infoBackgroundImage;
        this.videoApplauseLayout = videoApplauseLayout;
        this.translateLayout = translateLayout;
        this.moreImage = moreImage;
        this.userNameText = userNameText;
        this.forwardLayout = forwardLayout;
        this.videoInfoLayout = videoInfoLayout;
        this.tagImage = tagImage;
        this.applauseNumText = applauseNumText;
        this.videoView = videoView;
        this.transPauseView = transPauseView;
        this.seeTransText = seeTransText;
        this.videoCommentLayout = videoCommentLayout;
        this.followStatusText = followStatusText;
        this.commentEmojiBlackLayout = commentEmojiBlackLayout;
        this.maskStub = maskStub;
        this.commentImage = commentImage;
        this.contractText = contractText;
        this.tagView = tagView;
        this.userInfoLayout = userInfoLayout;
        this.forwardNumberText = forwardNumberText;
        this.editCommentText = editCommentText;
        this.timeText = timeText;
        this.scrollView = scrollView;
        this.commentNumText = commentNumText;
        this.noDataImage = noDataImage;
        this.shareImage = shareImage;
        this.playImage = playImage;
    }

    /**
     * Returns the root with its CoordinatorLayout type; getRoot hands back the same object typed
     * as View.
     */
    @NonNull
    public CoordinatorLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public static VideoDetailBinding bind(@NonNull View rootView) {
        // Each lookup that finds nothing breaks out with its id for the error message.
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
        // The root was cast before any lookup, so a root that is not a CoordinatorLayout throws
        // ClassCastException at once, unlike EmptyRecyclerBinding and RefreshListBinding2, which
        // cast last.
        int id;
        missingId: {
            // Lookups follow this order, not the field order, so when several ids are absent the
            // first one here is reported: with both ivApplause and vsMask absent, the message
            // names ivApplause. Each local's declared type is the target of findViewById's cast,
            // so a layout view of an incompatible class throws ClassCastException here instead of
            // the missing-view message.
            id = R.id.ivApplause;
            ImageView applauseImage = rootView.findViewById(id);
            if (applauseImage == null) {
                break missingId;
            }

            id = R.id.ivComment;
            ImageView commentImage = rootView.findViewById(id);
            if (commentImage == null) {
                break missingId;
            }

            id = R.id.iv_comment_emoji_black;
            ImageView commentEmojiBlackImage = rootView.findViewById(id);
            if (commentEmojiBlackImage == null) {
                break missingId;
            }

            id = R.id.ivFollowStatus;
            ImageView followStatusImage = rootView.findViewById(id);
            if (followStatusImage == null) {
                break missingId;
            }

            id = R.id.ivForward;
            ImageView forwardImage = rootView.findViewById(id);
            if (forwardImage == null) {
                break missingId;
            }

            id = R.id.ivInfoBg;
            ImageView infoBackgroundImage = rootView.findViewById(id);
            if (infoBackgroundImage == null) {
                break missingId;
            }

            id = R.id.ivMore;
            ImageView moreImage = rootView.findViewById(id);
            if (moreImage == null) {
                break missingId;
            }

            id = R.id.ivNoData;
            ImageView noDataImage = rootView.findViewById(id);
            if (noDataImage == null) {
                break missingId;
            }

            id = R.id.ivPlay;
            ImageView playImage = rootView.findViewById(id);
            if (playImage == null) {
                break missingId;
            }

            id = R.id.ivShare;
            ImageView shareImage = rootView.findViewById(id);
            if (shareImage == null) {
                break missingId;
            }

            id = R.id.ivTag;
            ImageView tagImage = rootView.findViewById(id);
            if (tagImage == null) {
                break missingId;
            }

            // id ivUserHeard feeds the userAvatarImage field; here and in several later lookups
            // ids and field names differ, so search by id when editing the layout.
            id = R.id.ivUserHeard;
            AvatarImageView userAvatarImage = rootView.findViewById(id);
            if (userAvatarImage == null) {
                break missingId;
            }

            // The included sheet is fetched as a plain View, so any view class passes this null
            // check.
            id = R.id.layout_comment_bottom_sheet;
            View commentBottomSheet = rootView.findViewById(id);
            if (commentBottomSheet == null) {
                break missingId;
            }
            // The nested bind runs right away, before the remaining lookups, so anything it throws
            // leaves this method ahead of any later missing id.
            DialogVideoCommentBinding binding_commentBottomSheet = DialogVideoCommentBinding.bind(commentBottomSheet);

            // The container ids mix camel case (llForward) and underscores (ll_comment_edit), so a
            // layout must match each spelling exactly.
            id = R.id.ll_comment_edit;
            LinearLayout commentEditLayout = rootView.findViewById(id);
            if (commentEditLayout == null) {
                break missingId;
            }

            id = R.id.ll_comment_emoji_black;
            LinearLayout commentEmojiBlackLayout = rootView.findViewById(id);
            if (commentEmojiBlackLayout == null) {
                break missingId;
            }

            id = R.id.llForward;
            LinearLayout forwardLayout = rootView.findViewById(id);
            if (forwardLayout == null) {
                break missingId;
            }

            id = R.id.llRight;
            LinearLayout rightLayout = rootView.findViewById(id);
            if (rightLayout == null) {
                break missingId;
            }

            id = R.id.llTranslate;
            LinearLayout translateLayout = rootView.findViewById(id);
            if (translateLayout == null) {
                break missingId;
            }

            id = R.id.ll_user_info;
            LinearLayout userInfoLayout = rootView.findViewById(id);
            if (userInfoLayout == null) {
                break missingId;
            }

            id = R.id.ll_video_applause;
            LinearLayout videoApplauseLayout = rootView.findViewById(id);
            if (videoApplauseLayout == null) {
                break missingId;
            }

            id = R.id.ll_video_comment;
            LinearLayout videoCommentLayout = rootView.findViewById(id);
            if (videoCommentLayout == null) {
                break missingId;
            }

            id = R.id.llVideoInfo;
            LinearLayout videoInfoLayout = rootView.findViewById(id);
            if (videoInfoLayout == null) {
                break missingId;
            }

            id = R.id.scrollView;
            ScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tagView;
            TagView tagView = rootView.findViewById(id);
            if (tagView == null) {
                break missingId;
            }

            id = R.id.tvApplauseNum;
            MyTextView applauseNumText = rootView.findViewById(id);
            if (applauseNumText == null) {
                break missingId;
            }

            id = R.id.tvCommentNum;
            MyTextView commentNumText = rootView.findViewById(id);
            if (commentNumText == null) {
                break missingId;
            }

            id = R.id.tvContract;
            MyTextView contractText = rootView.findViewById(id);
            if (contractText == null) {
                break missingId;
            }

            id = R.id.tv_edit_comment;
            MyTextView editCommentText = rootView.findViewById(id);
            if (editCommentText == null) {
                break missingId;
            }

            id = R.id.tvFollowStatus;
            MyTextView followStatusText = rootView.findViewById(id);
            if (followStatusText == null) {
                break missingId;
            }

            id = R.id.tvForwardNumber;
            MyTextView forwardNumberText = rootView.findViewById(id);
            if (forwardNumberText == null) {
                break missingId;
            }

            // infoText is the only field typed ExpandableTextView, so the view with id tvInfo must
            // be that class or a subclass.
            id = R.id.tvInfo;
            ExpandableTextView infoText = rootView.findViewById(id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.tvSeeTrans;
            MyTextView seeTransText = rootView.findViewById(id);
            if (seeTransText == null) {
                break missingId;
            }

            id = R.id.tvTime;
            MyTextView timeText = rootView.findViewById(id);
            if (timeText == null) {
                break missingId;
            }

            // Declared as a plain TextView while the neighbouring text fields use MyTextView, so
            // this id accepts any TextView.
            id = R.id.tvUserAccount;
            TextView userAccountText = rootView.findViewById(id);
            if (userAccountText == null) {
                break missingId;
            }

            id = R.id.tvUserName;
            MyTextView userNameText = rootView.findViewById(id);
            if (userNameText == null) {
                break missingId;
            }

            id = R.id.videoView;
            VOLCVideoView videoView = rootView.findViewById(id);
            if (videoView == null) {
                break missingId;
            }

            id = R.id.viewTranPause;
            View transPauseView = rootView.findViewById(id);
            if (transPauseView == null) {
                break missingId;
            }

            // findViewById finds a ViewStub only until it is inflated, because inflating replaces
            // the stub in its parent; calling bind on this tree after the mask stub has been
            // inflated stops here with the vsMask id, and a stored maskStub is then no longer in
            // the hierarchy.
            id = R.id.vsMask;
            ViewStub maskStub = rootView.findViewById(id);
            if (maskStub == null) {
                break missingId;
            }

            // Arguments are positional and many share a type, so swapping two ImageView,
            // LinearLayout or MyTextView arguments still compiles and wires fields to the wrong
            // views; keep this order in step with the constructor's parameters. coordinatorLayout
            // appears twice, filling both rootLayout and the coordinatorLayout field.
            return new VideoDetailBinding(coordinatorLayout, applauseImage,
                    userAccountText, commentEmojiBlackImage, userAvatarImage, binding_commentBottomSheet,
                    coordinatorLayout, followStatusImage, commentEditLayout, rightLayout, infoText,
                    forwardImage, infoBackgroundImage, videoApplauseLayout, translateLayout,
                    moreImage, userNameText, forwardLayout, videoInfoLayout, tagImage, applauseNumText,
                    videoView, transPauseView, seeTransText, videoCommentLayout, followStatusText,
                    commentEmojiBlackLayout, maskStub, commentImage, contractText, tagView,
                    userInfoLayout, forwardNumberText, editCommentText, timeText, scrollView,
                    commentNumText, noDataImage, shareImage, playImage);
        }
        // Reached only through a break, so id still holds the failed lookup's value;
        // getResourceName turns it into a name of the form package:id/entry, for example one
        // ending in id/vsMask.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
