/*
 * Shows a paged list of posts for a tag id, fetched through UserApi.loadUserNotesById with
 * includes set to "post". The first post of the accumulated list fills a header card with its
 * author, content, comment count and like icon, and the rest fill a two-column staggered grid.
 * Paging works as it does on the article list: each request sends the current list size as offset,
 * plus the lastId cursor once a usable one has come back. Tapping like first requires a login
 * through LoginRouter, then toggleStar flips the local star count and icon and sends a like or
 * unlike request. Scrolling the app bar shows or hides the small title.
 */
package com.example.myapplication.main.explore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.calnotra.commonlib.activity.ActivityStack;
import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.activity.BaseActivity2;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.DynamicAllBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.DynamicParentAllBean;
import com.example.myapplication.main.api.PostRequest;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.explore.adapter.PostListAdapter;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.market.activity.StockPostsDetailActivity;
import com.example.myapplication.view.SaxoTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.refresh.footer.ClassicsFooter;
import com.torbelor.common.ui.NotTextHeader;
import com.torbelor.westmoney.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PostHotListActivity extends BaseActivity2 {
    private String tagId;
    private int fieldMask;
    private ImageView backButton;
    private TextView titleView;
    private SaxoTextView titleCenterText;
    private RecyclerView recyclerView;
    private PostListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private ArrayList<DynamicBean> posts = new ArrayList<>();
    /**
     * Paging cursor copied from the last non-empty reply; while it is empty or "0", loadPosts
     * leaves it out of the request.
     */
    private String lastId = "";
    /**
     * Starts true and changes only from a reply that carries records; finishLoading passes it to
     * setNoMoreData after every reply.
     */
    private boolean isEnd = true;
    private int pageSize = 10;
    private AppBarLayout appBarLayout;
    private LinearLayout emptyLayout;
    private ImageView avatarImage;
    private ImageView authorLabelImage;
    private TextView nickNameText;
    private TextView contentText;
    private TextView commentCountText;
    private ImageView likeImage;
    private RelativeLayout headerLayout;
    /**
     * Id of the post shown in the header; it stays null until bindHeader first runs, and the
     * header click ignores taps until then.
     */
    private String postId;
    private ImageView titleCenterImage;

    /**
     * Returns without starting anything when activity is null; the extra keys must match the ones
     * setupViews reads back.
     */
    public static void start(Activity activity,String tagId,int fieldMask) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PostHotListActivity.class);
        intent.putExtra("tagId",tagId);
        intent.putExtra("fieldMask",fieldMask);
        activity.startActivity(intent);
    }

    /**
     * Makes the header visible and fills it from the given post. Author fields and the avatar
     * click are set only when the post has a user; otherwise whatever the header showed before
     * stays in place.
     */
    private void bindHeader(DynamicBean itemData){
        this.headerLayout.setVisibility(View.VISIBLE);
        final AuthorBean author = itemData.getUser();
        if (author != null) {
            this.nickNameText.setText(author.getNickName());
            ImageLoader.getInstance().loadNullSafeAvatar(context, author.getPortrait(), avatarImage);
            this.authorLabelImage.setVisibility(author.isAuthor() ? View.VISIBLE : View.GONE);
            this.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AuthorHomeActivity.startByCode(activity, author.getUserId());
                }
            });
        }
        // Stored so the header click in initRecyclerView can open this post's detail screen.
        this.postId = itemData.getId();
        // The content goes through CommonUtils.highlightHtml before it is shown, rather than being
        // set as plain text.
        this.contentText.setText(CommonUtils.highlightHtml(context,itemData.getContent()));
        this.commentCountText.setText(String.valueOf(itemData.getCommentQty()));
        this.likeImage.setImageResource((itemData.getStarState()? R.drawable.icon_comment_like_red:R.drawable.icon_comment_un_like_red));
        // The like listener holds this post object, so toggleStar changes the same instance that
        // is kept in posts.
        this.likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleStar runs only from the login success callback, so a user who is not
                // signed in changes nothing until the login completes.
                LoginRouter.getInstance().requireLogin(context, new LoginRouter.LoginSuccessListener() {
                    @Override
                    public void onLoginSuccess() {
                        toggleStar(itemData);
                    }
                });
            }
        });

    }

    /*
     * @description 取消点赞
     */

    private void unlikePost(String postId){
        // The reply is passed to the base callback only; nothing on screen depends on it.
        PostRequest.getInstance().unlikePost(context, postId, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void showMessage(String data) {
                super.showMessage(data);

            }
        });
    }
    /**
     * Sends the matching request, then changes the local count, state and icon at once without
     * waiting for the reply. For example, a post with 5 stars that is already starred sends an
     * unlike and ends with 4 stars, state false and the unliked icon.
     */
    private void toggleStar(DynamicBean itemData) {

        if (itemData == null) {
            return;
        }

        int stars;
        if (itemData.getStarState()) {
            unlikePost(itemData.getId());
            stars = itemData.getStars() - 1;
        } else {
            likePost(itemData.getId());
            stars = itemData.getStars() + 1;
        }
        itemData.setStars(stars);
        itemData.setStarState(!itemData.getStarState());
        this.likeImage.setImageResource((itemData.getStarState()? R.drawable.icon_comment_like_red:R.drawable.icon_comment_un_like_red));


    }
    /*
     * @description 点赞
     */

    private void likePost(String postId){
        // As with unlikePost, the reply is passed to the base callback and not used here.
        PostRequest.getInstance().likePost(context, postId, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void showMessage(String data) {
                super.showMessage(data);


            }
        });
    }



    /*
     * @description 初始化刷新
     */
    private void initRefresh() {
        this.refreshLayout.setEnableRefresh(true);
        this.refreshLayout.setRefreshHeader(new NotTextHeader(this));
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing the cursor, flag and list makes the next request go out with offset 0
                // and no lastId, so both the header and the grid are rebuilt from the first page.
                lastId = "";
                isEnd = true;
                posts.clear();
                loadPosts();
            }
        });
        this.refreshLayout.setEnableAutoLoadMore(true);
        this.refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        this.refreshLayout.setEnableLoadMore(true);
        this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps the current cursor and sends offset equal to the full list size,
                // header post included.
                loadPosts();
            }
        });
    }

    private void initRecyclerView(){
        // Two columns of varying item height, laid out vertically.
        this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,RecyclerView.VERTICAL));

        adapter = new PostListAdapter(context,posts);
        this.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<DynamicBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, DynamicBean itemData) {
                StockPostsDetailActivity.start(activity,itemData.getId());

            }
        });
        // A tap on the header opens the post last bound by bindHeader; it is ignored while postId
        // is still empty.
        this.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(postId)){
                    return;
                }
                StockPostsDetailActivity.start(activity,postId);
            }
        });
    }


    private void loadPosts(){
        HttpParams params = new HttpParams();
        // A cursor of "0" is handled like an empty one, so the request then relies on offset
        // alone.
        if (!TextUtils.isEmpty(lastId)
                && !"0".equals(lastId)){
            params.put("lastId", lastId);
        }
        // The offset counts the header post too; for example, after a first page of 10 the header
        // shows 1 post, the grid shows 9, and the next request sends offset 10.
        params.put("offset", posts.size());
        params.put("size", pageSize);
        params.put("includes", "post");
        params.put("fieldMask",fieldMask);
        UserApi.getInstance().loadUserNotesById(context, params,  tagId,new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                // A failure finishes the refresh and load-more, and shows the empty view only when
                // nothing is listed.
                setupStatusBar();
                // setupStatusBar resets the no-more-data flag and finishLoading then sets it from
                // isEnd; with the calls swapped, the reset would erase the end state.
                finishLoading(isEnd);
                if (posts.isEmpty()){
                    showEmpty();
                }
                Logger.debug("onCodeError  code: "+code+"  msg: "+msg);
            }

            @Override
            public void showMessage(String data) {
                super.showMessage(data);
                // An empty body or a null parse result finishes the refresh and load-more, then
                // returns before the empty view is updated.
                if (TextUtils.isEmpty(data)){
                    setupStatusBar();
                    finishLoading(isEnd);
                    return;
                }

                DynamicParentAllBean allBean = JsonUtils.fromJson(data,DynamicParentAllBean.class);
                if (allBean == null){
                    setupStatusBar();
                    finishLoading(isEnd);
                    return;
                }
                DynamicAllBean dynamicAllBean = allBean.getData();
                // A reply with no records leaves lastId, isEnd, the header and the grid unchanged.
                if (dynamicAllBean != null
                        && dynamicAllBean.getRecords() != null
                        && dynamicAllBean.getRecords().size() > 0){
                    posts.addAll(dynamicAllBean.getRecords());
                    lastId = dynamicAllBean.getLastId();
                    // 第一条作为头部展示，其余进入列表
                    List<DynamicBean> newList = new ArrayList<>();
                    // The grid is replaced whenever a post is held. With exactly one, the grid is
                    // emptied and only the header shows.
                    if (posts != null && posts.size()>0){
                        // subList reads posts in place from index 1 on, and its items are copied
                        // into a new list; for example, 15 posts give the grid 14.
                        List<DynamicBean> others = posts.subList(1,posts.size());
                        if (others.size() != 0){
                            newList.addAll(others);
                        }
                        adapter.setItems(newList);
                    }

                    if (posts != null && posts.size() != 0){
                        // Index 0 is the first post of the whole accumulated list, so later pages
                        // bind that same post again and only a refresh can change the header.
                        DynamicBean dynamicBean = posts.get(0);

                        if (dynamicBean != null){
                            bindHeader(dynamicBean);

                        }
                    }else{
                        headerLayout.setVisibility(View.GONE);
                    }
                    // isEnd is updated only inside this branch, after the header and grid have
                    // been rebuilt.
                    isEnd = dynamicAllBean.isEnd();
                }

                setupStatusBar();
                finishLoading(isEnd);

                // The empty view depends on the whole accumulated list, so a single post hides it
                // even though the grid itself is empty.
                if (posts == null || posts.size() == 0){
                    showEmpty();
                }else{
                    hideEmpty();
                }
            }
        });

    }

    /**
     * Load-more is switched off with the empty view so the footer cannot keep requesting while
     * nothing is listed; hideEmpty switches it back on.
     */
    private void showEmpty(){
        this.emptyLayout.setVisibility(View.VISIBLE);
        this.refreshLayout.setEnableLoadMore(false);
    }
    private void hideEmpty(){
        this.emptyLayout.setVisibility(View.GONE);
        this.refreshLayout.setEnableLoadMore(true);
    }
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Extras are read before loadPosts because the request uses tagId and fieldMask.
        this.tagId = this.getIntent().getStringExtra("tagId");
        this.fieldMask = this.getIntent().getIntExtra("fieldMask",0);
        // headerLayout and the adapter must be ready before the first reply binds them, so both
        // inits run before loadPosts.
        initRecyclerView();
        initRefresh();
        loadPosts();
        // The check is posted so it runs after layout; the small title appears once the app bar
        // has scrolled further than the centre text's height. For example, with 60 px text an
        // offset of -90 shows it and -40 hides it.
        this.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {
                appBarLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Math.abs(verticalOffset) > titleCenterText.getHeight()) {
                            titleView.setVisibility(View.VISIBLE);
                        } else {
                            titleView.setVisibility(View.GONE);
                        }
                    }
                });

            }
        });
        // English shows the title image and hides the text title; every other language shows the
        // text and hides the image.
        if (FontHelper.isEnglish()){
            this.titleCenterImage.setVisibility(View.VISIBLE);
            this.titleCenterText.setVisibility(View.GONE);
        }else{
            this.titleCenterImage.setVisibility(View.GONE);
            this.titleCenterText.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Stops the load-more animation and sets the footer's no-more-data state from the flag; it
     * does nothing if the views are not bound yet.
     */
    public void finishLoading(boolean isEnd) {
        if (null == this.refreshLayout) {
            return;
        }
        this.refreshLayout.finishLoadMore();
        this.refreshLayout.setNoMoreData(isEnd);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_hot_list;
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    protected boolean needsStatusBarTint() {
        return true;
    }

    /**
     * Looks up every view field, header card included; it is called from bindListeners, so the
     * fields stay null until that method has run.
     */
    protected void bindViews() {
        this.refreshLayout = (SmartRefreshLayout) this.findViewById(R.id.refreshLayout);
        this.titleCenterText = (SaxoTextView) this.findViewById(R.id.tv_title_center);
        this.titleCenterImage = (ImageView) this.findViewById(R.id.iv_title_center);
        this.backButton = (ImageView) this.findViewById(R.id.iv_article_back);
        this.titleView = (TextView) this.findViewById(R.id.tv_article_title);
        this.recyclerView = (RecyclerView)this.findViewById(R.id.recycler_view);
        this.appBarLayout = (AppBarLayout)this.findViewById(R.id.appBarLayout);
        this.emptyLayout = (LinearLayout)this.findViewById(R.id.ll_author_empty);
        this.avatarImage = (ImageView)this.findViewById(R.id.iv_avatar);
        this.authorLabelImage = (ImageView)this.findViewById(R.id.item_iv_author_label);
        this.nickNameText = (TextView)this.findViewById(R.id.tv_nike_name);
        this.contentText = (TextView)this.findViewById(R.id.tv_post_content);
        this.commentCountText = (TextView)this.findViewById(R.id.tv_comment_count);
        this.likeImage = (ImageView)this.findViewById(R.id.iv_like);
        this.headerLayout = (RelativeLayout)this.findViewById(R.id.rl_post_header);

    }

    @Override
    protected void bindListeners() {
        bindViews();
        this.backButton.setOnClickListener(this);
    }

    /**
     * Despite its name, it only ends the pull-to-refresh animation and clears the footer's
     * no-more-data state.
     */
    public void setupStatusBar(){
        if (refreshLayout != null){
            this.refreshLayout.finishRefresh();
            this.refreshLayout.resetNoMoreData();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The back arrow closes this screen through ActivityStack rather than calling finish
        // directly.
        if (view.getId() == R.id.iv_article_back) {
            ActivityStack.getInstance().finishActivity(PostHotListActivity.class);
        }
    }

}
