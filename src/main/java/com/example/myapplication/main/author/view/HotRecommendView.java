/*
 * A collapsible block that lists hot comments in a RecyclerView backed by CommentAdapter. The
 * constructor stores mode, then builds the views from the layout that mode selects, and the block
 * starts hidden. showComments makes the block visible, fills or hides the header and list, and
 * pushes the theme, source, editor view and list into the adapter. The other public methods
 * forward to the same adapter: bindComment appends a hot reply, updateCommentState passes an id
 * with an add flag, and setIsPullRefresh sets the reset-replies flag. Mode 2 also shrinks and
 * greys both titles and maps to adapter theme style 1.
 */
package com.example.myapplication.main.author.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.bean.CommentBean;
import com.example.myapplication.bean.PostCommentBean;
import com.example.myapplication.main.author.adapter.CommentAdapter;
import com.example.myapplication.main.comment.EditCommentView;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class HotRecommendView extends LinearLayout {

    private Context context;
    private LayoutInflater inflater;
    private RecyclerView rvList;
    private LinearLayout topLayout, endLayout;
    private TextView hotTitleView, allTitleView;
    private OnRvItemClickListener listener;

    /**
     * Public so callers can reach the adapter directly; it is created once in initViews and never
     * reassigned in this class.
     */
    public CommentAdapter adapter;
    /**
     * Starts as the list the adapter was built with; showComments later points this field at the
     * caller's list, so clearComments empties whichever list was passed last.
     */
    private List<CommentBean> comments = new ArrayList<>();

    public HotRecommendView(Context context) {
        this(context, 0);
    }

    /**
     * mode picks the layout and title style; the one-argument constructor uses 0.
     */
    public HotRecommendView(Context context, int mode) {
        this(context, null, mode);
    }

    public HotRecommendView(Context context, AttributeSet attrs, int mode) {
        this(context, attrs, 0, mode);
    }

    /**
     * mode must be stored before initViews runs, because initViews reads it to choose the layout;
     * the field initializer to 0 has already run by then, so this assignment wins.
     */
    public HotRecommendView(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.mode = mode;
        initViews();
        setupListeners();
    }

    private int mode = 0;            // 0 和 2 使用 layout_hot_recommend，2 另用小号灰色标题
    private void initViews() {
        // Any value other than 0 or 2, e.g. 1 or 5, falls to layout_hot_recommend2.
        boolean type = mode == 0 || mode == 2;
        View view = inflater.inflate(type ? R.layout.layout_hot_recommend : R.layout.layout_hot_recommend2, this);
        topLayout = view.findViewById(R.id.llTop);
        endLayout = view.findViewById(R.id.llEnd);
        rvList = view.findViewById(R.id.rvHotList);
        hotTitleView = view.findViewById(R.id.item_group_hot_title);
        allTitleView = view.findViewById(R.id.item_group_all_title);
        // 12dp titles, plus 20dp side and 15dp bottom padding on the end block, give the compact
        // look; other modes keep the layout's own sizes.
        if(mode == 2) {
            hotTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
            allTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
            hotTitleView.setTextColor(getContext().getColor(R.color.gray_76808E));
            allTitleView.setTextColor(getContext().getColor(R.color.gray_76808E));
            endLayout.setPadding(CommonUtils.dip2px(20), 0, CommonUtils.dip2px(20), CommonUtils.dip2px(15));
        }

        // 关闭列表项变化动画
        SimpleItemAnimator animator = (SimpleItemAnimator) rvList.getItemAnimator();
        // getItemAnimator can return null when no animator is set, hence the check before the cast
        // result is used.
        if (animator != null) animator.setSupportsChangeAnimations(false);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setSmoothScrollbarEnabled(true);
        rvList.setHasFixedSize(true);
        // Nested scrolling is off, so this list does not take part in nested scroll dispatch with
        // its parent.
        rvList.setNestedScrollingEnabled(false);
        rvList.setLayoutManager(manager);
        adapter = new CommentAdapter(context, comments);
        rvList.setAdapter(adapter);
        // Starts GONE; only showComments makes the block visible.
        setVisibility(GONE);
    }

    private void setupListeners() {
    }

    public void clearComments() {
        comments.clear();
    }

    /**
     * Delegates straight to the adapter; it does not touch the comments field or the visibility.
     */
    public void bindComment(CommentBean content, String contentType, PostCommentBean model, int source, String hotComment) {
        adapter.appendHotReply(content, contentType, model, source, hotComment);
    }

    public void updateCommentState(String commentId, boolean isAdd) {
        if(adapter != null)
            adapter.setOpInfo(commentId, isAdd);
    }

    /**
     * Visibility is set first, so even a null or empty list shows the block with only the header
     * and list hidden. Non-empty input configures the adapter before setComments, so rows are
     * bound with the theme, source and editor view already in place.
     */
    public void showComments(List<CommentBean> comments, String contentType, String data, EditCommentView commentView) {
        setVisibility(VISIBLE);
        if (comments == null || comments.size() == 0) {
            topLayout.setVisibility(GONE);
            rvList.setVisibility(GONE);
            return;
        }
        topLayout.setVisibility(VISIBLE);
        rvList.setVisibility(VISIBLE);
        this.comments = comments;
        // Mode 2 maps to theme style 1; modes 0, 1 and any other map to 0.
        adapter.setThemeStyle(mode == 2 ? 1 : 0);
        adapter.setSourceInfo(contentType, data);
        adapter.setCommentView(commentView);
        adapter.setHotType(true);
        adapter.setComments(comments);
        Logger.debug("setData  setCommentThemeStyle: " + mode);
    }
    public RecyclerView getRvList() {
        return rvList;
    }

    /**
     * Shortcut with empty content type and source data and no editor view.
     */
    public void setData(List<CommentBean> comments) {
        showComments(comments, "", "", null);
    }

    public void setIsPullRefresh(boolean isPullRefresh) {
        if(adapter != null) adapter.setResetReplies(isPullRefresh);
    }
    /**
     * Only swaps the reference; the new list gets no layout manager or adapter from this class.
     */
    public void setRvList(RecyclerView rvList) {
        this.rvList = rvList;
    }


    /**
     * 设置列表点击事件
     *
     * @param listener 点击事件
     */
    public void setmOnRvItemClickListener(OnRvItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnRvItemClickListener {
    }
}
