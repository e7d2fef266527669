package com.example.myapplication.main.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.example.myapplication.main.me.message.activity.MessageCommentActivity;
import com.example.myapplication.main.me.message.activity.MessageFollowMeActivity;
import com.example.myapplication.main.me.message.activity.MessageNotifyActivity;
import com.example.myapplication.main.me.message.activity.MessageSystemActivity;
import com.torbelor.westmoney.R;

/**
 * Tab 3 of MainActivity in good-student mode: the message center's rows (notifications, new
 * followers, comments, system messages), each opening its list.
 */
public class MessageCenterFragment extends Fragment implements View.OnClickListener {

    /** The tab index is taken like GameCenterFragment's; the rows do not depend on it. */
    public static MessageCenterFragment newInstance(int pageType) {
        return new MessageCenterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_message_center, container, false);
        for (int id : new int[]{R.id.rl_message_notify, R.id.rl_message_follow, R.id.rl_message_comment, R.id.rl_message_system}) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_message_notify) {
            MessageNotifyActivity.startHistoryList(requireActivity(), 0);
        } else if (id == R.id.rl_message_follow) {
            MessageFollowMeActivity.start(requireActivity());
        } else if (id == R.id.rl_message_comment) {
            MessageCommentActivity.start(requireActivity());
        } else if (id == R.id.rl_message_system) {
            MessageSystemActivity.start(requireActivity());
        }
    }
}
