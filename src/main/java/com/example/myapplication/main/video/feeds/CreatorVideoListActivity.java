/*
 * Reuses the hot video list screen for creator content. It sets the tag id and field mask before
 * the parent's data setup runs, and the category before the parent's view setup runs. It then
 * gives the expanded title a semi-bold font and sets a creator header image.
 */
package com.example.myapplication.main.video.feeds;

import android.content.Context;

import com.calnotra.commonlib.color.FontHelper;
import com.torbelor.westmoney.R;

public final class CreatorVideoListActivity extends HotVideoListActivity {

    @Override
    public boolean arouterInject() {
        return true;
    }

    @Override
    public void initDatas() {
        this.tagId = getIntent().getStringExtra("mTagId");
        this.fieldMask = getIntent().getStringExtra("mFieldMask");
        super.initDatas();
    }

    @Override
    public void initViews() {
        this.setCategory("CREATOR");
        super.initViews();
        getCtl().setExpandedTitleTypeface(FontHelper.loadSemiBold((Context) getActivity()));
        getBinding().ivBgTop.setImageResource(R.drawable.bg_creator_top);
    }
}
