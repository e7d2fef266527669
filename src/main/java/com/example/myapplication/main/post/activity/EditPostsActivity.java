/*
 * Runs one screen that writes a new text post, edits or forwards an existing one, or edits a
 * video's description, depending on which intent extras it was started with. handleExtras fills
 * the mode fields (stock, dynamic, forward, videoEdit, supplement), and bindViews already reads
 * videoEdit, so the extras have to be read before initViewState builds the views. Picked images
 * are uploaded on worker threads, and each result comes back as a Message through UploadHandler to
 * the UI thread, where it is added to uploadedPictures or editPictures. On send, checkAndSend
 * checks the text length and sendByMode chooses sendPost or updatePost. Both of these rewrite the
 * editor's display tags into their source form using the editor's PostTagBean list, then post JSON
 * through PostRequest. Video mode instead hands a VideoContentBean back through setResult. Undo
 * and redo are driven by the flags revertable, recoverable and inRevertState together with
 * UndoHistory.
 */
package com.example.myapplication.main.post.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.FileSizeUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.util.UserSession;
import com.calnotra.permit.pager.FragmentListAdapter;
import com.example.myapplication.base.activity.CoreActivity;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.util.MuteStateChecker;
import com.example.myapplication.bean.AddAtUserBean;
import com.example.myapplication.bean.AddStockBean;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.EditPostBean;
import com.example.myapplication.bean.EmojiTabBean;
import com.example.myapplication.bean.ImageUrlsBean;
import com.example.myapplication.bean.PostCloseListBean;
import com.example.myapplication.bean.PostResultBean;
import com.example.myapplication.bean.PostTagBean;
import com.example.myapplication.bean.SelectPictureBean;
import com.example.myapplication.bean.SimTradeSnapshotsBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.SupplementBean;
import com.example.myapplication.bean.TagBean;
import com.example.myapplication.bean.UploadAllPictureBean;
import com.example.myapplication.bean.UploadPictureBean;
import com.example.myapplication.bean.VideoContentBean;
import com.example.myapplication.dialog.PostTagListDialog;
import com.example.myapplication.dialog.StockSearchDialog;
import com.example.myapplication.main.api.PostRequest;
import com.example.myapplication.main.author.view.StockListIdeasView;
import com.example.myapplication.main.camera.activity.ImageSelectorActivity;
import com.example.myapplication.main.camera.image.ImageCompressor;
import com.example.myapplication.main.comment.EmojiTabFragment;
import com.example.myapplication.main.post.adapter.PictureEditAdapter;
import com.example.myapplication.main.post.bean.PostDraft;
import com.example.myapplication.main.post.bean.StockHolder;
import com.example.myapplication.main.post.bean.TextHolder;
import com.example.myapplication.main.post.listener.StockSelectListener;
import com.example.myapplication.main.post.dialog.SelectPostStockDialog;
import com.example.myapplication.main.post.undo.UndoHistory;
import com.example.myapplication.main.post.upload.client.UploadClient;
import com.example.myapplication.main.post.upload.listener.impl.ProgressListenerAdapter;
import com.example.myapplication.main.post.view.EditForwardView;
import com.example.myapplication.main.post.view.EditPictureView;
import com.example.myapplication.main.post.view.PostEditTextView;
import com.example.myapplication.main.post.view.PostStockCloseCardView;
import com.example.myapplication.main.post.view.PostStockPositionCardView;
import com.example.myapplication.view.TagView;
import com.torbelor.westmoney.R;

import cn.torsavio.log.MarsLogger;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides handling clicks through CoreActivity's onClick, the activity is registered as the
 * editor's touch listener so that it can hide the soft keyboard when a touch on the editor ends.
 */
public class EditPostsActivity extends CoreActivity implements View.OnTouchListener {

    private static final String TAG = "com.example.myapplication.main.post.activity.EditPostsActivity";

    private TextView sendView;
    private ImageView revertView;
    private ImageView recoverView;

    private PostEditTextView editText;

    /**
     * Stock to pre-insert as a tag when the screen opens; insertStock skips it when a supplement
     * is present.
     */
    private StockBean stock;
    /**
     * Post being edited or forwarded. Together with the forward and editForwardPost flags it
     * decides whether the screen updates a post or creates a new one.
     */
    private DynamicBean dynamic;
    /**
     * Set to "Closed" or "Working" by the stock-position dialog listener and sent as the status of
     * the simTradeSnapshots entry in sendPost.
     */
    private String stockStatus;

    private int state;

    /**
     * Receives upload results posted from OkHttp callback threads; created in initContent.
     */
    private UploadHandler uploadHandler;
    private ImageView emojiButton;
    private ViewPager emojiPager;
    /**
     * True when the screen edits a video description; the send button then returns data to the
     * caller instead of posting.
     */
    private boolean videoEdit = false;
    private VideoContentBean videoContent;

    /**
     * Pages of the emoji panel; initEmojiPager adds exactly one emoji tab.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentListAdapter pagerAdapter;
    private StockSearchDialog stockDialog;
    private EditPictureView pictureView;

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        // Views must be bound before initContent uses them, and listeners are attached last, once
        // every field they touch is set.
        setContentView(R.layout.activity_edit_posts);
        bindViews();
        initContent();
        bindListeners();
    }

    /**
     * Looks up every view field. videoEdit is read here, so the extras must already have been
     * handled when this runs.
     */
    private void bindViews() {
        editText = findViewById(R.id.et_posts_content);
        emojiButton = findViewById(R.id.iv_select_emoji);
        emojiPager = findViewById(R.id.viewpager_post_emoji);
        sendView = findViewById(R.id.tv_post_send);
        if (videoEdit) {
            sendView.setText(R.string.m_add_group_btn_ok);
        }
        stockLineView = findViewById(R.id.view_stock_line);
        pictureView = findViewById(R.id.edit_picture_view);
        revertView = findViewById(R.id.iv_post_revert);
        recoverView = findViewById(R.id.iv_post_recover);
        stockStateIcon = findViewById(R.id.iv_select_stock_state);
        forwardView = findViewById(R.id.edit_forward_view);
        tagView = findViewById(R.id.tagview);
        closeCardView = findViewById(R.id.postStockCloseCardView);
        positionCardView = findViewById(R.id.postStockPositionCardView);
    }

