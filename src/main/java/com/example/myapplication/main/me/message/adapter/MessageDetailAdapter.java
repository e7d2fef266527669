/*
 * Lists system notification messages in a single row layout. bind uses sysMsgTypeEnum to decide
 * whether the title or an edit button shows, colours the text by read state, and highlights every
 * "$…)$" run in the HTML content. The edit button opens a video upload-or-edit route for type 5
 * and the article editor for every other type that shows it. getMessages exposes the backing list
 * without copying it.
 */
package com.example.myapplication.main.me.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.bean.MessageNotifyBean;
import com.example.myapplication.main.post.activity.EditArticleActivity;
import com.torbelor.westmoney.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageDetailAdapter extends BaseRecyclerAdapter<MessageNotifyBean> {


    public MessageDetailAdapter(Context context, List<MessageNotifyBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_message_detail_new, parent, false);
        return new DetailViewHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {

        final MessageNotifyBean bean = data.get(position);
        ((DetailViewHolder) holder).bind(bean, position);
    }

    class DetailViewHolder extends RecyclerView.ViewHolder {


        private DetailViewHolder self = this;

        private int position;

        private View dividerView;
        private MyTextView timeView;
        private MyTextView titleView;
        private MyTextView contentView;
        private MyTextView editButton;
        private final View lineView;

        public DetailViewHolder(View itemView) {
            super(itemView);

            dividerView = itemView.findViewById(R.id.vLine);
            timeView = itemView.findViewById(R.id.tvTime);
            titleView = itemView.findViewById(R.id.tvTitle);
            contentView = itemView.findViewById(R.id.tvContent);
            editButton = itemView.findViewById(R.id.tvEdit);
            lineView = itemView.findViewById(R.id.view_line);
        }

        public void bind(MessageNotifyBean bean, int position) {

            this.position = position;

            // Only the first row shows the top divider.
            if (position == 0) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }

            // Types 1 and 5 hide the title and show the edit button and line. Type 6 hides the
            // title and shows no button. Every other type shows the title and no button.
            if (bean.getSysMsgTypeEnum() == 1 || bean.getSysMsgTypeEnum() == 5) {
                titleView.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                if (bean.getSysMsgTypeEnum() == 6) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(bean.getTitle());
                }
            }

            String content = bean.getContent();
            // Empty or null content clears contentView.
            if (!TextUtils.isEmpty(content)) {
                Spanned spanned = Html.fromHtml(content);
                // Matches lazily from a "$" to the first ")$" after it. Matching runs on the text
                // after HTML has been converted, so tags are already gone. Because "." does not
                // match a newline, a match cannot span lines. Example: in "see $Post(x)$ now", the
                // span covers "$Post(x)$".
                Pattern pattern = Pattern.compile("\\$.+?\\)\\$", Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(spanned);
                SpannableStringBuilder spannableString = new SpannableStringBuilder(spanned);
                while (matcher.find()) {
                    // An unread message (isRead 0) colours each match blue, and a read one colours
                    // it gray. A span overrides the base text colour set below within its range.
                    spannableString.setSpan(new ForegroundColorSpan(context.getColor(bean.getIsRead() == 0 ? R.color.blue_5439FF : R.color.gray_c4c9cd)),
                            matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                contentView.setText(spannableString);
            } else {
                contentView.setText("");
            }
            // The createTime string is parsed as UTC into epoch milliseconds, which
            // formatSmartTime then renders.
            Long unixTime = DateUtils.parseUtcMillis(bean.getCreateTime());

            String time = DateUtils.formatSmartTime(unixTime);
            timeView.setText(time);
            // isRead 0 counts as unread and uses dark text. Any other value uses gray for both the
            // title and the content.
            if (bean.getIsRead() == 0) {
                titleView.setTextColor(context.getColor(R.color.black_242A32));
                contentView.setTextColor(context.getColor(R.color.black_242A32));
            } else {
                titleView.setTextColor(context.getColor(R.color.gray_c4c9cd));
                contentView.setTextColor(context.getColor(R.color.gray_c4c9cd));
            }

            // The listener is set on every bind, even when the button is hidden.
            // AppUtils.isClickAllowed throttles repeated taps. For type 5, resourceID must be
            // numeric, because Long.valueOf throws NumberFormatException otherwise.
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!AppUtils.isClickAllowed()) {
                        return;
                    }

                    if (bean.getSysMsgTypeEnum() == 5) {
                        long remotePosID = Long.valueOf(bean.getResourceID());
                        ARouter.getInstance().build("/westmoneyapp/ACT_VIDEO_UPLOAD_OR_EDIT")
                                .withLong("remoteVideoPosID", remotePosID).navigation();
                    } else {
                        EditArticleActivity.startEdit((Activity) context, bean.getResourceID());
                    }
                }
            });
        }
    }


    public List<MessageNotifyBean> getMessages() {
        return data;
    }


    /**
     * Counts only the data items, with no header or footer counts added, and returns 0 when data
     * is null.
     */
    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
