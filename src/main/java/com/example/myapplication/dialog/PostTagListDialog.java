/*
 * Shows a bottom sheet, about 88% of the screen tall, for picking a topic tag. While the view is
 * built, loadTags requests the tags and splits the reply into a hot list holding the first five
 * and a featured list holding the rest. Typing in the search field hides the hot list and both
 * titles and sends a keyword search whose results replace the featured list. Tapping a tag in
 * either list reports it to the optional OnTagSelectListener and dismisses the sheet, and
 * submitting the field saves its text to search history. onStart sets the sheet's peek height to
 * the screen height.
 */
package com.example.myapplication.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.example.myapplication.base.dialog.SafeBottomSheetFragment;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.SearchAllHistoryUtils;
import com.example.myapplication.bean.DialogTagAllBean;
import com.example.myapplication.bean.TagBean;
import com.example.myapplication.main.api.PostRequest;
import com.example.myapplication.main.home.adapter.TagAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class PostTagListDialog extends SafeBottomSheetFragment {
    
    public interface OnTagSelectListener {
        void onTagSelected(TagBean tag, int position);
    }
    
    private OnTagSelectListener listener;
    /**
     * Set only in onStart, from the behavior attached to the sheet's parent container.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private Dialog dialog;
    private Window window;
    
    private RecyclerView hotRecyclerView;
    private RecyclerView featuredRecyclerView;
    private TagAdapter hotAdapter;
    private TagAdapter featuredAdapter;
    private EditText contentEdit;
    private LinearLayout emptyLayout;
    private TextView featuredTitle;
    private TextView hotTitle;
    
    /**
     * Both start empty and are passed to the adapters when they are built; later content arrives
     * through updateData and setSearchData.
     */
    private ArrayList<TagBean> hotTags = new ArrayList<>();
    private ArrayList<TagBean> featuredTags = new ArrayList<>();
    
    public static PostTagListDialog newInstance() {
        return new PostTagListDialog();
    }

    private void initViews(View view) {
        // The tag request starts before the adapters exist, and its callback uses hotAdapter and
        // featuredAdapter, so it relies on the reply arriving after initViews has built them.
        loadTags();
        getCachedDialog();
        applyWindowBackground();
        LinearLayout contentLayout = view.findViewById(R.id.dialog_ll_tag_content);
        featuredTitle = view.findViewById(R.id.dialog_tv_featured);
        hotTitle = view.findViewById(R.id.dialog_tv_hot);
        hotRecyclerView = view.findViewById(R.id.dialog_tag_hot_recyclerview);
        featuredRecyclerView = view.findViewById(R.id.dialog_tag_featured_recyclerview);
        contentEdit = view.findViewById(R.id.dialog_tag_etContent);
        emptyLayout = view.findViewById((R.id.ll_empty));
        // The content area gets a fixed height of 88% of the screen, truncated to int: a 2000 px
        // screen gives 1760 px.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)((float) DeviceUtils.getScreenHeightPx()
                * 0.88f));
        contentLayout.setLayoutParams(params);
        emptyLayout.setVisibility(View.GONE);
        
        // 设置推荐列表
        hotRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        hotAdapter = new TagAdapter(getContext(), hotTags, TagAdapter.MODE_SEARCH);
        hotRecyclerView.setAdapter(hotAdapter);
        
        // 设置精选列表
        featuredRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        featuredAdapter = new TagAdapter(getContext(), featuredTags, TagAdapter.MODE_SEARCH);
        featuredRecyclerView.setAdapter(featuredAdapter);

        view.findViewById(R.id.dialog_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        contentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // Trimmed text goes into search history only when non-empty. The cast requires the
                // fragment's context to be an Activity. Returning false leaves the editor action
                // unconsumed, so its default handling still runs.
                String content = contentEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    SearchAllHistoryUtils.addHistory(content);
                }
                // 隐藏键盘
                if(null != getContext()){
                    CommonUtils.hideKeyboard((Activity)getContext());
                }
                return false;
            }
        });
        
        // 设置推荐列表点击监听
        hotAdapter.setOnItemClickListener(new OnItemClickListener<TagBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, TagBean data) {
                // The position passed on is the index within the tapped list, so position 0 from
                // the hot list and position 0 from the featured list name different tags. The
                // listener runs before the dismiss.
                if (listener != null) {
                    listener.onTagSelected(data, position);
                }
                dismiss();
            }
        });
        
        // 设置精选列表点击监听
        featuredAdapter.setOnItemClickListener(new OnItemClickListener<TagBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, TagBean data) {
                if (listener != null) {
                    listener.onTagSelected(data, position);
                }
                dismiss();
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty change hides both titles and the hot list and searches again;
                // whitespace-only text passes this check and is searched as an empty keyword after
                // trimming. Clearing the field triggers nothing, so the views hidden earlier stay
                // hidden.
                if(!TextUtils.isEmpty(s)){
                    String key = s.toString().trim();
                    featuredTitle.setVisibility(View.GONE);
                    hotTitle.setVisibility(View.GONE);
                    hotRecyclerView.setVisibility(View.GONE);
                    searchTags(key);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Sends a search limited to tags through loadHotPosts, one request per text change; errors
     * only reach the base callback, so the lists stay as they were.
     */
    private void searchTags(final String keywords) {
            HttpParams params = new HttpParams();
            params.put("includes", "Tag");
            params.put("keywords", keywords);
            PostRequest.getInstance().loadHotPosts(getContext(),
                    params, new ApiCallback<DialogTagAllBean>() {

                        @Override
                        public void onError(int code, String message) {
                            super.onError(code, message);
                        }

                        @Override
                        public void onSuccess(DialogTagAllBean data) {
                            super.onSuccess(data);
                            // Replies for text no longer in the field are ignored.
                            if (!keywords.equals(contentEdit.getText().toString().trim())) {
                                return;
                            }
                            // A non-empty result goes into the featured adapter together with the
                            // keyword and hides the empty view; a null or empty result shows the
                            // empty view but leaves the featured list's earlier items in place.
                            if (null != data && null != data.getTag() && data.getTag().size() != 0) {
                                List<TagBean> tagBeans = data.getTag();

                                featuredTags.clear();
                                featuredAdapter.setSearchData(tagBeans, keywords);
                                emptyLayout.setVisibility(View.GONE);
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);

                            }
                        }
            });
    }

    // 加载话题标签
    private void loadTags() {
        HttpParams params = new HttpParams();
        // 只加载标签
        params.put("includes", "Tag");
        
        PostRequest.getInstance().loadPostList(getContext(),
                params, new ApiCallback<DialogTagAllBean>() {

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                    }

                    @Override
                    public void onSuccess(DialogTagAllBean data) {
                        super.onSuccess(data);
                        if (null != data) {
                            List<TagBean> tagBeans = data.getTag();
                            if (null != tagBeans && tagBeans.size() != 0) {
                                // 前5个作为推荐，其余作为精选
                                if (tagBeans.size() > 5) {
                                    hotAdapter.updateData(tagBeans.subList(0, 5));
                                    featuredAdapter.updateData(tagBeans.subList(5, tagBeans.size()));
                                } else {
                                    // 如果标签数量少，全部作为推荐
                                    hotAdapter.updateData(tagBeans);
                                    // Only the featured title is hidden here, and the featured
                                    // list keeps whatever it held.
                                    featuredTitle.setVisibility(View.GONE);
                                }
                                emptyLayout.setVisibility(View.GONE);
                                return;
                            }
                        }
                        // 数据为空时显示空布局
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                });
    }
    
    /**
     * Keeps getDialog's result once it is non-null; initViews calls it from onCreateView, by which
     * time the bottom sheet dialog exists.
     */
    private Dialog getCachedDialog() {
        if (null == dialog) {
            dialog = getDialog();
        }
        return dialog;
    }
    
    private Window getCachedWindow() {
        if (null == window) {
            window = getCachedDialog().getWindow();
        }
        return window;
    }
    
    /**
     * Builds a two-layer window background: an empty GradientDrawable with no color, and a white
     * rectangle inset from the top by the display's height in pixels. The white therefore shows
     * only in the part of the window below that height, such as behind a navigation bar. Nothing
     * changes if the window is null.
     */
    private void applyWindowBackground() {
        Window window = getCachedWindow();
        
        if (window != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getCachedWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            GradientDrawable dimDrawable = new GradientDrawable();
            GradientDrawable navigationBarDrawable = new GradientDrawable();
            navigationBarDrawable.setShape(GradientDrawable.RECTANGLE);
            navigationBarDrawable.setColor(Color.WHITE);
            Drawable[] layers = {dimDrawable, navigationBarDrawable};

            LayerDrawable windowBackground = new LayerDrawable(layers);
            windowBackground.setLayerInsetTop(1, metrics.heightPixels);

            getCachedWindow().setBackgroundDrawable(windowBackground);
        }
    }
    
    public void setOnTagSelectListener(OnTagSelectListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_post_tag_list, container, false);

        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        final View view = getView();
        if (view != null) {
            // Posted so it runs once the sheet's parent container is attached and carries
            // CoordinatorLayout params; the cast assumes that parent's behavior is a
            // BottomSheetBehavior.
            view.post(new Runnable() {
                @Override
                public void run() {
                    View parent = (View) view.getParent();
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
                    CoordinatorLayout.Behavior behavior = params.getBehavior();
                    bottomSheetBehavior = (BottomSheetBehavior) behavior;
                    DeviceUtils.getScreenHeightPx();
                    // A peek height equal to the full screen height makes the collapsed state show
                    // the whole sheet, and clearing the parent's background leaves only the
                    // inflated layout's background visible.
                    bottomSheetBehavior.setPeekHeight(DeviceUtils.getScreenHeightPx());
                    parent.setBackgroundColor(Color.TRANSPARENT);
                }
            });
        }
    }
}
