/*
 * Action sheet for a comment or a user: delete your own comment, report someone else's, or block
 * or unblock a user. The factories store flags in the arguments and onCreate reads them back into
 * fields. onCreateView binds the views and calls updateViews, which picks the self or other panel,
 * shows the block row only when isComment is false and sets a layered window background. Clicks go
 * to CommentCallback and OptionListener, both optional and set through setters, and every callback
 * receives the stored position. A report goes through a one-time hint dialog first.
 */
package com.example.myapplication.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.dialog.SafeBottomSheetFragment;
import com.torbelor.westmoney.R;

public class CommentMoreDialog extends SafeBottomSheetFragment implements View.OnClickListener {
    
    /**
     * 用户自己的评论
     */
    private View selfView;
    
    /**
     * 其他用户的评论
     */
    private View otherView;

    /**
     * 删除评论
     */
    private View deleteView;

    /**
     * True selects the self panel (delete) and false the other panel (report); see updateViews.
     */
    private boolean commentState;

    private boolean commentType;

    /**
     * 当前点击的评论索引
     */
    private int position;
    private boolean isReplay;


    /**
     *
     * 黑名单
     */
    private LinearLayout blockUsersLayout;
    private TextView blockStatusView;

    /**
     * 0-正常，1-拉黑
     */
    private boolean isBlock;

    /**
     * When true, the block row is hidden. Only newCommentInstance stores this key, so a
     * newBlockInstance dialog always shows the block row.
     */
    private boolean isComment;

    /**
     * Either listener may be null, and each call site checks before use. When a report goes
     * through, both listeners receive onReport.
     */
    private CommentCallback callback;
    private OptionListener optionListener;

    private Dialog dialog;
    private Window window;

    public CommentMoreDialog(){}

    /**
     * is_block is not stored here, so onCreate reads it as false, and a visible block row shows
     * the plain block label.
     */
    public static CommentMoreDialog newCommentInstance(int position, boolean commentState, boolean commentType,boolean isReplay,boolean isComment) {
        CommentMoreDialog dialog = new CommentMoreDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("comment_state", commentState);
        bundle.putBoolean("comment_type", commentType);
        bundle.putInt("comment_position", position);
        bundle.putBoolean("comment_replay", isReplay);
        bundle.putBoolean("is_comment",isComment);

        dialog.setArguments(bundle);
        return dialog;
    }


    /**
     * The isComment parameter is stored under "comment_type", not "is_comment", so onCreate reads
     * isComment as false and the block row shows. With no comment_state or comment_position
     * stored, the report panel appears and position is 0.
     */
    public static CommentMoreDialog newBlockInstance(boolean isComment,boolean isBlock) {
        CommentMoreDialog dialog = new CommentMoreDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("comment_type", isComment);
        bundle.putBoolean("is_block", isBlock);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        resolveDialog();

        View view = inflater.inflate(R.layout.dialog_comment_more, container, false);
        bindViews(view);
        setClickListeners(view);
        updateViews();
        return view;
    }

    /**
     * Must run after bindViews, because it looks up every view it touches there.
     */
    private void updateViews(){
        showPanel(commentState ? 10001 : 10002);
        if(isComment) blockUsersLayout.setVisibility(View.GONE);
        else {
            blockUsersLayout.setVisibility(View.VISIBLE);
            blockStatusView.setText(getString(isBlock ? R.string.user_block_title_un : R.string.user_block_title));
        }
        applyBackground();
    }
    private void bindViews(View view){
        selfView = view.findViewById(R.id.dialog_user_self_view);
        otherView = view.findViewById(R.id.dialog_other_view);
        deleteView = view.findViewById(R.id.dialog_delete_view);
        blockUsersLayout = view.findViewById(R.id.llBlockUsers);
        blockStatusView = view.findViewById(R.id.tvBlockUserStatus);

    }
    private Dialog resolveDialog(){
        if(dialog == null) dialog = getDialog();
        return dialog;
    }
    private void setClickListeners(View view){
        view.findViewById(R.id.dialog_ll_delete_comment).setOnClickListener(this);
        view.findViewById(R.id.dialog_comment_confirm_delete).setOnClickListener(this);
        view.findViewById(R.id.dialog_comment_cancel).setOnClickListener(this);
        view.findViewById(R.id.dialog_ll_report_comment).setOnClickListener(this);
        blockUsersLayout.setOnClickListener(this);
    }

