/*
 * Fills the body of a forwarded dynamic's card: the referenced item's author header plus one of a
 * post, article or video pane, or a removed-resource notice when the reference is offline. bind is
 * the entry point; it chooses the branch, stores the referenced bean in resourceBean for the
 * card's tap handler, and dispatches on the type strings "post", "article" and "video". Video
 * controls are delegated to the DynamicAdapter when one is passed and otherwise handled here
 * against VodManager's shared flag. videoBound ensures the stream and listeners are attached once
 * per dynamic and index. setKol and setUserId feed only the video launch on tap.
 */
package com.example.myapplication.main.feeds.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsavio.volclib.VodManager;
import cn.torsavio.volclib.videoview.VOLCVideoView;

import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.util.BitmapUtils;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.PostTagBean;
import com.example.myapplication.bean.eventbus.EventMuteBean;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.author.AuthorNewsDetailActivity;
import com.example.myapplication.main.feeds.adapter.DynamicAdapter;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.market.activity.StockPostsDetailActivity;
import com.example.myapplication.main.post.view.PictureListView;
import com.example.myapplication.main.video.activity.ContinuousVideoListActivity;
import com.example.myapplication.view.expandable.ExpandableTextView;
import com.example.myapplication.view.expandable.LinkType;
import com.torbelor.westmoney.R;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForwardResourceView extends LinearLayout {

    private ImageView avatarView;
    private TextView nameView;
    private TextView westIdView;
    private ImageView authorLabelView;
    private ImageView badgeView;

    private LinearLayout contentContainer;
    private TextView deleteView;

    private LinearLayout postContainer;
    private ExpandableTextView postContentView;
    private PictureListView pictureListView;

    private LinearLayout articleContainer;
    private TextView articleTitleView;
    private TextView articleContentView;
    private ImageView articleCoverView;

    private LinearLayout videoContainer;
    private TextView videoTitleView;
    private TextView videoTimeView;
    private VOLCVideoView videoView;
    private ImageView muteView;
    private ImageView playView;

    private LayoutInflater inflater;
    /**
     * Also what the card tap handler in initViews reads to decide where to navigate.
     */
    private DynamicBean resourceBean;
    private int index;
    private String userId;
    /**
     * True once bindVideo has attached the stream and listeners; bind clears it when the dynamic
     * instance or the index changes.
     */
    private boolean videoBound = false;
    private boolean isKol;
    private DynamicBean dynamic;

    public ForwardResourceView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ForwardResourceView(Context context, AttributeSet attributeSet, int defAttrs) {
        super(context, attributeSet, defAttrs);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    /**
     * The three panes are exclusive, so each bind helper shows its own and hides the other two.
     */
    private void bindVideo(DynamicAdapter adapter) {
        videoContainer.setVisibility(VISIBLE);
        articleContainer.setVisibility(GONE);
        postContainer.setVisibility(GONE);

        // The title is rewritten only when content is non-empty, so empty content keeps the text
        // from the previous bind.
        if (!TextUtils.isEmpty(resourceBean.getContent())) {
            Spanned spanned = Html.fromHtml(resourceBean.getContent());
            // Html.fromHtml strips markup first, so match offsets index the displayed text. The
            // lazy pattern colors each shortest run from a "$" to the next ")$"; for "buy $Foo(F)$
            // now" the span covers "$Foo(F)$", and two such tokens in one title get two separate
            // spans.
            Pattern contentPattern = Pattern.compile("\\$.+?\\)\\$", Pattern.CASE_INSENSITIVE);
            Matcher matcherContent = contentPattern.matcher(spanned);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);
            while (matcherContent.find()) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.blue_5439FF)),
                        matcherContent.start(), matcherContent.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            videoTitleView.setText(spannableStringBuilder);
        }
        // With an adapter the adapter updates the mute icon; without one the icon is drawn
        // straight from VodManager's flag.
        if (adapter != null) {
            adapter.updateMuteIcon(muteView);
        } else {
            refreshMuteIcon();
        }

        // The stream and click listeners are bound on the first video bind for the current
        // dynamic and index. Later binds of the same pair only refresh the existing controller.
        if (!videoBound) {
            muteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Attaches the resource's stream to the player together with the time label, play and
            // mute views, passing the outer dynamic as well.
            DynamicAdapter.bindVideoStream(videoView, videoTimeView, playView, muteView, resourceBean, dynamic);
            // With an adapter, play and mute clicks go through it using this card's index; without
            // one, the local listeners below are installed instead.
            if (adapter != null) {
                adapter.setPlayClickListener(index, videoView, playView);
                adapter.setMuteClickListener(videoView, muteView);
            } else {
                playView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (videoView != null && videoView.getVideoController() != null) {
                            // 根据当前状态切换播放与暂停
                            if (videoView.getVideoController().isPaused()) {
                                videoView.play();
                            } else if (videoView.getVideoController().isPlaying()) {
                                videoView.pause();
                            }
                        }
                    }
                });
                muteView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // enabled holds the flag before toggling, and the toast also reads
                        // isEnabled before setEnabled, so it picks set_voice_off when the flag was
                        // off before the tap. After the toggle the icon and the player's setMute
                        // both follow the new flag, and EventMuteBean is posted on the default
                        // EventBus for its subscribers.
                        boolean enabled = VodManager.getInstance().isEnabled();
                        CustomToastUtils.showAppToast(!VodManager.getInstance().isEnabled() ? getContext().getString(R.string.set_voice_off) : getContext().getString(R.string.set_voice_on));
                        VodManager.getInstance().setEnabled(!enabled);
                        refreshMuteIcon();
                        if (videoView != null && videoView.getVideoController() != null) {
                            videoView.getVideoController().setMute(VodManager.getInstance().isEnabled());
                        }
                        EventBus.getDefault().post(new EventMuteBean());
                    }
                });
            }
            videoBound = true;
        } else if (videoView.getVideoController() != null) {
            // A repeat bind for the same dynamic and index only refreshes the existing controller,
            // when the player has one.
            videoView.getVideoController().refresh();
        }
    }

    private void initViews() {
        View view = inflater.inflate(R.layout.layout_forward_list, this);
        avatarView = view.findViewById(R.id.iv_forward_avatar);
        nameView = view.findViewById(R.id.tv_forward_name);
        westIdView = view.findViewById(R.id.tv_forward_west_id);
        badgeView = view.findViewById(R.id.iv_forward_badge);
        authorLabelView = view.findViewById(R.id.iv_forward_author_label);

        postContainer = view.findViewById(R.id.item_ll_forward_post);
        articleContainer = view.findViewById(R.id.item_ll_forward_article);
        videoContainer = view.findViewById(R.id.item_ll_forward_video);

        postContentView = view.findViewById(R.id.item_tv_forward_post_content);
        pictureListView = view.findViewById(R.id.item_picture_list_view);

        articleTitleView = view.findViewById(R.id.item_tv_forward_article_title);
        articleContentView = view.findViewById(R.id.item_tv_forward_article_content);
        articleCoverView = view.findViewById(R.id.item_iv_forward_article_cover);

        videoTitleView = view.findViewById(R.id.item_tv_forward_video_title);
        videoTimeView = view.findViewById(R.id.tvVideoTime);
        videoView = view.findViewById(R.id.video_view);
        muteView = view.findViewById(R.id.ivIsMute);
        playView = view.findViewById(R.id.ivPlay);
        deleteView = view.findViewById(R.id.item_tv_delete);
        contentContainer = view.findViewById(R.id.item_ll_forawrd_content);

        // A tap on the whole card opens the referenced item by type; it does nothing when
        // resourceBean is null or the type is none of the three. The context is cast to Activity
        // here and in the other listeners. Video launches pass isKol and userId as they stand at
        // tap time.
        view.findViewById(R.id.layout_ll_forward).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resourceBean != null) {
                    String type = resourceBean.getType();
                    if ("post".equals(type)) {
                        StockPostsDetailActivity.start((Activity) getContext(), resourceBean.getId());
                    } else if ("article".equals(type)) {
                        AuthorNewsDetailActivity.start((Activity) getContext(), resourceBean.getId());
                    } else if ("video".equals(type)) {
                        ContinuousVideoListActivity.Companion.launchFromDynamicDetail((Activity) getContext(), resourceBean,
                                false, isKol, userId);
                    }
                }
            }
        });
    }

    private void bindPost() {
        postContainer.setVisibility(VISIBLE);
        articleContainer.setVisibility(GONE);
        videoContainer.setVisibility(GONE);

        // Null or empty content hides the text view; otherwise the expandable text is set up to
        // parse HTML tags and mentions and to color stock tokens.
        String content = resourceBean.getContent();
        if (!TextUtils.isEmpty(content)) {
            Logger.debug("initPostView  content: " + content);

            postContentView.setTypeface(FontHelper.loadRegular(getContext()));
            postContentView.setNeedHtmlTag(true);
            postContentView.setNeedMention(true);
            postContentView.setHtmlTagContent(content);
            postContentView.setStockColor(getContext().getColor(R.color.blue_5439FF));
            postContentView.setOnTagClickListener(new ExpandableTextView.OnTagClickListener() {
                @Override
                public void onTagClick(LinkType type, String content, PostTagBean postTagBean) {
                    // Tag links open through UrlRouter after UrlConfig.appendSource adds a source
                    // value to the link.
                    String url = postTagBean.getLink();
                    UrlRouter.routeUri((Activity) getContext(), Uri.parse(UrlConfig.appendSource(url, "47")));
                }

                @Override
                public void onStockClick(LinkType type, String content, String stockCode) {
                    StockDetailActivity.openBySymbol((Activity) getContext(), stockCode);
                    Logger.debug("setStockClickListener  content: " + content + " stockCode: " + stockCode);
                }

                // The third argument, named stockCode, is passed as the code of the author page to
                // open.
                @Override
                public void onMentionClick(LinkType type, String content, String stockCode) {
                    AuthorHomeActivity.startByCode((Activity) getContext(), stockCode);
                }
            });

            postContentView.setVisibility(View.VISIBLE);
        } else {
            postContentView.setVisibility(View.GONE);
        }

        DynamicBean.PhotoJigsawBean photoJigsawBean = resourceBean.getPhotoJigsaw();
        // Pictures show only for a non-null, non-empty URL list; otherwise the grid is hidden.
        if (photoJigsawBean != null && photoJigsawBean.getImageUrls() != null && photoJigsawBean.getImageUrls().size() != 0) {
            pictureListView.setVisibility(View.VISIBLE);
            pictureListView.setImages(photoJigsawBean.getImageUrls(), 10003);
        } else {
            pictureListView.setVisibility(View.GONE);
        }
    }

    private void bindArticle() {
        articleContainer.setVisibility(VISIBLE);
        videoContainer.setVisibility(GONE);
        postContainer.setVisibility(GONE);

        articleTitleView.setText(resourceBean.getTitle());
        String content = resourceBean.getSummary();
        if (!TextUtils.isEmpty(content)) {
            articleContentView.setText(content);
            articleContentView.setVisibility(View.VISIBLE);
        } else {
            articleContentView.setVisibility(View.GONE);
        }
        // The cover loads only when getImgUrl is non-empty, but the loader is given
        // getIntactImgUrl, with 4dp rounded corners; with no image URL the view keeps whatever it
        // last showed.
        if (!TextUtils.isEmpty(resourceBean.getImgUrl())) {
            ImageLoader.getInstance().loadRoundedAllImage(getContext(), resourceBean.getIntactImgUrl(), articleCoverView, DeviceUtils.dpToPx(4.0F));
            Logger.debug("getImgUrl: " + resourceBean.getIntactImgUrl());
        }
        LayoutParams coverParams = (LayoutParams)articleCoverView.getLayoutParams();
        // 根据屏幕宽度按比例 (0.382) 设置高度
        int screenWidth = DeviceUtils.getScreenWidthPx();
        // Example: on a 1080 px wide screen where sp2px(99) returns 297, the height is (1080 -
        // 297) * 0.382 = 299.1, truncated by the cast to 299 px. The height is set on every
        // article bind whether or not an image loads.
        int coverHeight = (int) ((screenWidth - CommonUtils.sp2px(99)) * 0.382f);
        coverParams.height = coverHeight;
        articleCoverView.setLayoutParams(coverParams);
    }

    /**
     * An enabled VodManager flag selects ic_video_mute and a disabled one selects ic_video_voiced;
     * the flag lives in the VodManager singleton, so every view reading it sees the same value.
     */
    public void refreshMuteIcon() {
        if (muteView != null) {
            muteView.setImageResource(VodManager.getInstance().isEnabled() ? R.drawable.ic_video_mute : R.drawable.ic_video_voiced);
        }
    }

    /**
     * The comparison is by reference, so a different DynamicBean instance or index forces the next
     * video bind to reattach the stream and listeners, even when the new bean holds the same
     * content.
     */
    public void bind(DynamicBean dynamic, int index, DynamicAdapter adapter) {
        if (this.dynamic != dynamic || this.index != index) {
            videoBound = false;
        }
        this.index = index;
        this.dynamic = dynamic;
        // A null dynamic, a missing reference or a simple forward each return before any view
        // changes, leaving this view's visibility and content as the last bind left them.
        if (dynamic == null) {
            return;
        }
        DynamicBean reference = dynamic.getReference();
        if (reference == null) {
            return;
        }

        if (dynamic.isSimpleForward()) {
            return;
        }
        setVisibility(VISIBLE);

        // Offline references hide all panes and the content container and show a notice naming the
        // referenced type. For any other type the method returns after the panes are hidden and
        // resourceBean is cleared, with deleteView keeping its earlier text.
        if (reference.isOffline()) {
            deleteView.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
            resourceBean = null;

            postContainer.setVisibility(GONE);
            articleContainer.setVisibility(GONE);
            videoContainer.setVisibility(GONE);

            if (DynamicAdapter.TAG_VIDEO.equals(reference.getType())) {
                deleteView.setText(getContext().getString(R.string.dynamic_post_resource,
                        getContext().getString(R.string.dynamic_comment_type_video)));
            } else if (DynamicAdapter.TAG_ARTICLE.equals(reference.getType())) {
                deleteView.setText(getContext().getString(R.string.dynamic_post_resource,
                        getContext().getString(R.string.dynamic_comment_type_article)));
            } else if (DynamicAdapter.TAG_POST.equals(reference.getType())) {
                deleteView.setText(getContext().getString(R.string.dynamic_post_resource,
                        getContext().getString(R.string.dynamic_comment_type_post)));
            } else {
                return;
            }
        } else {
            deleteView.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);

            AuthorBean user = reference.getUser();
            if (user == null) {
                return;
            }

            // The id, badge and author label are cleared first. "LOGOFF" and "BLOCKED" accounts
            // leave them empty.
            westIdView.setText("");
            badgeView.setImageDrawable(null);
            authorLabelView.setVisibility(View.GONE);
            if ("LOGOFF".equals(user.getStatus())) {
                avatarView.setImageResource(R.drawable.icon_logoff);
                nameView.setText(getContext().getString(R.string.account_title_logoff));
            } else if ("BLOCKED".equals(user.getStatus())) {
                avatarView.setImageResource(R.drawable.icon_blocked);
                nameView.setText(getContext().getString(R.string.account_title_blocked));
            } else {
                ImageLoader.getInstance().loadNullSafeAvatar(getContext(), user.getPortrait(), avatarView);
                nameView.setText(user.getNickName());
                // The account id is shown with an "@" prefix; the badge image is loaded from the
                // URL BitmapUtils derives from the worn badge, and the author label follows
                // isAuthor.
                westIdView.setText("@" + user.getAccountId());

                String badgeUrl = BitmapUtils.getIconUrl(user.getCurBadgeWear());
                ImageLoader.getInstance().loadDefaultImage(getContext(), badgeUrl, badgeView);
                authorLabelView.setVisibility(user.isAuthor() ? View.VISIBLE : View.GONE);
            }

            // resourceBean is assigned on this online path. Offline references clear the one
            // used by card taps.
            resourceBean = dynamic.getReference();
            // Types other than the three leave the panes with whatever visibility they had before.
            if (resourceBean != null) {
                String type = resourceBean.getType();
                if ("post".equals(type)) {
                    bindPost();
                } else if ("article".equals(type)) {
                    bindArticle();
                } else if ("video".equals(type)) {
                    bindVideo(adapter);
                }
            }
        }
    }

    /**
     * These controls do nothing until the player has a controller; pause goes through the
     * controller, while play and stop are called on the view.
     */
    public void pauseVideo() {
        if (videoView != null && videoView.getVideoController() != null) {
            videoView.getVideoController().pause();
        }
    }

    public void playVideo() {
        if (videoView != null && videoView.getVideoController() != null) {
            videoView.play();
        }
    }

    public void stopVideo() {
        if (videoView != null && videoView.getVideoController() != null) {
            videoView.stop();
        }
    }

    /**
     * Read only by the card tap's video launch, so a new value takes effect on the next tap
     * without a rebind.
     */
    public void setKol(boolean kol) {
        isKol = kol;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
