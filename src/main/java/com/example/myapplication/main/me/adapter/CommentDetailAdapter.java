/*
 * Extends CommentAdapter to show comments in a detail layout. The holder runs the parent bind
 * first. It then redraws the author area from the account status, wires reply and translate taps,
 * hides the more-reply block, line, more button and star layout, and shows a divider on every row
 * except the last. Delete, star and unstar forward the comment target's id and type to the
 * parent's request methods. Translation shows a loading dialog and sends the source text through
 * MainApi. On success it writes the translated text into the comment and rebinds that one row. The
 * dialog is dismissed on both success and failure.
 */
package com.example.myapplication.main.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.BitmapUtils;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.CommentBean;
import com.example.myapplication.bean.CommentTranslateBean;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.author.adapter.CommentAdapter;
import com.torbelor.westmoney.R;

import java.util.List;

public class CommentDetailAdapter extends CommentAdapter {

    /**
     * Registered through setOnReplyClickListener; reply-text clicks invoke it.
     */
    private OnItemActionListener clickListener;

    public CommentDetailAdapter(Context context, List<CommentBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        return new CommentDetailViewHolder(inflater.inflate(R.layout.item_news_comment_me_detail, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int itemType) {
        super.onBindItemViewHolder(holder, position, itemType);
    }

    @Override
    protected void deleteComment(CommentBean commentBean, int position) {
        // The comment's target must be non-null, because its id and type are read directly here.
        requestDeleteComment(commentBean, position, commentBean.getTarget().getId(), commentBean.getTarget().getType());
    }

    /**
     * The listener receives reply-text clicks with the row position and comment.
     */
    public void setOnReplyClickListener(OnItemActionListener adapterView) {
        clickListener = adapterView;
    }

    @Override
    protected void starComment(CommentBean commentBean) {
        // Only the target type is forwarded; the parent's two-argument starComment performs the
        // request.
        starComment(commentBean, commentBean.getTarget().getType());
    }

    @Override
    public void translateAt(int position) {
        // The loading dialog is shown before the request starts, and translateComment's callbacks
        // dismiss it.
        CommonUtils.showLoading(context, context.getString(R.string.comment_translate_ing));
        CommentBean comment = data.get(position);
        if (comment != null) {
            translateComment(comment, position);
        }
    }

    private void translateComment(CommentBean commentBean, final int position) {
        // The source comment text is sent, not the current content, so translating a row that is
        // already translated still starts from the original text.
        MainApi.getInstance().fetchSourceItems(context, commentBean.getSourceComment(), new ApiCallback<CommentTranslateBean>() {
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                CommonUtils.dismissDialog();
            }

            @Override
            public void onSuccess(CommentTranslateBean translateBean) {
                super.onSuccess(translateBean);
                if (translateBean != null) {
                    // The row is looked up again by the position captured when the request was
                    // made, so the list must not shift while the request is pending.
                    CommentBean comment = data.get(position);
                    comment.setContent(translateBean.getTargetText());
                    comment.setTranslate(true);

                    // Only this row is rebound, and it now shows the translated content.
                    notifyItemChanged(position);

                    Logger.debug("postTranslateComment  position: " + position);

                }
                // This runs whether or not a result arrived, so a null result still closes the
                // dialog.
                CommonUtils.dismissDialog();
            }
        });
    }

    @Override
    protected void unstarComment(CommentBean commentBean) {
        unstarComment(commentBean, commentBean.getTarget().getType());
    }

    /**
     * Receives reply taps with the position given to bind and the comment shown in that row.
     */
    public interface OnItemActionListener {
        void onAction(int position, CommentBean bean);
    }

    protected class CommentDetailViewHolder extends CommentViewHolder {

        private TextView targetTitleText;
        private final View dividerView;

        public CommentDetailViewHolder(View itemView) {
            super(itemView);
            targetTitleText = itemView.findViewById(R.id.tvTargetTitle);
            dividerView = itemView.findViewById(R.id.item_view_line_detail);
        }

        @Override
        public void bindTime(CommentBean item) {
            timeText.setText(item.getTimeMDHmStr());
        }

        @Override
        public void bind(CommentAdapter adapter, CommentBean item, int position) {
            super.bind(adapter, item, position);
            AuthorBean authorBean = item.getUser();
            if (authorBean != null) {

                // Accounts with status "LOGOFF" or "BLOCKED" get a fixed icon and title instead of
                // their portrait and nickname. Any other status, including null, loads the
                // portrait, the nickname and the worn badge into authorLabel.
                if ("LOGOFF".equals(authorBean.getStatus())) {
                    avatar.setImageResource(R.drawable.icon_logoff);
                    nameText.setText(context.getString(R.string.account_title_logoff));
                } else if ("BLOCKED".equals(authorBean.getStatus())) {
                    avatar.setImageResource(R.drawable.icon_blocked);
                    nameText.setText(context.getString(R.string.account_title_blocked));
                } else {
                    ImageLoader.getInstance().loadNullSafeAvatar(context, authorBean.getPortrait(), avatar);
                    nameText.setText(authorBean.getNickName());
                    String authorMedal = BitmapUtils.getIconUrl(authorBean.getCurBadgeWear());
                    ImageLoader.getInstance().loadDefaultImage(context, authorMedal, authorLabel);
                }
            }

            // Reply taps are ignored until a listener has been registered through
            // setOnReplyClickListener.
            replyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onAction(position, item);
                    }
                }
            });

            // The translate label toggles on the item's source flag. When the flag is set, a tap
            // clears it and rebinds the row without a request. When it is clear, a tap sets it and
            // calls translateAt, which fetches the translation.
            translateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isSource()) {
                        translateText.setText(context.getString(R.string.comment_translate_2));
                        item.setSource(false);
                        notifyItemChanged(position);
                    } else {
                        translateText.setText(context.getString(R.string.user_translate_old));
                        item.setSource(true);
                        translateAt(position);
                    }
                }
            });

            // These views are hidden on every bind, overriding whatever the parent bind set.
            moreReplyLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            starLayout.setVisibility(View.GONE);
            // The cast requires bottomLayout's parent to be a RelativeLayout. The 6-unit top
            // margin is converted with sp2px.
            RelativeLayout.LayoutParams paramsBottom = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            paramsBottom.topMargin = CommonUtils.sp2px(6);
            bottomLayout.setLayoutParams(paramsBottom);

            // With 3 items, positions 0 and 1 show the divider and position 2 hides it.
            dividerView.setVisibility(position == (data.size() - 1) ? View.GONE : View.VISIBLE);

        }
    }

}
