/*
 * Shows a task invitation dialog whose texts come from a TasksOverViewBean, passed in the fragment
 * arguments under "over_view_bean". onCreate reads the bean. onCreateView inflates the layout,
 * clears the window background, then calls initViews to find views and wire clicks before bindData
 * fills the texts. The close view and the go view both dismiss the dialog; go also notifies the
 * listener when one is set.
 */
package com.example.myapplication.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.myapplication.base.dialog.SafeDialogFragment;
import com.example.myapplication.bean.TasksOverViewBean;
import com.torbelor.westmoney.R;

public class InviteUserDialog extends SafeDialogFragment implements View.OnClickListener {

    private TextView titleView;
    private TextView descView;
    private TextView moneyView;
    private TextView goView;

    private OnGoClickListener listener;

    public interface OnGoClickListener {
        void onGoClick();
    }

    TasksOverViewBean overViewBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            overViewBean = (TasksOverViewBean) getArguments().getSerializable("over_view_bean");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_task_invite_user, container, false);

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        // initViews must run first because bindData writes to the view fields it assigns.
        initViews(view);
        bindData();
        return view;
    }

    /**
     * With no bean, the dialog dismisses itself and the texts are left unset. Remaining invites
     * are the target minus those already invited, held at 0 when invited exceeds the target.
     * Target 5 with 2 invited gives 3 and the first title string; target 3 with 4 invited gives 0
     * and the second title string.
     */
    private void bindData() {
        if (overViewBean == null) {
            dismiss();
            return;
        }

        int surplusNum = 0;
        if (overViewBean.getInviteNewUserNum() >= overViewBean.getInvitedNewUserNum()) {
            surplusNum = overViewBean.getInviteNewUserNum() - overViewBean.getInvitedNewUserNum();
        }
        titleView.setText(surplusNum > 1 ? getString(R.string.dialog_invite_user_title, surplusNum) : getString(R.string.dialog_invite_user_title_2, surplusNum));
        descView.setText(getString(R.string.dialog_invite_user_desc, overViewBean.getInviteNewUserNum()));
    }

    private void initViews(@NonNull View v) {
        titleView = v.findViewById(R.id.tvTitle);
        descView = v.findViewById(R.id.tvDesc);
        moneyView = v.findViewById(R.id.tvMoney);
        goView = v.findViewById(R.id.tvGo);
        v.findViewById(R.id.dialog_close).setOnClickListener(this);
        goView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_close) {
            dismiss();
        } else if (id == R.id.tvGo) {
            dismiss();
            if (listener != null) {
                listener.onGoClick();
            }
        }
    }
}
