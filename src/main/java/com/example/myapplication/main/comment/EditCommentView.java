/*
 * Provides a comment bar that shows comment, star and repost buttons while collapsed and, between
 * enterEditMode and exitEditMode, turns into an editor with an emoji pager, an @-user picker and
 * inline stock tags. Every edit passes through mTextWatcher, which opens or closes the @ list,
 * debounces user searches through atUserHandler and resizes the field. Stock and @ tags are kept
 * as AddStockBean and AddAtUserBean records with start and end offsets into the editor text, so
 * the selection callback and deleteTag can treat each tag as one unit. On send, display tags are
 * turned back into markup, postSendComment submits the text, and CommentDataListener receives the
 * result. exitEditMode clears the text, the tag records and the reply target, so a new session
 * starts with enterEditMode.
 */
package com.example.myapplication.main.comment;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.util.UserSession;
import com.calnotra.permit.pager.FragmentListAdapter;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.MuteStateChecker;
import com.example.myapplication.bean.AddAtUserBean;
import com.example.myapplication.bean.AddStockBean;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.CommentBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.EmojiTabBean;
import com.example.myapplication.bean.PostCommentBean;
import com.example.myapplication.bean.SearchAllBean;
import com.example.myapplication.bean.SearchAuthorBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.eventbus.EventApplausePost;
import com.example.myapplication.bean.eventbus.VideoStarStateEvent;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.api.PostRequest;
import com.example.myapplication.main.api.SearchRequest;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.author.view.GoodView;
import com.example.myapplication.main.home.view2.ScrollableEditTouchListener;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.post.editor.Listen2PasteEditText;
import com.example.myapplication.main.post.editor.PasteCallback;
import com.example.myapplication.main.post.editor.SelectionCallback;
import com.example.myapplication.main.post.bean.TextHolder;
import com.example.myapplication.main.search.SearchAllActivity;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Desc: EditComment
 */
public class EditCommentView extends RelativeLayout implements View.OnClickListener {
    /**
     * Buttons on the collapsed bar. mGvComment shows the comment count or "TOP", mGvThumbs the
     * star count and state, and mGvComRePost the repost count.
     */
    private GoodView mGvComment, mGvThumbs, mGvComRePost;
    private LinearLayout mLlCommentEmojiBlack;
    private ImageView mIvCommentSelectEmoji, mIvSelEmojiBlack;
    private TextView mTvCommentSend, mTvPermission;
    private RelativeLayout mRlCommentEmojiParent, mRlCommentSend;
    private RelativeLayout mRlCommentBgShadow, mRlCommentBgTransparent, mRlBgCommentParent, mRlCommentParent, mRlComment;
    private Listen2PasteEditText mEtComment;
    private ViewPager mEmojiViewPager;
    private RecyclerView mRvAtUser, mRvEmojiTab;
    private LinearLayout mLlAtUser;
    private TextView mAtUserNotData;
    private View mCommentLine, mViewLogout;
    /**
     * Set once getEmojiPermission has filled the emoji tabs, so later calls skip the request. It
     * is forced back to false while no container fragment is set.
     */
    private boolean isFirstLoadEmoji = false;
    private CommentDataListener commentDataListener;
    private EmojiClickListener emojiClickListener;
    private final ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * isShowKeyboard records which icon the emoji toggle shows: true for the emoji icon, false for
     * the keyboard icon. isShowEmoji is cleared when the stock search opens and set again on send
     * or a shadow tap. toggleEmojiPanel reads both flags.
     */
    private boolean isShowKeyboard = true, isShowEmoji = true, isCommentTop = false, isEmojiPermission = false,
            isReplyComment = false, isHotCommentReply = false, isRefComment = false;
    /**
     * mCommentStyle comes from the XML attribute: 0 by default, with 1 and 2 handled by setStyle
     * and exitEditMode. atUserIndex counts the mentions picked from the list.
     */
    private int mCommentNumber, mCommentStyle, atUserIndex = 0;
    /**
     * isAtUser lets the watcher start debounced searches. isAtMenu is true when a typed "@" opened
     * the list, so showAllAtUser does not insert a second "@". isDelKeyPressed is set by deleteTag
     * and read in beforeTextChanged.
     */
    private boolean isNoAtUser = true, isAtUser = false, isAtMenu = false, isDelKeyPressed = false;
    private DynamicBean mDynamic;
    /**
     * mAtKeyword is the text last searched after "@". insertAtUser removes "@" plus this many
     * characters before the caret, so it is reset to "" whenever the list closes.
     */
    private String mDynamicType, mTargetId, mBizType, mAtNickName, mAtKeyword = "";
    private CommentBean mParentComment;
    /**
     * The offsets in these records point into the current editor text. They must be cleared
     * together with the text (exitEditMode) or rebuilt from it (parseStockTag).
     */
    private List<AddStockBean> mAddStockBeans = new ArrayList<>();
    private List<AddAtUserBean> mAddAtUserBeans = new ArrayList<>();
    private List<EmojiTabBean> mEmojiTabData;
    private EmojiTabAdapter mEmojiTabAdapter;
    /**
     * Raw at-tags collected by formatAtUserData during a paste, in the order they appear. The
     * paste handler pairs them with the mentions it finds by position in that order.
     */
    private List<String> mAtUserSourceValue = new ArrayList<>();
    private CommentAtUserAdapter mAtAdapter;
    private FragmentListAdapter mEmojiPagerAdapter;
    private EmojiPanelListener emojiListener;
    /**
     * When set, the emoji pager uses this fragment's child fragment manager. Otherwise it uses the
     * hosting activity's support manager.
     */
    private Fragment mPagerContainerFragment = null;
    /**
     * When true, a successful send also posts TextHolder("comment") on EventBus.
     */
    private boolean allowEvent = false;

