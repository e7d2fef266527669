/*
 * Shows one page of a custom emoji set: up to eight GIF items in a four-column grid, cut from the
 * full EmojiBean by the page's 1-based number. A tap sends the item's id as text through the
 * parent EmojiTabFragment. A long press opens a small popup above the item with the full-size
 * image.
 */
package com.example.myapplication.main.comment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.base.BaseFragment;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.listener.OnItemClickListener2;
import com.example.myapplication.bean.EmojiBean;
import com.example.myapplication.bean.EmojiListBean;
import com.example.myapplication.main.home.adapter.GifAdapter;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 自定义emoji,tab为gif
 */
public class GifEmojiFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private GifAdapter emojiAdapter;

    /**
     * Holds only this page's items, copied out of the full list in initData.
     */
    private ArrayList<EmojiListBean> gifList=new ArrayList<>();

    private int pageCount;
    private EmojiBean emojiBean;

    /**
     * Every page receives the whole bean, so the set is serialized once per page into the
     * arguments.
     */
    public static GifEmojiFragment newInstance(EmojiBean bean,int pageCount) {
        GifEmojiFragment fragment = new GifEmojiFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EmojiBean",bean);
        bundle.putInt("pageCount",pageCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gif;
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView_comment_emoji_gif);

    }

    @Override
    public void initData(View root) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            emojiBean = (EmojiBean) bundle.getSerializable("EmojiBean");
            pageCount = bundle.getInt("pageCount");
        }
        if (emojiBean != null) {
            List<EmojiListBean> emojiList = emojiBean.getEmojis();
            if (emojiList != null && emojiList.size() != 0) {
                // Page n covers items from (n-1)*8 up to, but not including, min(n*8, size).
                // Example with 19 items: page 3 gives start 16 and end 19, so three items, while
                // page 1 gives 0 to 8.
                int start = pageCount <= 1 ? 0 : (pageCount - 1) * 8;
                int end = pageCount * 8 < emojiList.size() ? pageCount * 8 : emojiList.size();
                // addAll copies the subList's elements into gifList, so this page's list does not
                // stay a view of the bean's list.
                gifList.addAll(emojiList.subList(start, end));

                Logger.debug("emojiList  size: " + emojiList.size() + " --> mGifList size: " + gifList.size()
                        + " --> start: " + start + " --> mPageCount: " + pageCount
                        + " --> end: " + end);
            }
        }
        initRecyclerView();
    }

    private void initRecyclerView() {

        // Four columns, so a full page of eight is two rows. Positions 0 and 4 are the left column
        // and 3 and 7 the right, which showPreview's placement depends on.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        emojiAdapter = new GifAdapter(activity, gifList);

        recyclerView.setAdapter(emojiAdapter);

        emojiAdapter.setOnItemLongClickListener(new OnItemClickListener2<EmojiListBean>() {
            @Override
            public void onItemLongClick(View view, int position, EmojiListBean bean) {
                // 显示预览
                showPreview(view, position, bean);
            }
        });

        EmojiTabFragment tabFragment = (EmojiTabFragment) getParentFragment();
        emojiAdapter.setOnItemClickListener(new OnItemClickListener<EmojiListBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, EmojiListBean bean) {
                if (tabFragment != null) {
                    // The GIF goes in as its id string through insertText, not as a code point.
                    tabFragment.insertText(bean.getId());
                }
            }
        });

    }

    private void showPreview(View view, int position, EmojiListBean bean) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_emoji_preview_gif, null);
        ImageView imageView = contentView.findViewById(R.id.layout_iv_emoji_gif);
        if(bean != null){
            Logger.debug("showPreviewGif   url: "+bean.getOriginUrl());
            ImageLoader.getInstance().loadErrorImage(activity,bean.getOriginUrl(),imageView);
        }

        // The popup is 153 by 162 sp and focusable, and with outside touch enabled a tap outside
        // closes it.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                CommonUtils.sp2px(153), CommonUtils.sp2px(162),
                true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //int[] array 保存view在屏幕中的位置
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Centre-column items put the popup 40sp left of the item's left edge. Left-column items
        // put it 10sp right of that edge, and right-column items 90sp left of it, each with a
        // matching background drawable.
        int popup_x = location[0]-CommonUtils.sp2px(40);
        if (position == 0 || position == 4 || position == 8 || position==12) {
            popupWindow.setBackgroundDrawable(activity.getDrawable(R.drawable.bg_emoji_gif_left));
            popup_x= location[0]+CommonUtils.sp2px(10);
        } else if (position == 3 || position == 7 || position == 11 || position==15) {
            popupWindow.setBackgroundDrawable(activity.getDrawable(R.drawable.bg_emoji_gif_right));
            popup_x = location[0]-CommonUtils.sp2px(90);
        } else {
            popupWindow.setBackgroundDrawable(activity.getDrawable(R.drawable.bg_emoji_gif_centre));
        }
        // The y value puts the popup's bottom 5sp above the item's top, using the height given to
        // the constructor.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, popup_x, location[1]-popupWindow.getHeight()-CommonUtils.sp2px(5));
    }

}