    /**
     * The order matters. initPictures runs while hasDynamicContent is still false, so a supplement
     * picture is never mixed with an edited post's photos. initDynamicContent then sets
     * hasDynamicContent for later setPictures calls. The session topic tag goes into tags before
     * initTags appends the supplement or initial tag.
     */
    private void initContent() {
        initSupplement();
        initEmojiPager();
        initPictures();
        insertStock(stock);
        initDynamicContent();
        initVideoContent();
        tagView.setEditTagState(true);
        // When editing a post that itself references another post, the referenced post is shown.
        // When forwarding, the post being forwarded is shown.
        if (!forward && dynamic != null && dynamic.getReference() != null) {
            forwardView.bindData(dynamic, personalDynamic);
            forwardView.setVisibility(View.VISIBLE);
        }
        if (forward) {
            forwardView.bindData(dynamic, personalDynamic);
            forwardView.setVisibility(View.VISIBLE);
        }
        // A topic stored in the session becomes the first tag, classified as "topic". Both the id
        // and the title must be non-empty.
        String topicId = UserSession.getString("topic_id");
        String topicTitle = UserSession.getString("topic_title");
        if (!TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(topicTitle)) {
            TagBean tagBean = new TagBean();
            tagBean.setName(topicTitle);
            tagBean.setClassifyCode("topic");
            tagBean.setId(topicId);
            hasTags = true;
            tags.add(tagBean);
            tagView.setData(tags);
            tagView.setVisibility(View.VISIBLE);
        }
        initTags();
        uploadHandler = new UploadHandler(hostActivity);
        // Undo history bound to the editor. revertContent and recoverContent fall back to it when
        // no tag deletion is pending.
        presenter = new UndoHistory(editText);
        // Posted so the keyboard request runs after the editor is attached and laid out.
        editText.post(new Runnable() {
            @Override
            public void run() {
                CommonUtils.showKeyboard(hostActivity, editText);
            }
        });
        editText.addTextChangedListener(textWatcher);
        // Any non-empty input enables undo and disables redo, which resets the two toolbar icons
        // to match.
        editText.setTextListener(new PostEditTextView.TagTextListener() {
            @Override
            public void onTextInput(CharSequence content, int start, int before, int count) {
                if (content.length() > 0) {
                    inRevertState = true;
                    revertable = true;
                    recoverable = false;
                    recoverView.setImageResource(R.drawable.icon_post_recover_default);
                    revertView.setImageResource(R.drawable.icon_post_revert_select);
                    editText.setEditRevert(true);
                }
            }
        });
        if (StockConfig.isGoodStudent()) {
            stockStateIcon.setVisibility(View.GONE);
        }
        if (videoEdit) {
            stockStateIcon.setVisibility(View.GONE);
            findViewById(R.id.iv_select_picture).setVisibility(View.GONE);
        }
        // Tapping into the text closes the emoji panel, so the keyboard and the panel are not both
        // on screen.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiPanelClosed = true;
                emojiButton.setImageResource(R.drawable.icon_comment_emoji);
                emojiPager.setVisibility(View.GONE);
            }
        });
        // Two cases. If the position lies inside editPictures (photos kept from the edited post),
        // that entry is removed by index. Otherwise the uploaded record whose resource path
        // matches the picture's image path is dropped. If that picture is the supplement's picture
        // at position 0, its file is deleted and pictureList is cleared, so setPictures stops
        // putting it back at the front.
        pictureView.getAdapter().setDeleteListener(new PictureEditAdapter.OnPictureDeleteListener() {
            @Override
            public void onPictureDelete(SelectPictureBean bean, int position) {
                try {
                    if (editPictures.size() != 0 && editPictures.size() - 1 >= position) {
                        editPictures.remove(position);
                    } else if (uploadedPictures != null && uploadedPictures.size() != 0) {
                        for (int i = 0; i < uploadedPictures.size(); i++) {
                            UploadPictureBean uploadBean = uploadedPictures.get(i);
                            if (bean != null && uploadBean != null && bean.getImagePath().equals(uploadBean.getResourcePath())) {
                                uploadedPictures.remove(uploadBean);
                                if (position == 0 && supplement != null && supplement.getPicPath() != null && supplement.getPicPath().equals(bean.getUploadPath())) {
                                    deleteSupplementPicture();
                                    pictureList.clear();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.error("onDeletePicture  error: " + e.getMessage());
                }
            }
        });
        // Static listener on the dialog. Selection state 10001 shows the closed-position card with
        // status "Closed", and 10002 shows the open-position card with status "Working". The bean
        // is kept in closeList for sendPost.
        SelectPostStockDialog.setListener(new StockSelectListener() {
            @Override
            public void onStockSelected(PostCloseListBean bean, int state, int page) {
                closeList = bean;
                if (state == 10001) {
                    stockStatus = "Closed";
                    closeCardView.setVisibility(View.VISIBLE);
                    positionCardView.setVisibility(View.GONE);
                    closeCardView.setStockData(bean);
                } else if (state == 10002) {
                    stockStatus = "Working";
                    positionCardView.setVisibility(View.VISIBLE);
                    closeCardView.setVisibility(View.GONE);
                    positionCardView.setStockData(bean);
                }
            }
        });
    }

    /**
     * Supplement tags take precedence over the tag passed at launch. With neither, the tag view is
     * left exactly as the topic step set it.
     */
    private void initTags() {
        //关联交易帖子页面的Tag对象
        if (supplement != null && supplement.getAllTagList() != null) {
            hasTags = true;
            tags.addAll(supplement.getAllTagList());
        } else if (initialTag != null) {
            hasTags = true;
            tags.add(initialTag);
        } else {
            return;
        }
        tagView.setData(tags);
        tagView.setVisibility(View.VISIBLE);
    }

    /**
     * Turns the supplement's picture path into the single entry of pictureList. It is passed with
     * addSupplement true so setPictures does not prepend it a second time, and the upload starts
     * right away. The file existence check only logs.
     */
    private void initPictures() {
        if (supplement != null && !TextUtils.isEmpty(supplement.getPicPath())) {
            String traderImagePath = supplement.getPicPath();
            pictureList = new ArrayList<>();
            SelectPictureBean pictureBean = new SelectPictureBean();
            pictureBean.setImagePath(traderImagePath);
            File file = new File(traderImagePath);
            if (file.exists()) {
                MarsLogger.debug("file exists : " + file.getAbsolutePath());
            } else {
                MarsLogger.debug("file not exists : " + file.getAbsolutePath());
            }
            pictureList.add(pictureBean);
            setPictures(pictureList, true);
            uploadPictures(selectedPictures);
            Logger.debug("traderImagePath: " + traderImagePath);
        }
    }

    private void initSupplement() {
        if (supplement == null) {
            return;
        }
        editText.setSupplement(supplement);
    }

    /**
     * Refills the editor from a previously saved VideoContentBean: labels become tags, the text is
     * re-rendered with its tags, and the saved pictures are shown.
     */
    private void initVideoContent() {
        if (videoEdit && videoContent != null) {
            stockStateIcon.setVisibility(View.GONE);
            sendView.setBackgroundResource(R.drawable.shape_corner_5439ff_38);
            List<TagBean> labels = videoContent.getLabels();
            if (labels != null && labels.size() != 0) {
                hasTags = true;
                tags.addAll(labels);
                tagView.setEditTagState(true);
                tagView.setData(tags);
                tagView.setVisibility(View.VISIBLE);
            }
            editText.editTag(videoContent.getContent());
            setPictures(videoContent.getAddPictureList());
        }
    }

    /**
     * Runs after layout so that getLineCount reflects the new text. The editor only grows past
     * four lines. For example, 6 lines of 50 px with 4 px extra spacing give 300 + 20 + sp2px(20).
     * With four lines or fewer the height is left unchanged.
     */
    private void adjustEditHeight() {
        if (editText == null) {
            return;
        }
        editText.post(new Runnable() {
            @Override
            public void run() {
                //文本的总行数
                int lineCount = editText.getLineCount();
                //文本高度
                int lineHeight = editText.getLineHeight();
                //行间距
                float fontSpacing = editText.getLineSpacingExtra();
                if (lineCount > 4) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) editText.getLayoutParams();
                    layoutParams.height = (int) (lineHeight * lineCount + (lineCount - 1) * fontSpacing) + CommonUtils.sp2px(20);
                    editText.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Applies only when editing (not forwarding) a post that has text. Existing photos are
     * converted into UploadPictureBean records in editPictures, so updatePost can send them again
     * without uploading.
     */
    private void initDynamicContent() {
        if (!forward && dynamic != null && !TextUtils.isEmpty(dynamic.getContent())) {
            stockStateIcon.setVisibility(View.GONE);
            hasDynamicContent = true;
            sendView.setBackgroundResource(R.drawable.shape_corner_5439ff_38);
            DynamicBean.PhotoJigsawBean photoJigsaw = dynamic.getPhotoJigsaw();
            if (photoJigsaw != null) {
                List<ImageUrlsBean> imageUrls = photoJigsaw.getImageUrls();
                if (!(imageUrls == null || imageUrls.size() == 0)) {
                    if (pictureView != null) {
                        pictureView.setUploadedImages(imageUrls);
                        pictureView.setVisibility(View.VISIBLE);
                        for (ImageUrlsBean imageUrlBean : imageUrls) {
                            UploadPictureBean pictureBean = new UploadPictureBean();
                            pictureBean.setOriginalHeight(imageUrlBean.getOriginMeta().getHeight());
                            pictureBean.setOriginalWidth(imageUrlBean.getOriginMeta().getWidth());
                            pictureBean.setOriginalUrl(imageUrlBean.getOriginalUrl());
                            pictureBean.setThumbnailHeight(imageUrlBean.getThumbnailMeta().getHeight());
                            pictureBean.setThumbnailWidth(imageUrlBean.getThumbnailMeta().getWidth());
                            pictureBean.setThumbnailUrl(imageUrlBean.getThumbnailUrl());
                            editPictures.add(pictureBean);
                        }
                    }
                }
            }
            // The tag view is refreshed on every iteration; the final state holds all of the
            // post's tags.
            List<TagBean> dynamicTags = dynamic.getTags();
            if (dynamicTags != null && dynamicTags.size() != 0) {
                hasTags = true;
                for (TagBean tagBean : dynamicTags) {
                    tags.add(tagBean);
                    tagView.setData(tags);
                    tagView.setVisibility(View.VISIBLE);
                }
            }
            // Only the first snapshot is shown. Status "Working" uses the open-position card, and
            // every other status uses the closed-position card.
            List<SimTradeSnapshotsBean> snapshotsBeans = dynamic.getSimTradeSnapshots();
            if (snapshotsBeans != null && snapshotsBeans.size() > 0) {
                SimTradeSnapshotsBean snapshotsBean = snapshotsBeans.get(0);
                if (snapshotsBean != null) {
                    if ("Working".equals(snapshotsBean.getStatus())) {
                        positionCardView.setEditStockData(snapshotsBean);
                        positionCardView.setVisibility(View.VISIBLE);
                    } else {
                        closeCardView.setEditStockData(snapshotsBean);
                        closeCardView.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Content goes in last, after the tags and cards, so the editor renders it with its
            // tag spans.
            editText.editTag(dynamic.getContent());
        }
    }

    /**
     * Builds a single always-selected emoji tab with id -1. The offscreen limit equals the page
     * count, so the pager keeps every page alive.
     */
    private void initEmojiPager() {
        EmojiTabBean tabBean = new EmojiTabBean();
        tabBean.setAvailable(true);
        tabBean.setId(-1);
        tabBean.setName("emoji");
        tabBean.setSelect(true);
        fragments.add(EmojiTabFragment.newInstance(tabBean));
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager());
        emojiPager.setOffscreenPageLimit(fragments.size());
        emojiPager.setAdapter(pagerAdapter);
        pagerAdapter.setFragments(fragments);
    }

    /**
     * Every click goes to onClick, where undo and redo skip the click throttle and the other
     * buttons pass through it.
     */
    private void bindListeners() {
        findViewById(R.id.tv_posts_back).setOnClickListener(this);
        findViewById(R.id.ll_posts_send).setOnClickListener(this);
        findViewById(R.id.iv_select_posts).setOnClickListener(this);
        findViewById(R.id.iv_select_at).setOnClickListener(this);
        findViewById(R.id.iv_select_tag).setOnClickListener(this);
        findViewById(R.id.iv_select_picture).setOnClickListener(this);
        findViewById(R.id.ll_edit_parent).setOnClickListener(this);
        stockStateIcon.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        revertView.setOnClickListener(this);
        recoverView.setOnClickListener(this);
        editText.setOnTouchListener(this);
    }

    /**
     * Uses the slide-out-bottom animation, mirroring the slide-in used by every start method.
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.anim_not_slide, R.anim.slide_out_bottom);
    }

    /**
     * Creates a new post or a forward. The editor shows tags in display form, and each match is
     * swapped for its PostTagBean source content. Matchers scan the text as it was before any
     * replacement, and String.replace changes every occurrence at once.
     */
    private void sendPost() {
        Editable text = editText.getText();
        String post = "";
        if (text != null) {
            post = text.toString();
        }
        // Shortest run from "$" to ")$", such as "$ABC(X)$". It is replaced only when a stock
        // tag's content equals the match exactly.
        Pattern stockPattern = Pattern.compile("\\$.+?\\)\\$", Pattern.CASE_INSENSITIVE);
        Matcher stockMatcher = stockPattern.matcher(post);
        while (stockMatcher.find()) {
            String stockValue = stockMatcher.group();
            Logger.debug("postSendPosts  stockValue: " + stockValue);
            for (PostTagBean bean : editText.getPostTagList()) {
                if ("mktsymbol".equals(bean.getType())) {
                    if (stockValue.equals(bean.getContent())) {
                        post = post.replace(stockValue, bean.getSourceContent());
                    }
                }
            }
        }
        // An @mention runs to the first following space. A tag whose content contains the match
        // has its whole content replaced.
        Pattern atUserPattern = Pattern.compile("@([\\s\\S]*?) ", Pattern.CASE_INSENSITIVE);
        Matcher atUserMatcher = atUserPattern.matcher(post);
        while (atUserMatcher.find()) {
            String atUserValue = atUserMatcher.group();
            Logger.debug("postSendPosts  atUserValue: " + atUserValue);
            for (PostTagBean bean : editText.getPostTagList()) {
                if ("at".equals(bean.getType())) {
                    if (!TextUtils.isEmpty(bean.getContent()) && bean.getContent().contains(atUserValue)) {
                        post = post.replace(bean.getContent(), bean.getSourceContent());
                    }
                }
                Logger.debug("postSendPosts  getContent: " + bean.getContent() + "   type: " + bean.getType());
                Logger.debug("postSendPosts  getSourceContent: " + bean.getSourceContent());
            }
        }
        // Trader tags run from "#" to the next space and are matched by containment, in the same
        // way as mentions.
        Pattern traderPattern = Pattern.compile("#.+? ", Pattern.CASE_INSENSITIVE);
        Matcher traderMatcher = traderPattern.matcher(post);
        while (traderMatcher.find()) {
            String traderValue = traderMatcher.group();
            for (PostTagBean bean : editText.getPostTagList()) {
                if ("milliontrader".equals(bean.getType())) {
                    if (!TextUtils.isEmpty(bean.getContent()) && bean.getContent().contains(traderValue)) {
                        post = post.replace(bean.getContent(), bean.getSourceContent());
                    }
                }
            }
        }
        JSONObject params = new JSONObject();
        try {
            // Pictures are sent in the order of the picture view. The "add" placeholder is
            // skipped, and each picture is paired with the uploaded record that has the same
            // upload path.
            if (uploadedPictures != null && uploadedPictures.size() != 0) {
                List<SelectPictureBean> pictureList = pictureView.getPictureList();
                JSONArray photoArray = new JSONArray();
                for (SelectPictureBean selectPictureBean : pictureList) {
                    String selectImagePath = selectPictureBean.getImagePath();
                    if (!"add".equals(selectImagePath)) {
                        for (UploadPictureBean upload : uploadedPictures) {
                            if (!TextUtils.isEmpty(selectPictureBean.getUploadPath())) {
                                if (selectPictureBean.getUploadPath().equals(upload.getUploadPath())) {
                                    JSONObject pictureObject = new JSONObject();
                                    pictureObject.put("format", upload.getFormat());
                                    pictureObject.put("originalUrl", upload.getOriginalUrl());
                                    JSONObject originMetaObject = new JSONObject();
                                    originMetaObject.put("height", upload.getOriginalHeight());
                                    originMetaObject.put("width", upload.getOriginalWidth());
                                    pictureObject.put("originMeta", originMetaObject);
                                    pictureObject.put("thumbnailUrl", upload.getThumbnailUrl());
                                    JSONObject thumbnailMetaObject = new JSONObject();
                                    thumbnailMetaObject.put("height", upload.getThumbnailHeight());
                                    thumbnailMetaObject.put("width", upload.getThumbnailWidth());
                                    pictureObject.put("thumbnailMeta", thumbnailMetaObject);
                                    photoArray.put(pictureObject);
                                }
                            }
                        }
                    }
                }
                params.put("photoJigsaw", photoArray);
            }
            // Tags from the tag view become "tag" entries. When the editor reports a symbol tag,
            // each entry of its tag list becomes a "symbol" entry keyed by stock code. The key is
            // omitted when the array is empty.
            JSONArray relatedIdArray = new JSONArray();
            if (hasTags) {
                List<TagBean> labels = tagView.getLabels();
                if (labels != null && labels.size() != 0) {
                    for (TagBean tag : labels) {
                        JSONObject object = new JSONObject();
                        object.put("type", "tag");
                        object.put("id", tag.getId());
                        relatedIdArray.put(object);
                    }
                }
            }
            if (editText.isSymbolTagAdded()) {
                for (PostTagBean bean : editText.getPostTagList()) {
                    JSONObject object = new JSONObject();
                    object.put("type", "symbol");
                    object.put("id", bean.getStockCode());
                    relatedIdArray.put(object);
                }
            }
            if (relatedIdArray.length() != 0) {
                params.put("relatedIds", relatedIdArray);
            }
            params.put("content", post);
            params.put("displayType", "text");
            // A forward refers to the dynamic itself by id and type.
            if (forward && dynamic != null) {
                JSONObject forwardReferObject = new JSONObject();
                forwardReferObject.put("id", dynamic.getId());
                forwardReferObject.put("type", dynamic.getType());
                params.put("forwardRefer", forwardReferObject);
            }
            // Only present after the user picked a position in SelectPostStockDialog; its status
            // comes from stockStatus.
            if (closeList != null) {
                JSONArray simTradeSnapshotsArray = new JSONArray();
                JSONObject closeStockObject = new JSONObject();
                closeStockObject.put("id", closeList.getId());
                closeStockObject.put("status", stockStatus);
                simTradeSnapshotsArray.put(closeStockObject);
                params.put("simTradeSnapshots", simTradeSnapshotsArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug("postSendPosts  params: " + params);
        // On code 0 a TextHolder ("forward" or "comment") is broadcast on EventBus and the screen
        // closes. On any other code the server message is shown. A null body only dismisses the
        // loading dialog.
        PostRequest.getInstance().postComment(hostActivity, params, new ApiCallback<PostResultBean>() {
            @Override
            public void onFailed(int httpCode, String errorMsg) {
                super.onFailed(httpCode, errorMsg);
                CommonUtils.dismissDialog();
                CustomToastUtils.showAppToast(errorMsg);
            }

            @Override
            public void onSuccess(PostResultBean baseResp) {
                super.onSuccess(baseResp);
                CommonUtils.dismissDialog();
                if (baseResp == null) {
                    return;
                }
                if (baseResp.getCode() != 0) {
                    CustomToastUtils.showAppToast(baseResp.getMessage());
                } else {
                    EventBus.getDefault().post(new TextHolder(forward ? "forward" : "comment"));
                    CustomToastUtils.showAppToast(hostActivity.getString(R.string.ideas_send_success));
                    closeActivity();
                }
            }
        });
    }

    private void sendVideoContent() {
        if (!videoEdit) {
            return;
        }
        VideoContentBean videoContentBean = new VideoContentBean();
        videoContentBean.getStockValueList().clear();
        List<AddStockBean> addStockValueList = new ArrayList<>();
        //关联的交易代码标识（多个）
        List<PostTagBean> postTagList = editText.getPostTagList();
        for (PostTagBean bean : postTagList) {
            if ("mktsymbol".equals(bean.getType())) {
                AddStockBean addStockBean = new AddStockBean();
                addStockBean.setStockValue(bean.getContent());
                addStockBean.setStockCode(bean.getStockCode());
                addStockBean.setEndIndex(bean.getEndIndex());
                addStockBean.setStartIndex(bean.getStartIndex());
                addStockBean.setStockSourceValue(bean.getSourceContent());
                addStockValueList.add(addStockBean);
            }
        }
        videoContentBean.getStockValueList().addAll(addStockValueList);
        List<AddAtUserBean> addAtUserBeans = new ArrayList<>();
        if (!(postTagList == null || postTagList.size() == 0)) {
            for (PostTagBean bean : postTagList) {
                if ("at".equals(bean.getType())) {
                    AddAtUserBean addAtUserBean = new AddAtUserBean();
                    addAtUserBean.setAtUserValue(bean.getContent());
                    addAtUserBean.setAtUserSourceValue(bean.getSourceContent());
                    addAtUserBean.setStartIndex(bean.getStartIndex());
                    addAtUserBean.setEndIndex(bean.getEndIndex());
                    addAtUserBeans.add(addAtUserBean);
                }
            }
        }
        videoContentBean.getAtUserValueList().clear();
        videoContentBean.getAtUserValueList().addAll(addAtUserBeans);
        Editable text = editText.getText();
        String post = "";
        if (text != null) {
            post = text.toString();
        }
        // Wraps each stock tag in markup. For "$ABC(X)$", the text after the last "(" and before
        // the last ")$" is "X", giving <mktsymbol symbol="X">$ABC(X)$</mktsymbol>. The contains
        // check stops a symbol that was already wrapped, for example by an earlier equal match,
        // from being wrapped again.
        Pattern stockPattern = Pattern.compile("\\$.+?\\)\\$", Pattern.CASE_INSENSITIVE);
        Matcher stockMatcher = stockPattern.matcher(post);
        while (stockMatcher.find()) {
            String stockValue = stockMatcher.group();
            int startIndex = stockValue.lastIndexOf("(") + 1;
            int endIndex = stockValue.lastIndexOf(")$");
            if (endIndex != -1 && endIndex > startIndex) {
                String substring = stockValue.substring(startIndex, endIndex);
                String contentValue = "<mktsymbol symbol=\"" + substring + "\">";
                if (!post.contains(contentValue)) {
                    String targetValue = contentValue + stockValue + "</mktsymbol>";
                    post = post.replace(stockValue, targetValue);
                }
            }
        }
        // The mention is cut from its last "@", so "a@b@name " yields "@name ". It must equal a
        // tag's content exactly to be replaced.
        Pattern atUserPattern = Pattern.compile("@([\\s\\S]*?) ", Pattern.CASE_INSENSITIVE);
        Matcher atUserMatcher = atUserPattern.matcher(post);
        while (atUserMatcher.find()) {
            String atUserValue = atUserMatcher.group();
            int atIndex = atUserValue.lastIndexOf("@");
            if (atIndex != -1) {
                String substring = atUserValue.substring(atIndex);
                for (PostTagBean bean : editText.getPostTagList()) {
                    if ("at".equals(bean.getType())) {
                        if (substring.equals(bean.getContent())) {
                            post = post.replace(substring, bean.getSourceContent());
                        }
                    }
                }
            }
        }
        // Pictures are handed back as selected. In video mode onActivityResult does not start
        // uploads.
        videoContentBean.getAddPictureList().clear();
        videoContentBean.getAddPictureList().addAll(selectedPictures);
        if (hasTags) {
            List<TagBean> labels = tagView.getLabels();
            videoContentBean.getLabels().clear();
            videoContentBean.getLabels().addAll(labels);
        }
        if (editText.isSymbolTagAdded()) {
            videoContentBean.getAddStockList().clear();
            List<StockBean> addStockBeans = new ArrayList<>();
            if (!(postTagList == null || postTagList.size() == 0)) {
                for (PostTagBean bean : postTagList) {
                    if ("mktsymbol".equals(bean.getType())) {
                        StockBean stockBean = new StockBean();
                        stockBean.setStockName(bean.getStockName());
                        stockBean.setStockCode(bean.getStockCode());
                        addStockBeans.add(stockBean);
                    }
                }
            }
            videoContentBean.getAddStockList().addAll(addStockBeans);
        }
        videoContentBean.setContent(post);
        Intent intent = new Intent();
        intent.putExtra("videoContentBean", videoContentBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Updates an existing post. Unlike sendPost, mentions here run from "@" to the next "#", and
     * trader replacement checks any tag type. Photos come from editPictures, which holds both the
     * kept photos and the new uploads, because onUploadSuccess stores into editPictures when
     * editing.
     */
    private void updatePost() {
        Editable text = editText.getText();
        String post = "";
        if (text != null) {
            post = text.toString();
        }
        Pattern stockPattern = Pattern.compile("\\$.+?\\)\\$", Pattern.CASE_INSENSITIVE);
        Matcher stockMatcher = stockPattern.matcher(post);
        // Same wrapping as in sendVideoContent: "$ABC(X)$" becomes <mktsymbol
        // symbol="X">$ABC(X)$</mktsymbol>, and symbols that are already wrapped are left alone.
        while (stockMatcher.find()) {
            String stockValue = stockMatcher.group();
            int startIndex = stockValue.lastIndexOf("(") + 1;
            int endIndex = stockValue.lastIndexOf(")$");
            if (endIndex != -1 && endIndex > startIndex) {
                String substring = stockValue.substring(startIndex, endIndex);
                String contentValue = "<mktsymbol symbol=\"" + substring + "\">";
                if (!post.contains(contentValue)) {
                    String targetValue = contentValue + stockValue + "</mktsymbol>";
                    post = post.replace(stockMatcher.group(), targetValue);
                }
            }
        }
        Pattern atUserPattern = Pattern.compile("@([\\s\\S]*?)#", Pattern.CASE_INSENSITIVE);
        Matcher atUserMatcher = atUserPattern.matcher(post);
        while (atUserMatcher.find()) {
            String atUserValue = atUserMatcher.group();
            int atIndex = atUserValue.lastIndexOf("@");
            if (atIndex != -1) {
                String substring = atUserValue.substring(atIndex);
                for (PostTagBean bean : editText.getPostTagList()) {
                    if (substring.equals(bean.getContent())) {
                        post = post.replace(substring, bean.getSourceContent());
                    }
                }
            }
        }
        Pattern traderPattern = Pattern.compile("#.+? ", Pattern.CASE_INSENSITIVE);
        Matcher traderMatcher = traderPattern.matcher(post);
        while (traderMatcher.find()) {
            String traderValue = traderMatcher.group();
            for (PostTagBean bean : editText.getPostTagList()) {
                if (bean.getContent().contains(traderValue)) {
                    post = post.replace(bean.getContent(), bean.getSourceContent());
                }
            }
            Logger.debug("matcherTrader  traderValue: " + traderValue);
        }
        JSONObject params = new JSONObject();
        try {
            if (editPictures != null && editPictures.size() != 0) {
                JSONArray photoArray = new JSONArray();
                for (UploadPictureBean upload : editPictures) {
                    JSONObject pictureObject = new JSONObject();
                    pictureObject.put("originalUrl", upload.getOriginalUrl());
                    JSONObject originMetaObject = new JSONObject();
                    originMetaObject.put("height", upload.getOriginalHeight());
                    originMetaObject.put("width", upload.getOriginalWidth());
                    pictureObject.put("originMeta", originMetaObject);
                    pictureObject.put("thumbnailUrl", upload.getThumbnailUrl());
                    JSONObject thumbnailMetaObject = new JSONObject();
                    thumbnailMetaObject.put("height", upload.getThumbnailHeight());
                    thumbnailMetaObject.put("width", upload.getThumbnailWidth());
                    pictureObject.put("thumbnailMeta", thumbnailMetaObject);
                    photoArray.put(pictureObject);
                }
                params.put("photoJigsaw", photoArray);
            }
            JSONArray relatedIdArray = new JSONArray();
            if (hasTags) {
                List<TagBean> labels = tagView.getLabels();
                if (labels != null && labels.size() != 0) {
                    for (TagBean tag : labels) {
                        JSONObject object = new JSONObject();
                        object.put("type", "tag");
                        object.put("id", tag.getId());
                        relatedIdArray.put(object);
                    }
                }
            }
            if (editText.isSymbolTagAdded()) {
                for (PostTagBean bean : editText.getPostTagList()) {
                    JSONObject object = new JSONObject();
                    object.put("type", "symbol");
                    object.put("id", bean.getStockCode());
                    relatedIdArray.put(object);
                }
            }
            if (relatedIdArray.length() != 0) {
                params.put("relatedIds", relatedIdArray);
            }
            params.put("content", post);
            // The id tells the server which post to update.
            if (dynamic != null) {
                params.put("id", dynamic.getId());
            }
            params.put("displayType", "text");
            // The first snapshot already attached to the post is sent back unchanged. Choices made
            // in the dialog (closeList) are not used on this path.
            if (dynamic != null) {
                List<SimTradeSnapshotsBean> snapshotsBeans = dynamic.getSimTradeSnapshots();
                if (!(snapshotsBeans == null || snapshotsBeans.size() == 0)) {
                    SimTradeSnapshotsBean snapshotsBean = snapshotsBeans.get(0);
                    if (snapshotsBean != null) {
                        JSONArray simTradeSnapshotsArray = new JSONArray();
                        JSONObject closeStockObject = new JSONObject();
                        closeStockObject.put("id", snapshotsBean.getId());
                        closeStockObject.put("status", snapshotsBean.getStatus());
                        simTradeSnapshotsArray.put(closeStockObject);
                        params.put("simTradeSnapshots", simTradeSnapshotsArray);
                    }
                }
            }
            // The edited post's own reference, not the post itself, is sent as forwardRefer, so
            // the forwarded target is kept.
            if (!(dynamic == null || dynamic.getReference() == null)) {
                JSONObject forwardReferObject = new JSONObject();
                forwardReferObject.put("id", dynamic.getReference().getId());
                forwardReferObject.put("type", dynamic.getReference().getType());
                params.put("forwardRefer", forwardReferObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug("updatePosts   params: " + params);
        // Effectively final copy, so the callback can use it as the draft title.
        String finalPost = post;
        // On code 0 with data, a PostDraft (title = text, summary = post id, content = server
        // timestamp, plus tags and pictures) is posted on EventBus. A non-zero code shows the
        // message and keeps the screen open. A null body still shows success and closes.
        PostRequest.getInstance().postReport(hostActivity, params, new ApiCallback<EditPostBean>() {
            @Override
            public void onFailed(int httpCode, String errorMsg) {
                super.onFailed(httpCode, errorMsg);
                CommonUtils.dismissDialog();
                CustomToastUtils.showAppToast(errorMsg);
            }

            @Override
            public void onSuccess(EditPostBean baseResp) {
                super.onSuccess(baseResp);
                CommonUtils.dismissDialog();
                if (baseResp != null) {
                    if (baseResp.getCode() != 0) {
                        CustomToastUtils.showAppToast(baseResp.getMessage());
                        return;
                    } else {
                        EditPostBean.DataBean data = baseResp.getData();
                        if (data != null) {
                            PostDraft postDraft = new PostDraft();
                            postDraft.setTitle(finalPost);
                            postDraft.setSummary(data.getId());
                            postDraft.setContent(baseResp.getTimestamp());
                            postDraft.setTags(tags);
                            postDraft.setPictures(editPictures);
                            EventBus.getDefault().post(postDraft);
                        }
                    }
                }
                CustomToastUtils.showAppToast(hostActivity.getString(R.string.errcode_success));
                closeActivity();
            }
        });
    }

    /**
     * Refuses once there are more than five tags: with 5 the dialog opens and can reach 6, and at
     * 6 it is blocked.
     */
    private void showTagDialog() {
        if (tags.size() > 5) {
            CustomToastUtils.showAppToast(hostActivity.getString(R.string.post_add_tag));
            return;
        }
        CommonUtils.hideKeyboard(hostActivity);
        PostTagListDialog dialog = PostTagListDialog.newInstance();
        dialog.show(getSupportFragmentManager(), "showTagDialog");
        dialog.setOnTagSelectListener(new PostTagListDialog.OnTagSelectListener() {
            @Override
            public void onTagSelected(TagBean bean, int position) {
                if (bean != null) {
                    addTag(bean);
                }
            }
        });
    }

    /**
     * Appends the tag, then counts entries with the same id and calls remove for each match after
     * the first, so picking a tag that is already present does not leave two chips.
     */
    private void addTag(TagBean bean) {
        hasTags = true;
        tags.add(bean);
        int index = 0;
        for (int i = 0; i < tags.size(); i++) {
            TagBean tagBean = tags.get(i);
            if (bean.getId().equals(tagBean.getId())) {
                index++;
                if (index > 1) {
                    tags.remove(tagBean);
                }
            }
        }
        tagView.setData(tags);
        tagView.setVisibility(View.VISIBLE);
    }

    /**
     * The chosen stock comes back as a StockHolder through onEvent, which also dismisses this
     * dialog.
     */
    private void showStockDialog() {
        CommonUtils.hideKeyboard(hostActivity);
        stockDialog = StockSearchDialog.newInstance();
        stockDialog.show(getSupportFragmentManager(), "showAddStockDialog");
    }

    /**
     * Holds the activity through a WeakReference, so pending upload messages do not keep a
     * finished activity alive. The no-argument Handler binds to the looper of the thread that
     * creates it, which is the UI thread in initContent.
     */
    private static class UploadHandler extends Handler {
        private final WeakReference<Activity> activityRef;

        UploadHandler(Activity activity) {
            super();
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            EditPostsActivity activity = (EditPostsActivity) activityRef.get();
            if (activity == null) {
                return;
            }
            Bundle data = msg.getData();
            if (data == null) {
                return;
            }
            // 10001 carries the response JSON of a finished upload and 10002 the error text of a
            // failed one. Both carry the picture bean, and messages missing either value are
            // dropped.
            switch (msg.what) {
                case 10001:
                    SelectPictureBean pictureBean = (SelectPictureBean) data.getSerializable("SelectPictureBean");
                    String json = data.getString("uploadJson");
                    if (pictureBean != null && !TextUtils.isEmpty(json)) {
                        try {
                            activity.onUploadSuccess(pictureBean, json);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 10002:
                    String error_message = data.getString("error_message");
                    SelectPictureBean errorBean = (SelectPictureBean) data.getSerializable("SelectPictureBean");
                    if (errorBean != null && !TextUtils.isEmpty(error_message)) {
                        activity.onUploadFailed(errorBean, error_message);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Clears the uploading flag so sending is possible again. The picture is marked failed and the
     * list is redrawn so its tile shows the failure.
     */
    public void onUploadFailed(SelectPictureBean pictureBean, String error) {
        uploading = false;
        Logger.debug("OKHttpUtils 上传失败：" + error);
        CustomToastUtils.showLongToast(hostActivity, error);
        CommonUtils.dismissDialog();
        CommonUtils.hideKeyboard(hostActivity);
        pictureBean.setFailure(true);
        pictureView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Parses the upload response. A non-zero code marks the picture failed. On success the tile is
     * refreshed and each returned record is stamped with the picture's upload and image paths;
     * sendPost and the delete listener match records by these paths.
     */
    public void onUploadSuccess(SelectPictureBean pictureBean, String json) throws IOException {
        uploading = false;
        if (!includeValue) {
            sendView.setBackgroundResource(R.drawable.shape_corner_5439ff_38);
        }
        Logger.debug("OKHttpUtils 上传成功：" + json);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        UploadAllPictureBean allPictureBean = JsonUtils.fromJson(json, UploadAllPictureBean.class);
        if (allPictureBean == null) {
            return;
        }
        if (allPictureBean.getCode() != 0) {
            CustomToastUtils.showAppToast(allPictureBean.getMessage());
            pictureBean.setFailure(true);
            pictureView.getAdapter().notifyDataSetChanged();
            return;
        }
        pictureBean.setSuccess(true);
        // Position -1 means no slot was assigned, so the whole list is redrawn instead of one
        // item.
        if (pictureBean.getPosition() != -1) {
            pictureView.getAdapter().notifyItemChanged(pictureBean.getPosition());
        } else {
            pictureView.getAdapter().notifyDataSetChanged();
        }
        List<UploadPictureBean> data = allPictureBean.getData();
        if (data != null && data.size() != 0) {
            for (UploadPictureBean upload : data) {
                upload.setUploadPath(pictureBean.getUploadPath());
                upload.setResourcePath(pictureBean.getImagePath());
            }
            // Editing one's own post collects into editPictures for updatePost; new posts and
            // forwards collect into uploadedPictures for sendPost.
            if (dynamic != null && !forward) {
                editPictures.addAll(data);
            } else {
                uploadedPictures.addAll(data);
            }
        }
        // Decides when the send button may turn active. With an edited post it waits until
        // uploadCount equals forwardPictureCount. Otherwise, with 3 selected entries, it resets
        // after the second success.
        uploadCount++;
        if (hasDynamicContent) {
            if (uploadCount == forwardPictureCount) {
                resetSendState();
            }
        } else if (uploadCount == selectedPictures.size() - 1) {
            resetSendState();
        }
        // Removes the temporary file made by ImageCompressor for pictures of 5 MB or more once the
        // upload has finished.
        if (!TextUtils.isEmpty(pictureBean.getCompressPath())) {
            try {
                File compressFile = new File(pictureBean.getCompressPath());
                Logger.debug("uploadPictureSuccessData delete CompressPath: " + compressFile.delete());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the active send style only when there is text and the text is not a lone stock tag,
     * then zeroes both counters for the next batch.
     */
    private void resetSendState() {
        Editable text = editText.getText();
        if (text == null) {
            return;
        }
        if (TextUtils.isEmpty(text.toString())) {
            return;
        }
        if (includeValue) {
            return;
        }
        sendView.setBackgroundResource(R.drawable.shape_corner_5439ff_38);
        uploadCount = 0;
        forwardPictureCount = 0;
    }

    @Override
    protected void handleExtras(Bundle extras) {
        // The keys match those written by the static start methods below. Missing booleans read as
        // false.
        if (extras != null) {
            stock = (StockBean) extras.getSerializable("StockBean");
            dynamic = (DynamicBean) extras.getSerializable("DynamicBean");
            state = extras.getInt("state");
            forward = extras.getBoolean("forward");
            personalDynamic = extras.getBoolean("isPersonalDynamic");
            editForwardPost = extras.getBoolean("edit_forward_post");
            videoEdit = extras.getBoolean("isFromVideoEdit", false);
            videoContent = (VideoContentBean) extras.getSerializable("videoContentBean");
            initialTag = (TagBean) extras.getSerializable("tag_bean");
            supplement = (SupplementBean) extras.getSerializable("supplement_bean");
        }
    }

    /**
     * When a supplement is present the stock is not inserted, although startWithSupplement passes
     * it.
     */
    private void insertStock(StockBean stock) {
        if (stock == null) {
            return;
        }
        if (supplement != null) {
            return;
        }
        editText.addStockTag(stock);
    }

    /**
     * Clears atUserPicked after the insert, so a later typed "@" opens the picker again.
     */
    private void insertAtUser(AuthorBean authorBean) {
        if (authorBean == null) {
            return;
        }
        editText.addAtUser(authorBean);
        atUserPicked = false;
    }

    //输入新内容时，取消撤销恢复,表示用户写了新内容
    private void onTextEdited(String content, int start, int count) {
        if (!TextUtils.isEmpty(content)) {
            if (!inRevertState) {
                revertable = true;
                editText.setEditRevert(inRevertState);
                revertView.setImageResource(R.drawable.icon_post_revert_select);
                recoverView.setImageResource(R.drawable.icon_post_recover_default);
            }
        }
    }

    /**
     * Sends a synthetic DEL down/up pair to the editor and then lets the editor drop any tag that
     * the deletion broke.
     */
    public void deleteCharacter() {
        if (editText == null) {
            return;
        }
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.onKeyUp(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        editText.deleteTag();
    }

    /**
     * Character.toChars returns a surrogate pair for code points above U+FFFF, so for example
     * U+1F600 inserts two chars at the cursor.
     */
    public void insertCodePoint(int codePoint) {
        if (editText != null) {
            int index = editText.getSelectionStart();
            Editable editable = editText.getText();
            String modifyText = new String(Character.toChars(codePoint));
            if (editable != null && !TextUtils.isEmpty(modifyText)) {
                editable.insert(index, modifyText);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The @user picker answers with result code 10002 on request 10001. atUserPicked is set
        // first, so the "@" that addAtUser types does not make onAtInput open the picker again.
        if (resultCode == 10002) {
            if (requestCode == 10001) {
                if (data != null) {
                    AuthorBean atUser = (AuthorBean) data.getSerializableExtra("result_key_at");
                    atUserPicked = true;
                    insertAtUser(atUser);
                }
            }
        }
        // Picked images are shown at once and uploaded only outside video mode.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10001) {
                if (data != null) {
                    ArrayList<SelectPictureBean> addPictures = (ArrayList<SelectPictureBean>) data.getSerializableExtra("result_add_picture_list");
                    setPictures(addPictures);
                    if (!(addPictures == null || addPictures.size() == 0)) {
                        if (pictureView != null && !videoEdit) {
                            uploadPictures(selectedPictures);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Undo and redo run before the click throttle, so quick repeated taps on them are not
        // lost.
        switch (v.getId()) {
            case R.id.iv_post_recover:
                recoverContent();
                break;
            case R.id.iv_post_revert:
                revertContent();
                break;
        }
        // Every other button is throttled by AppUtils.isClickAllowed.
        if (!AppUtils.isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_select_emoji: {
                if (emojiPanelClosed) {
                    emojiPanelClosed = false;
                    emojiButton.setImageResource(R.drawable.icon_comment_keyboard);
                    CommonUtils.hideKeyboard(hostActivity);
                    // The 100 ms delay lets the keyboard start hiding before the panel appears in
                    // its place.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            emojiPager.setVisibility(View.VISIBLE);
                            emojiPager.setCurrentItem(0);
                        }
                    }, 100);
                } else {
                    emojiPanelClosed = true;
                    emojiButton.setImageResource(R.drawable.icon_comment_emoji);
                    emojiPager.setVisibility(View.GONE);
                    CommonUtils.showKeyboard(hostActivity, editText);
                }
                break;
            }
            case R.id.iv_select_posts: {
                showStockDialog();
                break;
            }
            case R.id.iv_select_at: {
                editText.setAddAtEventState(false);
                AddAtUserActivity.start(hostActivity);
                break;
            }
            case R.id.iv_select_tag: {
                showTagDialog();
                break;
            }
            case R.id.iv_select_picture: {
                // Opens the image picker with the current selection and at most 9 images.
                ImageSelectorActivity.start(hostActivity, selectedPictures, 10002, 9);
                break;
            }
            case R.id.ll_edit_parent: {
                CommonUtils.showKeyboardDelayed(hostActivity, editText);
                break;
            }
            case R.id.tv_posts_back: {
                closeActivity();
                break;
            }
            case R.id.iv_select_stock_state: {
                SelectPostStockDialog.start(hostActivity);
                break;
            }
            // Video mode returns data to the caller; every other mode posts to the server.
            case R.id.ll_posts_send: {
                if (videoEdit) {
                    checkAndSendVideo();
                } else {
                    checkAndSend();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases undo state, drops queued success messages and pending editor messages, cancels
        // uploads in progress by URL tag, and deletes the supplement's local picture file.
        presenter.clear();
        if (uploadHandler != null) {
            uploadHandler.removeMessages(10001);
        }
        editText.cancelPendingMessages();
        if (uploadListener != null) {
            uploadListener = null;
        }
        UploadClient.cancelByTag(ApiUrls.UPLOAD_PICTURE_URL);
        deleteSupplementPicture();
    }

    /**
     * Receives StockHolder events: the stock is added to the editor as a tag and the search dialog
     * is closed.
     */
    public void onEvent(StockHolder stockHolder) {
        if (stockHolder != null) {
            StockBean stock = stockHolder.getStock();
            editText.addStockTag(stock);
        }
        if (stockDialog != null) {
            stockDialog.dismiss();
        }
    }

    private StockListIdeasView stockLineView;
    private TagView tagView;
    /**
     * Successful uploads counted since the last resetSendState.
     */
    private int uploadCount = 0;
    /**
     * True while the whole text is a single "$...)$" stock tag; sending is then refused and the
     * button stays grey.
     */
    private boolean includeValue = false;
    /**
     * Undo and redo availability, plus whether the last change came from undo or redo rather than
     * typing.
     */
    private boolean revertable = false;
    private boolean recoverable = false;
    private boolean inRevertState = false;
    /**
     * True while the emoji panel is hidden and the keyboard icon is not shown.
     */
    private boolean emojiPanelClosed = true;
    private boolean hasTags = false;
    private boolean hasDynamicContent = false;
    private boolean forward = false;
    private boolean personalDynamic = false;
    private boolean uploading = false;
    /**
     * Server records of new uploads used by sendPost, and records kept or added while editing a
     * post used by updatePost.
     */
    private List<UploadPictureBean> uploadedPictures = new ArrayList<>();
    private List<UploadPictureBean> editPictures = new ArrayList<>();
    /**
     * Current picture selection, shown by the picture view and walked by uploadPictures.
     */
    private List<SelectPictureBean> selectedPictures = new ArrayList<>();
    private UndoHistory presenter;
    /**
     * Set when undo cleared a supplement text that held only its trader tag; recoverContent
     * rebuilds that text from originalContent and originalIconUrl.
     */
    private boolean contentCleared = false;
    private String originalContent;
    private String originalIconUrl;
    private TagBean initialTag;
    private List<TagBean> tags = new ArrayList<>();
    /**
     * Holds the supplement picture as its only entry, prepended to later selections by
     * setPictures.
     */
    private List<SelectPictureBean> pictureList;
    private EditForwardView forwardView;
    private ImageView stockStateIcon;
    private boolean editForwardPost;
    private ProgressListenerAdapter uploadListener;
    private PostCloseListBean closeList;
    private PostStockCloseCardView closeCardView;
    private PostStockPositionCardView positionCardView;

    /**
     * Launch data for adding content to a trade; it supplies the picture, the tags and the leading
     * trader tag.
     */
    SupplementBean supplement;

    //删除原文跟关联交易的图片
    private void deleteSupplementPicture() {
        if (supplement != null && !TextUtils.isEmpty(supplement.getPicPath())) {
            File file = new File(supplement.getPicPath());
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the editor still handle the touch itself.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            CommonUtils.hideKeyboard(hostActivity);
        }
        return false;
    }

    /**
     * Incremented once per setPictures call while editing a post; onUploadSuccess compares
     * uploadCount against it.
     */
    private int forwardPictureCount = 0;

    /**
     * Ordinary selection path: the supplement picture, if any, is put back in front.
     */
    void setPictures(List<SelectPictureBean> pictures) {
        setPictures(pictures, false);
    }

    void setPictures(List<SelectPictureBean> pictures, boolean addSupplement) {
        // The supplement picture is kept as the first entry whenever the user re-picks images.
        if (pictureList != null && pictureList.size() != 0 && !addSupplement) {
            pictures.add(0, pictureList.get(0));
        }
        if (pictures == null || pictures.size() == 0) {
            return;
        }
        // Pictures already on screen are marked uploaded, so uploadPicture skips them and only new
        // picks go to the server.
        if (pictureView != null) {
            List<SelectPictureBean> pictureList = pictureView.getPictureList();
            for (SelectPictureBean picture : pictureList) {
                String path = picture.getImagePath();
                if (!"add".equals(path)) {
                    for (SelectPictureBean addPicture : pictures) {
                        if (addPicture.getImagePath().equals(picture.getImagePath())) {
                            //已存在，设置为已经上传
                            addPicture.setUploaded(true);
                        }
                    }
                }
            }
            selectedPictures.clear();
            selectedPictures.addAll(pictures);
            if (videoEdit && selectedPictures != null && selectedPictures.size() != 0) {
                for (int i = 0; i < selectedPictures.size(); i++) {
                    SelectPictureBean pictureBean = selectedPictures.get(i);
                    pictureBean.setFromEditVideo(true);
                }
            }
            // When editing a post, the kept photos are re-inserted at the front as uploaded,
            // successful entries with resolved URLs. Only records without an upload path qualify,
            // which leaves out new uploads because onUploadSuccess stamps them with one.
            if (hasDynamicContent) {
                //图片加入到发送数据中
                forwardPictureCount++;
                if (editPictures != null && editPictures.size() != 0) {
                    for (int i = 0; i < editPictures.size(); i++) {
                        UploadPictureBean uploadBean = editPictures.get(i);
                        SelectPictureBean selectBean = new SelectPictureBean();
                        selectBean.setUploaded(true);
                        selectBean.setSuccess(true);
                        selectBean.setEditResource(true);
                        String originalUrl = uploadBean.getOriginalUrl();
                        String resolveUrl = UrlConfig.resolveUrl(originalUrl);
                        selectBean.setImagePath(resolveUrl);
                        if (TextUtils.isEmpty(uploadBean.getUploadPath())) {
                            selectedPictures.add(i, selectBean);
                        }
                    }
                }
            }
            pictureView.setSelectedPictures(selectedPictures);
            pictureView.setVisibility(View.VISIBLE);
        }
    }

    private void checkAndSendVideo() {
        // Same length rule as checkAndSend, without the upload wait. For example, 40 chars with 12
        // chars of tag text and 4 wide chars leave 24, which passes; 30 chars would leave 14 and
        // be refused.
        if (MuteStateChecker.getInstance().isUserMuted()) return;
        Editable text = editText.getText();
        if (text == null) {
            return;
        }
        String post = text.toString();
        if (TextUtils.isEmpty(post)) {
            return;
        }
        if (includeValue) {
            return;
        }
        int stockLength = 0;
        List<PostTagBean> postTagList = editText.getPostTagList();
        for (PostTagBean bean : postTagList) {
            stockLength += bean.getContent().length();
        }
        int mEmojiCount = CommonUtils.countWideChars(post);
        int intercept = post.length() - stockLength - mEmojiCount;
        Logger.debug("intercept: " + intercept + " ===> post.length(): " + post.length() + " ===> mEmojiCount: " + mEmojiCount + " ===> stockLength: " + stockLength);
        if (intercept < 20) {
            CustomToastUtils.showAppToast(getString(R.string.post_content_format));
            return;
        }
        sendVideoContent();
    }

    /**
     * <p>检查发帖内容是否合格，根据发帖类型决定发帖还是更新帖子
     */
    private void checkAndSend() {
        // A muted user, empty text or a lone stock tag ends the check silently.
        if (MuteStateChecker.getInstance().isUserMuted()) return;
        Editable text = editText.getText();
        if (text == null) {
            return;
        }
        String post = text.toString();
        if (TextUtils.isEmpty(post)) {
            return;
        }
        if (includeValue) {
            return;
        }
        // onUploadSuccess and onUploadFailed clear this flag. uploadPictures sets it.
        if (uploading) {
            return;
        }
        // Tag text and wide chars do not count toward the 20-character minimum. For example, 50
        // chars with a 10-char stock tag and 2 wide chars count as 38.
        int stockLength = 0;
        List<PostTagBean> postTagList = editText.getPostTagList();
        for (PostTagBean bean : postTagList) {
            stockLength += bean.getContent().length();
        }
        int mEmojiCount = CommonUtils.countWideChars(post);
        int intercept = post.length() - stockLength - mEmojiCount;
        if (intercept < 20) {
            CustomToastUtils.showAppToast(getString(R.string.post_content_format));
            return;
        }
        CommonUtils.showLoading(hostActivity, hostActivity.getString(R.string.app_send_loading));
        sendByMode();
    }

    private void sendByMode() {
        // Read as (dynamic != null && !forward) || editForwardPost: editing a post or a forwarded
        // post updates, and a new post or forward creates.
        if (dynamic != null && !forward || editForwardPost) {
            updatePost();
        } else {
            sendPost();
        }
    }

    //输入文本时撤销恢复按钮显示的逻辑
    private TextWatcher textWatcher = new TextWatcher() {
        private int mLength = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            mLength = after;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Passes the number of replaced chars as the count argument. onAtInput inspects the
            // char at start.
            onTextEdited(s.toString(), start, before);
            onAtInput(s.toString(), start);
        }

        @Override
        public void afterTextChanged(Editable s) {
            Editable text = editText.getText();
            String post;
            if (text != null) {
                post = text.toString();
            } else {
                post = s.toString();
            }
            if (!TextUtils.isEmpty(post)) {
                // Only recomputed for non-empty text; empty text greys the button through the else
                // branch anyway.
                includeValue = post.startsWith("$") && post.endsWith(")$");
            }
            Logger.debug("afterTextChanged   content.length(): " + post.length() + "   mIncludeValue: " + includeValue + "   content: " + post);
            if (!TextUtils.isEmpty(post) && !includeValue) {
                sendView.setBackgroundResource(R.drawable.shape_corner_5439ff_38);
            } else {
                sendView.setBackgroundResource(R.drawable.shape_corner_c4c9cd_38);
            }
            adjustEditHeight();
            // After an undo or redo, the editor's revert mode is switched off 100 ms later, once
            // this change has settled.
            if (inRevertState && !recoverable) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        editText.setEditRevert(false);
                    }
                }, 100);
            }
        }
    };

    //撤销
    private void revertContent() {
        // With no tag deletion pending, UndoHistory undoes the last change. The exception is a
        // supplement text that equals its leading trader tag: it is cleared and remembered for
        // redo instead. Otherwise the first deleted tag is inserted back into the text and the tag
        // list.
        if (!revertable) {
            return;
        }
        inRevertState = true;
        recoverable = true;
        revertable = false;
        includeValue = false;
        revertView.setImageResource(R.drawable.icon_post_revert_default);
        recoverView.setImageResource(R.drawable.icon_post_recover_select);
        editText.setEditRevert(true);
        List<PostTagBean> postDeleteTagList = editText.getPostDeleteTagList();
        if (postDeleteTagList == null || postDeleteTagList.size() == 0) {
            if (supplement != null) {
                Editable editable = editText.getText();
                String tagBeanContent = null;
                List<PostTagBean> postTagBeans = editText.getPostTagList();
                if (postTagBeans != null && postTagBeans.size() != 0) {
                    PostTagBean tagBean = postTagBeans.get(0);
                    if ("milliontrader".equals(tagBean.getType())) {
                        tagBeanContent = tagBean.getContent();
                        originalIconUrl = tagBean.getIcon();
                    }
                    if (editable != null) {
                        originalContent = editable.toString();
                        if (originalContent.equals(tagBeanContent)) {
                            editText.setText("");
                            contentCleared = true;
                        } else {
                            presenter.undo();
                            contentCleared = false;
                        }
                    }
                }
                Logger.debug(TAG, "setPostContentRevert   -------------------- 2 --------------------");
            } else {
                presenter.undo();
                contentCleared = false;
                Logger.debug(TAG, "setPostContentRevert   -------------------- 3 --------------------");
            }
        } else {
            PostTagBean postTagBean = postDeleteTagList.get(0);
            if (postTagBean != null) {
                // Non-trader tags are reinserted at their old start index as blue HTML text.
                String tag = "<font color='#5439FF' size='15px'>" + postTagBean.getContent() + "</font>";
                Editable editable = editText.getText();
                if (editable != null) {
                    List<PostTagBean> postTagBeans = editText.getPostTagList();
                    // Trader tags always sit at the start. The icon loads asynchronously, so the
                    // text is inserted later in onResourceReady, while the index shift of the tag
                    // at the cursor and the selection happen immediately.
                    if ("milliontrader".equals(postTagBean.getType())) {
                        SpannableStringBuilder spannableString = new SpannableStringBuilder(postTagBean.getContent());
                        RequestManager requestManager = ImageLoader.getInstance().getRequestManager(this);
                        RequestBuilder<Bitmap> requestBuilder = requestManager.asBitmap().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                        String icon = postTagBean.getIcon();
                        requestBuilder.load(icon).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                Logger.info(TAG, "Picture loading onLoadFailed");
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                Logger.info(TAG, "Picture loading onResourceReady   getStartIndex: " + postTagBean.getStartIndex() + " tagBeanContent: " + postTagBean.getContent());
                                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), resource);
                                bitmapDrawable.setBounds(0, 0, CommonUtils.sp2px(17), CommonUtils.sp2px(17));
                                PostEditTextView.CenteredImageSpan span = new PostEditTextView.CenteredImageSpan(bitmapDrawable, ImageSpan.ALIGN_BASELINE);
                                spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.blue_5439FF)), 0, postTagBean.getContent().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // The icon span covers only the first char, the "#", and the blue
                                // span covers the whole tag.
                                spannableString.setSpan(span, 0, "#".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                editable.insert(0, spannableString);
                            }
                        });
                        int startIndex = editText.getSelectionStart();
                        for (PostTagBean bean : postTagBeans) {
                            if (startIndex == bean.getStartIndex()) {
                                int startIndex1 = bean.getStartIndex() + postTagBean.getContent().length();
                                int endIndex = bean.getEndIndex() + postTagBean.getContent().length();
                                bean.setStartIndex(startIndex1);
                                bean.setEndIndex(endIndex);
                            }
                        }
                        editText.setSelection(postTagBean.getContent().length());
                    } else {
                        editable.insert(postTagBean.getStartIndex(), Html.fromHtml(tag));
                    }
                    postTagBeans.add(postTagBean);
                }
            }
            Logger.debug(TAG, "setPostContentRevert   -------------------- 1 --------------------");
        }
    }

    //恢复
    private void recoverContent() {
        // Mirror of revertContent. A cleared supplement text is rebuilt with its icon once that
        // icon loads. Without a pending tag, UndoHistory redoes. Otherwise the tag's range is cut
        // from the text and the tag is dropped from the list.
        if (!recoverable) {
            return;
        }
        includeValue = false;
        inRevertState = true;
        revertable = true;
        recoverable = false;
        recoverView.setImageResource(R.drawable.icon_post_recover_default);
        revertView.setImageResource(R.drawable.icon_post_revert_select);
        editText.setEditRevert(true);
        List<PostTagBean> postDeleteTagList = editText.getPostDeleteTagList();
        if (postDeleteTagList == null || postDeleteTagList.size() == 0) {
            if (contentCleared && supplement != null && !TextUtils.isEmpty(originalContent)) {
                SpannableStringBuilder spannableString = new SpannableStringBuilder(originalContent);
                RequestManager requestManager = ImageLoader.getInstance().getRequestManager(this);
                RequestBuilder<Bitmap> requestBuilder = requestManager.asBitmap().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                requestBuilder.load(originalIconUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        Logger.info(TAG, "Picture loading onLoadFailed");
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Logger.info(TAG, "Picture loading onResourceReady");
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), resource);
                        bitmapDrawable.setBounds(0, 0, CommonUtils.sp2px(17), CommonUtils.sp2px(17));
                        PostEditTextView.CenteredImageSpan span = new PostEditTextView.CenteredImageSpan(bitmapDrawable, ImageSpan.ALIGN_BASELINE);
                        spannableString.setSpan(span, 0, "#".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.blue_5439FF)), 0, originalContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        editText.setText(spannableString);
                        editText.setSelection(spannableString.length());
                    }
                });
            } else {
                presenter.redo();
            }
        } else {
            PostTagBean postTagBean = postDeleteTagList.get(0);
            if (postTagBean != null) {
                List<PostTagBean> postTagBeans = editText.getPostTagList();
                Editable editable = editText.getText();
                if (editable != null) {
                    // The range is only cut when the start lies inside the text, which guards
                    // against indexes that later edits have made stale.
                    if (postTagBean.getStartIndex() >= 0 && postTagBean.getStartIndex() < editable.length()) {
                        editable.replace(postTagBean.getStartIndex(), postTagBean.getEndIndex(), "");
                    }
                }
                // Removing the leading trader tag moves the following tags left by its length. For
                // example, with tag length 8, a tag at 12..20 moves to 4..12; shifts that would go
                // below 0 are skipped.
                if ("milliontrader".equals(postTagBean.getType())) {
                    int startIndex = editText.getSelectionStart();
                    for (PostTagBean bean : postTagBeans) {
                        if (startIndex <= bean.getStartIndex()) {
                            int startIndex1 = bean.getStartIndex() - postTagBean.getContent().length();
                            if (startIndex1 >= 0) {
                                int endIndex = bean.getEndIndex() - postTagBean.getContent().length();
                                bean.setStartIndex(startIndex1);
                                bean.setEndIndex(endIndex);
                            }
                        }
                    }
                    //光标位于内容开头
                    editText.setSelection(0);
                }
                postTagBeans.remove(postTagBean);
            }
        }
    }

    //根据@输入字符弹出推荐列表
    private boolean atUserPicked = false;

    private void onAtInput(String content, int start) {
        if (!TextUtils.isEmpty(content) && !atUserPicked) {
            int contentIndex = start + 1;
            if (content.length() >= contentIndex) {
                if (!editText.isDeletingTag()) {
                    editText.setAddAtEventState(true);
                    String addAtUserData = content.substring(start, contentIndex);
                    if ("@".equals(addAtUserData)) {
                        AddAtUserActivity.start(hostActivity);
                    }
                    Logger.debug("TextWatcher  addAtUserData:  " + addAtUserData);
                }
            }
        }
    }

    private int extraCounter = 0;

    /**
     * Greys the send button and blocks sending until a result arrives. Each picture's list index
     * is stored for targeted redraws, and one thread per picture prepares and uploads it. Kept
     * photos and the "add" placeholder are skipped.
     */
    private void uploadPictures(List<SelectPictureBean> pictures) {
        sendView.setBackgroundResource(R.drawable.shape_corner_c4c9cd_38);
        uploading = true;
        for (int i = 0; i < pictures.size(); i++) {
            SelectPictureBean bean = pictures.get(i);
            String imagePath = bean.getImagePath();
            bean.setPosition(i);
            if (bean.isEditResource() || "add".equals(imagePath)) {
                continue;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(imagePath) && !bean.isUploaded()) {
                        File file = new File(imagePath);
                        long fileLength = FileSizeUtils.getFileLength(file.getPath());
                        // Files of 5 MB (5,242,880 bytes) or more are compressed first, and the
                        // compressed copy is uploaded and later deleted.
                        if (fileLength >= 1024 * 1024 * 5) {
                            file = ImageCompressor.compressToFile(hostActivity, new File(imagePath));
                            bean.setCompressPath(file.getPath());
                        }
                        bean.setUploadPath(file.getPath());
                    }
                    uploadPicture(bean);
                }
            }).start();
        }
    }

    /**
     * Pictures without an upload path or already uploaded are skipped. The progress listener
     * overwrites the single uploadListener field, and results reach the UI thread only through
     * uploadHandler messages.
     */
    private void uploadPicture(SelectPictureBean bean) {
        if (TextUtils.isEmpty(bean.getUploadPath())) {
            return;
        }
        if (bean.isUploaded()) {
            return;
        }
        uploadListener = new ProgressListenerAdapter() {
            @Override
            public void onProgressUpdate(long bytesRead, long contentLength, boolean done) {
                // Integer percentage, for example 300,000 of 1,200,000 bytes gives 25.
                int fraction = (int) ((100 * bytesRead) / contentLength);
                bean.setFraction(fraction);
                pictureView.getAdapter().notifyDataSetChanged();
                Logger.debug("OKHttpUtils progress：" + fraction + "%");
            }
        };
        UploadClient.upload(ApiUrls.UPLOAD_PICTURE_URL, bean.getUploadPath(), uploadListener, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = Message.obtain();
                Bundle data = new Bundle();
                data.putString("error_message", e.getMessage());
                data.putSerializable("SelectPictureBean", bean);
                message.setData(data);
                message.what = 10002;
                uploadHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body != null) {
                    Message message = Message.obtain();
                    Bundle data = new Bundle();
                    // body.string() reads the whole response on this OkHttp thread, so only the
                    // finished JSON text crosses to the UI thread.
                    data.putString("uploadJson", body.string());
                    data.putSerializable("SelectPictureBean", bean);
                    message.setData(data);
                    message.what = 10001;
                    uploadHandler.sendMessage(message);
                }
            }
        });
    }

    //跳转到发送文字帖子界面
    public static void startEditPosts(Activity context) {
        // A new post with state 0, no stock and no tag.
        startWithState(context, 0, null);
    }

    //跳转到发送文字帖子界面
    public static void startWithState(Activity context, int state, StockBean stockBean) {
        startWithStockAndTag(context, state, stockBean, null);
    }

    /**
     * Common launcher for new posts. The optional stock and tag are pre-inserted by insertStock
     * and initTags.
     */
    public static void startWithStockAndTag(Activity context, int state, StockBean stockBean, TagBean tagBean) {
        if (context != null) {
            Intent intent = new Intent(context, EditPostsActivity.class);
            intent.putExtra("StockBean", stockBean);
            intent.putExtra("state", state);
            intent.putExtra("tag_bean", tagBean);
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.slide_in_bottom, R.anim.anim_not_slide);
        }
    }

    //跳转到编辑帖子界面
    public static void startWithDynamic(Activity context, DynamicBean dynamicBean) {
        // Without the forward flag, sendByMode routes to updatePost, so this edits the given post.
        if (context != null) {
            Intent intent = new Intent(context, EditPostsActivity.class);
            intent.putExtra("DynamicBean", dynamicBean);
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.slide_in_bottom, R.anim.anim_not_slide);
        }
    }

    /**
     * Forward mode: the post is shown in the forward view, and sendPost sends it as forwardRefer.
     */
    public static void startForward(Activity context, DynamicBean dynamicBean, boolean personalDynamic) {
        if (context != null) {
            Intent intent = new Intent(context, EditPostsActivity.class);
            intent.putExtra("DynamicBean", dynamicBean);
            intent.putExtra("forward", true);
            intent.putExtra("isPersonalDynamic", personalDynamic);
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.slide_in_bottom, R.anim.anim_not_slide);
        }
    }

    //跳转到编辑转发帖子界面
    public static void startEditForward(Activity context, DynamicBean dynamicBean) {
        // editForwardPost forces updatePost even though dynamic is not treated as a plain edit in
        // other places.
        if (context != null) {
            Intent intent = new Intent(context, EditPostsActivity.class);
            intent.putExtra("DynamicBean", dynamicBean);
            intent.putExtra("edit_forward_post", true);
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.slide_in_bottom, R.anim.anim_not_slide);
        }
    }

    //跳转到面板带有股票代码内容的发送文字帖子界面
    public static void startWithStock(Activity context, StockBean stockBean) {
        startWithState(context, 0, stockBean);
    }

    //跳转到关联交易添加内容页面
    public static void startWithSupplement(Activity context, SupplementBean supplement) {
        // Both the supplement and its stock are passed, but insertStock ignores the stock while a
        // supplement is present.
        if (context != null) {
            Intent intent = new Intent(context, EditPostsActivity.class);
            intent.putExtra("supplement_bean", supplement);
            intent.putExtra("StockBean", supplement.getStock());
            intent.putExtra("state", 0);
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.slide_in_bottom, R.anim.anim_not_slide);
        }
    }

    //跳转到编辑视频详情界面
    public static void startForVideoEdit(Activity context, VideoContentBean videoBean) {
        // Started for result with request code 1001; the edited VideoContentBean comes back from
        // sendVideoContent under "videoContentBean".
        if (context != null) {
            Intent intent = new Intent(context, EditPostsActivity.class);
            intent.putExtra("isFromVideoEdit", true);
            if (videoBean != null) {
                intent.putExtra("videoContentBean", videoBean);
            }
            context.startActivityForResult(intent, 1001);
            context.overridePendingTransition(R.anim.slide_in_bottom, R.anim.anim_not_slide);
        }
    }
}
