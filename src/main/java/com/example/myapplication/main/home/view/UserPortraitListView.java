/*
 * Horizontal row of user avatar images, filled from a list of URLs through UserPortraitAdapter.
 * The row stays hidden until setData gets at least one URL, and it hides again when given a null
 * or empty list.
 */
package com.example.myapplication.main.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.main.home.adapter.UserPortraitAdapter;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class UserPortraitListView extends LinearLayout {
    private RecyclerView portraitList;
    private UserPortraitAdapter portraitAdapter;
    private List<String> portraits = new ArrayList<>();

    private LayoutInflater inflater;
    private Context context;

    public UserPortraitListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserPortraitListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        this.context = context;

        initViews();
        initDecor();
    }

    private void initViews() {
        View view = inflater.inflate(R.layout.view_user_portrait_list, this);

        portraitList = view.findViewById(R.id.rvPortrait);

        // A reversed horizontal layout with stackFromEnd set changes which edge the first URL is
        // drawn at and which edge the row is anchored to.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context, HORIZONTAL, true);
        linearLayoutManager.setStackFromEnd(true);

        portraitList.setHasFixedSize(true);
        portraitList.setNestedScrollingEnabled(false);
        portraitList.setLayoutManager(linearLayoutManager);
        portraitAdapter = new UserPortraitAdapter(getContext(), this.portraits);
        portraitList.setAdapter(portraitAdapter);

        // Hidden from construction onwards, so an empty row takes no space before data arrives.
        setVisibility(GONE);
    }

    private void initDecor() {

    }

    /**
     * The view keeps a reference to the caller's list and passes that same list to the adapter.
     */
    public void setData(List<String> urls){
        if(urls == null || urls.size() == 0){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.portraits = urls;
        portraitAdapter.setUrls(urls);
    }
}
