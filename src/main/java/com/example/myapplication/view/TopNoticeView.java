/*
 * Shows a dismissible notice bar whose text starts as two market-delay strings and can be replaced
 * later. Tapping the close icon hides the bar and then tells an optional CloseListener. setContent
 * makes the bar visible again with new text.
 */
package com.example.myapplication.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torbelor.westmoney.R;

public class TopNoticeView extends FrameLayout implements View.OnClickListener {
    private LayoutInflater inflater;
    private FocusTextView tipText;
    private ImageView closeIcon;
    private CloseListener closeListener;

    public TopNoticeView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TopNoticeView(Context context, AttributeSet attributeSet, int defStyleInt) {
        super(context, attributeSet, defStyleInt);
        inflater = LayoutInflater.from(context);
        View.inflate(context, R.layout.layout_top_tips_msg2, this);
        initViews(context);
    }

    private void bindClickListener() {
        closeIcon.setOnClickListener(this);
    }

    private void initViews(Context context) {
        tipText = (FocusTextView) this.findViewById(R.id.tvMainTipMsg);
        closeIcon = (ImageView) this.findViewById(R.id.ivMainTipClose);
        // Eight tab characters separate the two messages on one line.
        String topMsg = getContext().getString(R.string.market_delayed_tip2)+"\t\t\t\t\t\t\t\t"+getContext().getString(R.string.market_delayed_tip3);
        tipText.setText(topMsg);
        bindClickListener();

    }

    @Override
    public void onClick(View view) {
        // Only the close icon registers this listener, and the id check keeps any other click from
        // hiding the bar.
        if (view.getId() == R.id.ivMainTipClose) {
            this.setVisibility(GONE);
            // The bar is already hidden when the listener runs, and a null listener just skips the
            // notice.
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    }

    public void setContent(String text) {
        this.setVisibility(VISIBLE);
        this.tipText.setText(text);
    }

    public interface CloseListener {
        void onClose();
    }


    public void setViewClick(CloseListener listener) {
        this.closeListener = listener;
    }
}
