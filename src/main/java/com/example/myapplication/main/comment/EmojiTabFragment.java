/*
 * Builds one tab of the emoji panel: a ViewPager of emoji pages with a row of dot indicators, plus
 * a lock overlay when the set is not available. An id of -1 means the built-in Unicode set, which
 * is split into three EmojiFragment pages from a resource array. Any other id fetches the set from
 * the server and makes one GifEmojiFragment per eight items. Child pages call insertEmoji,
 * insertText and deleteEmoji here. Each call goes to the host activity, chosen by its class, and
 * then to an EmojiPanelListener picked in afterViewCreated.
 */
package com.example.myapplication.main.comment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.base.BaseFragment;
import com.calnotra.permit.pager.FragmentListAdapter;
import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.bean.EmojiBean;
import com.example.myapplication.bean.EmojiListBean;
import com.example.myapplication.bean.EmojiTabBean;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.author.AuthorNewsDetailActivity;
import com.example.myapplication.main.market.activity.StockPostsDetailActivity;
import com.example.myapplication.main.me.activity.UserCommentDetailActivity;
import com.example.myapplication.main.post.activity.EditArticleActivity;
import com.example.myapplication.main.post.activity.EditPostsActivity;
import com.example.myapplication.main.video.fragment.VideoDetailFragment;
import com.example.myapplication.main.video.fragment.VideoDetailListFragment;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiTabFragment extends BaseFragment implements View.OnClickListener {

    private EmojiTabBean emojiTab;
    private ViewPager viewPager;

    private LinearLayout indicatorLayout;
    private LinearLayout lockLayout;
    private View lockView;
    /**
     * Index of the page whose indicator dot is enabled. onPageSelected keeps it in step with the
     * pager.
     */
    private int currentPage = 0;
    private FragmentListAdapter pagerAdapter;
    private ArrayList<Integer> unicodeEmojis1 = new ArrayList<>();
    private ArrayList<Integer> unicodeEmojis2 = new ArrayList<>();
    private ArrayList<Integer> unicodeEmojis3 = new ArrayList<>();
    /**
     * Page fragments for the pager. loadEmojis refills this list and setupViewPager hands it to
     * the adapter.
     */
    private final ArrayList<Fragment> pages = new ArrayList<>();
    /**
     * Taken from the tab bean. It stays 0 when no bean was passed, and -1 selects the Unicode set.
     */
    private int emojiId;

    public static EmojiTabFragment newInstance(EmojiTabBean tabBean) {
        EmojiTabFragment fragment = new EmojiTabFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EmojiTabBean", tabBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_emoji_tab;
    }

    @Override
    public void initView(View view) {
        viewPager = view.findViewById(R.id.viewpager_comment_emoji);
        indicatorLayout = view.findViewById(R.id.ll_emoji_indicator);
        lockLayout = view.findViewById(R.id.ll_emoji_lock);
        lockView = view.findViewById(R.id.tv_lock_emoji);
        lockLayout.setOnClickListener(this);
        lockView.setOnClickListener(this);

    }

    @Override
    public void initData(View view) {
        // The help link on the lock overlay shows only when the config_mall flag is on.
        lockView.setVisibility(UserCache.isConfigEnabled("config_mall")?View.VISIBLE:View.GONE);
        Bundle bundle = getArguments();
        if (bundle != null) {
            emojiTab = (EmojiTabBean) bundle.getSerializable("EmojiTabBean");
            if(emojiTab != null){
                emojiId = emojiTab.getId();
                lockLayout.setVisibility(emojiTab.isAvailable() ? View.GONE : View.VISIBLE);
            }

            Logger.debug("initData  mEmojiID: " + emojiId);
        }
        loadEmojis();
    }

    public void setListener(EmojiPanelListener listener) {
        this.listener = listener;
    }

    public EmojiPanelListener getListener() {
        return listener;
    }

    /**
     * Extra receiver of panel events besides the host activity. afterViewCreated sets it, and it
     * may stay null.
     */
    private EmojiPanelListener listener;

    // 通知宿主页面插入文本
    public void insertText(String text) {
        // Only three host activity types get text directly. Hosts of other types receive it only
        // through the listener.
        if (activity instanceof AuthorNewsDetailActivity) {
            ((AuthorNewsDetailActivity) activity).onEmojiSelected(text);
        }else if (activity instanceof UserCommentDetailActivity) {
            ((UserCommentDetailActivity) activity).insertText(text);
        }else if (activity instanceof StockPostsDetailActivity) {
            ((StockPostsDetailActivity) activity).insertEmojiText(text);
        }
        if (getListener() != null) {
            getListener().onTextSelected(text);
        }
    }

    /**
     * Passes the code point picked on an EmojiFragment page to the host, each activity type
     * through its own method, and then to the listener.
     */
    public void insertEmoji(int pos) {
        if (activity instanceof AuthorNewsDetailActivity) {
            ((AuthorNewsDetailActivity) activity).insertEmoji(pos);
        }else if (activity instanceof UserCommentDetailActivity) {
            ((UserCommentDetailActivity) activity).setEditorMode(pos);
        }else if (activity instanceof EditPostsActivity) {
            ((EditPostsActivity) activity).insertCodePoint(pos);
        } else if (activity instanceof StockPostsDetailActivity) {
            ((StockPostsDetailActivity) activity).insertEmojiCode(pos);
        }else if (activity instanceof EditArticleActivity) {
            ((EditArticleActivity) activity).insertEmoji(pos);
        }
        if (getListener() != null) {
            getListener().onEmojiSelected(pos);
        }
    }

    /**
     * Sent for a delete press and for each repeat tick while delete is held. Each host type
     * handles it through its own method before the listener hears onDelete.
     */
    public void deleteEmoji() {
        if (activity instanceof AuthorNewsDetailActivity) {
            ((AuthorNewsDetailActivity) activity).sendBackspace();
        }else if (activity instanceof UserCommentDetailActivity) {
            ((UserCommentDetailActivity) activity).hideEditor();
        }else if (activity instanceof EditPostsActivity) {
            ((EditPostsActivity) activity).deleteCharacter();
        } else if (activity instanceof StockPostsDetailActivity) {
            ((StockPostsDetailActivity) activity).sendBackspace();
        } else if (activity instanceof EditArticleActivity) {
            ((EditArticleActivity) activity).deleteEmoji();
        }
        if (getListener() != null) {
            getListener().onDelete();
        }
    }

    /**
     * Adds one 8sp dot per page, 12sp apart, all disabled so the selector drawable shows the idle
     * state. It then enables the first dot to match page 0. Both callers pass at least one page,
     * so child 0 exists.
     */
    private void setIndicator(List<Fragment> page) {

        for (int i = 0; i < page.size(); i++) {
            View itemView = new View(activity);
            itemView.setBackgroundResource(R.drawable.selector_circle_indicator);
            itemView.setEnabled(false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.sp2px(8), CommonUtils.sp2px(8));
            if (i != 0) {
                params.leftMargin = CommonUtils.sp2px(12);
            }
            itemView.setLayoutParams(params);
            indicatorLayout.addView(itemView);
        }
        Logger.debug("setIndicator  size: " + page.size());
        indicatorLayout.getChildAt(0).setEnabled(true);
    }


    private void loadEmojis() {
        // Everything is cleared first so a repeat call does not add pages on top of the old ones.
        pages.clear();
        unicodeEmojis1.clear();
        unicodeEmojis2.clear();
        unicodeEmojis3.clear();
        // Unicode 表情分为三页
        if (emojiId == -1) {
            int[] emojis = activity.getResources().getIntArray(R.array.emoji_unicode);
            for (int i = 0; i < emojis.length; i++) {
                int emoji = emojis[i];
                // Indices 0 to 20 go to page one, 21 to 41 to page two, and the rest to page
                // three. For example, index 21 lands on page two.
                if (i < 21) {
                    unicodeEmojis1.add(emoji);
                } else if (i < 21 * 2) {
                    unicodeEmojis2.add(emoji);
                } else {
                    unicodeEmojis3.add(emoji);
                }
            }
            pages.add(EmojiFragment.newInstance(unicodeEmojis1));
            pages.add(EmojiFragment.newInstance(unicodeEmojis2));
            pages.add(EmojiFragment.newInstance(unicodeEmojis3));
            setupViewPager();
        } else {
            UserApi.getInstance().loadEmojiSet(getContext(), emojiId, new ApiCallback<EmojiBean>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                }

                @Override
                public void onSuccess(EmojiBean bean) {
                    super.onSuccess(bean);
                    if (bean != null) {
                        List<EmojiListBean> emojiList = bean.getEmojis();
                        if (emojiList != null && emojiList.size() != 0) {
                            // One page per eight items, rounded up: 19 items give ceil(2.375) = 3
                            // pages holding 8, 8 and 3. Each page gets the whole bean and its
                            // 1-based number, and cuts its own slice.
                            int count = (int) Math.ceil(emojiList.size() / 8.0);
                            Logger.debug("onResponse  count: " + count + "  url: " + emojiList.get(0).getOriginUrl());
                            for (int i = 0; i < count; i++) {
                                // 每页8个
                                int pageCount = i + 1;
                                pages.add(GifEmojiFragment.newInstance(bean, pageCount));
                            }
                            // Reached only with a non-empty result. A failed or empty fetch leaves
                            // the pager without pages.
                            setupViewPager();
                        }

                    }
                }

            });
        }

    }

    private void setupViewPager() {
        // The pager is set up once. Later calls leave the existing adapter, indicators and page
        // listener as they are.
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentListAdapter(getChildFragmentManager());
            // The offscreen limit equals the page count, so every page stays created while the
            // user swipes.
            viewPager.setOffscreenPageLimit(pages.size());
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.setFragments(pages);
            setIndicator(pages);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Uses currentPage from before the change to turn the old dot off. It starts
                    // at 0, matching the dot that setIndicator enabled.
                    indicatorLayout.getChildAt(currentPage).setEnabled(false);
                    indicatorLayout.getChildAt(position).setEnabled(true);
                    currentPage = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    protected void afterViewCreated(View root) {
        super.afterViewCreated(root);
        // Listener priority works like this. The playing video page is tried first. An activity
        // that implements EmojiPanelListener then replaces it. Only when no player was found does
        // the fragment tagged f0 replace both.
        boolean flag = setVideoListener();
        if (getActivity() != null && getActivity() instanceof EmojiPanelListener) {
            setListener((EmojiPanelListener) getActivity());
        }
        if (!flag) {
            FragmentManager parentFragmentManager = getParentFragmentManager();
            if (parentFragmentManager != null) {
                // A fragment with that tag but of another type throws ClassCastException, which is
                // swallowed and leaves the listener unchanged.
                try {
                    // 获取标签为 f0 的 Fragment
                    VideoDetailFragment fragment = (VideoDetailFragment) parentFragmentManager.findFragmentByTag("f" + 0);
                    if (fragment != null) {
                        setListener(fragment);
                    }
                } catch (Exception ignored) {

                }

            }

        }
    }

    /**
     * Returns true only when the first VideoDetailListFragment among the activity's fragments has
     * a current player, which then becomes the listener. The loop stops at that first list
     * fragment even when it has no player.
     */
    private boolean setVideoListener() {
        boolean flag = false;
        // 遍历 FragmentManager 中的所有 Fragment，只检查第一个视频列表 Fragment
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
            for (Fragment currentFragment : fragments) {
                if (currentFragment != null) {
                    if (currentFragment instanceof VideoDetailListFragment) {
                        VideoDetailListFragment viewPagerFragment = (VideoDetailListFragment) currentFragment;
                        VideoDetailFragment pagerFragment = viewPagerFragment.getCurrentPlayer();
                        // 如果当前正在播放视频的Fragment不为空
                        if (pagerFragment != null) {
                            setListener(pagerFragment);
                            flag = true;
                        }
                        break;
                    }
                }
            }
        }
        return flag;
    }


    @Override
    public void onClick(View v) {
        // Only the help link opens the help page. Taps on the lock overlay itself are consumed
        // here and do nothing.
        if (v.getId() == R.id.tv_lock_emoji) {
            String url = UrlConfig.buildUrl(UrlConfig.emojiHelpPath);
            WebViewNoTitleActivity.start(getContext(),url);
        }
    }
}