    /**
     * Only message what 1 is handled, and it carries the keyword string. startSearchAtUser removes
     * any pending message and posts a new one 500 ms later, so a search runs only after typing
     * pauses for that long. The no-argument Handler binds to the looper of the thread that builds
     * the view.
     */
    private Handler atUserHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String queryStr = msg.obj.toString();
                    searchAtUser(queryStr);
                    Logger.debug("SearchAtUserData  keyword: " + queryStr);
                    break;
            }
        }
    };

    /**
     * Constructor for XML inflation. It passes defStyleAttr 0 to the full constructor.
     */
    public EditCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view, looks up the children, and runs the init steps. The
     * style attribute is read last, and setStyle then adjusts views that are already wired.
     */
    public EditCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View layoutView = LayoutInflater.from(context).inflate(R.layout.layout_edit_comment, this);
        mRlCommentParent = layoutView.findViewById(R.id.rl_comment_parent);
        mCommentLine = layoutView.findViewById(R.id.view_comment_line);
        mEtComment = layoutView.findViewById(R.id.et_comment);
        mRlCommentSend = layoutView.findViewById(R.id.rl_comment_send);
        mIvCommentSelectEmoji = layoutView.findViewById(R.id.iv_comment_select_emoji);
        mTvCommentSend = layoutView.findViewById(R.id.tv_comment_send);
        mRlCommentEmojiParent = layoutView.findViewById(R.id.rl_comment_emoji_parent);
        mRvAtUser = layoutView.findViewById(R.id.recycler_view_at_user);
        mLlAtUser = layoutView.findViewById(R.id.ll_at_user);
        mAtUserNotData = layoutView.findViewById(R.id.tv_at_user_not_data);
        mEmojiViewPager = layoutView.findViewById(R.id.viewpager_comment_emoji);
        mRlCommentBgShadow = layoutView.findViewById(R.id.rl_comment_bg_shadow);
        mGvComment = layoutView.findViewById(R.id.gv_comment);
        mGvThumbs = layoutView.findViewById(R.id.gv_thumbs);
        mGvComRePost = layoutView.findViewById(R.id.gvRepost);
        mLlCommentEmojiBlack = layoutView.findViewById(R.id.ll_comment_emoji_black);
        mIvSelEmojiBlack = layoutView.findViewById(R.id.iv_comment_emoji_black);
        mRlCommentBgTransparent = layoutView.findViewById(R.id.rl_comment_bg_transparent);
        mRlBgCommentParent = layoutView.findViewById(R.id.rl_bg_comment_parent);
        mViewLogout = layoutView.findViewById(R.id.view_logout);
        mRlComment = layoutView.findViewById(R.id.rl_comment);
        mTvPermission = layoutView.findViewById(R.id.tv_comment_permission);
        mRvEmojiTab = layoutView.findViewById(R.id.recycler_emoji_tab);
        initEditText();
        initEmojiTabs();
        initView(layoutView);
        initAtUser();

        // Reads index 0 of the EditCommentStyle styleable, defaulting to 0. The value is kept in a
        // field because enterEditMode and exitEditMode branch on it later.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditCommentStyle, defStyleAttr, 0);
        mCommentStyle = typedArray.getInt(0, 0);
        typedArray.recycle();
        setStyle(mCommentStyle);
    }

    /**
     * Routes the bar's buttons to onClick and installs the selection and key handlers that make
     * tags behave as single units.
     */
    private void initView(View layoutView) {
        // Setting even a null listener marks the parent clickable, so taps on empty bar space are
        // consumed and do not reach views behind it.
        mRlCommentParent.setOnClickListener(null);
        mIvCommentSelectEmoji.setOnClickListener(this);
        mGvComment.setOnClickListener(this);
        mGvThumbs.setOnClickListener(this);
        mGvComRePost.setOnClickListener(this);
        mTvCommentSend.setOnClickListener(this);
        mRlCommentBgShadow.setOnClickListener(this);
        mRlCommentBgTransparent.setOnClickListener(this);
        mIvSelEmojiBlack.setOnClickListener(this);
        mViewLogout.setOnClickListener(this);
        mTvPermission.setOnClickListener(this);
        layoutView.findViewById(R.id.iv_comment_select_posts).setOnClickListener(this);
        layoutView.findViewById(R.id.iv_select_at).setOnClickListener(this);
        // Keeps the caret out of a tag's interior by snapping it to the nearer edge. Example:
        // "$Abc(XYZ)$" (length 10) recorded at 4..14 gives a midpoint of 4 + 5 = 9. A caret at 6
        // snaps to 4, and a caret at 11 snaps to 14.
        mEtComment.setOnSelectionChanged(new SelectionCallback() {
            @Override
            public void onSelectionChanged(int selStart, int selEnd) {
                String newValue;
                int changeIndex = mEtComment.getSelectionStart();
                Editable editable = mEtComment.getText();
                if (editable != null) {
                    newValue = editable.toString();
                } else {
                    newValue = "";
                }
                // Bounds are inclusive. A caret on a tag's start is below the midpoint and stays
                // at the start, and a caret on its end stays at the end. The stock pass returns
                // after its first snap, so @ records are not checked in that case.
                for (AddStockBean asb : mAddStockBeans) {
                    String stockValue = asb.getStockValue();
                    if (changeIndex >= asb.getStartIndex() && changeIndex <= asb.getEndIndex()) {
                        if (!TextUtils.isEmpty(stockValue)) {
                            // The length test keeps the caret from being set past the end of the
                            // text when the record spans more than the text still holds. In that
                            // case the caret goes to the tag start instead.
                            if (changeIndex >= asb.getStartIndex() + stockValue.length() / 2
                                    && newValue.length() >= asb.getStartIndex() + stockValue.length()) {
                                mEtComment.setSelection(asb.getStartIndex() + stockValue.length());
                            } else {
                                mEtComment.setSelection(asb.getStartIndex());
                            }
                            return;
                        }
                    }
                }
                // Applies the same midpoint rule to @ mentions, stopping at the first record that
                // contains the caret.
                for (AddAtUserBean aub : mAddAtUserBeans) {
                    String atAuthorValue = aub.getAtUserValue();
                    if (changeIndex >= aub.getStartIndex() && changeIndex <= aub.getEndIndex()) {
                        if (!TextUtils.isEmpty(atAuthorValue)) {
                            if (changeIndex >= aub.getStartIndex() + atAuthorValue.length() / 2
                                    && newValue.length() >= aub.getStartIndex() + atAuthorValue.length()) {
                                mEtComment.setSelection(aub.getStartIndex() + atAuthorValue.length());
                            } else {
                                mEtComment.setSelection(aub.getStartIndex());
                            }
                            break;
                        }
                    }
                }
            }
        });
        // A Delete key-down goes to deleteTag. When that returns true the key is consumed, so the
        // editor does not also remove a single character.
        mEtComment.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return deleteTag();
                }
                return false;
            }
        });
    }

    /**
     * Maps each search hit to an AuthorBean with a one-element identities list and replaces the
     * adapter's data.
     */
    private void setAtUserData(List<SearchAuthorBean> list, String keyword) {
        List<AuthorBean> atUserList = new ArrayList<>();
        for (SearchAuthorBean author : list) {
            AuthorBean authorBean = new AuthorBean();
            authorBean.setUserId(author.getId());
            authorBean.setAccountId(author.getAccount());
            authorBean.setNickName(author.getNickname());
            authorBean.setPortrait(author.getAvatar());
            List<String> identities = new ArrayList<>();
            identities.add(author.getIdentities());
            authorBean.setIdentities(identities);
            atUserList.add(authorBean);
        }
        mAtAdapter.setData(atUserList);
    }

    private void needDismissList(String content, int start) {
        if (!TextUtils.isEmpty(content) && content.length() >= start + 1) {
            String checkInput = content.substring(start, start + 1);
            if (" ".equals(checkInput)) {
                dismissAtUserList();
            }
        }
    }

    /**
     * Style 1 gives a black bar with a transparent, unpadded field. Style 2 keeps the inflated
     * background and gives rl_comment weight 5, which needs its parent to be a LinearLayout. Both
     * styles hide the comment and repost buttons, and any other value keeps the layout as
     * inflated.
     */
    private void setStyle(int style) {
        if (style == 1) {
            mLlCommentEmojiBlack.setVisibility(VISIBLE);
            mRlCommentParent.setBackgroundColor(Color.BLACK);
            mEtComment.setBackgroundColor(Color.TRANSPARENT);
            mEtComment.setPadding(0, 0, 0, 0);
            mEtComment.setHintTextColor(getContext().getColor(R.color.gray_76808E));
            mGvComment.setVisibility(GONE);
            mGvComRePost.setVisibility(GONE);
        } else if (style == 2) {
            mLlCommentEmojiBlack.setVisibility(VISIBLE);
            mGvComment.setVisibility(GONE);
            mGvComRePost.setVisibility(GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlComment.getLayoutParams();
            layoutParams.weight = 5;
            mRlComment.setLayoutParams(layoutParams);
        }
        invalidate();
    }

    //搜索艾特的人
    private void searchAtUser(String keyword) {
        // The keyword is stored before the request so a later insertAtUser knows how much typed
        // text to remove. Failure, a null body and an empty user list all show the empty label and
        // set isNoAtUser. Results replace the list and hide the label.
        this.mAtKeyword = keyword;
        SearchRequest.getInstance().searchAtUser(new OkRequest(getContext()), new HttpParams(), keyword, new ApiCallback<SearchAllBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                mAtUserNotData.setVisibility(View.VISIBLE);
                isNoAtUser = true;
            }

            @Override
            public void onSuccess(SearchAllBean data) {
                super.onSuccess(data);
                if (data == null) {
                    mAtUserNotData.setVisibility(View.VISIBLE);
                    isNoAtUser = true;
                } else {
                    List<SearchAuthorBean> list = data.getUser();
                    if (list == null || list.size() == 0) {
                        mAtUserNotData.setVisibility(View.VISIBLE);
                        isNoAtUser = true;
                    } else {
                        setAtUserData(list, keyword);
                        mAtUserNotData.setVisibility(GONE);
                        isNoAtUser = false;
                    }
                }
            }
        });
    }

    //评论输入@符号动作
    private void addAtUserData(String content, int start) {
        // Skips work while a picked mention is being inserted (isSelectAtUserAuto) or a tag is
        // being deleted (isNeedDelHTTag). Both paths call setText, which re-enters the watcher.
        if (TextUtils.isEmpty(content) || isSelectAtUserAuto)
            return;
        if (content.length() < start + 1 || isNeedDelHTTag)
            return;
        String atUserValue = content.substring(start, start + 1);
        // A typed "@" opens the list with isAtMenu set, so showAllAtUser only shows the list and
        // does not insert another "@".
        if ("@".equals(atUserValue)) {
            isAtMenu = true;
            showAllAtUser();
        }
        Logger.debug("TextWatcher  addAtUserData:  " + atUserValue);
    }

    /**
     * Colors stock and @ tags in a plain string, for use after setText has dropped the spans.
     * Stock tags run lazily from "$" to the first ")$". Mentions run lazily from "@" to the next
     * space, so a mention is only colored once a space follows it.
     */
    private SpannableStringBuilder spanTagByRegex(String content) {
        String stockRegex = "\\$.+?\\)\\$", atUserRegex = "@([\\s\\S]*?) ";
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        Pattern p = Pattern.compile(stockRegex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = p.matcher(content);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String value = matcher.group();
            builder.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.blue_5439FF)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Logger.debug("deleteTag  stock==>start: " + start + " end: " + end + " group: " + value);
        }

        Pattern atP = Pattern.compile(atUserRegex, Pattern.CASE_INSENSITIVE);
        Matcher atM = atP.matcher(content);
        while (atM.find()) {
            int start = 0, end = 0, at_start = atM.start(), at_end = atM.end();
            String value = atM.group(), newPart = "";
            // The lazy match can start at an earlier "@", for example "@a@bob " in "x @a@bob y".
            // The last "@" yields "@bob ", and indexOf finds it at 4. Since 2 < 4, only 4..9 is
            // colored. If that text occurs before the match, the whole match is colored instead.
            int atIndex = value.lastIndexOf("@");
            if (atIndex != -1) {
                newPart = value.substring(atIndex);
                start = content.indexOf(newPart);
                end = start + newPart.length();
            }
            if (at_start >= start) {
                builder.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.blue_5439FF)), at_start, at_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.blue_5439FF)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            Logger.debug("deleteTag   at==>start: " + at_start + " end: " + at_end + " group: " + atM.group());
        }
        return builder;
    }

    /**
     * Runs only while the list is open and no programmatic edit is in progress, and it cancels any
     * pending search first. The text from the change point to the end equals "@" only when "@" is
     * typed as the last character. at_count then points just after that "@".
     */
    private void startSearchAtUser(String content, int start) {
        if (atUserHandler != null && isAtUser && !isSelectAtUserAuto && !isNeedDelHTTag) {
            if (atUserHandler.hasMessages(1)) {
                atUserHandler.removeMessages(1);
            }
            if (!TextUtils.isEmpty(content)) {
                isAtTyping = true;
                String value = content.substring(start);
                if ("@".equals(value)) {
                    at_count = start + 1;
                    isAtTyping = false;
                }
                // The keyword runs from at_count to the end of the whole text. Example: "@" typed
                // at 3 in "hi @" sets at_count 4, and typing "jo" then queues "jo". A keyword that
                // is only "@" is not searched.
                if (at_count != -1 && isAtTyping && content.length() >= at_count) {
                    value = content.substring(at_count);
                    if (!"@".equals(value)) {
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = value;
                        atUserHandler.sendMessageDelayed(message, 500);
                    }
                }
            }
        }
    }

    /**
     * For a reply, parentId is the comment's parent, or its own id when the parent is empty or
     * "0". referenceId is the comment id for a reference reply and parentId otherwise. atUser is
     * sent only for reference replies. Example: replying to 57 whose parent is 42 gives parentId
     * 42, and referenceId 57 for a reference reply or 42 otherwise.
     */
    private void postSendComment(String type, String content) {
        // The callback below inherits a field named type, so it reads the comment type from here.
        final String commentType = type;
        JSONObject param = new JSONObject();
        try {
            if (mParentComment != null) {
                AuthorBean atAuthor = mParentComment.getUser();
                if (isRefComment && atAuthor != null) {
                    mAtNickName = atAuthor.getNickName();
                    param.put("atUser", atAuthor.getUserId());
                }
                String parentId = mParentComment.getParentId(), commentId = mParentComment.getId();
                //没有父评论时以当前评论id作为parentId
                if (TextUtils.isEmpty(parentId) || parentId.equals("0")) {
                    parentId = commentId;
                }
                param.put("parentId", parentId);
                param.put("referenceId", isRefComment ? commentId : parentId);
            }
            param.put("content", content);
            param.put("displayType", type);
            param.put("targetId", mTargetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // mBizType picks the endpoint target and mTargetId goes in the body, so setTargetInfo must
        // run before a send. Both callbacks close the loading dialog opened by submitComment.
        MainApi.getInstance().submitItemData(getContext(), mBizType, param, new ApiCallback<PostCommentBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                CommonUtils.dismissDialog();
                Logger.error("postSendComment onCodeError: " + code + "===> msg: " + msg);
            }

            @Override
            public void onSuccess(PostCommentBean data) {
                super.onSuccess(data);
                CommonUtils.dismissDialog();
                if (data == null) {
                    Logger.error("postSendComment onResponse is null");
                    return;
                }
                // A non-zero code in the body counts as a rejection: the server message is shown
                // as a toast and no listener is called.
                if (data.getCode() != 0) {
                    CustomToastUtils.showAppToast(data.getMessage());
                    return;
                }
                if (allowEvent) {
                    EventBus.getDefault().post(new TextHolder("comment"));
                }
                // Replies go to onCommentSent with the hot flag and the position from
                // setReplyComment. mParentComment is then cleared, so the next send is top-level
                // unless setReplyComment runs again.
                if (commentDataListener != null) {
                    if (mParentComment != null) {
                        mParentComment.setHotReply(isHotCommentReply);
                        commentDataListener.onCommentSent(mParentComment, commentType, content, data, commentPosition);
                        mParentComment = null;
                    } else {
                        commentDataListener.onNoReplySent(commentType, content, data);
                    }
                }
            }
        });

    }

    /**
     * True only while deleteTag rewrites the text, so the watcher's @ handling ignores that
     * rewrite.
     */
    private boolean isNeedDelHTTag = false;

    private String formatAtUserData(String resource) {
        String atRegex = "<at.+?</at>";
        Pattern p = Pattern.compile(atRegex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = p.matcher(resource);
        while (matcher.find()) {
            String atUserValue = matcher.group();
            mAtUserSourceValue.add(atUserValue);
            // wIndex is the position just after ">", which is the "@". If ">@" is absent, indexOf
            // gives -1 and wIndex becomes 0. A tag is only rewritten when "</at>" lies after that
            // position.
            int wIndex = atUserValue.indexOf(">@") + 1;
            int endIndex = atUserValue.lastIndexOf("</at>");
            if (endIndex != -1 && endIndex > wIndex) {
                String atNewValue = atUserValue.substring(wIndex, endIndex) + " ";
                Logger.debug("formatAtUserData  Edit ==> nikeName: " + atNewValue);
                resource = resource.replace(atUserValue, atNewValue);
            }
            Logger.debug("formatAtUserData  Edit ==> atTagValue: " + atUserValue);
        }
        Logger.debug("formatAtUserData  Edit ==> content: " + resource);
        return resource;
    }

    /**
     * Treats the reply as not hot, with list position 0.
     */
    public void setReplyComment(CommentBean reply, boolean isReferComment) {
        setReplyComment(reply, isReferComment, false, 0);
    }

    public void setReplyComment(CommentBean reply, boolean isReferComment, boolean isHotReply, int commentPosition) {
        if (reply != null) {
            isReplyComment = true;
            isRefComment = isReferComment;
            isHotCommentReply = isHotReply;
            mParentComment = reply;
            this.commentPosition = commentPosition;
            AuthorBean author = reply.getUser();
            if (null != author)
                mEtComment.setHint(isReferComment ?
                        getContext().getString(R.string.comment_reply) + " @" + author.getNickName() :
                        getContext().getString(R.string.comment_reply) + "：@" + author.getNickName());
        }
    }

    /**
     * Requires bindDynamic to have stored a DynamicBean first, because it reads mDynamic without a
     * null check.
     */
    public void refreshStarState() {
        mGvThumbs.setData(mDynamic.getStars());
        mGvThumbs.setCommentStarStatus(mDynamic.getStarState());
    }

    //动态信息
    public void bindDynamic(DynamicBean dynamic, String dynamicType) {
        // A null bean is ignored, which leaves the star button in its current state.
        if (dynamic == null) {
            return;
        }
        this.mDynamic = dynamic;
        this.mDynamicType = dynamicType;
        mGvThumbs.setVisibility(VISIBLE);
        refreshStarState();
    }

    /**
     * Character.toChars turns a code point above U+FFFF into a surrogate pair. The emoji is then
     * inserted at the caret.
     */
    public void insertEmoji(int unicodeCode) {
        if (mEtComment != null) {
            int index = mEtComment.getSelectionStart();
            mEtComment.getText().insert(index, new String(Character.toChars(unicodeCode)));
        }
    }

    public void insertAtUser(AuthorBean author) {
        if (author == null)
            return;
        //<font color='#5439FF' size='15px'></font>
        String insertValue = "<font color='#5439FF' size='15px'>" + author.getAtUser() + "</font>";
        int index = mEtComment.getSelectionStart();
        Editable editable = mEtComment.getText();
        if (editable != null && index != -1) {
            // Html.fromHtml turns the font markup into colored text. The colors are rebuilt by
            // spanTagByRegex after the StringBuilder step, which drops spans.
            editable.insert(index, Html.fromHtml(insertValue));
            String newValue = editable.toString();
            Logger.debug("addCommentAtUser   content: \"" + newValue + "\"");
            StringBuilder builder = new StringBuilder(newValue);
            builder.replace(index - 1 - mAtKeyword.length(), index, "");
            int newIndex = (index - 1 - mAtKeyword.length());
            String atFormatValue = builder.toString();
            mEtComment.setText(spanTagByRegex(atFormatValue));
            mEtComment.setSelection(author.getAtUser().length() + newIndex);

            AddAtUserBean addAtUserBean = new AddAtUserBean();
            addAtUserBean.setStartIndex(newIndex);
            // The record keeps the display text and the tag markup from getAtUserTag. The send
            // handler swaps one for the other.
            addAtUserBean.setPosition(atUserIndex++);
            addAtUserBean.setEndIndex(newIndex + author.getAtUser().length());
            addAtUserBean.setAtUserValue(author.getAtUser());
            addAtUserBean.setAtUserSourceValue(author.getAtUserTag());
            mAddAtUserBeans.add(addAtUserBean);
        }
        // Re-enables the watcher's @ handling, which the item click turned off before calling this
        // method.
        isSelectAtUserAuto = false;
    }

    public void insertStock(StockBean data) {
        // Example: a name of "Abc" and a code of "XYZ" give the display text "$Abc(XYZ)$". The
        // source value wraps the same text in mktsymbol markup keyed by the code.
        String stockValue = "$" + data.getStockName() + "(" + data.getStockCode() + ")" + "$";
        //<mktsymbol symbol="BABA">$BABA(BABA.US)$</mktsymbol>
        String stockSourceValue = "<mktsymbol symbol=\"" + data.getStockCode() + "\">$" + data.getStockName() + "(" + data.getStockCode() + ")$</mktsymbol>";
        String insertValue = "<font color='#5439FF' size='15px'>" + stockValue + "</font>";
        int index = mEtComment.getSelectionStart();
        mEtComment.getText().insert(index, Html.fromHtml(insertValue));
        mEtComment.setSelection(stockValue.length() + index);

        AddStockBean addStockBean = new AddStockBean();
        addStockBean.setStockName(data.getStockName());
        addStockBean.setStockCode(data.getStockCode());
        // The start is the caret where the display text was inserted. The end is the
        // caret plus the display length.
        addStockBean.setStartIndex(index);
        int newIndex = index + stockValue.length();
        addStockBean.setEndIndex(newIndex);
        addStockBean.setStockValue(stockValue);
        addStockBean.setStockSourceValue(stockSourceValue);
        mAddStockBeans.add(addStockBean);

        Logger.debug("addCommentStock   stockSourceValue: " + stockSourceValue);
    }

    /**
     * Callbacks to the host. onCommentClick fires from the comment button with the top flag,
     * onCommentSent after a successful reply, onNoReplySent after a successful top-level comment,
     * and onRepostLogin once login succeeds from the repost button.
     */
    public interface CommentDataListener {

        void onCommentClick(boolean isCommentTop);

        void onCommentSent(CommentBean mParentComment, String mCommentType, String mCommentContent, PostCommentBean data, int commentPosition);

        void onNoReplySent(String mCommentType, String mCommentContent, PostCommentBean data);

        void onRepostLogin();

    }

    /**
     * Shows the repost button if it is hidden and sets its count.
     */
    public void setRePostNumber(String rePost) {
        if (mGvComRePost.getVisibility() == GONE) {
            mGvComRePost.setVisibility(VISIBLE);
        }
        mGvComRePost.setData(rePost);
        Logger.debug(" EditComment setRePostNumber number:  " + rePost);
    }

    public void showRePost(String rePost, boolean isCanRePost) {
        mGvComRePost.setVisibility(VISIBLE);
        mGvComRePost.setData(rePost);
        Logger.debug(" EditComment setRePost number:  " + rePost);
    }

    /**
     * Stores the target id sent in the request body and the biz type passed to submitItemData.
     */
    public void setTargetInfo(String targetId, String bizType) {
        this.mTargetId = targetId;
        this.mBizType = bizType;
    }

    public void setPostEventEnabled(boolean eventEnabled) {
        this.allowEvent = eventEnabled;
    }

    /**
     * Notified when the emoji button on the collapsed bar opens the emoji panel.
     */
    public interface EmojiClickListener {
        void onEmojiPanelOpened();
    }

    /**
     * Shows a single ellipsized line. afterTextChanged calls this for empty text and lifts the
     * limits again once text is present.
     */
    public void collapseEditText() {
        mEtComment.setMaxLines(3);
        mEtComment.setLines(1);
        mEtComment.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Opens the loading dialog, which both callbacks in postSendComment close.
     */
    public void submitComment(String type, String content) {
        CommonUtils.showLoading(getContext(), getContext().getString(R.string.app_send_loading));
        postSendComment(type, content);
    }

    /**
     * Switches the bar to its editing look. Style 1 adds the transparent overlay, and other styles
     * add the shadow overlay, either of which exits editing when tapped. It also restores the
     * draft saved under "edit_comment".
     */
    public void enterEditMode() {
        mRlCommentParent.setBackgroundResource(R.drawable.shape_corner_stroke_ffffff_top_16);
        mLlCommentEmojiBlack.setVisibility(GONE);
        mGvComment.setVisibility(GONE);
        mGvThumbs.setVisibility(GONE);
        mGvComRePost.setVisibility(GONE);
        mRlCommentSend.setVisibility(VISIBLE);
        mCommentLine.setVisibility(GONE);
        if (mCommentStyle == 1) {
            mRlCommentBgTransparent.setVisibility(VISIBLE);
            mRlBgCommentParent.setVisibility(VISIBLE);
            mEtComment.setHintTextColor(getContext().getColor(R.color.gray_A4ABB4));
        } else {
            mRlCommentBgShadow.setVisibility(VISIBLE);
        }
        mEtComment.setBackgroundResource(R.color.transparent);
        mEtComment.setPadding(0, CommonUtils.sp2px(12), 0, 0);
        //显示草稿
        String formatCache = UserSession.getString("edit_comment");
        if (!TextUtils.isEmpty(formatCache)) {
            String stockRegex = "\\$.+?\\)\\$";
            Pattern p = Pattern.compile(stockRegex, Pattern.CASE_INSENSITIVE);
            Matcher matcher = p.matcher(formatCache);
            int start = 0, end = 0;
            String value = "";
            SpannableStringBuilder builder = new SpannableStringBuilder(formatCache);
            // Rebuilds stock records from the draft, using offsets into the draft itself because
            // the draft becomes the whole text. Mentions in the draft are only plain text here,
            // with no records.
            while (matcher.find()) {
                start = matcher.start();
                end = matcher.end();
                value = matcher.group();
                builder.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.blue_5439FF)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Example: "$Abc(XYZ)$" gives wIndex 5 (after "(") and keyIndex 8 (before ")$"),
                // so the code is "XYZ". Matches with no code between the brackets are colored but
                // not recorded.
                int wIndex = value.lastIndexOf("(") + 1,
                        keyIndex = value.lastIndexOf(")$");
                if ((keyIndex != -1) & (keyIndex > wIndex)) {
                    String stockValue = value.substring(wIndex, keyIndex);
                    String stockSourceValue = "<mktsymbol symbol=\"" + stockValue + "\">" + value + "</mktsymbol>";
                    AddStockBean addStockBean = new AddStockBean();
                    addStockBean.setStartIndex(start);
                    addStockBean.setEndIndex(end);
                    addStockBean.setStockValue(value);
                    addStockBean.setStockSourceValue(stockSourceValue);
                    mAddStockBeans.add(addStockBean);
                }
            }
            mEtComment.setText(builder);
            mEtComment.setSelection(builder.length());
        }
        if (!isReplyComment) {
            // Math.random() * 3 truncates to 0, 1 or 2, which indexes the three hints loaded in
            // initEditText. A reply keeps the hint from setReplyComment.
            mEtComment.setHint(mHintStr[(int) (Math.random() * 3)]);
        }
        mRlCommentEmojiParent.setVisibility(GONE);
        isShowKeyboard = true;
        mIvCommentSelectEmoji.setImageResource(R.drawable.icon_comment_emoji);
    }

    /**
     * Exits editing when the emoji toggle shows the emoji icon and isShowEmoji is set. Otherwise
     * it only reveals the emoji panel.
     */
    public void toggleEmojiPanel() {
        if (isShowKeyboard && isShowEmoji) {
            exitEditMode();
        } else {
            mRlCommentEmojiParent.setVisibility(VISIBLE);
        }
    }

    /**
     * Drops the reply target, closes the @ list, shows the permission overlay again and restores
     * the collapsed look for the current style. Only style 1 hides the keyboard here, while the
     * shadow tap hides it before calling this method.
     */
    public void exitEditMode() {
        isReplyComment = false;
        mParentComment = null;
        dismissAtUserList();
        mTvPermission.setVisibility(View.VISIBLE);
        if (mCommentStyle == 1) {
            mLlCommentEmojiBlack.setVisibility(VISIBLE);
            mRlCommentParent.setBackgroundColor(Color.BLACK);
            mEtComment.setBackgroundColor(Color.TRANSPARENT);
            mGvComment.setVisibility(GONE);
            mGvComRePost.setVisibility(GONE);
            CommonUtils.hideKeyboard((FragmentActivity) getContext());
            mEtComment.setHintTextColor(getContext().getColor(R.color.gray_76808E));
            mEtComment.setPadding(0, 0, CommonUtils.sp2px(15), 0);
        } else {
            if (mCommentStyle == 2) {
                mLlCommentEmojiBlack.setVisibility(VISIBLE);
                mGvComment.setVisibility(GONE);
                mGvComRePost.setVisibility(GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlComment.getLayoutParams();
                layoutParams.weight = 5;
                mRlComment.setLayoutParams(layoutParams);
                mRlCommentParent.setBackgroundResource(R.color.white);
                mCommentLine.setVisibility(VISIBLE);
            } else {
                mRlCommentParent.setBackgroundResource(R.color.white);
                mCommentLine.setVisibility(VISIBLE);
                mGvComment.setVisibility(VISIBLE);
                mGvComRePost.setVisibility(VISIBLE);

                // The star button comes back only if bindDynamic has supplied a bean.
                if (mDynamic != null) {
                    mGvThumbs.setVisibility(VISIBLE);
                }
            }
            mEtComment.setBackgroundResource(R.drawable.shape_circle_corner_gray_f6f8fa_8);
            mEtComment.setPadding(CommonUtils.sp2px(15), 0, CommonUtils.sp2px(15), 0);
        }
        // setEtCommentHeight only writes a log line.
        setEtCommentHeight(false);
        // The send row is hidden before the text is cleared. afterTextChanged then sees it gone
        // and leaves the saved draft in place.
        mRlCommentSend.setVisibility(GONE);
        mRlCommentEmojiParent.setVisibility(GONE);
        mRlCommentBgShadow.setVisibility(GONE);
        mRlCommentBgTransparent.setVisibility(GONE);
        mEtComment.setText("");
        // The tags' records go with the text they point into.
        mAddStockBeans.clear();
        mAddAtUserBeans.clear();
        mEtComment.setHint(getContext().getString(R.string.author_news_edit_hint));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEtComment.getLayoutParams();
        // Resets the field to the collapsed height of 38sp, because adjustEditHeight only ever
        // grows it.
        layoutParams.height = CommonUtils.sp2px(38);
        mEtComment.setLayoutParams(layoutParams);
    }

    /**
     * Shows "TOP" on the comment button, and onClick reports the flag to the listener.
     */
    public void setCommentOnTop() {
        isCommentTop = true;
        mGvComment.setImageViewRes(R.drawable.icon_comment_top);
        mGvComment.setData("TOP");
    }

    /**
     * Restores the comment count saved by setCommentNumber.
     */
    public void setCommentAtBottom() {
        isCommentTop = false;
        mGvComment.setImageViewRes(R.drawable.icon_bottom_comment);
        setCommentNumber(mCommentNumber);
    }

    /**
     * Empties the draft that enterEditMode restores.
     */
    public void clearCachedComment() {
        UserSession.putString("edit_comment", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Runs only when the user is logged in and a bean is bound. The count and state change
            // locally before the request, and the request's result does not undo them. Cancelling
            // dispatches on "post", "article" and "video", while adding treats any type other than
            // post and article as video.
            case R.id.gv_thumbs:
                if (LoginRouter.getInstance().checkLogin((Activity) getContext())) {
                    if (mDynamic == null) {
                        return;
                    }
                    if (mDynamic.getStarState()) {
                        mDynamic.setStars(mDynamic.getStars() - 1);
                        mGvThumbs.setData(mDynamic.getStars());
                        if (mDynamicType.equals("post")) {
                            cancelPostStar(mDynamic.getId());
                        } else if (mDynamicType.equals("article")) {
                            cancelArticleStar(mDynamic.getId());
                        } else if (mDynamicType.equals("video")) {
                            cancelVideoStar(mDynamic.getId());
                        }
                    } else {
                        mDynamic.setStars(mDynamic.getStars() + 1);
                        mGvThumbs.setData(mDynamic.getStars());
                        if (mDynamicType.equals("post")) {
                            addPostStar(mDynamic.getId());
                        } else if (mDynamicType.equals("article")) {
                            addArticleStar(mDynamic.getId());
                        } else {
                            addVideoStar(mDynamic.getId());
                        }
                    }
                    // The button gets the new state, which is the negation of the old one. The
                    // bean is then flipped to match and broadcast in EventApplausePost.
                    mGvThumbs.setCommentStarStatus(!mDynamic.getStarState());
                    mDynamic.setStarState(!mDynamic.getStarState());
                    EventBus.getDefault().post(new EventApplausePost(mDynamic));
                }
                break;
            case R.id.gvRepost:
                // requireLogin runs the callback after a successful login, and that callback tells
                // the listener.
                LoginRouter.getInstance().requireLogin(getContext(), new LoginRouter.LoginSuccessListener() {
                    @Override
                    public void onLoginSuccess() {
                        if (commentDataListener != null) {
                            commentDataListener.onRepostLogin();
                        }
                    }
                });
                break;
            case R.id.gv_comment:
                if (commentDataListener != null) {
                    commentDataListener.onCommentClick(isCommentTop);
                }
                break;
            // enterEditMode sets the keyboard state and hides the panel. These lines then override
            // that so the emoji panel opens with the keyboard icon showing, so they must stay
            // after the call.
            case R.id.iv_comment_emoji_black:
                enterEditMode();
                isShowKeyboard = false;
                mIvCommentSelectEmoji.setImageResource(R.drawable.icon_comment_keyboard);
                mRlCommentEmojiParent.setVisibility(VISIBLE);
                if (emojiClickListener != null) {
                    emojiClickListener.onEmojiPanelOpened();
                }
                break;
            // Toggles between the emoji panel and the keyboard, and swaps the icon to show what
            // the next tap will bring up.
            case R.id.iv_comment_select_emoji:
                //表情切换键盘
                if (isShowKeyboard) {
                    isShowKeyboard = false;
                    mIvCommentSelectEmoji.setImageResource(R.drawable.icon_comment_keyboard);
                    CommonUtils.hideKeyboard((FragmentActivity) getContext());
                } else {
                    isShowKeyboard = true;
                    mIvCommentSelectEmoji.setImageResource(R.drawable.icon_comment_emoji);
                    CommonUtils.showKeyboard((Activity) (FragmentActivity) getContext(), mEtComment);
                }
                break;
            // Clears the keyword and arms insertAtSymbol with isAtMenu false, so showAllAtUser
            // inserts an "@" at the caret.
            case R.id.iv_select_at:
                isAtMenu = false;
                insertAtSymbol = true;
                mAtKeyword = "";
                showAllAtUser();
                break;
            // Clearing isShowEmoji makes toggleEmojiPanel show the panel instead of exiting. The @
            // list is closed before the stock search screen opens.
            case R.id.iv_comment_select_posts:
                isShowEmoji = false;
                dismissAtUserList();
                SearchAllActivity.start((Activity) getContext(), 7);
                break;
            case R.id.rl_comment_bg_shadow:
                CommonUtils.hideKeyboard((Activity) getContext());
                exitEditMode();
                isShowEmoji = true;
                break;
            case R.id.rl_comment_bg_transparent:
                exitEditMode();
                break;
            // Muted users, empty text and text longer than 500 characters are ignored without a
            // message.
            case R.id.tv_comment_send:
                if (MuteStateChecker.getInstance().isUserMuted()) return;
                String originalValue = mEtComment.getText().toString();
                Logger.debug("regexp_at_user   resource: \"" + originalValue + "\"");

                if (TextUtils.isEmpty(originalValue)) return;
                if (originalValue.length() > 500) return;

                //转换mktsymbol标签
                String stockRegex = "\\$.+?\\)\\$";
                Pattern p = Pattern.compile(stockRegex, Pattern.CASE_INSENSITIVE);
                Matcher matcher = p.matcher(originalValue);
                int wIndex, keyIndex;
                while (matcher.find()) {
                    String value = matcher.group();
                    wIndex = value.lastIndexOf("(") + 1;
                    keyIndex = value.lastIndexOf(")$");
                    if ((keyIndex != -1) & (keyIndex > wIndex)) {
                        String stockValue = value.substring(wIndex, keyIndex);
                        String stockSourceValue = "<mktsymbol symbol=\"" + stockValue + "\">" + value + "</mktsymbol>";
                        if (!originalValue.contains(stockSourceValue)) {
                            originalValue = originalValue.replace(value, stockSourceValue);
                        }
                    }
                }
                //转换at标签
                String atUserRegex = "@([\\s\\S]*?) ";
                Pattern atP = Pattern.compile(atUserRegex, Pattern.CASE_INSENSITIVE);
                Matcher atM = atP.matcher(originalValue);
                // An @ mention is converted only when its text, from the last "@" up to and
                // including the trailing space, equals a recorded display value that has a source
                // (a pasted plain mention has none). Any other @ text is sent as typed.
                while (atM.find()) {
                    String value = atM.group(), atUserValue = "";
                    int atIndex = value.lastIndexOf("@");
                    if (atIndex != -1) {
                        atUserValue = value.substring(atIndex);
                        for (AddAtUserBean aub : mAddAtUserBeans) {
                            if (atUserValue.equals(aub.getAtUserValue()) && !TextUtils.isEmpty(aub.getAtUserSourceValue())) {
                                originalValue = originalValue.replace(atUserValue, aub.getAtUserSourceValue());
                            }
                            Logger.debug("regexp_at_user  content: \"" + atUserValue + "\"");
                            Logger.debug("regexp_at_user  getAtUserValue: \"" + aub.getAtUserValue() + "\"");
                        }
                    }
                }
                Logger.debug("regexp_at_user: \"" + originalValue + "\"");
                // Only the converted copy is sent. The editor keeps its display text until
                // exitEditMode clears it.
                submitComment("text", originalValue);
                isShowEmoji = true;
                break;
            // The logout overlay covers the bar until the user logs in, and is hidden once login
            // succeeds.
            case R.id.view_logout:
                LoginRouter.getInstance().requireLogin((Activity) getContext(), new LoginRouter.LoginSuccessListener() {
                    @Override
                    public void onLoginSuccess() {
                        mViewLogout.setVisibility(GONE);
                    }
                });
                break;
            // A muted user keeps the overlay. Otherwise it is hidden and the keyboard opens on the
            // field. exitEditMode shows the overlay again.
            case R.id.tv_comment_permission:
                if (MuteStateChecker.getInstance().isUserMuted()) return;
                mTvPermission.setVisibility(GONE);
                CommonUtils.showKeyboard((Activity) getContext(), mEtComment);
                break;
        }
    }

    /**
     * Video and article requests post VideoStarStateEvent on success: false when a star is removed
     * and true when one is added. Failures only reach the base callback, so the local count stays
     * changed.
     */
    private void cancelVideoStar(String videoId) {
        MainApi.getInstance().fetchToggleState(MainApp.getAppContext(), true, videoId, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                EventBus.getDefault().post(new VideoStarStateEvent(false));
            }
        });
    }

    private void cancelArticleStar(String articleId) {
        UserApi.getInstance().dislikeArticle(getContext(), null, articleId, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                EventBus.getDefault().post(new VideoStarStateEvent(false));
            }
        });
    }

    private void addArticleStar(String articleId) {
        UserApi.getInstance().likeArticle(getContext(), null, articleId, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                EventBus.getDefault().post(new VideoStarStateEvent(true));
            }
        });
    }

    private void addVideoStar(String videoId) {
        MainApi.getInstance().likeVideo(MainApp.getAppContext(), true, videoId, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                EventBus.getDefault().post(new VideoStarStateEvent(true));
            }
        });
    }

    /**
     * Post star requests post no event in either outcome.
     */
    private void addPostStar(String postId) {
        PostRequest.getInstance().likePost(getContext(), postId, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
            }
        });
    }

    private void cancelPostStar(String postId) {
        PostRequest.getInstance().unlikePost(getContext(), postId, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
            }
        });
    }

    /**
     * Fills the @ list with the result of loadBlockedUsers, which is what the list shows before
     * any keyword search. Failure or an empty result shows the empty label and keeps the previous
     * items.
     */
    private void getUserWatchlist() {
        UserApi.getInstance().loadBlockedUsers(getContext(), (HttpParams) null, new ApiCallback<List<AuthorBean>>() {

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                mAtUserNotData.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(List<AuthorBean> data) {
                super.onSuccess(data);
                if (data == null || data.size() == 0) {
                    mAtUserNotData.setVisibility(View.VISIBLE);
                } else {
                    mAtAdapter.setData(data);
                    mAtUserNotData.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sets isAtUser so the watcher starts searching, and reloads the default list on every call.
     * An "@" is inserted only when the list was opened from the button, and insertAtSymbol then
     * stays false until dismissAtUserList re-arms it.
     */
    private void showAllAtUser() {
        isAtUser = true;
        getUserWatchlist();
        if (!isAtMenu) {
            int i = mEtComment.getSelectionStart();
            Editable editable = mEtComment.getText();
            if (editable != null && i != -1 && insertAtSymbol) {
                insertAtSymbol = false;
                editable.insert(i, "@");
                mEtComment.setSelection(i + 1);
            }
        }

        // When the list is already open only the data reload above happens, so the visibility
        // changes are not repeated.
        if (mLlAtUser.getVisibility() == VISIBLE) return;
        mLlAtUser.setVisibility(View.VISIBLE);
        mCommentLine.setVisibility(View.VISIBLE);
    }

    /**
     * Also re-arms insertAtSymbol and empties the keyword, so the next pick removes only the "@"
     * before the caret.
     */
    private void dismissAtUserList() {
        isAtUser = false;
        insertAtSymbol = true;
        mLlAtUser.setVisibility(View.GONE);
        mCommentLine.setVisibility(View.GONE);
        mAtKeyword = "";
    }

    private void initAtUser() {
        // Shows the @ list as a horizontal row.
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mRvAtUser.setLayoutManager(manager);
        mAtAdapter = new CommentAtUserAdapter(getContext(), null);
        mRvAtUser.setAdapter(mAtAdapter);
        mAtAdapter.setOnItemClickListener(new OnItemClickListener<AuthorBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, AuthorBean authorBean) {
                // The flag is set before insertAtUser so the setText inside it does not reopen the
                // list or queue a search. The list closes after insertion.
                isSelectAtUserAuto = true;
                insertAtUser(authorBean);
                dismissAtUserList();
            }
        });
    }

    /**
     * Tapping a tab marks only that tab as selected and moves the pager to it. onPageSelected in
     * initEmojiPager keeps the tabs in step when the user swipes.
     */
    private void initEmojiTabs() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRvEmojiTab.setLayoutManager(manager);
        mEmojiTabData = new ArrayList<>();
        mEmojiTabAdapter = new EmojiTabAdapter(getContext(), mEmojiTabData);
        mRvEmojiTab.setAdapter(mEmojiTabAdapter);
        mEmojiTabAdapter.setOnItemClickListener(new OnItemClickListener<EmojiTabBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, EmojiTabBean bean) {
                List<EmojiTabBean> data = mEmojiTabAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    EmojiTabBean bd = data.get(i);
                    if (bd != null) {
                        bd.setSelect(i == position);
                    }
                }
                mEmojiTabAdapter.notifyDataSetChanged();
                if (mEmojiViewPager != null && position >= 0) {
                    mEmojiViewPager.setCurrentItem(position);
                }
            }
        });
    }

    /**
     * at_count stays -1 until an "@" is typed at the end of the text. From then on it holds the
     * index just after the most recent such "@". isAtTyping only separates that "@" keystroke from
     * the keystrokes after it.
     */
    private boolean isAtTyping = false, isSelectAtUserAuto = false;
    private int at_count = -1;

    /**
     * Deletes a whole tag only when the caret sits exactly at a record's end and the record spans
     * exactly its display length. Example: "$Abc(XYZ)$" recorded at 4..14 with the caret at 14
     * removes 4..14, leaves the caret at 4 and drops the record. It returns false otherwise, so
     * the editor deletes one character as usual.
     */
    private boolean deleteTag() {
        //标记删除键，删除@时在beforeTextChanged中关闭@用户列表
        isDelKeyPressed = true;
        int changeIndex = mEtComment.getSelectionStart();
        for (AddStockBean asb : mAddStockBeans) {
            String stockValue = asb.getStockValue();
            if (changeIndex == asb.getEndIndex() && changeIndex - stockValue.length() == asb.getStartIndex()) {
                int startIndex = asb.getStartIndex();
                if (!TextUtils.isEmpty(stockValue)) {
                    Editable editable = mEtComment.getText();
                    String newValue = "";
                    if (editable != null) {
                        newValue = editable.toString();
                    }
                    // Searching from the recorded start checks that the display text is still
                    // present at or after that offset before cutting it out.
                    int index = newValue.indexOf(stockValue, startIndex);
                    if (index != -1) {
                        if (changeIndex != 0 && changeIndex >= index && changeIndex <= index + stockValue.length()) {
                            //设置标记，避免删除at或者tag时TextWatch强制执行startSearchAtUser
                            isNeedDelHTTag = true;
                            newValue = newValue.substring(0, index) + newValue.substring(index + stockValue.length());
                            Logger.debug("deleteTag stockNewValue: " + newValue);
                            // The rebuilt string has no spans, so every remaining tag is recolored
                            // before setText.
                            SpannableStringBuilder builder = spanTagByRegex(newValue);
                            mEtComment.setText(builder);
                            mEtComment.setSelection(index);
                            // The return straight after the removal ends the for-each. Continuing
                            // to iterate an ArrayList after removing from it would throw
                            // ConcurrentModificationException.
                            mAddStockBeans.remove(asb);
                            isNeedDelHTTag = false;
                            // The key is consumed once the stock text has been removed.
                            return true;
                        }
                    }
                }
            }
        }

        // Same whole-unit deletion for @ mentions. It runs only when no stock tag ended at the
        // caret.
        for (AddAtUserBean aub : mAddAtUserBeans) {
            String atValue = aub.getAtUserValue();
            if (changeIndex == aub.getEndIndex() && changeIndex - atValue.length() == aub.getStartIndex()) {
                int startIndex = aub.getStartIndex();
                if (!TextUtils.isEmpty(atValue)) {
                    Editable editable = mEtComment.getText();
                    String newValue = "";
                    if (editable != null) {
                        newValue = editable.toString();
                    }
                    int index = newValue.indexOf(atValue, startIndex);
                    if (index != -1) {
                        if (changeIndex != 0 && changeIndex >= index && changeIndex <= index + atValue.length()) {
                            isNeedDelHTTag = true;
                            newValue = newValue.substring(0, index) + newValue.substring(index + atValue.length());
                            Logger.debug("deleteTag atNewValue: " + newValue);
                            SpannableStringBuilder builder = spanTagByRegex(newValue);
                            mEtComment.setText(builder);
                            mEtComment.setSelection(index);
                            mAddAtUserBeans.remove(aub);
                            isNeedDelHTTag = false;
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Lets showAllAtUser insert one "@" per opening from the button. It is re-armed when the list
     * closes.
     */
    private boolean insertAtSymbol = true;

    private void setEtCommentHeight(boolean atVisible) {
        Logger.info("11111111111111=setEtCommentHeight=isOpen=" + atVisible);
    }

    /**
     * Set by setReplyComment and passed back in onCommentSent.
     */
    private int commentPosition = 0;
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Closes the @ list when the Delete key removes an "@" that is the last character.
            // Example: "hi @" with the change at 3. The flag is cleared only in that case.
            if (isDelKeyPressed && "@".equals(s.toString().substring(start))) {
                dismissAtUserList();
                isDelKeyPressed = false;
            }
            Logger.debug("mTextWatcher   content: " + s.toString() + "  start: " + start + " after: " + after + "  value: " + s.toString().substring(start));
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String content = s.toString();
            needDismissList(content, start); // 空格
            addAtUserData(content, start);
            startSearchAtUser(content, start);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text turns the send label gray, clears the saved draft when the send row is
            // visible, and collapses the field to one line.
            if (TextUtils.isEmpty(s)) {
                mTvCommentSend.setTextColor(getContext().getColor(R.color.gray_8B97A4));
                if (mRlCommentSend != null) {
                    if (mRlCommentSend.getVisibility() == View.VISIBLE) {
                        UserSession.putString("edit_comment", "");
                    }
                }
                collapseEditText();
            } else {
                mEtComment.setMaxLines(Integer.MAX_VALUE);
                mEtComment.setEllipsize(null);
                // Beyond 500 characters a toast is shown and a 500-character LengthFilter is
                // installed, which replaces any filters already on the field. The send label turns
                // gray, and the send handler also refuses such text.
                if (s.length() > 500) {
                    CustomToastUtils.showAppToast(getContext().getString(R.string.comment_more_number));
                    mEtComment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
                    mTvCommentSend.setTextColor(getContext().getColor(R.color.gray_8B97A4));
                } else {
                    mTvCommentSend.setTextColor(getContext().getColor(R.color.blue_5439FF));
                }
            }
            adjustEditHeight();
        }
    };
    /**
     * The line count at the previous measurement, starting at 1, so the field grows only when the
     * count rises.
     */
    private int measureCount = 1;

    /**
     * Posted so the count reflects the new layout. Height is lines × line height, plus spacing
     * between lines, plus 10sp. Example: 3 lines of 50px with no spacing and 30px padding give
     * 180px, applied when under 28% of screen height (560px on a 2000px screen). The field never
     * shrinks here.
     */
    private void adjustEditHeight() {
        if (mEtComment == null) return;
        mEtComment.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = mEtComment.getLineCount();
                int lineHeight = mEtComment.getLineHeight();
                float lineSpacingExtra = mEtComment.getLineSpacingExtra();
                int commentLimitHeight = (int) (DeviceUtils.getScreenHeightPx() * 0.28);
                int measureHeight = (int) (lineCount * lineHeight + (lineCount - 1) * lineSpacingExtra) + CommonUtils.sp2px(10);
                if (lineCount > measureCount) {
                    if (measureHeight <= commentLimitHeight) {
                        LayoutParams params = (LayoutParams) mEtComment.getLayoutParams();
                        params.height = measureHeight;
                        mEtComment.setLayoutParams(params);
                        Logger.debug("measureCommentEditTextHeight  lineCount: " + lineCount
                                + " ==> measureCount: " + measureCount + " ==> lineHeight: " + lineHeight
                                + " ==> lineSpacingExtra: " + lineSpacingExtra);
                        Logger.debug("measureCommentEditTextHeight  measureHeight: " + measureHeight
                                + " ==> commentMaxHeight: " + commentLimitHeight);
                    }
                }
                measureCount = lineCount;
            }
        });
    }

    /**
     * Loads the three hints that enterEditMode picks from, attaches the watcher, hides the logout
     * overlay when logged in, and installs the paste handler.
     */
    private void initEditText() {
        this.mHintStr = new String[]{
                getContext().getString(R.string.send_comment_hint_msg1),
                getContext().getString(R.string.send_comment_hint_msg2),
                getContext().getString(R.string.send_comment_hint_msg3)
        };
        mEtComment.addTextChangedListener(mTextWatcher);
        //监听文本框内容滚动事件
        mEtComment.setOnTouchListener(new ScrollableEditTouchListener(mEtComment));
        if (UserSession.isLogin(getContext())) {
            mViewLogout.setVisibility(View.GONE);
        }
        mEtComment.setIPasteCallbackListener(new PasteCallback() {
            @Override
            public void onPaste(String pasteStr) {
                // Pasted text is cut to 500 characters before tags are converted. The raw-tag list
                // is cleared so its indices line up with this paste only.
                if (TextUtils.isEmpty(pasteStr))
                    return;
                if (pasteStr.length() > 500) {
                    pasteStr = pasteStr.substring(0, 500);
                }
                mAtUserSourceValue.clear();
                String formatValue = normalizeContent(pasteStr);
                SpannableStringBuilder builder = new SpannableStringBuilder(formatValue);
                String stockWith = "\\$.+?\\)\\$";
                Pattern pattern = Pattern.compile(stockWith, Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(formatValue);
                while (matcher.find()) {
                    builder.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.blue_5439FF)), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                String atUserRegex = "@([\\s\\S]*?) ";
                Pattern p = Pattern.compile(atUserRegex, Pattern.CASE_INSENSITIVE);
                Matcher atM = p.matcher(formatValue);
                String value, atUserTag = "";
                // caret is read before the insertion, which happens at the same selection start,
                // so pasted offsets become text offsets by adding it.
                int wIndex = 0, keyIndex = 0, wIndex_1, index = 0, caret = mEtComment.getSelectionStart();
                // Finds mentions as spanTagByRegex does and records each one. Example: pasting "hi
                // @ann " at caret 5 records "@ann " at 8..13. The nth mention takes the nth raw
                // tag, or "" when there are fewer tags than mentions. Positions count from 1
                // because index is incremented first.
                while (atM.find()) {
                    value = atM.group();
                    wIndex_1 = value.lastIndexOf("@");
                    if (wIndex_1 != -1) {
                        atUserTag = value.substring(wIndex_1);
                        wIndex = formatValue.indexOf(atUserTag);
                        keyIndex = wIndex + atUserTag.length();
                    }
                    if (atM.start() >= wIndex) {
                        wIndex = atM.start();
                        keyIndex = atM.end();
                        atUserTag = atM.group();
                        builder.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.blue_5439FF)), atM.start(), atM.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        builder.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.blue_5439FF)), wIndex, keyIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    String atUserSourceValue = mAtUserSourceValue != null && mAtUserSourceValue.size() != 0 && mAtUserSourceValue.size() > index ? mAtUserSourceValue.get(index) : "";
                    index++;
                    AddAtUserBean auBean = new AddAtUserBean();
                    auBean.setStartIndex(caret + wIndex);
                    auBean.setEndIndex(caret + keyIndex);
                    auBean.setAtUserValue(atUserTag);
                    auBean.setPosition(index);
                    auBean.setAtUserSourceValue(atUserSourceValue);
                    mAddAtUserBeans.add(auBean);
                }
                int i = mEtComment.getSelectionStart();
                Editable editable = mEtComment.getText();
                if (editable != null) {
                    // After inserting, parseStockTag rescans the whole text, so every stock record
                    // gets fresh offsets. The caret moves to the end of the pasted text.
                    editable.insert(i, builder);
                    parseStockTag();
                    int newIndex = i + builder.length();
                    mEtComment.setSelection(newIndex);
                }
            }
        });
    }

    //重新解析输入框中的股票标签
    private void parseStockTag() {
        // Clears and rebuilds all stock records from the current text, numbering them from 0 in
        // text order. Matches with no code between "(" and ")$" are skipped.
        mAddStockBeans.clear();
        Editable editable = mEtComment.getText();
        if (editable == null) {
            return;
        }
        Pattern p = Pattern.compile("\\$.+?\\)\\$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = p.matcher(editable.toString());
        int position = 0;
        while (matcher.find()) {
            String value = matcher.group();
            int wIndex = value.lastIndexOf("(") + 1;
            int keyIndex = value.lastIndexOf(")$");
            if (wIndex != -1 && keyIndex != -1 && keyIndex > wIndex) {
                String stockSourceValue = "<mktsymbol symbol=\"" + value.substring(wIndex, keyIndex) + "\">" + value + "</mktsymbol>";
                AddStockBean addStockBean = new AddStockBean();
                addStockBean.setStartIndex(matcher.start());
                addStockBean.setEndIndex(matcher.end());
                addStockBean.setStockValue(value);
                addStockBean.setPosition(position);
                addStockBean.setStockSourceValue(stockSourceValue);
                mAddStockBeans.add(addStockBean);
                position++;
            }
        }
    }

    public EditText getEtComment() {
        return mEtComment;
    }

    /**
     * Built only once, while the adapter is null. There is one EmojiTabFragment per tab, in the
     * same order as the tab adapter so page and tab positions match.
     */
    private void initEmojiPager(List<EmojiTabBean> data) {
        if (mEmojiPagerAdapter == null) {
            mFragments.clear();
            for (EmojiTabBean bean : data) {
                EmojiTabFragment fragmentInstance = EmojiTabFragment.newInstance(bean);
                mFragments.add(fragmentInstance);
            }
            if (mPagerContainerFragment == null) {
                mEmojiPagerAdapter = new FragmentListAdapter(((FragmentActivity) getContext()).getSupportFragmentManager());
            } else {
                mEmojiPagerAdapter = new FragmentListAdapter(mPagerContainerFragment.getChildFragmentManager());
            }
            // The offscreen limit equals the page count, so every emoji page stays alive once
            // created.
            mEmojiViewPager.setOffscreenPageLimit(mFragments.size());
            mEmojiViewPager.setAdapter(mEmojiPagerAdapter);
            mEmojiPagerAdapter.setFragments(mFragments);
            mEmojiViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    List<EmojiTabBean> data = mEmojiTabAdapter.getData();
                    for (int i = 0; i < data.size(); i++) {
                        EmojiTabBean bd = data.get(i);
                        if (bd != null) {
                            bd.setSelect(i == position);
                        }
                    }
                    mEmojiTabAdapter.notifyDataSetChanged();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Loads the emoji tabs once per container. While no container fragment is set, each call
     * requests again, but the pager is still built only on the first success. A failed or empty
     * response leaves the tabs as they are.
     */
    public void getEmojiPermission() {
        if (getContainerFragment() == null) {
            isFirstLoadEmoji = false;
        }
        if (isFirstLoadEmoji) {
            return;
        }
        HttpParams httpParams = new HttpParams();

        MainApi.getInstance().fetchSettings(getContext(), httpParams, new ApiCallback<List<EmojiTabBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(List<EmojiTabBean> data) {
                super.onSuccess(data);
                if (data == null || data.size() == 0) {
                    return;
                }
                // Puts a local "emoji" tab (id -1, selected) at position 0 of the returned list,
                // which must therefore be mutable. The server tabs follow it.
                EmojiTabBean bean = new EmojiTabBean();
                bean.setAvailable(true);
                bean.setId(-1);
                bean.setName("emoji");
                bean.setSelect(true);
                data.add(0, bean);
                mEmojiTabAdapter.setData(data);
                isFirstLoadEmoji = true;
                initEmojiPager(data);
            }
        });
    }

    /**
     * Sends a Delete key down and up pair to the field's key handling.
     */
    public void sendBackspace() {
        if (mEtComment == null)
            return;
        mEtComment.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        mEtComment.onKeyUp(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    /**
     * Saved so setCommentAtBottom can restore the count after "TOP" has been shown.
     */
    public void setCommentNumber(int bottomNumber) {
        this.mCommentNumber = bottomNumber;
        mGvComment.setData(mCommentNumber);
    }

    /**
     * Must be set before getEmojiPermission builds the pager for that pager to use the fragment's
     * child manager.
     */
    public void setContainerFragment(Fragment fragment) {
        this.mPagerContainerFragment = fragment;
    }

    /**
     * Puts the toggle in the state where the next tap brings up the keyboard, and focuses the
     * field.
     */
    public void showKeyboard() {
        isShowKeyboard = false;
        mIvCommentSelectEmoji.setImageResource(R.drawable.icon_comment_keyboard);
        mEtComment.requestFocus();
    }

    public void showTransparentBg() {
        if (mRlCommentBgTransparent != null) {
            mRlCommentBgTransparent.setVisibility(VISIBLE);
        }
    }

    /**
     * The three send hints loaded in initEditText. enterEditMode picks one at random.
     */
    private String[] mHintStr;

    public Fragment getContainerFragment() {
        return mPagerContainerFragment;
    }

    public void setLockEmojiState(boolean isLock) {
        this.isEmojiPermission = isLock;
    }

    public void setOnCommentDataListener(EditCommentView.CommentDataListener commentListener) {
        this.commentDataListener = commentListener;
    }

    public void setOnClickEmojiListener(EditCommentView.EmojiClickListener emojiListener) {
        this.emojiClickListener = emojiListener;
    }

    public void setEmojiOperations(EmojiPanelListener emojiListener) {
        this.emojiListener = emojiListener;
    }

    public EmojiPanelListener getEmojiOperations() {
        return this.emojiListener;
    }

    //格式化内容展示item的mktsymbol<mktsymbol symbol="BABA">$BABA(BABA.US)$ </mktsymbol>
    public String normalizeContent(String html) {
        if (TextUtils.isEmpty(html))
            return "";
        String htmlRegex = "<mktsymbol.+?</mktsymbol>";
        Pattern p = Pattern.compile(htmlRegex, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(html);
        String mktValue = "", newValue = "";
        int startIndex = -1, endIndex = -1;
        while (m.find()) {
            mktValue = m.group();
            startIndex = mktValue.indexOf("$");
            endIndex = mktValue.lastIndexOf("</mktsymbol>");
            if (startIndex != -1 && endIndex != -1 && endIndex > startIndex) {
                newValue = " " + mktValue.substring(startIndex, endIndex);
                html = html.replace(mktValue, newValue);
            }
        }
        return formatAtUserData(html);
    }
}
