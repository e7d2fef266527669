/*
 * Shows one page of Unicode emoji code points in a seven-column grid, reading the list from its
 * arguments. Taps and delete presses are passed up to the enclosing EmojiTabFragment, which routes
 * them to the host page.
 */
package com.example.myapplication.main.comment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.permit.base.BaseFragment;
import com.example.myapplication.main.home.adapter.EmojiAdapter;
import com.torbelor.westmoney.R;

import java.util.ArrayList;

public class EmojiFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private EmojiAdapter emojiAdapter;
    private ArrayList<Integer> emojiList;

    /**
     * The list travels in the arguments Bundle, so it is restored along with the fragment, and
     * initData reads it back under the same key.
     */
    public static EmojiFragment newInstance(ArrayList<Integer> emojis) {
        EmojiFragment fragment = new EmojiFragment();
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("emoji_list", emojis);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_emoji;
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView_comment_emoji);
    }

    @Override
    public void initData(View root) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            emojiList = bundle.getIntegerArrayList("emoji_list");
        }
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView.setNestedScrollingEnabled(false);
        // With seven columns, a 21-item page from EmojiTabFragment fills three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 7));
        emojiAdapter = new EmojiAdapter(activity, emojiList);

        recyclerView.setAdapter(emojiAdapter);
        // Read once here. It is null when this fragment is not nested in another fragment, and the
        // callbacks then do nothing. The cast assumes any parent is an EmojiTabFragment.
        EmojiTabFragment parent = (EmojiTabFragment) getParentFragment();
        EmojiAdapter.EmojiClickListener emojiClickListener = new EmojiAdapter.EmojiClickListener() {
            @Override
            public void onEmojiClick(Integer emoji) {
                if(parent != null){
                    parent.insertEmoji(emoji);
                }

            }

            @Override
            public void onDeleteClick() {
                if(parent != null){
                    parent.deleteEmoji();
                }

            }
            // Each repeat tick deletes once more, the same as a single delete press.
            @Override
            public void onRepeatTick() {
                if (parent != null) {
                    parent.deleteEmoji();
                }
            }


        };
        emojiAdapter.setOnItemLongClickListener(emojiClickListener);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (emojiAdapter != null) {
            // 停止响应
            emojiAdapter.stopRepeat();
        }
    }
}
