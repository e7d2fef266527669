/*
 * Bottom-sheet menu of actions on a feed item: share, copy, edit, delete, report, block and pin.
 * Which entries are visible depends on the item type and the commentState flag. A newInstance
 * factory stores position, flag, type and block in the arguments bundle, and onCreate reads them
 * back. onCreateView then inflates the layout, binds views, wires clicks, sets visibility and the
 * window background, and computes spacing. Clicks go to a FeedMoreListener passed to setListener,
 * along with this dialog and the stored position; some actions dismiss here, while others leave
 * dismissal to the listener.
 */
package com.example.myapplication.main.feeds.dialog;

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
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.dialog.SafeBottomSheetFragment;
import com.example.myapplication.dialog.ReportHintDialog;
import com.example.myapplication.main.feeds.adapter.DynamicAdapter;
import com.example.myapplication.main.feeds.callback.FeedMoreListener;
import com.torbelor.westmoney.R;

public class FeedMoreDialog extends SafeBottomSheetFragment implements View.OnClickListener {
    /**
     * Right margin given to the action entries, computed in initData as a quarter of the screen
     * width left after 244sp of content. For example, a 1080px screen with sp2px(244) of 732 gives
     * (1080 - 732) / 4 = 87px.
     */
    private int gapWidth;

    private FeedMoreListener listener;

    private LinearLayout copyLayout;
    private LinearLayout reportLayout;
    private LinearLayout editLayout;
    private LinearLayout deleteLayout;
    private LinearLayout shareLayout;
    private LinearLayout blockLayout;
    private LinearLayout pinLayout;
    private TextView pinText;
    private TextView blockTitle;
    private HorizontalScrollView tabScrollView;
    private LinearLayout tabLayout;
    private View deleteView;

    /**
     * Restored from the arguments in onCreate and passed back unchanged in every listener call.
     */
    private int position;
    private boolean commentState;
    private String type;
    private boolean block;
    /**
     * When true, initState shows the unpin label, and onPin receives this value as isCancelPin.
     */
    private boolean pinned = false;


    public static FeedMoreDialog newInstance(int position, boolean commentState, String type) {
        return newInstance(position, commentState, type, false);
    }

    /**
     * Stores all four values in the arguments bundle so they survive fragment recreation. onCreate
     * reads them with the same keys, and is_block defaults to false there.
     */
    public static FeedMoreDialog newInstance(int position, boolean commentState, String type, boolean block) {
        FeedMoreDialog dialog = new FeedMoreDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("comment_state", commentState);
        bundle.putInt("comment_position", position);
        bundle.putString("comment_type", type);
        bundle.putBoolean("is_block", block);
        dialog.setArguments(bundle);
        return dialog;
    }
    /**
     * The flag becomes commentState, with position 0 and type "post", so it alone decides which of
     * that type's entries updateVisibility shows.
     */
    public static FeedMoreDialog newInstance(boolean isCanDelete) {
        return newInstance(0, isCanDelete,"post");
    }


    /**
     * Lazily cached dialog and window. getDialogInstance is called first in onCreateView so the
     * reference is held before setupWindowBackground and onStart use it.
     */
    private Dialog dialog;
    private Window window;

    private void initState() {
        updateVisibility();
        setupWindowBackground();
        if (pinned){
            pinText.setText(getString(R.string.dynamic_more_un_pin));
        }
    }


    private void bindViews(View view) {
        tabLayout = view.findViewById(R.id.dialog_ll_tab);
        tabScrollView = view.findViewById(R.id.dialog_sv_tab);
        deleteView = view.findViewById(R.id.dialog_delete_view);
        copyLayout = view.findViewById(R.id.dialog_ll_copy_dynamic);
        reportLayout = view.findViewById(R.id.dialog_ll_report_dynamic);
        editLayout = view.findViewById(R.id.dialog_ll_edit_dynamic);
        deleteLayout = view.findViewById(R.id.dialog_ll_delete_dynamic);
        shareLayout = view.findViewById(R.id.dialog_ll_share_dynamic);
        blockLayout = view.findViewById(R.id.llBlockUsers);
        blockTitle = view.findViewById(R.id.tvBlockTitle);
        pinLayout = view.findViewById(R.id.dialog_ll_pin_dynamic);
        pinText = view.findViewById(R.id.dialog_tv_pin);
    }


