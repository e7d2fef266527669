/*
 * Shows one system message: its title, its creation time formatted in GMT+8, and its HTML content
 * with $…)$ segments drawn in a fixed dark color. The message arrives as a serializable extra put
 * by start, is read in handleExtras, and is bound in initViewState after the layout is set and the
 * views are looked up.
 */
package com.example.myapplication.main.me.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.example.myapplication.base.activity.TopBarActivity;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.bean.MsgCategoryBean;
import com.torbelor.westmoney.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageSystemDetailActivity extends TopBarActivity {
    MsgCategoryBean.DataBeanX.DataBean message;

    private TextView titleView;
    private TextView timeView;
    private TextView contentView;

    /**
     * The bean travels as a Serializable extra under "message_bean", the key that handleExtras
     * reads.
     */
    public static void start(Activity activity, MsgCategoryBean.DataBeanX.DataBean message) {
        if (activity != null) {
            Intent intent = new Intent(activity, MessageSystemDetailActivity.class);
            intent.putExtra("message_bean", message);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onRightClick(int menuIndex) {

    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        timeView = (TextView) findViewById(R.id.tvTime);
        contentView = (TextView) findViewById(R.id.tvContent);
    }

    private void bindData() {
        if (message != null) {
            titleView.setText(message.getTitle());
            // createTime holds seconds, so it is scaled to milliseconds before formatting; for
            // example, 1,700,000,000 becomes 1,700,000,000,000.
            String time = DateUtils.formatInGmt8(message.getCreateTime() * 1000L, "yyyy-MM-dd HH:mm");
            timeView.setText(time );
            String content = message.getContent();

            // Null or empty content leaves the content view as the layout defines it.
            if ( !TextUtils.isEmpty(content) )
            {
                Spanned spanned = Html.fromHtml(content);

                // The lazy match runs from a $ to the first ")$" that follows, so "$A(1)$ and
                // $B(2)$" yields two colored spans rather than one span covering both.
                Pattern symbolPattern = Pattern.compile("\\$.+?\\)\\$", Pattern.CASE_INSENSITIVE);
                Matcher matcher = symbolPattern.matcher(spanned);
                SpannableStringBuilder ssb = new SpannableStringBuilder(spanned);
                while (matcher.find())
                {
                    ssb.setSpan(new ForegroundColorSpan(activity.getColor(R.color.black_242A32)),
                            matcher.start(),
                            matcher.end(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                contentView.setText(ssb);
            }

        }
    }

    @Override
    protected void handleExtras(Bundle extras) {
        message = (MsgCategoryBean.DataBeanX.DataBean)extras.getSerializable("message_bean");
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        // The layout must be set before bindViews, and bindViews must run before bindData, or
        // findViewById returns null and setText fails.
        setContentView(R.layout.activity_message_detail);
        setTopBarTitle("");
        bindViews();
        bindData();
    }
}
