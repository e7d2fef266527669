/*
 * Callback contract for the more-actions dialog. Each method receives the dialog that raised it
 * and the item position given to that dialog, so the implementer can act on the item and dismiss
 * the dialog itself.
 */
package com.example.myapplication.main.feeds.callback;

import com.example.myapplication.main.feeds.dialog.FeedMoreDialog;

public interface FeedMoreListener {
    /**
     * 删除
     */
    void onDelete(FeedMoreDialog dialog, int position);

    /**
     * 复制
     */
    void onCopy(FeedMoreDialog dialog,int position);

    /**
     * 举报
     */
    void onReport(FeedMoreDialog dialog,int position);

    /**
     * 编辑
     */
    void onEdit(FeedMoreDialog dialog,int position);

    /**
     * 分享
     */
    void onShare(FeedMoreDialog dialog,int position);

    /**
     * 屏蔽
     */
    void onBlock(FeedMoreDialog dialog,int position);


    /**
     * 置顶或取消
     */
    void onPin( FeedMoreDialog dialog,int position,boolean isCancelPin);
}