    /**
     * Each helper replaces the entry's layout params with new wrap-content params, so any margins
     * from the layout file are dropped. The right margin is always gapWidth, which initData
     * computes before calling the helpers.
     */
    private void resetMargins(LinearLayout layout) {
        setLeftMargin(layout, 0);
    }
    private void setLeftMargin(LinearLayout layout, int leftMargin) {
        setMargins(layout, leftMargin, gapWidth);
    }
    private void setMargins(LinearLayout layout, int leftMargin, int rightMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(leftMargin, 0, rightMargin, 0);
        layout.setLayoutParams(params);
    }



    /**
     * Computes gapWidth first because every margin helper reads it. Share gets a 38sp left margin,
     * and so does report for the comment type; the other entries start at 0. For the comment type,
     * the delete entry is not touched and keeps its layout-file params.
     */
    private void initData() {
        gapWidth = (DeviceUtils.getScreenWidthPx() - CommonUtils.sp2px(244)) / 4;
        Logger.debug("initData   mGapWidth: " + gapWidth);
        setLeftMargin(shareLayout, CommonUtils.sp2px(38));
        resetMargins(copyLayout);
        resetMargins(editLayout);
        if (!type.equals(DynamicAdapter.TAG_COMMENT)) {
            resetMargins(deleteLayout);
        }
        setLeftMargin(reportLayout, type.equals(DynamicAdapter.TAG_COMMENT) ? CommonUtils.sp2px(38) : 0);
        resetMargins(blockLayout);
    }

    /**
     * Every listener is this class's onClick, which dispatches on the view id.
     */
    private void bindClicks(View view) {
        view.findViewById(R.id.dialog_comment_cancel).setOnClickListener(this);
        view.findViewById(R.id.dialog_comment_confirm_delete).setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        blockLayout.setOnClickListener(this);
        pinLayout.setOnClickListener(this);
    }



