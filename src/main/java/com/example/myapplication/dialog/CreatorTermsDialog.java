/*
 * Full-screen dialog listing creator terms from a CreatorTermsBean, with a single Go button.
 * onCreateView caches the dialog and window, pins the content to the top and calls bindViews,
 * which sets up the RecyclerView and fills the title and items from the bean. onActivityCreated
 * then makes the window transparent, dims the screen behind it by 0.3 and stretches it to full
 * screen. Go dismisses and then calls GoListener.onGo; because bindViews turns cancelling off, the
 * user can close the dialog only through Go.
 */
package com.example.myapplication.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.decoration.DividerItemDecoration;
import com.example.myapplication.base.dialog.SafeDialogFragment;
import com.example.myapplication.bean.CreatorTermsBean;
import com.example.myapplication.main.gamecenter.adapter.CreatorTermAdapter;
import com.torbelor.westmoney.R;

public class CreatorTermsDialog extends SafeDialogFragment implements View.OnClickListener {

    private Dialog dialog;
    private Window window;

    /**
     * Null when the fragment is built through the no-arg constructor, as Android does when it
     * rebuilds a fragment; bindData then leaves the title and list at their defaults.
     */
    private CreatorTermsBean terms;

    private MyTextView titleView;
    private RecyclerView listView;
    private CreatorTermAdapter adapter;
    private MyTextView goView;
    private GoListener listener;

    public CreatorTermsDialog(CreatorTermsBean terms) {
        this.terms = terms;
    }

    public CreatorTermsDialog() {
    }

    public static CreatorTermsDialog newInstance(CreatorTermsBean terms) {
        return new CreatorTermsDialog(terms);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGo:
                dismiss();
                if(listener != null){
                    listener.onGo();
                }
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Fills the dialog and window fields that the lines below and bindViews use directly.
        resolveDialog();
        resolveWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.TOP;
        window.setAttributes(layoutParams);
        // bindViews, which runs later, turns both of these off, so the finished dialog cannot be
        // cancelled by back press or an outside tap.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        View view = inflater.inflate(R.layout.creator_center_speed_dialog, container, false);
        bindViews(view);
        goView.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        resolveWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        resolveWindow().setDimAmount(0.3f);
        // Together with the TOP gravity set in onCreateView, this makes the window cover the whole
        // screen.
        resolveWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.tvDes);
        listView = view.findViewById(R.id.rvList);
        goView = view.findViewById(R.id.tvGo);
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        setupList();
        bindData();
    }

    private void setupList() {
        // The adapter starts with no items; bindData supplies them.
        adapter = new CreatorTermAdapter(getContext(), null);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext());
        // A transparent divider of 19dp, converted to pixels, spaces the term rows.
        itemDecoration.setDividerColor(R.color.transparent,
                itemDecoration.dpToPx(19f));
        listView.addItemDecoration(itemDecoration);
        listView.setAdapter(adapter);
    }

    private void bindData() {
        if (terms == null) return;
        titleView.setText(terms.getTitle());
        adapter.setItems(terms.getTerms());
    }

    private Dialog resolveDialog(){
        if(dialog == null){
            dialog = getDialog();
        }
        return dialog;
    }

    private Window resolveWindow(){
        if(window == null){
            window = resolveDialog().getWindow();
        }
        return window;
    }

    /**
     * Should be set before Go is tapped; with no listener, Go only dismisses.
     */
    public void setListener(GoListener listener) {
        this.listener = listener;
    }

    public interface GoListener{
        void onGo();
    }
}
