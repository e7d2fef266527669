/*
 * Lets the user write a new article or edit an existing one: the body lives in a rich-text page
 * inside the WebView, driven through EditorJsBridge, while the title, summary, cover and tags are
 * native views. initViewState builds the views, wires listeners and binds clicks, in that order.
 * In edit mode the article is fetched and fills the form. Pictures come back through
 * onActivityResult, are sized on worker threads and handed to the main thread by PictureHandler.
 * Body pictures are then inlined into the editor, and a cover is uploaded to get its URL.
 * Submitting or leaving first reads the editor content asynchronously into the shared content
 * field, and buildParams reads it together with coverUrl, the tags and the two text fields.
 */
package com.example.myapplication.main.post.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.FileSizeUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.calnotra.permit.pager.FragmentListAdapter;
import com.example.myapplication.base.activity.CoreActivity;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.dsbridgeJsApi.DefaultJsApi;
import com.example.myapplication.base.dsbridgeJsApi.EditorJsBridge;
import com.example.myapplication.base.dsbridgeJsApi.JsApi;
import com.example.myapplication.base.dsbridgeJsApi.EditorResultCallback;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.base.view.ProgressWebView;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.EditPostBean;
import com.example.myapplication.bean.EmojiTabBean;
import com.example.myapplication.bean.SelectPictureBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.TagBean;
import com.example.myapplication.bean.UploadPictureBean;
import com.example.myapplication.dialog.AddLinkDialog;
import com.example.myapplication.dialog.PostDraftDialog;
import com.example.myapplication.dialog.PostTagListDialog;
import com.example.myapplication.dialog.PostTranslateDialog;
import com.example.myapplication.dialog.StockSearchDialog;
import com.example.myapplication.main.api.PostRequest;
import com.example.myapplication.main.camera.activity.ImageSelectorActivity;
import com.example.myapplication.main.camera.image.ImageCompressor;
import com.example.myapplication.main.comment.EmojiTabFragment;
import com.example.myapplication.main.post.bean.StockHolder;
import com.example.myapplication.main.post.view.TypefacePopupWindow;
import com.example.myapplication.view.TagView;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen controller for the article editor; onTouch hides the soft keyboard when a finger lifts
 * and never consumes the event.
 */
public class EditArticleActivity extends CoreActivity implements View.OnTouchListener {

    /**
     * Backing list for the emoji pager; initEmojiPager puts exactly one tab fragment in it.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Tags shown in tagView, in insertion order. They come from the session topic, initialTag, a
     * loaded article or the tag dialog, and only addTag removes duplicates.
     */
    private List<TagBean> tags = new ArrayList<>();
    private FragmentListAdapter emojiPagerAdapter;
    /**
     * True while the emoji pager is hidden; toggled in onClick and forced back to true by
     * globalLayoutListener when the visible height changes.
     */
    private boolean emojiHidden = true;
    /**
     * Set once any tag is added and never cleared; buildParams reads tag labels only when it is
     * true.
     */
    private boolean hasTags;
    /**
     * Comes from the picture selector result. It chooses the cover branch in insertPicture and
     * makes confirmExit treat the form as unsaved; the cover delete button clears it.
     */
    private boolean isCoverSelect;
    /**
     * Empty means no cover, which greys the send button and stops checkAndSubmit. It holds the
     * server URL of an uploaded cover or the image URL of a loaded article.
     */
    private String coverUrl = "";
    private String articleId;
    /**
     * Non-null only after loadArticle succeeds; its presence makes buildParams send the article
     * id, turning the request into an update.
     */
    private DynamicBean dynamicBean;
    private boolean isEditMode = false;
    private PictureHandler pictureHandler;
    /**
     * Despite its name, holds the visible window height from the first layout pass; zero means
     * nothing has been recorded yet.
     */
    private int keyboardHeight = 0;

    NestedScrollView scrollView;
    private EditText summaryEdit, titleEdit;
    private LinearLayout editLayout;
    private ImageView coverImage, coverBorder, coverDeleteButton, coverLoadingBg;
    private LottieAnimationView coverLoadingAnimation;
    private ImageView emojiButton;
    private ImageView revertButton;
    private ImageView recoverButton;
    private ImageView quoteButton;
    private ImageView typefaceButton;
    private ImageView linkButton;
    private View toolbar;
    private TextView sendButton;
    private RelativeLayout stockCardLayout;

    private ProgressWebView webView;
    private ViewPager emojiPager;
    private TagView tagView;
    private TagBean initialTag;
    private ImageView stockStateButton;
    private TextView articleDraft;
    /**
     * Brings each prepared picture from its worker thread back to the thread that created the
     * handler. It keeps only a weak reference, so a queued message does not keep a finished
     * activity alive. onDestroy drops pending messages of the same what code.
     */
    private static class PictureHandler extends Handler {

        private final WeakReference<Activity> activityRef;

        PictureHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EditArticleActivity activity = (EditArticleActivity) activityRef.get();
            // Ignores other codes and messages arriving after the activity has been collected.
            if (msg.what == 10001 && activity != null) {
                Bundle data = msg.getData();
                if (data == null) {
                    return;
                }
                // The key must match the one uploadPictures writes.
                SelectPictureBean pictureData = (SelectPictureBean) data.getSerializable("SelectPictureBean");
                if (pictureData != null) {
                    activity.insertPicture(pictureData);
                }
            }
        }
    }

    /**
     * Opens the editor in create mode (article_edit false). The topic travels as tag_bean, which
     * handleExtras reads into initialTag. The screen slides up from the bottom.
     */
    public static void startWithStock(Activity activity, int state, StockBean stockBean, TagBean topic) {
        if (activity != null) {
            Intent intent = new Intent(activity, EditArticleActivity.class);
            intent.putExtra("StockBean", stockBean);
            intent.putExtra("state", state);
            intent.putExtra("article_edit", false);
            intent.putExtra("tag_bean", topic);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.anim_not_slide);
        }
    }

    /**
     * Opens the editor in edit mode; setupListeners then fetches the article with this id through
     * loadArticle.
     */
    public static void startEdit(Activity activity, String articleId) {
        if (activity != null) {
            Intent intent = new Intent(activity, EditArticleActivity.class);
            intent.putExtra("article_id", articleId);
            intent.putExtra("article_edit", true);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.anim_not_slide);
        }
    }

    /**
     * Missing keys leave articleId and initialTag null, and getBoolean's default of false gives
     * create mode.
     */
    @Override
    protected void handleExtras(Bundle bundle) {
        if (bundle != null) {
            articleId = bundle.getString("article_id");
            isEditMode = bundle.getBoolean("article_edit");
            initialTag = (TagBean) bundle.getSerializable("tag_bean");
        }
    }

    /**
     * Inserts an @-mention of the user into the editor at its current position.
     */
    private void insertMention(UserBean userBean){
        if (userBean == null){
            return;
        }
        EditorJsBridge.mention(webView,userBean);
    }
    /**
     * Runs on the main thread for each picture prepared by uploadPictures. A body picture is read
     * from its upload path, base64-encoded and embedded as a data URI, so it never goes to the
     * server here. A cover picture is uploaded as a single multipart file, and the first URL in
     * the response becomes coverUrl.
     */
    private void insertPicture(SelectPictureBean pictureData) {
        if (pictureData == null) {
            return;
        }
        if (!isCoverSelect) {
            String base64Image = CommonUtils.fileToBase64(pictureData.getUploadPath());
            EditorJsBridge.insertImage(webView,"data:image/jpg;base64," + base64Image, "");
            // Once the picture is embedded, the compressed copy on disk is no longer needed; a
            // failed delete is only logged.
            if (!TextUtils.isEmpty(pictureData.getCompressPath())) {
                try {
                    File compressFile = new File(pictureData.getCompressPath());
                    boolean deleteResult = compressFile.delete();
                    Logger.debug("uploadPictureSuccessData delete CompressPath: " + deleteResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            List<File> files = new ArrayList<>();
            files.add(new File(pictureData.getUploadPath()));
            HttpParams params = new HttpParams();
            params.putFileParams("files", files);
            params.put("resourceType", "post", new boolean[0]);
            // The upload shares the overlay started by setCoverPictures; each callback below
            // decides when it comes off.
            PostRequest.getInstance().loadUserPosts(hostActivity, params, new ApiCallback<List<UploadPictureBean>>() {
                @Override
                public void onFailed(int code, String message) {
                    super.onFailed(code, message);
                    CustomToastUtils.showAppToast(message);
                    CommonUtils.hideKeyboard(hostActivity);
                }

                // Every failure ends here (a server error, a network error or no network); success
                // does not, and takes the overlay off itself.
                @Override
                public void onRequestEnd() {
                    super.onRequestEnd();
                    setLoading(false);
                }

                @Override
                public void onSuccess(List<UploadPictureBean> data) {
                    super.onSuccess(data);
                    // A null or empty response leaves the cover unchanged.
                    if (data!=null&&data.size()!=0){
                        coverImage.setVisibility(View.VISIBLE);
                        setLoading(false);
                        // Stores the URL exactly as returned. refreshCover expands a stored URL
                        // with UrlConfig only for display, and buildParams sends the stored form.
                        coverUrl=data.get(0).getOriginalUrl();
                        refreshSendState();
                        if (!TextUtils.isEmpty(pictureData.getCompressPath())) {
                            try {
                                File compressFile = new File(pictureData.getCompressPath());
                                boolean deleteResult = compressFile.delete();
                                Logger.debug("uploadPictureSuccessData delete CompressPath: " + deleteResult);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Adds the stock as a labelled token in the editor body; onEvent calls it when a stock is
     * picked.
     */
    private void insertStock(StockBean stock) {
        if (stock==null){
            return;
        }
        EditorJsBridge.insertStockLabel(webView,stock.getStockName(),stock.getStockCode());
    }

    /**
     * Appends the tag, then drops later entries that share its id, so re-picking a tag keeps one
     * copy. Example: tags [A, B] plus B gives [A, B, B]; the scan counts the id-B match at index 1
     * as 1 and at index 2 as 2, removes one, and leaves [A, B]. tag.getId() must be non-null.
     */
    private void addTag(TagBean tag) {
        hasTags=true;
        tags.add(tag);
        //Delete duplicate tags
        int count=0;
        for (int i=0;i<tags.size();i++){
            TagBean repeat = tags.get(i);
            if (tag.getId().equals(repeat.getId())){
                count++;
                if (count>1)tags.remove(repeat);
            }
        }
        tagView.setData(tags);
        tagView.setVisibility(View.VISIBLE);
    }
    /**
     * The send button looks active only when the trimmed title is non-empty and a cover URL
     * exists. The body text plays no part; checkAndSubmit checks it later. For example, a title of
     * only spaces stays grey.
     */
    private void updateSendButton(String content){
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim())||TextUtils.isEmpty(coverUrl)){
            sendButton.setBackgroundResource(R.drawable.shape_corner_c4c9cd_38);
        }else{
            sendButton.setBackgroundResource(R.drawable.shape_corner_5439ff_38);
        }
    }
    /**
     * A null or empty selection does nothing.
     */
    private void addPictures(ArrayList<SelectPictureBean> picturesList) {
        if (picturesList == null || picturesList.size() == 0) {
            return;
        }
        uploadPictures(picturesList);
    }

    /**
     * Prepares pictures without any network call, starting one thread per picture. The handler
     * receives one message per picture, so insertion order follows thread completion, not
     * selection order. pictureHandler must already exist; setupListeners creates it before any
     * selector result can arrive.
     */
    private void uploadPictures(List<SelectPictureBean> picturesList) {
        for (SelectPictureBean pictureData : picturesList) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String imagePath = pictureData.getImagePath();
                    // With an empty image path the upload path is left as it was, but the message
                    // is still sent.
                    if (!TextUtils.isEmpty(imagePath)) {
                        File imageFile = new File(imagePath);
                        final String uploadImagePath;
                        // Compress images of 5 MB or more before upload
                        if (FileSizeUtils.getFileLength(imageFile.getPath()) >= 5242880L) {
                            File compressImageFile = ImageCompressor.compressToFile(hostActivity, imageFile);
                            uploadImagePath = compressImageFile.getPath();
                        } else {
                            uploadImagePath = imagePath;
                        }
                        pictureData.setUploadPath(uploadImagePath);
                    }
                    Message msg = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SelectPictureBean", pictureData);
                    msg.setData(bundle);
                    msg.what = 10001;
                    pictureHandler.sendMessage(msg);
                }
            }).start();
        }
    }

    /**
     * Shows or hides the overlay and its animation together; the animation runs only while the
     * overlay is visible.
     */
    private void setLoading(boolean isShow) {
        coverLoadingBg.setVisibility(isShow ? View.VISIBLE : View.GONE);
        coverLoadingAnimation.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            coverLoadingAnimation.playAnimation();
        } else {
            coverLoadingAnimation.cancelAnimation();
        }
    }

    /**
     * Each focus listener passes only its own flag, so the result follows the last focus event.
     * When focus moves from title to summary, the toolbar shows on the title's loss and hides
     * again on the summary's gain.
     */
    private void setToolbarVisible(boolean titleFocus, boolean summaryFocus) {
        toolbar.setVisibility(titleFocus || summaryFocus ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds one JSON body for both create and update. Tags come from tagView's labels, not from
     * the tags list, each as {"type":"tag","id":...}. A JSONException is printed and the object
     * built so far is still returned, so fields after the failing put are missing.
     */
    private JSONObject buildParams(boolean publish) {
        JSONObject params = new JSONObject();
        try {
            //Article id when editing
            if (dynamicBean != null) params.put("id", dynamicBean.getArticleId());
            //Related tags
            if (hasTags) {
                List labels = tagView.getLabels();
                if (labels != null && labels.size() != 0) {
                    JSONArray tagLists = new JSONArray();
                    for (TagBean tag : (List<TagBean>) labels) {
                        JSONObject relatedIds = new JSONObject();
                        relatedIds.put("type", "tag");
                        relatedIds.put("id", tag.getId());
                        tagLists.put(relatedIds);
                    }
                    if (tagLists.length() != 0) {
                        params.put("relatedIds", tagLists);
                    }
                }
            }
            //coverImage
            if (!TextUtils.isEmpty(coverUrl)) {
                params.put("coverImgUrl", coverUrl);
            }
            // Reads the content field, which a getContent callback has just set in checkAndSubmit
            // or confirmExit.
            params.put("content", content);
            // True submits the article for approval and false keeps it as a draft, matching the
            // toast text chosen in postArticle and updateArticle.
            params.put("submitting", publish);
            params.put("summary", summaryEdit.getText().toString().trim());
            params.put("title", titleEdit.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug("updatePosts   params: " + params.toString());
        return params;
    }

    private void showCover(String coverUrl) {
        RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        // Width is the screen width less 40 sp in pixels, and height is 51% of the screen width.
        // On a 1080 px screen at 3 px per sp this gives 1080 − 120 = 960 wide and (int)(550.8) =
        // 550 tall. The border view gets the same params object, so it always matches the image.
        coverParams.width = DeviceUtils.getScreenWidthPx() - CommonUtils.sp2px(40);
        coverParams.height = (int) (DeviceUtils.getScreenWidthPx() * 0.51f);
        coverImage.setLayoutParams(coverParams);
        coverBorder.setLayoutParams(coverParams);
        ImageLoader.getInstance().loadTransformedImage(hostActivity, coverUrl, coverImage, CommonUtils.sp2px(4),
                R.drawable.shape_circle_corner_white);
    }

    /**
     * The first picture is previewed from its local path at once, and the loading overlay covers
     * it until the upload in insertPicture succeeds or fails.
     */
    private void setCoverPictures(ArrayList<SelectPictureBean> selectPictureList) {
        if (selectPictureList == null || selectPictureList.size() == 0) {
            return;
        }
        // Only the first picture is previewed, but the whole list goes to uploadPictures.
        SelectPictureBean pictureData = selectPictureList.get(0);
        if (pictureData != null) {
            showCover(pictureData.getImagePath());
            setLoading(true);
            uploadPictures(selectPictureList);
        }
    }

    /**
     * Creates a new article. Both outcomes dismiss the loading dialog that submit opened, and
     * success closes the screen after a short delay.
     */
    private void postArticle(final boolean publish) {
        PostRequest.getInstance().postVote(hostActivity, buildParams(publish), new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                CommonUtils.dismissDialog();
                CustomToastUtils.showAppToast(message);
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                CommonUtils.dismissDialog();
                CustomToastUtils.showAppToast(getString(publish?R.string.article_submit_for_approval:R.string.article_save_to_drafts));
                finishWithDelay();
            }
        });
    }

    /**
     * Same flow as postArticle on the edit endpoint; the id it needs comes from dynamicBean in
     * buildParams.
     */
    private void updateArticle(final boolean publish){
        PostRequest.getInstance().postEditPost(hostActivity, buildParams(publish), new ApiCallback<EditPostBean>() {
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                CommonUtils.dismissDialog();
                CustomToastUtils.showAppToast(message);
            }

            @Override
            public void onSuccess(EditPostBean data) {
                super.onSuccess(data);
                CommonUtils.dismissDialog();
                CustomToastUtils.showAppToast(getString(publish?R.string.article_submit_updated_for_approval:R.string.article_submit_updated_to_drafts));
                finishWithDelay();
            }
        });
    }

    private void loadEditor(){
        // Loads the editor page bundled in the app assets. The current language is appended to the
        // hash-route query, so the page picks its language from the URL.
        String target="file:///android_asset/wm_golden/index.html#/appEditor?lang=";
        String url=target+ FontHelper.getLanguage();
        Logger.info("weburl","==url="+url);
        webView.loadUrl(url);
    }

    /**
     * Reading the editor is asynchronous, so validation and submit run in the callback. A missing
     * body, title or cover only logs and returns, with no message to the user. Otherwise the
     * trimmed title needs at least 5 characters and the editor content at least 20: "Hello"
     * passes, while "Hi" gets the format toast.
     */
    private void checkAndSubmit(boolean publish){
        EditorJsBridge.getContent(webView, new EditorResultCallback() {
            @Override
            public void onResult(String content) {
                Logger.info("kaka","======getContent=="+content);
                String title=titleEdit.getText().toString().trim();

                // Stored in the field so buildParams, called later from submit, sends this same
                // content.
                EditArticleActivity.this.content =content;
                if (TextUtils.isEmpty(EditArticleActivity.this.content)){
                    Logger.info("请输入正文");
                    return;
                }
                if (TextUtils.isEmpty(title)){
                    Logger.info("请输入标题");
                    return;
                }
                if (TextUtils.isEmpty(coverUrl)){
                    Logger.info("请添加列表封面图");
                    return;
                }
                if (title.length() < 5 || EditArticleActivity.this.content.length() < 20) {
                    CustomToastUtils.showAppToast(getString(R.string.send_post_format_hint));
                    return;
                }
                submit(publish);
            }
        });
    }

    /**
     * Only binds views, builds the link dialog and starts loading the editor page; setupListeners
     * and bindClicks depend on these fields being set. The emoji button starts hidden.
     */
    private void initViews() {
        scrollView = (NestedScrollView) findViewById(R.id.nested_scrollview);
        webView = (ProgressWebView) findViewById(R.id.dsWeb);
        toolbar = findViewById(R.id.ll_post_toolbar);
        emojiButton = (ImageView) findViewById(R.id.iv_select_emoji);
        emojiPager = (ViewPager) findViewById(R.id.viewpager_post_emoji);
        sendButton = (TextView) findViewById(R.id.tv_post_send);
        stockCardLayout = (RelativeLayout) findViewById(R.id.rl_stock_post_card);
        revertButton = (ImageView) findViewById(R.id.iv_post_revert);
        recoverButton = (ImageView) findViewById(R.id.iv_post_recover);
        tagView = (TagView) findViewById(R.id.tagview);
        stockStateButton = (ImageView) findViewById(R.id.iv_select_stock_state);
        editLayout = (LinearLayout) findViewById(R.id.ll_edit_article);
        titleEdit = (EditText) findViewById(R.id.et_edit_article_title);
        summaryEdit = (EditText) findViewById(R.id.et_edit_article_summary);
        coverImage = (ImageView) findViewById(R.id.iv_add_cover);
        coverBorder = (ImageView) findViewById(R.id.iv_edit_cover_border);
        coverDeleteButton = (ImageView) findViewById(R.id.iv_edit_cover_delete);
        coverLoadingBg = (ImageView) findViewById(R.id.iv_loading_cover_bg);
        coverLoadingAnimation = (LottieAnimationView) findViewById(R.id.loading_cover_animation);
        typefaceButton = (ImageView) findViewById(R.id.iv_set_typeface);
        linkButton = (ImageView) findViewById(R.id.iv_add_link);
        quoteButton = (ImageView) findViewById(R.id.iv_add_quote);
        articleDraft = (TextView) findViewById(R.id.tv_article_draft);
        initLinkDialog();
        loadEditor();
        emojiButton.setVisibility(View.GONE);
    }

    private void setupListeners() {
        // showToolbar must run first: it creates typefacePopup, which globalLayoutListener and the
        // bridge callbacks use, and registers that listener.
        showToolbar();
        initEmojiPager();
        pictureHandler = new PictureHandler(hostActivity);
        titleEdit.addTextChangedListener(titleWatcher);
        titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setToolbarVisible(hasFocus, false);
            }
        });

        summaryEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setToolbarVisible(false, hasFocus);
            }
        });
        // Display soft keyboard
        CommonUtils.showKeyboardDelayed(hostActivity, titleEdit);

        // loadArticle is asynchronous, so fillArticle runs later and appends the loaded tags after
        // any added below.
        if (isEditMode) { // Editing an existing article
            // Load article details from the network
            loadArticle();
        }
        tagView.setEditTagState(true);

        // Get topics
        String topicId = UserSession.getSessionValue("topic_id");
        String titleName = UserSession.getSessionValue("topic_title");
        if (!TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(titleName)) {
            TagBean tag = new TagBean();
            tag.setName(titleName);
            tag.setClassifyCode("topic");
            tag.setId(topicId);
            hasTags = true;
            tags.add(tag);
            tagView.setData(tags);
            tagView.setVisibility(View.VISIBLE);
        }
        if (initialTag != null) {
            hasTags = true;
            tags.add(initialTag);
            tagView.setData(tags);
            tagView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The flag means publish (true) or save as draft (false). Edit mode updates the existing
     * article; otherwise a new one is created. A loading dialog opens first and the request
     * callbacks close it.
     */
    private void submit(boolean submit){
        CommonUtils.showLoading(hostActivity,hostActivity.getString(submit?R.string.app_send_loading:R.string.app_save_loading));
        if (isEditMode){
            updateArticle(submit);
        }else{
            postArticle(submit);
        }
    }
    /**
     * Shows the article-only fields and formatting buttons, creates the typeface popup, starts
     * layout tracking and connects the JS bridge. The hint dialog opens only while
     * UserCache.isShown returns false for its key.
     */
    private void showToolbar(){
        editLayout.setVisibility(View.VISIBLE);
        typefaceButton.setVisibility(View.VISIBLE);
        linkButton.setVisibility(View.VISIBLE);
        quoteButton.setVisibility(View.VISIBLE);
        articleDraft.setVisibility(View.VISIBLE);
        typefacePopup = new TypefacePopupWindow(hostActivity);
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        setupJsBridge();
        if (!UserCache.isShown("send_post_state_show")){
            PostTranslateDialog.newInstance().show(getSupportFragmentManager(),"TranslatePostHintDialog");
        }
    }
    /**
     * Connects both directions. Popup buttons become editor commands through sendNotice:
     * 10001/10002 for headings, 20001/20002 for bold/italic and 30001/30002 for ordered/bullet
     * lists. The JsApi receives events from the page. Codes outside these pairs are ignored, and
     * the same codes are reused in updateIcon below.
     */
    private void setupJsBridge(){
        typefacePopup.setListener(new TypefacePopupWindow.TypefaceListener() {
            @Override
            public void onHeadingChanged(int headingType, boolean isActive) {
                switch (headingType) {
                    case 10001:
                        EditorJsBridge.sendNotice(webView, EditorJsBridge.heading1);
                        break;
                    case 10002:
                        EditorJsBridge.sendNotice(webView, EditorJsBridge.heading2);
                        break;
                }
            }

            @Override
            public void onStyleChanged(int styleType, boolean isActive) {
                switch (styleType) {
                    case 20001:
                        EditorJsBridge.sendNotice(webView, EditorJsBridge.bold);
                        break;
                    case 20002:
                        EditorJsBridge.sendNotice(webView, EditorJsBridge.italic);
                        break;
                }
            }

            @Override
            public void onOrderChanged(int orderType, boolean isActive) {
                switch (orderType) {
                    case 30001:
                        EditorJsBridge.sendNotice(webView, EditorJsBridge.ordered);
                        break;
                    case 30002:
                        EditorJsBridge.sendNotice(webView, EditorJsBridge.bullet);
                        break;
                }
            }
        });
        JsApi api=new JsApi(hostActivity, new DefaultJsApi() {
            @Override
            public void noticeContent(Object data) {
                JSONObject object= (JSONObject) data;
                Logger.info("noticeContent","=bean.getHeight="+object.optInt("height")+"=="+object.optString("hash"));

            }

            @Override
            public void onResized(Object data) {
                super.onResized(data);
            }

            @Override
            public void atAdd(Object data) {
                super.atAdd(data);
                AddAtUserActivity.start(hostActivity);
            }

            @Override
            public void noticeSelect(String noticeSelect) {
                // An empty or "{}" selection report means no format is active at the cursor, so
                // every icon resets.
                if (TextUtils.isEmpty(noticeSelect)||noticeSelect.equalsIgnoreCase("{}")){
                    typefacePopup.resetIcons();
                }else{
                    boolean bold = JsonUtils.getJsonBoolean(noticeSelect, EditorJsBridge.bold.toLowerCase());
                    // The header is one number and the list one string, so one of each pair is lit
                    // at most. Example: header 2 with list "bullet" lights H2 and the bullet icon,
                    // and turns H1 and ordered off.
                    int headerCode = JsonUtils.getJsonInt(noticeSelect, "header");
                    boolean headerOne = headerCode == 1;
                    boolean headerTwo = headerCode == 2;
                    boolean italic = JsonUtils.getJsonBoolean(noticeSelect, EditorJsBridge.italic.toLowerCase());
                    String list = JsonUtils.getJsonString(noticeSelect, "list");
                    boolean ordered="ordered".equals(list);
                    boolean bullet="bullet".equals(list);
                    if (typefacePopup!=null){
                        typefacePopup.updateIcon(typefacePopup.boldIcon,20001,bold);
                        typefacePopup.updateIcon(typefacePopup.h1Icon,10001,headerOne);
                        typefacePopup.updateIcon(typefacePopup.h2Icon,10002,headerTwo);
                        typefacePopup.updateIcon(typefacePopup.italicIcon,20002,italic);
                        typefacePopup.updateIcon(typefacePopup.orderIcon,30001,ordered);
                        typefacePopup.updateIcon(typefacePopup.unorderIcon,30002,bullet);
                    }
                }
            }

            // Fills the link dialog with the url and text sent by the page, but only while the
            // dialog is showing; showLinkDialog opens it before calling linkCommand.
            @Override
            public void linkEdit(String link) {
                super.linkEdit(link);
                Logger.info("kaka","msg:"+link);
                String url = JsonUtils.getJsonString(link, "url");
                String text = JsonUtils.getJsonString(link, "text");
                if (linkDialog!=null){
                    if (linkDialog.isShowing()){
                        linkDialog.fillFields(url,text);
                    }
                }else{
                    Logger.info("kaka","linkDialog==null");
                }
            }
        });
        // A null namespace registers the API under the bridge's default namespace.
        webView.addJavascriptObject(api,null);
    }
    /**
     * Runs after loadArticle succeeds. The cover URL and body come from the article, and stock
     * selection is hidden. The active send colour set here is then recomputed by refreshSendState
     * from the title and cover.
     */
    private void fillArticle() {
        coverUrl =dynamicBean.getImgUrl();
        stockStateButton.setVisibility(View.GONE);
        sendButton.setBackgroundResource(R.drawable.shape_corner_5439ff_38);
        List<TagBean> tagList =dynamicBean.getTags();
        if (tagList!=null&&tagList.size()!=0){
            hasTags=true;
            // setData and setVisibility repeat for each tag; the final state is the same as one
            // call after the loop.
            for (TagBean bean:tagList){
                tags.add(bean);
                tagView.setData(tags);
                tagView.setVisibility(View.VISIBLE);
            }
        }
        EditorJsBridge.setContent(webView,dynamicBean.getContent());
        // setText also fires titleWatcher, which refreshes the send button and enforces the title
        // limit.
        titleEdit.setText(dynamicBean.getTitle());
        summaryEdit.setText(dynamicBean.getSummary());
        refreshCover();
        refreshSendState();
    }

    /**
     * Does nothing without a cover. The stored value is expanded by UrlConfig only for display.
     */
    private void refreshCover(){
        if (TextUtils.isEmpty(coverUrl))return;
        coverImage.setVisibility(View.VISIBLE);
        String url = UrlConfig.buildImageUrl(coverUrl);
        Logger.info("=coverUrl="+url);
        showCover(url);
    }
    /**
     * Fetches the article by articleId; on failure the form stays empty and no message is shown
     * here.
     */
    private void loadArticle() {
        PostRequest.getInstance().collectPost(hostActivity, articleId, new ApiCallback<DynamicBean>() {
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
            }

            @Override
            public void onSuccess(DynamicBean data) {
                super.onSuccess(data);
                dynamicBean = data;
                fillArticle();
            }
        });
    }

    /**
     * Builds a single always-selected emoji tab (id -1), so the offscreen limit is 1 and the one
     * page stays loaded.
     */
    private void initEmojiPager() {
        EmojiTabBean tabData = new EmojiTabBean();
        tabData.setAvailable(true);
        tabData.setId(-1);
        tabData.setName("emoji");
        tabData.setSelect(true);
        final Fragment fragment = EmojiTabFragment.newInstance(tabData);
        fragments.add(fragment);

        emojiPagerAdapter =new FragmentListAdapter(getSupportFragmentManager());
        emojiPager.setOffscreenPageLimit(fragments.size());
        emojiPager.setAdapter(emojiPagerAdapter);

        emojiPagerAdapter.setFragments(fragments);
    }

    /**
     * Every listed view routes to onClick, which dispatches on the view id.
     */
    private void bindClicks() {
        findViewById(R.id.tv_posts_back).setOnClickListener(this);
        findViewById(R.id.ll_posts_send).setOnClickListener(this);
        findViewById(R.id.iv_select_posts).setOnClickListener(this);
        findViewById(R.id.ll_stock_fall).setOnClickListener(this);
        findViewById(R.id.ll_stock_rise).setOnClickListener(this);
        findViewById(R.id.iv_remove_stock).setOnClickListener(this);
        findViewById(R.id.iv_select_tag).setOnClickListener(this);
        findViewById(R.id.iv_select_picture).setOnClickListener(this);
        findViewById(R.id.ivAt).setOnClickListener(this);
        stockStateButton.setOnClickListener(this);
        findViewById(R.id.ll_add_cover).setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        revertButton.setOnClickListener(this);
        recoverButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        coverDeleteButton.setOnClickListener(this);
        typefaceButton.setOnClickListener(this);
        linkButton.setOnClickListener(this);
        articleDraft.setOnClickListener(this);
        quoteButton.setOnClickListener(this);
    }

    /**
     * Finishes 300 ms later with the slide-out animation. The Handler binds to the looper of the
     * thread that calls this method.
     */
    private void finishWithDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(R.anim.anim_not_slide, R.anim.slide_out_bottom);
            }
        }, 300);
    }

    private void showTagDialog() {
        // The check is size > 5, so the dialog still opens at 5 tags and a sixth can be added;
        // only at 6 or more does it show the limit toast.
        if (tags.size()>5){
            CustomToastUtils.showAppToast(hostActivity.getString(R.string.post_add_tag));
            return;
        }
        CommonUtils.hideKeyboard(hostActivity);
        PostTagListDialog dialog = PostTagListDialog.newInstance();
        dialog.show(getSupportFragmentManager(), "showTagDialog");
        dialog.setOnTagSelectListener(new PostTagListDialog.OnTagSelectListener() {
            @Override
            public void onTagSelected(TagBean tagBean, int position) {
                if (tagBean != null) {
                    addTag(tagBean);
                }
            }
        });
    }

    /**
     * Kept in a field so onEvent can close it after a stock is picked.
     */
    private void showAddStockDialog() {
        CommonUtils.hideKeyboard(hostActivity);
        addStockDialog = StockSearchDialog.newInstance();
        addStockDialog.show(getSupportFragmentManager(), "showAddStockDialog");
    }

    private void refreshSendState() {
        updateSendButton("");
    }

    /**
     * Reads the editor before deciding, just as checkAndSubmit does. The screen closes at once
     * only if the body is empty, the untrimmed title is empty and no cover was picked here. A
     * title of spaces counts as text, and a cover loaded in edit mode does not count, because the
     * check uses isCoverSelect. Saving a draft calls submit(false) directly, so none of the checks
     * in checkAndSubmit apply.
     */
    private void confirmExit() {
        EditorJsBridge.getContent(webView, new EditorResultCallback() {
            @Override
            public void onResult(String content) {
                EditArticleActivity.this.content=content;
                String title=titleEdit.getText().toString();
                boolean contentEmpty = TextUtils.isEmpty(EditArticleActivity.this.content);
                boolean titleEmpty=TextUtils.isEmpty(title);
                if (contentEmpty && titleEmpty&&!isCoverSelect) {
                    finish();
                    overridePendingTransition(R.anim.anim_not_slide, R.anim.slide_out_bottom);
                } else {
                    PostDraftDialog draftDialog = PostDraftDialog.newInstance();
                    draftDialog.show(getSupportFragmentManager(), "SaveDraftDialog");
                    draftDialog.setListener(new PostDraftDialog.OnDraftChoiceListener() {
                        @Override
                        public void onChoice(boolean saveDraft) {
                            if (saveDraft) {
                                submit(false);
                            } else {
                                finish();
                                overridePendingTransition(R.anim.anim_not_slide, R.anim.slide_out_bottom);
                            }
                        }
                    });
                }
            }
        });

    }


    /**
     * After each change, recomputes the send button and passes the title to
     * CommonUtils.limitLength with a 120-character limit and its hint string.
     */
    private TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshSendState();
            CommonUtils.limitLength(titleEdit, 120, getString(R.string.article_title_limit));
        }
    };
    /**
     * Undo and redo run in onClick before the click throttle, so repeated taps are never dropped.
     */
    private void undo(){
        EditorJsBridge.undo(webView);
    }

    private void redo(){
        EditorJsBridge.redo(webView);
    }
    /**
     * Uses the same value as the picture selector request; onActivityResult tells them apart by
     * result code (10002 for a mention, RESULT_OK for pictures).
     */
    private static final int REQUEST_SELECT_FOLLOW = 10001;
    /**
     * Opens the dialog first, then sends linkCommand with empty url and text; the page's linkEdit
     * reply fills the fields only while the dialog is showing.
     */
    private void showLinkDialog(){
        linkDialog.show();
        EditorJsBridge.linkCommand(webView,"","");
    }
    private void initLinkDialog(){
        linkDialog=new AddLinkDialog(hostActivity, new AddLinkDialog.LinkListener() {
            @Override
            public void onConfirm(String url, String text) {
                EditorJsBridge.insertLink(webView,url,text);
            }
        });
    }

    /**
     * Sends one backspace to the editor, and does nothing before the WebView is bound.
     */
    public void deleteEmoji() {
        ProgressWebView webView = this.webView;
        if (webView == null) {
            return;
        }
        EditorJsBridge.backspace(webView);
    }

    public void insertEmoji(int emojiCode) {
        if (webView != null) {
            Logger.info("====emojiCode=" + emojiCode);
            // Character.toChars turns a code point into its UTF-16 form, so 0x1F600 becomes a
            // two-char surrogate pair; an invalid code point throws IllegalArgumentException.
            String emoji = new String(Character.toChars(emojiCode));
            Logger.info("====emojiEnd=" + emoji);
            EditorJsBridge.insertText(webView, emoji);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Respond to the user @ select card
        if (resultCode == 10002 && requestCode == REQUEST_SELECT_FOLLOW) {
            if (data != null) {
                AuthorBean authorBean = (AuthorBean) data.getSerializableExtra("result_key_at");
                UserBean userBean =new UserBean();
                userBean.setUserId(authorBean.getUserId());
                userBean.setAccountNo(authorBean.getAccountId());
                userBean.setAvatar(authorBean.getPortrait());
                userBean.setNickName(authorBean.getNickName());
                insertMention(userBean);
            }
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            // A picture result says whether it is a cover selection, and that flag stays set until
            // the cover is deleted.
            if (requestCode == 10001) {
                isCoverSelect = data.getBooleanExtra("TYPE_SELECT_COVER", false);
                ArrayList<SelectPictureBean> selectPictureList = (ArrayList<SelectPictureBean>)
                        data.getSerializableExtra("result_add_picture_list");
                if (isCoverSelect) {
                    setCoverPictures(selectPictureList);
                } else {
                    addPictures(selectPictureList);
                }
            }
            // A draft picked on the draft screen switches this screen to edit mode and loads that
            // article; its tags are appended to any already in tags.
            if (requestCode == 20001) {
                articleId = data.getStringExtra("edit_draft_article_id");
                Logger.debug("mEditArticleId: " + articleId);
                isEditMode = true;
                loadArticle();
            }
        }
    }

    /**
     * super is not called, so the screen closes only through confirmExit.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The typeface button toggles its popup, and any other click closes it first.
        if (view.getId()==R.id.iv_set_typeface){
            if (!typefacePopup.isShowing()){
                typefacePopup.showAnchored(typefaceButton);
            }else{
                typefacePopup.dismiss();
            }
        }else{
            if (typefacePopup.isShowing()){
                typefacePopup.dismiss();
            }
        }
        switch (view.getId()){
            case R.id.iv_post_recover:
                redo();
                break;
            case R.id.iv_post_revert:
                undo();
                break;
            default:break;
        }
        // Everything below is throttled by AppUtils.isClickAllowed; clicks it rejects do nothing.
        if (!AppUtils.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ivAt:
                AddAtUserActivity.start(hostActivity);
                break;
            case R.id.iv_add_quote:
                insertQuote();
                break;
            case R.id.iv_add_link:
                showLinkDialog();
                break;
            case R.id.tv_posts_back:
                confirmExit();
                break;
            case R.id.ll_posts_send:
                checkAndSubmit(true);
                break;
            case R.id.iv_select_posts:
                showAddStockDialog();
                break;
            case R.id.iv_select_tag:
                showTagDialog();
                break;
            case R.id.iv_select_picture:
                ImageSelectorActivity.startPictureSelect(hostActivity);
                break;
            case R.id.ll_add_cover:
                ImageSelectorActivity.startCoverSelect(hostActivity);
                break;
            // Clearing both coverUrl and isCoverSelect makes sending require a new cover and lets
            // confirmExit close without asking, if the title and body are also empty.
            case R.id.iv_edit_cover_delete:
                coverImage.setVisibility(View.GONE);
                coverDeleteButton.setVisibility(View.GONE);
                coverBorder.setVisibility(View.GONE);
                this.coverUrl="";
                isCoverSelect=false;
                refreshSendState();
                break;
            case R.id.iv_select_emoji:
                // The keyboard is hidden first and the pager shown 100 ms later.
                // globalLayoutListener hides the pager again whenever the visible height differs
                // from the first recorded value.
                if (emojiHidden) {
                    emojiHidden = false;
                    emojiButton.setImageResource(R.drawable.icon_comment_keyboard);
                    CommonUtils.hideKeyboard(hostActivity);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            emojiPager.setVisibility(View.VISIBLE);
                            emojiPager.setCurrentItem(0);
                        }
                    }, 100);
                } else {
                    emojiHidden = true;
                    emojiButton.setImageResource(R.drawable.icon_comment_emoji);
                    emojiPager.setVisibility(View.GONE);
                }
                break;
            // Tapping the cover only reveals its border and delete button.
            case R.id.iv_add_cover:
                coverBorder.setVisibility(View.VISIBLE);
                coverDeleteButton.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_remove_stock:
                stockCardLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_article_draft:
                DraftActivity.start(hostActivity);
                break;
        }
    }

    /**
     * The order matters: setupListeners and bindClicks use the views that initViews binds.
     */
    @Override
    protected void initViewState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_article);
        initViews();
        setupListeners();
        bindClicks();
    }

    /**
     * Drops picture messages still queued, stops the cover animation and unregisters the layout
     * listener added in showToolbar.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pictureHandler != null) {
            pictureHandler.removeMessages(10001);
        }
        coverLoadingAnimation.cancelAnimation();
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    private StockSearchDialog addStockDialog;
    private TypefacePopupWindow typefacePopup;
    private AddLinkDialog linkDialog;
    /**
     * Inserts the picked stock's label and closes the stock search dialog. The dialog is closed
     * even when the message is null.
     */
    public void onEvent(StockHolder message) {
        if (message != null) {
            insertStock(message.getStock());
        }
        if (addStockDialog!=null){
            addStockDialog.dismiss();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction()==MotionEvent.ACTION_UP){
            CommonUtils.hideKeyboard(hostActivity);
        }
        return false;
    }
    private void insertQuote(){
        EditorJsBridge.sendNotice(webView,EditorJsBridge.blockquote);
    }
    /**
     * Last content read from the editor by getContent; buildParams sends it.
     */
    String content="";
    /**
     * The first pass records the visible height. Any later pass with a different height hides the
     * emoji pager. Example: first 2000 px, keyboard opens at 1200 px and the pager is hidden; back
     * at 2000 px nothing resets. The stored value never changes after the first pass. Every pass,
     * including the first, also closes the typeface popup.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener=new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int layoutHeight=r.height();
            if (keyboardHeight==0) {
                keyboardHeight=layoutHeight;
            } else {
                if (keyboardHeight!=layoutHeight) {
                    emojiHidden = true;
                    emojiButton.setImageResource(R.drawable.icon_comment_emoji);
                    emojiPager.setVisibility(View.GONE);
                }
            }
            typefacePopup.dismiss();
        }
    };
}