    private Window resolveWindow() {
        if (window == null) {
            window = resolveDialog().getWindow();
        }
        return window;
    }
    private void applyBackground() {
        // 透明窗口背景，白色图层向下偏移一个屏幕高度
        if (resolveWindow() != null) {
            // The measured display height offsets the white layer. For example, on a
            // 2400-pixel-tall display the layer starts 2400 pixels down, so a window no taller
            // than the display shows only the uncoloured first layer.
            DisplayMetrics dm = new DisplayMetrics();
            resolveWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            GradientDrawable gradientDrawable = new GradientDrawable();
            GradientDrawable gradientDrawable1 = new GradientDrawable();
            gradientDrawable1.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable1.setColor(Color.WHITE);

            Drawable[] array = {gradientDrawable, gradientDrawable1};
            LayerDrawable la = new LayerDrawable(array);// 利用数组创建LayerDrawable
            la.setLayerInsetTop(1, dm.heightPixels);// 设置lable中可绘制对象的边距，针对top边距进行偏移
            resolveWindow().setBackgroundDrawable(la);
        }
    }
    /**
     * Only makes a panel visible and never hides the other one, so the layout's starting
     * visibility decides what else shows. Any type other than the two codes changes nothing.
     */
    public void showPanel(int type){
        switch (type){
            case 10001://用户删除自己的评论
                selfView.setVisibility(View.VISIBLE);
                break;
            case 10002://用户举报别人发表的评论
                otherView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Absent keys fall back to false for the booleans and 0 for position.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            commentState = getArguments().getBoolean("comment_state");
            commentType = getArguments().getBoolean("comment_type");
            position = getArguments().getInt("comment_position");
            isReplay = getArguments().getBoolean("comment_replay");
            isBlock = getArguments().getBoolean("is_block",false);
            isComment=  getArguments().getBoolean("is_comment",false);
        }
    }

    /**
     * Clears the background of the material bottom sheet container so the window's layered
     * background and the layout's own shapes are what show; this is skipped if the window is null.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = resolveDialog().getWindow();
        if (window != null) {
            window.findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_ll_delete_comment:
                // Delete first swaps the self panel for a confirmation panel; the actual delete
                // needs a second tap on confirm.
                deleteView.setVisibility(View.VISIBLE);
                selfView.setVisibility(View.GONE);
                break;
            // Confirming a delete only reports the position. This dialog does not dismiss itself
            // here, and the callback receives it.
            case R.id.dialog_comment_confirm_delete:
                if(callback != null){
                    callback.onDelete(this, position);
                }
                break;
            case R.id.dialog_comment_cancel:
                dismiss();
                break;
            case R.id.dialog_ll_report_comment:
                // The stored flag is false until the first report tap. On that tap, the code
                // stores true and shows ReportHintDialog in the child fragment manager, and the
                // report callbacks run only when the user acknowledges it in onKnow. Later taps
                // report straight away.
                boolean isShowHint = UserSession.getBoolean("first_report_hint");
                if(isShowHint) {
                    if (callback != null) {
                        callback.onReport(this, position);
                    }
                    if (optionListener != null) {
                        optionListener.onReport(this, position);
                    }
                }else {
                    UserSession.saveBoolean("first_report_hint", true);
                    ReportHintDialog.newInstance().showDialog(getChildFragmentManager(), new ReportHintDialog.OnReportHintListener() {
                        @Override
                        public void onKnow(DialogFragment dialog) {
                            if (callback != null) {
                                callback.onReport(CommentMoreDialog.this, position);
                            }
                            if (optionListener != null) {
                                optionListener.onReport(CommentMoreDialog.this, position);
                            }
                        }
                    });
                }
                break;
            // Block goes only to OptionListener, never to CommentCallback, and does not dismiss
            // the dialog.
            case R.id.llBlockUsers:
                if (optionListener!=null){
                    optionListener.onBlock(this,position);
                }
                break;
        }
    }

    public void setOptionListener(OptionListener optionListener){
        this.optionListener = optionListener;
    }

    public void setCallback(CommentCallback callback) {
        this.callback = callback;
    }

    public interface CommentCallback{
        void onDelete(CommentMoreDialog dialog, int pos);
        void onReport(CommentMoreDialog dialog, int pos);
    }

    public interface OptionListener {
        void onReport(CommentMoreDialog dialog, int pos);

        void onBlock(CommentMoreDialog dialog, int pos);
    }
}
