/*
 * Shows a sign-in result dialog built from a ClockInCompleteBean passed through the arguments.
 * onCreate reads the bean back. onCreateView inflates the layout and clears the window background,
 * then calls bindViews. bindViews looks up the views, attaches click handling, builds the adapter
 * and fills in the data. The go button dismisses the dialog and calls the OnGoListener given to
 * showWithListener.
 */
package com.example.myapplication.main.gamecenter.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.dialog.SafeDialogFragment;
import com.example.myapplication.bean.ClockInCompleteBean;
import com.example.myapplication.main.api.EventTracker;
import com.example.myapplication.main.gamecenter.adapter.ClockInAwardAdapter;
import com.torbelor.westmoney.R;

/**
 * newInstance reuses one static instance. Until that fragment is destroyed, every call returns the
 * same fragment with its arguments replaced, so two of these dialogs cannot be shown independently.
 */
public class SignInDialog extends SafeDialogFragment implements View.OnClickListener {
    /**
     * Holds the fragment that newInstance hands out; it is cleared in onDestroy.
     */
    private static volatile SignInDialog instance;

    private TextView titleView;
    private TextView descView;
    private RecyclerView recyclerView;
    private TextView goButton;

    /**
     * Reuses the stored instance when one exists, so calling this again before destruction
     * replaces the bean the existing fragment will read.
     */
    public static SignInDialog newInstance(ClockInCompleteBean bean) {
        if (null == instance) instance = new SignInDialog();
        Bundle args = new Bundle();
        args.putSerializable("complete_bean", bean);
        instance.setArguments(args);
        return instance;
    }

    private ClockInAwardAdapter adapter;
    ClockInCompleteBean bean;

    /**
     * Both buttons dismiss the dialog; only the go button also notifies the listener, if one is
     * set.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_close:
                dismiss();
                break;

            case R.id.tvGo:
                dismiss();
                if (listener != null) {
                    listener.go();
                }
                break;
        }
    }

    /**
     * Without a bean nothing is bound, not even the event report. Otherwise it styles the title
     * and button, builds the description and loads the award list.
     */
    private void bindData() {
        if (bean == null) return;

        EventTracker.getInstance().reportTypeWithId(getContext(), bean.getPageFrom(), bean.getType(), "10106");

        // The bean's click flag picks one of two title strings and swaps the go button between a
        // filled style with white text and a light style with blue text.
        if (bean.isClickSignIn()) {
            titleView.setText(getString(R.string.dialog_sign_in_title));
            goButton.setBackgroundResource(R.drawable.shape_corner_5439ff_38);
            goButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            titleView.setText(getString(R.string.sign_in_dialog_title));
            goButton.setBackgroundResource(R.drawable.shape_corner_blue_e5e5fd_25);
            goButton.setTextColor(getResources().getColor(R.color.blue_5439FF));
        }
        String text = String.format(getResources().getString(R.string.dialog_sign_in_desc), bean.getContinues());

        try {
            // Colours the first occurrence of the streak number. For example, with a streak of 7
            // the span covers the one character at the index of "7".
            int index = text.indexOf(bean.getContinues() + "");
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_5439FF)), index, index + Integer.toString(bean.getContinues()).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            descView.setText(spannableStringBuilder);
        } catch (Exception ex) {
            ex.printStackTrace();
            descView.setText(text);
        }
        // Needs setupAdapter to have run, since adapter is created there.
        adapter.setItems(bean.getAwards());
    }

    private void setupAdapter() {
        // The adapter also receives the bean at construction, so bean must already be read from
        // the arguments.
        adapter = new ClockInAwardAdapter(getContext(), null, bean);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void bindViews(View rootLayout) {
        titleView = rootLayout.findViewById(R.id.tvTitle);
        descView = rootLayout.findViewById(R.id.tvDesc);
        recyclerView = rootLayout.findViewById(R.id.rvList);
        goButton = rootLayout.findViewById(R.id.tvGo);

        rootLayout.findViewById(R.id.dialog_close).setOnClickListener(this);
        goButton.setOnClickListener(this);
        // Order matters: bindData calls adapter.setItems.
        setupAdapter();
        bindData();
    }

    private OnGoListener listener;

    /**
     * Runs before onCreateView, so bean is available when bindViews calls bindData; a missing
     * argument leaves bean null and bindData does nothing.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bean = (ClockInCompleteBean) getArguments().getSerializable("complete_bean");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points at this fragment, so the next
        // newInstance builds a fresh dialog.
        if (instance == this) instance = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_user_sign_in, container, false);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        bindViews(dialogView);

        return dialogView;
    }

    /**
     * The listener is kept only in a field, not in the arguments, and must be set before the tap
     * that reads it.
     */
    public void showWithListener(@NonNull FragmentManager manager, OnGoListener listener) {
        this.listener = listener;

        show(manager, "dialog");
    }

    public interface OnGoListener {
        void go();
    }
}
