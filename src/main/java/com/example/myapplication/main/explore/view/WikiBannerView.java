/*
 * Shows a banner carousel of wiki entries, with a title and summary below it that follow the
 * selected page. setDataWikiListData stores the list, shows entry 0's text and installs an adapter
 * whose binding puts each entry's tag and cropped image into the page layout. Page-change
 * callbacks update currentPosition and the text, and the title and summary click handlers read the
 * entry at that index. Tapping a page, the title or the summary builds a wiki URL from the entry's
 * resourceId and opens it in WebViewNoTitleActivity. The banner registers its lifecycle observer
 * on the context cast to AppCompatActivity, so the view must live inside such an activity.
 */
package com.example.myapplication.main.explore.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calnotra.commonlib.util.ImageLoader;
import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.bean.BannerBean;
import com.example.myapplication.main.banner.AdBannerAdapter;
import com.example.myapplication.main.banner.BannerViewHolder;
import com.example.myapplication.main.banner.MyBanner;
import com.torbelor.westmoney.R;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Wiki板块banner的方法（特制）
 */
public class WikiBannerView extends LinearLayout {
    
    // Views
    private MyBanner banner;
    private TextView titleView;
    private TextView contentView;
    
    // Data
    private List<BannerBean> bannerList = new ArrayList<>();
    /**
     * Index of the page last reported as selected; it is reset to 0 whenever a new list is set.
     */
    private int currentPosition = 0;
    
    /**
     * Constructor used by XML inflation; it delegates with a defStyleAttr of 0.
     */
    public WikiBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public WikiBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
    
    /**
     * 初始化视图
     */
    private void initViews() {
        View itemView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_wiki_banner, this);
        
        // 初始化 Banner
        banner = itemView.findViewById(R.id.wikiBanner);
        banner.setForceUnableRecord(true);
        banner.setBannerName("Wiki");
        
        // 初始化标题和内容文本视图
        titleView = itemView.findViewById(R.id.item_tv_wiki_title);
        contentView = itemView.findViewById(R.id.item_tv_wiki_content);
        
        // 设置点击事件
        setClickListeners();
    }
    
    /**
     * 绑定banner item 数据
     */
    private void bindItem(RelativeLayout item, BannerBean data, int position) {
        // Null data or a null page layout leaves the page as it is.
        if (data == null || item == null) {
            return;
        }
        
        // 获取子视图
        ImageView img = (ImageView) item.getChildAt(0);
        TextView tag = (TextView) item.getChildAt(1);
        
        // 设置标签
        if (TextUtils.isEmpty(data.getTag())) {
            tag.setVisibility(GONE);
        } else {
            tag.setVisibility(VISIBLE);
            tag.setText(data.getTag());
        }
        
        // 设置图片
        String imgUrl = UrlConfig.formatImageUrl(data.getImgUrl());
        ImageLoader.getInstance().loadCroppedImage(getContext(), imgUrl, img);
    }
    
    /**
     * 点击banner时，跳转进入对应的文章
     */
    private void onBannerClick(Object bannerObj, int position) {
        // The cast and the launch sit inside the try, so any exception here, such as an object
        // that is not a BannerBean, is printed rather than thrown back into the banner's click
        // handling.
        try {
            BannerBean item = (BannerBean) bannerObj;
            // Appending "" turns the resourceId into its string form, which is used both in the
            // URL and as the second start argument.
            String url = UrlConfig.buildUrl(UrlConfig.WIKI_URL, item.getResourceId() + "");
            WebViewNoTitleActivity.start(getContext(), url, item.getResourceId() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 设置点击事件
     */
    private void setClickListeners() {
        // 标题点击事件
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps a currentPosition at or past the end of the list from throwing on lookup.
                if (bannerList == null || currentPosition >= bannerList.size()) {
                    return;
                }
                BannerBean item = bannerList.get(currentPosition);
                if (item != null) {
                    String url = UrlConfig.buildUrl(UrlConfig.WIKI_URL, item.getResourceId() + "");
                    WebViewNoTitleActivity.start(getContext(), url, item.getResourceId() + "");
                }
            }
        });
        
        // 内容点击事件
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same lookup and launch as the title click, so both text views open the selected
                // entry.
                if (bannerList == null || currentPosition >= bannerList.size()) {
                    return;
                }
                BannerBean item = bannerList.get(currentPosition);
                if (item != null) {
                    String url = UrlConfig.buildUrl(UrlConfig.WIKI_URL, item.getResourceId() + "");
                    WebViewNoTitleActivity.start(getContext(), url, item.getResourceId() + "");
                }
            }
        });
    }
    
    /**
     * 当页面选中时，更新文本视图
     */
    private void setPageSelected(int position) {
        // The position is stored before the empty check, so it changes even when there is no entry
        // to show.
        currentPosition = position;
        
        // With an empty list the text views keep whatever they last showed.
        if (bannerList == null || bannerList.size() == 0) {
            return;
        }
        
        BannerBean item = bannerList.get(currentPosition);
        if (item != null) {
            titleView.setText(item.getName());
            contentView.setText(item.getSummary());
        }
    }
    
    /**
     * 获取 MyBanner 实例
     */
    public MyBanner getMyBanner() {
        // Exposes the banner so callers can configure it further.
        return banner;
    }
    
    /**
     * 设置wiki 板块banner 列表
     */
    public void setDataWikiListData(List<BannerBean> list) {
        // When a different list is passed, the old list object is emptied in place, so any other
        // holder of that reference also sees it empty.
        if (bannerList != null && bannerList != list) {
            bannerList.clear();
        }
        // Keeps the caller's list by reference, and the adapter below is built on that same list.
        bannerList = list;
        // Shows the first entry's text before the adapter is installed.
        setPageSelected(0);
        
        // 设置适配器
        banner.setAdapter(new AdBannerAdapter<BannerBean>(bannerList) {
            // Passes the holder's layout on to bindItem.
            public void bindHolder(BannerViewHolder holder, BannerBean data, int position, int size) {
                bindItem(holder.layout, data, position);
            }
            
            @Override
            public void onBindView(BannerViewHolder holder, BannerBean data, int position, int size) {
                bindHolder(holder, data, position, size);
            }
        })
        .addBannerLifecycleObserver((AppCompatActivity) getContext())
        .setIndicator(new RectangleIndicator(getContext()))
        .setOnBannerListener(this::onBannerClick)
        .addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // not used
            }
            
            // The position reported by the banner is used directly as the index into bannerList.
            @Override
            public void onPageSelected(int position) {
                // 页面切换时，更新文本视图
                setPageSelected(position);
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
                // not used
            }
        });
    }
}