    /**
     * Sets the general rules first: when commentState is true, report and block are hidden, delete
     * is shown and pin is always hidden. Each type branch then overrides some of these, and the
     * final else covers any unmatched type. Example: an article with commentState true shows edit
     * and delete only when StockConfig.postArticleEnabled is set, and hides copy in every case.
     */
    private void updateVisibility() {
        reportLayout.setVisibility(commentState ? View.GONE : View.VISIBLE);
        blockLayout.setVisibility(commentState ? View.GONE:View.VISIBLE);
        blockTitle.setText(getString(block ? R.string.user_block_title_un: R.string.user_block_title));
        pinLayout.setVisibility(View.GONE);
        deleteLayout.setVisibility(commentState ? View.VISIBLE : View.GONE);
        if (type.equals(DynamicAdapter.TAG_COMMENT)) {
            editLayout.setVisibility(View.GONE);
            pinLayout.setVisibility(View.GONE);
            copyLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
        } else if (type.equals(DynamicAdapter.TAG_POST)) {
            editLayout.setVisibility(commentState ? View.VISIBLE : View.GONE);
        } else if (type.equals(DynamicAdapter.TAG_ARTICLE)) {
            copyLayout.setVisibility(View.GONE);
            editLayout.setVisibility(commentState && StockConfig.postArticleEnabled ? View.VISIBLE : View.GONE);
            deleteLayout.setVisibility(commentState && StockConfig.postArticleEnabled ? View.VISIBLE : View.GONE);
        } else if (type.equals(DynamicAdapter.TAG_FORWARD)) {
            reportLayout.setVisibility(commentState ? View.GONE : View.VISIBLE);
            deleteLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);
            copyLayout.setVisibility(View.GONE);
        }else {
            copyLayout.setVisibility(View.GONE);
            editLayout.setVisibility(commentState ? View.VISIBLE : View.GONE);
        }
    }

    private Dialog getDialogInstance() {
        if (dialog == null) {
            dialog = this.getDialog();
        }
        return dialog;
    }

    private Window getWindowInstance() {
        if (window == null) {
            window = getDialogInstance().getWindow();
        }
        return window;
    }

    /**
     * Builds a two-layer window background: an empty GradientDrawable with no color, and a white
     * rectangle whose top is inset by the display height. That inset pushes the white layer below
     * a window no taller than the display, so only the colorless layer shows behind the sheet.
     * Skipped when no window is available.
     */
    private void setupWindowBackground() {
        if (getWindowInstance() != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowInstance().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            GradientDrawable dw = new GradientDrawable();
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setColor(Color.WHITE);
            Drawable[] layers = new Drawable[]{dw, gd};
            LayerDrawable layerDrawable = new LayerDrawable(layers);
            layerDrawable.setLayerInsetTop(1, metrics.heightPixels);
            getWindowInstance().setBackgroundDrawable(layerDrawable);
        }
    }

    public void setListener(FeedMoreListener listener) {
        this.listener = listener;
    }
    private boolean flagged;
    public void setFlagged(boolean flag){
        this.flagged = flag;
    }


    /**
     * Pin, cancel and block dismiss here. Copy, edit, share, report after the first time, and
     * confirmed delete only notify the listener, which can dismiss through the dialog it receives.
     * Unknown ids return without dismissing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_comment_cancel:
                break;
            case R.id.dialog_ll_pin_dynamic:
                if (listener != null) {
                    listener.onPin(this,position,pinned);

                }
                dismiss();
                return;
            case R.id.dialog_comment_confirm_delete:
                if (listener != null) {
                    listener.onDelete(this,position);
                }
                return;
            case R.id.dialog_ll_copy_dynamic:
                if (listener != null){
                    listener.onCopy(this,position);
                }
                return;
            case R.id.dialog_ll_report_dynamic:
                // On the first report, the stored flag is set before the hint is shown, so later
                // taps skip the hint. The report is sent and this dialog dismissed only when the
                // user acknowledges the hint.
                if (!UserSession.getBoolean("first_report_hint")) {
                    UserSession.saveBoolean("first_report_hint", true);
                    ReportHintDialog.newInstance().showDialog(getChildFragmentManager(), new ReportHintDialog.OnReportHintListener() {
                        @Override
                        public void onKnow(DialogFragment fragment) {
                            if (listener != null) {
                                listener.onReport(FeedMoreDialog.this,position);
                            }
                            dismiss();
                        }
                    });
                } else {
                    if (listener != null) {
                        listener.onReport(this,position);
                    }
                }
                return;
            case R.id.dialog_ll_edit_dynamic:
                if (listener != null) {
                    listener.onEdit(this,position);
                }
                return;
            // Does not delete yet: it swaps the entry row for the confirmation view, whose confirm
            // button calls onDelete.
            case R.id.dialog_ll_delete_dynamic:
                deleteView.setVisibility(View.VISIBLE);
                tabScrollView.setVisibility(View.GONE);
                return;
            case R.id.dialog_ll_share_dynamic:
                if (listener != null) {
                    listener.onShare(this,position);
                }
                return;
            case R.id.llBlockUsers:
                if (listener != null) {
                    listener.onBlock(this,position);
                }
                break;
            default:
                return;
        }
        dismiss();
    }


    /**
     * Arguments are read here, before onCreateView, because updateVisibility and initData compare
     * type and commentState.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            commentState = getArguments().getBoolean("comment_state");
            position = getArguments().getInt("comment_position");
            type = getArguments().getString("comment_type");
            block = getArguments().getBoolean("is_block",false);
        }
    }

    /**
     * bindViews must run before the other steps, since they all dereference the bound fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialogInstance();
        View view = inflater.inflate(R.layout.dialog_dynamic_more, container, false);
        bindViews(view);
        bindClicks(view);
        initState();
        initData();
        return view;
    }

    /**
     * Makes the bottom sheet container transparent so its own background does not show behind the
     * inflated layout.
     */
    @Override
    public void onStart() {
        super.onStart();
        final Window window = this.getDialogInstance().getWindow();
        if (window != null) {
            window.findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        }
    }

}
