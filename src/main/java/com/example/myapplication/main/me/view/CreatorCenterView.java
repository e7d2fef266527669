/*
 * Provides a clickable creator-center entry card that inflates its own layout into itself. After
 * construction the card opens CreatorCenterActivity on click and shows the layout's own text.
 * setType swaps the title, intro and icon for one of three states and replaces the click handler.
 * Each state first reports an entry code to EventTracker (NEW 0, INELIGIBLE 1, ELIGIBLE 2), then
 * opens either CreatorCenterActivity or the creator-flow web page. triggerClick lets callers run
 * the current handler from code.
 */
package com.example.myapplication.main.me.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.main.api.EventTracker;
import com.example.myapplication.main.me.activity.CreatorCenterActivity;
import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;

public class CreatorCenterView extends LinearLayout {

    public CreatorCenterView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public CreatorCenterView(Context context, AttributeSet set, int def) {
        super(context, set, def);

        // Passing this as the root attaches the inflated children directly to this LinearLayout.
        // bindViews must run before bindDefaultClick, because container is assigned there.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_creator_center, this);
        bindViews(view);
        bindDefaultClick();
    }

    private void bindViews(View view) {
        container = view.findViewById(R.id.rl_creator_parent);

        titleView = view.findViewById(R.id.tv_creator_title);
        introView = view.findViewById(R.id.tv_creator_intro);
        iconView = view.findViewById(R.id.iv_creator_center);
    }


    /**
     * Assigned in bindViews during construction, so they are set before any state method or
     * triggerClick runs.
     */
    private RelativeLayout container;
    private SaxoTextView titleView, introView;
    private ImageView iconView;


    // -------------- 显示状态

    private void showEligibleState() {
        titleView.setText(R.string.creator_enter_title);
        introView.setText(R.string.creator_enter_intro);
        iconView.setImageResource(R.drawable.icon_creator_center);

        // setOnClickListener keeps one listener, so each state call replaces the previous handler.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the view to sit in an Activity context; any other context type
                // throws ClassCastException when the card is clicked.
                EventTracker.getInstance().reportEntry(getContext(), 2);
                // 进入创作中心
                CreatorCenterActivity.start((Activity) getContext());
            }
        });
    }

    private void showIneligibleState() {
        titleView.setText(R.string.creator_enter_title_plan);
        introView.setText(R.string.creator_enter_intro);
        iconView.setImageResource(R.drawable.icon_creator_plan);

        // Ineligible users are sent to the creator-flow web page, with code 1 reported first.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().reportEntry(getContext(), 1);
                // 进入创作流程h5
                WebViewNoTitleActivity.startWebView((Activity) getContext(), UrlConfig.CREATOR_FLOW_URL);
            }
        });
    }

    private void showNewState() {
        titleView.setText(R.string.creator_enter_title_post);
        introView.setText(R.string.creator_enter_intro);
        iconView.setImageResource(R.drawable.icon_creator_post);

        // Same destination as the ineligible state but reports code 0, so the two can be told
        // apart in tracking.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().reportEntry(getContext(), 0);
                // 进入创作流程h5
                WebViewNoTitleActivity.startWebView((Activity) getContext(), UrlConfig.CREATOR_FLOW_URL);
            }
        });
    }

    private void bindDefaultClick() {
        // Used until setType is first called; unlike the state handlers it reports nothing to
        // EventTracker.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CreatorCenterActivity.start((Activity) getContext());
            }
        });
    }

    // ------------ api

    public void triggerClick() {
        if (container != null) {
            // post queues the click on the UI thread's message queue, so it runs after pending
            // work, including listener changes made just before.
            container.post(new Runnable() {
                @Override
                public void run() {
                    container.performClick();
                }
            });
        }
    }

    public enum CreatorType {
        NEW, INELIGIBLE, ELIGIBLE
    }

    /**
     * Only records the state; showNewState is not applied until setType is called.
     */
    private CreatorType type = CreatorType.NEW;

    public void setType(CreatorType type) {
        this.type = type;

        switch (type) {
            case NEW:
                showNewState();
                break;
            case INELIGIBLE:
                showIneligibleState();
                break;
            case ELIGIBLE:
                showEligibleState();
                break;
            default:
                break;
        }
    }

}
