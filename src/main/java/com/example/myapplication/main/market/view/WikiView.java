/*
 * Inflates the stock detail wiki layout into this frame and looks up its container and title. It
 * binds no data and registers no click listener, and onClick reads the id and ignores it, so the
 * view shows the layout as defined.
 */
package com.example.myapplication.main.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbelor.westmoney.R;

public class WikiView extends FrameLayout implements View.OnClickListener {

    private LayoutInflater inflaterView;

    private LinearLayout wikiLayout;

    private TextView titleText;

    public WikiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WikiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflaterView = LayoutInflater.from(context);
        // Passing this as the root attaches the layout directly, so findViews can locate its
        // children.
        View.inflate(context, R.layout.layout_wiki_stock_detail, this);
        findViews(context);
        onPostInflate();
    }

    private void onPostInflate() {

    }

    private void findViews(Context context) {
        wikiLayout = this.findViewById(R.id.vWiki);
        titleText = (TextView) this.findViewById(R.id.tvWikiTitle);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
