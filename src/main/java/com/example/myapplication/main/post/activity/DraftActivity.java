/*
 * Hosts the draft list fragment declared in its own layout, switches it into edit mode once the
 * layout is set, and closes when the back view is tapped.
 */
package com.example.myapplication.main.post.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.myapplication.base.activity.CoreActivity;
import com.example.myapplication.main.draft.ArticleDraftListFragment;
import com.torbelor.westmoney.R;

public class DraftActivity extends CoreActivity {

    private ArticleDraftListFragment draftFragment;

    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, DraftActivity.class);
            // Launched for a result under request code 20001; this activity itself never calls
            // setResult.
            activity.startActivityForResult(intent, 20001);
        }
    }

    private void initBackButton() {
        // The activity itself is the listener, so the tap reaches onClick below.
        findViewById(R.id.tv_draft_back).setOnClickListener(this);
    }

    @Override
    protected void handleExtras(Bundle extras) {

    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_draft);
        // The fragment can be found only after setContentView, and it is null if the layout lacks
        // it, hence the check.
        draftFragment = (ArticleDraftListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.article_draft_list_fragment);
        if (draftFragment != null) {
            draftFragment.setEditMode(true);
        }
        initBackButton();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_draft_back) {
            finish();
        }
    }
}
