/*
 * An EditText for composing posts that shows three kinds of inline tags in color: stock symbols
 * written as "$name(code)$", '@' tags, and trader tags written as "# name " with an icon drawn
 * over the '#'. Each tag is tracked as a PostTagBean holding its start and end index in the editor
 * text. Tags enter through addStockTag, addAtUser, loadTagImage, paste and editTag. The
 * formatMarketSymbolData chain turns stored mktsymbol, at and wm markup into display text and
 * refills the lists the callers pair with matches by order. The text watcher shifts tag indexes on
 * edits and hands every deletion to deleteTag, which removes a whole tag and re-syncs the rest
 * through buildHighlightedText. Icons load through Glide and reach the view via TagMessageHandler;
 * internal setText rewrites run with deletingTag set so the watcher does not shift indexes for
 * them.
 */
package com.example.myapplication.main.post.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.PostTagBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.SupplementBean;
import com.torbelor.westmoney.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each tracked PostTagBean keeps content, the displayed text its indexes cover, and sourceContent,
 * the markup it stands for. Within this class sourceContent is set only when a bean is built,
 * while indexes and sometimes content change as the text changes.
 */
public class PostEditTextView extends AppCompatEditText {
    private String logTag = "PostEditTextView";
    /**
     * Tags currently in the editor text, with editor offsets. A bean joins the list either after
     * its text is inserted or while deletingTag hides the rewrite from the watcher, so the watcher
     * never shifts a tag for its own insertion.
     */
    private List<PostTagBean> postTagList = new ArrayList<>();
    /**
     * Holds at most one bean, the tag deleteTag removed last, because deleteTag clears the list
     * before adding. The watcher clears it on inserted text, except that for a removed trader tag,
     * input starting with '#' or ending in a space leaves it.
     */
    private List<PostTagBean> postDeleteTagList = new ArrayList<>();
    /**
     * Trader beans parsed by formatTraderData in order of appearance. editTag and insertPastedText
     * pair the nth "#...#" match with the nth entry; matches past the end get no bean.
     */
    private List<PostTagBean> traderTagList = new ArrayList<>();
    /**
     * Raw at markup strings from formatAtUserData, in order of appearance. The nth '@' match takes
     * the nth entry as its source content, or an empty string past the end.
     */
    private List<String> atUserSourceValueList = new ArrayList<>();
    private Context context;
    private SupplementBean supplement;
    /**
     * Built by editTag and set into the editor three times as its colors and trader spaces are
     * added.
     */
    private SpannableStringBuilder editSpannable;
    /**
     * Display text of the current paste; parseMarketSymbols scans this field rather than a
     * parameter, so it must be set before that call.
     */
    private SpannableStringBuilder pasteSpannable;
    /**
     * Last text built by buildHighlightedText; icon loads started there set their spans on this
     * object when they finish.
     */
    private SpannableStringBuilder deleteSpannable;
    private TagMessageHandler tagHandler;
    /**
     * When true, addAtUser removes the character just before the caret as it inserts the user. It
     * stays set until setAddAtEventState changes it.
     */
    private boolean addAtEventState = false;
    /**
     * Set to true by addStockTag for any non-null stock and by editTag for each symbol match; no
     * code here sets it back to false.
     */
    private boolean symbolTagAdded = false;
    /**
     * True only during deleteTag and the setText rewrites in addAtUser and editTag. The watcher
     * returns early while it is set, and isDeletingTag exposes it.
     */
    private boolean deletingTag = false;
    /**
     * While true, edits move no tag index.
     */
    private boolean editRevert = false;
    private boolean trackingEnabled = true;
    /**
     * Told of text inserted while postDeleteTagList holds a removed tag.
     */
    private TagTextListener textListener;

    /**
     * Registered in initView before any text is set, so it sees every change, including insertions
     * this class makes itself.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence sequence, int startpos, int count, int after) {
        }

        // Android reports that before characters at startpos were replaced by count new ones;
        // sequence already holds the new text.
        @Override
        public void onTextChanged(CharSequence sequence, int startpos, int before, int count) {
            // While deleteTag, editTag or addAtUser rewrites the text, deletingTag is true, so the
            // setText it makes returns here instead of re-entering deleteTag or shifting indexes a
            // second time.
            if (postTagList == null || postTagList.size() == 0 || deletingTag) {
                // count + startpos > startpos holds exactly when count is positive, so only
                // inserted text is logged.
                if (count + startpos > startpos) {
                    CharSequence leftText = sequence.subSequence(startpos, count + startpos);
                    Logger.d("CharSequence: \"" + leftText + "\"");
                }
                return;
            }

            Logger.d(logTag, "start: " + startpos + "     before: " + before + "    count: " + count);

            // Shift tags that lie after the edited position
            for (PostTagBean tagBean : postTagList) {
                // Only tags starting at or after the edit move; a tag that contains the edit
                // position keeps both indexes. A tag starting exactly at startpos moves, so text
                // typed right before a tag pushes it right.
                if (startpos <= tagBean.getStartIndex()) {
                    // Any edit while editRevert is set leaves the tag's indexes unchanged.
                    if (editRevert) {
                        continue;
                    }

                    int tagStartIndex = tagBean.getStartIndex();
                    // A pure deletion moves tags left by before. A change that inserts text moves
                    // them by the net change, count minus the replaced before.
                    if (count <= 0) {
                        // Example: a tag at 10..20 and a backspace at 4 (before 1, count 0) gives
                        // 9..19; typing 3 characters at 5 (before 0, count 3) gives 13..23.
                        tagBean.setStartIndex(tagStartIndex - before);
                        tagBean.setEndIndex(tagBean.getEndIndex() - before);
                        Logger.d(logTag, "在标签 \"" + tagBean.getContent() + "\" 前有数据删除");
                    } else {
                        tagBean.setStartIndex(tagStartIndex + count - before);
                        tagBean.setEndIndex(tagBean.getEndIndex() + count - before);
                        Logger.d(logTag, "在标签 \"" + tagBean.getContent() + "\" 前有数据增加");
                    }
                }
            }

            // Runs only while deleteTag has left a removed tag in postDeleteTagList, and only
            // inserted text reaches the checks below.
            if (postDeleteTagList != null && postDeleteTagList.size() != 0) {
                PostTagBean postTagBean = postDeleteTagList.get(0);
                if (count + startpos > startpos) {
                    CharSequence leftText = sequence.subSequence(startpos, count + startpos);
                    // A removed tag of any type other than milliontrader is dropped from
                    // postDeleteTagList on the first inserted character, and the listener hears of
                    // the insertion.
                    if (leftText.length() > 0 && !"milliontrader".equals(postTagBean.getType())) {
                        clearDeletedTags();
                        if (textListener != null) {
                            textListener.onTextInput(leftText, startpos, before, count);
                        }
                    }

                    String text = leftText.toString();
                    if (leftText.length() > 0) {
                        // For a removed trader tag, input starting with '#' or ending with a space
                        // keeps it in postDeleteTagList; other input clears it and reaches the
                        // listener.
                        if (!text.startsWith("#")) {
                            if (!text.endsWith(" ")) {
                                clearDeletedTags();
                                if (textListener != null) {
                                    textListener.onTextInput(leftText, startpos, before, count);
                                }
                            }
                        }
                    }
                    Logger.d("CharSequence  inner: " + "\"" + leftText + "\"" + "  content: " + "\"" + postTagBean.getContent() + "\"" + "  boolean: " + (text.startsWith("#") || text.endsWith(" ")));
                }
            }

            // Every removal, of one character or many, goes to deleteTag, which itself checks
            // whether the caret sits where a tag ended.
            if (count <= 0) {
                Logger.d(logTag, "数据删除");
                deleteTag();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Carries loaded icons from Glide callbacks back to the view. It is created in initView with
     * the looper of the thread that builds the view and holds the view weakly, so a message still
     * queued after the view is gone is dropped instead of keeping it alive.
     */
    private static class TagMessageHandler extends Handler {
        private final WeakReference<PostEditTextView> viewRef;

        TagMessageHandler(PostEditTextView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            PostEditTextView view = viewRef.get();
            if (view == null) {
                return;
            }

            Bundle bundle = message.getData();
            if (bundle == null) {
                return;
            }

            // Both values come from the bundles built in the Glide callbacks under the keys Bitmap
            // and PostTagBean; a message without a bitmap does nothing.
            Bitmap bitmap = bundle.getParcelable("Bitmap");
            PostTagBean postTagBean = (PostTagBean) bundle.getSerializable("PostTagBean");
            if (bitmap == null) {
                return;
            }

            // 10001 comes from loadTagImage and inserts a whole new trader tag; 10002 from editTag
            // and 10004 from insertPastedText only set the icon over text already present.
            switch (message.what) {
                case 10001: {
                    view.insertImageTag(postTagBean, bitmap, null);
                    break;
                }
                case 10002: {
                    view.setEditImageSpan(bitmap, postTagBean);
                    break;
                }
                case 10004: {
                    view.insertImageSpan(bitmap, postTagBean);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Receives the same arguments as onTextChanged when input follows a tag deletion.
     */
    public interface TagTextListener {
        void onTextInput(CharSequence text, int start, int before, int count);
    }

    /**
     * Layout inflation constructor; the context is kept for Glide requests, colors and clipboard
     * reads.
     */
    public PostEditTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * The handler is made here, on the constructing thread, so icon messages are later handled on
     * that thread's looper.
     */
    private void initView() {
        this.addTextChangedListener(textWatcher);
        tagHandler = new TagMessageHandler(this);
        this.setTypeface(FontHelper.loadRegular(getContext()));
    }

    /**
     * Inserts a trader tag at the caret, with its icon when one loads. With no icon URL, or when
     * the load fails, the tag goes in at once without an image; otherwise the text waits for the
     * bitmap and goes in at the caret as it is then, via message 10001.
     */
    public void loadTagImage(PostTagBean postTagBean) {
        if (postTagBean == null) {
            return;
        }

        if (TextUtils.isEmpty(postTagBean.getIcon())) {
            insertImageTag(postTagBean, null, null);
            return;
        }

        RequestBuilder<Bitmap> bitmapRequestBuilder = ImageLoader.getInstance().getRequestManager(context).asBitmap().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        bitmapRequestBuilder.load(postTagBean.getIcon()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Logger.info(logTag, "Picture loading onResourceReady");
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putSerializable("PostTagBean", postTagBean);
                bundle.putParcelable("Bitmap", resource);
                message.setData(bundle);
                message.what = 10001;
                // Posting through tagHandler moves the insertion out of the Glide callback onto
                // the handler's looper.
                tagHandler.sendMessage(message);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                insertImageTag(postTagBean, null, null);
            }
        });
    }

    /**
     * Inserts the colored trader text at the caret, with the icon drawn over the '#' when a bitmap
     * is given, then inserts the supplement's stock tag. It reads the supplement stored by
     * setSupplement, so that must run first.
     */
    private void insertImageTag(@NonNull PostTagBean postTagBean, @Nullable Bitmap bitmap, @Nullable BitmapDrawable bitmapDrawable) {
        String content = postTagBean.getContent();
        // The leading '#' lies outside the font element, so only the name takes the color from
        // Html.fromHtml.
        String tagValue = "# <font color='#5439FF' size='15px'>" + content + "</font> ";
        // The markup form formatTraderData parses back: icon then link attributes, then the name
        // as element text. It uses the name as passed in, before content is overwritten below.
        String sourceValue = "<wm type=\"milliontrader\" icon=\"" + postTagBean.getIcon() + "\" link=\"" + postTagBean.getLink() + "\">" + content + "</wm>";

        Spanned spanned1 = Html.fromHtml(tagValue);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned1);

        if (bitmap != null) {
            bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            bitmapDrawable.setBounds(0, 0, CommonUtils.sp2px(17), CommonUtils.sp2px(17));
            CenteredImageSpan okImageSpan = new CenteredImageSpan(bitmapDrawable, DynamicDrawableSpan.ALIGN_BASELINE);
            // The span covers index 0, the '#', so the icon is drawn in its place.
            // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted right after the '#' join the span.
            builder.setSpan(okImageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        int selectionStart = getSelectionStart();
        Editable editable = getText();

        // After the insert, content becomes the inserted text itself, so its length equals
        // endIndex minus startIndex, which deleteTag and adjustSelection compare against.
        if (editable != null && selectionStart != -1) {
            editable.insert(selectionStart, builder);
            postTagBean.setType("milliontrader");
            postTagBean.setStartIndex(selectionStart);
            postTagBean.setEndIndex(selectionStart + builder.length());
            postTagBean.setContent(builder.toString());
            postTagBean.setSourceContent(sourceValue);
        }
        Logger.d("loadImageTagView  tagValue:  " + builder.toString());

        // The stock tag goes in before the trader bean joins postTagList, so the watcher's shift
        // for that insertion leaves the trader tag's indexes alone.
        addStockTag(supplement.getStock());
        postTagList.add(postTagBean);
    }

    /**
     * The pasted text is already in the editor, so only the icon is set, over the tag's '#' in the
     * editor text. A tag no longer tracked gets no icon.
     */
    public void insertImageSpan(@NonNull Bitmap bitmap, @NonNull PostTagBean postTagBean) {
        // Icons are bounded by CommonUtils.sp2px(17) in both directions, as on newly inserted
        // trader tags.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
        bitmapDrawable.setBounds(0, 0, CommonUtils.sp2px(17), CommonUtils.sp2px(17));
        CenteredImageSpan okImageSpan = new CenteredImageSpan(bitmapDrawable, DynamicDrawableSpan.ALIGN_BASELINE);

        Editable editable = getText();
        if (editable != null && postTagList.contains(postTagBean)) {
            editable.setSpan(okImageSpan, postTagBean.getStartIndex(), postTagBean.getStartIndex() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    /**
     * Inserts "$name(code)$" at the caret and tracks it as a mktsymbol tag. symbolTagAdded turns
     * true for any non-null stock, even one whose empty name or code means nothing is inserted.
     */
    public void addStockTag(StockBean stockBean) {
        if (stockBean == null) {
            return;
        }

        symbolTagAdded = true;
        String stockName = stockBean.getStockName();
        String stockCode = stockBean.getStockCode();

        if (TextUtils.isEmpty(stockName) || TextUtils.isEmpty(stockCode)) {
            return;
        }

        // Example: name ABC and code 123 give "$ABC(123)$", 10 characters; with the caret at 5 the
        // tag spans 5..15 and the caret moves to 15. The indexes count content, so they match the
        // editor while Html.fromHtml renders the name and code unchanged.
        String content = "$" + stockName + "(" + stockCode + ")$";
        String sourceValue = "<mktsymbol symbol=\"" + stockCode + "\">" + content + "</mktsymbol>";

        String tagValue = "<font color='#5439FF' size='15px'>" + content + "</font>";
        int selectionStart = getSelectionStart();
        Editable editable = getText();

        if (editable != null && selectionStart != -1) {
            editable.insert(selectionStart, Html.fromHtml(tagValue));
            setSelection(content.length() + selectionStart);

            PostTagBean postTagBean = new PostTagBean();
            postTagBean.setType("mktsymbol");
            postTagBean.setStockName(stockName);
            postTagBean.setStockCode(stockCode);
            postTagBean.setStartIndex(selectionStart);
            postTagBean.setEndIndex(selectionStart + content.length());
            postTagBean.setContent(content);
            postTagBean.setSourceContent(sourceValue);
            postTagList.add(postTagBean);
        }
    }

    /**
     * Inserts the user's at text at the caret and tracks it as an at tag whose sourceContent is
     * getAtUserTag.
     */
    public void addAtUser(AuthorBean authorBean) {
        if (authorBean == null) {
            return;
        }

        String atValue = "<font color='#5439FF' size='15px'>" + authorBean.getAtUser() + "</font>";

        int selectionStart = getSelectionStart();
        Editable editable = getText();

        if (editable != null && selectionStart != -1) {
            editable.insert(selectionStart, Html.fromHtml(atValue));

            // With addAtEventState set, the character just before the insertion point is removed
            // and selectionStart moves back one, so the tag starts where that character was; this
            // needs a caret of at least 1. Example: caret 4 and a five-character at text give a
            // tag at 3..8.
            if (addAtEventState) {
                String content = editable.toString();
                Logger.d(logTag, "addAtUserData   content: " + "\"" + content + "\"");
                StringBuilder stringBuilder = new StringBuilder(content);
                stringBuilder.replace(selectionStart - 1, selectionStart, "");
                // The rebuilt string carries no spans, so buildHighlightedText recolors the tags
                // and re-syncs the stored tag indexes; deletingTag keeps the watcher from shifting
                // them again.
                deletingTag = true;
                setText(buildHighlightedText(stringBuilder.toString()));
                deletingTag = false;
                selectionStart--;
            }

            // The caret goes to the end of the inserted text, the same position stored as the
            // tag's end index.
            setSelection(selectionStart + authorBean.getAtUser().length());
            PostTagBean postTagBean = new PostTagBean();
            postTagBean.setType("at");
            postTagBean.setStartIndex(selectionStart);
            postTagBean.setEndIndex(selectionStart + authorBean.getAtUser().length());
            postTagBean.setContent(authorBean.getAtUser());
            postTagBean.setSourceContent(authorBean.getAtUserTag());
            postTagList.add(postTagBean);

            Logger.d(logTag, "addAtUserData   content: " + authorBean.getAtUser() + "  ==> startIndex: " + postTagBean.getStartIndex() + "  ==> endIndex: " + postTagBean.getEndIndex());
        }
    }

    /**
     * Every caret move, from touch or from setSelection in this class, passes through
     * adjustSelection.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        adjustSelection(selStart, selEnd);
    }

    /**
     * Keeps the caret out of a tag's interior. The range check includes both edges, so a caret
     * already on an edge snaps to that same edge. Only the first matching tag is handled. A
     * selected range is left as the user made it.
     */
    private void adjustSelection(int selStart, int selEnd) {
        if (postTagList != null && postTagList.size() > 0) {
            int selectionStart = getSelectionStart();
            Editable text = getText();
            String content = "";
            if (text != null) {
                content = text.toString();
            }

            for (PostTagBean postTagBean : postTagList) {
                String tagValue = postTagBean.getContent();
                if (selStart != selEnd || !(selectionStart >= postTagBean.getStartIndex() && selectionStart <= postTagBean.getEndIndex()) || TextUtils.isEmpty(tagValue)) {
                    continue;
                }

                // Keep the cursor outside of a tag: snap to the nearer edge
                if (selectionStart >= postTagBean.getStartIndex() + tagValue.length() / 2 && content.length() >= postTagBean.getStartIndex() + tagValue.length()) {
                    // Example: a tag at 10 with 8-character content: caret 13 snaps to 10 and
                    // caret 14 to 18. The length check keeps the end edge inside the text; when it
                    // fails the caret snaps to the start.
                    setSelection(postTagBean.getStartIndex() + tagValue.length());
                } else {
                    setSelection(postTagBean.getStartIndex());
                }

                break;
            }
        }
    }

    /**
     * postTagBean indexes follow the editor text, so the icon goes over the tag's '#' where it is
     * now, as for a pasted tag, and text typed since editTag stays.
     */
    public void setEditImageSpan(Bitmap bitmap, PostTagBean postTagBean) {
        insertImageSpan(bitmap, postTagBean);
    }

    /**
     * Draws its drawable centered on the text between ascent and descent; draw ignores the
     * vertical alignment given to the constructor.
     */
    public static class CenteredImageSpan extends ImageSpan {
        private Drawable drawable;

        public CenteredImageSpan(Drawable drawable, int verticalAlignment) {
            super(drawable, verticalAlignment);
            this.drawable = drawable;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // center is the midpoint of y plus ascent and y plus descent, ascent being negative.
            // Example: y 100, ascent -40, descent 10 give 85, so a 40-pixel-high drawable is drawn
            // from 65 to 105.
            int center = (fontMetricsInt.descent + y + y + fontMetricsInt.ascent) / 2;
            // bounds.bottom equals the height here because every caller in this class sets bounds
            // with a top of 0.
            int drawableHeightHalf = drawable.getBounds().bottom / 2;
            int offsetY = center - drawableHeightHalf;
            // save and restore keep the translation from reaching later drawing on the same
            // canvas.
            canvas.save();
            canvas.translate(x, offsetY);
            drawable.draw(canvas);
            canvas.restore();
        }

        @Override
        public Drawable getDrawable() {
            return drawable;
        }
    }

    /**
     * Replaces the platform paste: clipboard text goes through insertPastedText so its markup
     * becomes tracked tags, and returning true stops the default paste. Other menu items go to the
     * superclass.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            String pasteText = CommonUtils.getClipboardText(context);
            insertPastedText(pasteText);
            return true;
        }
        return super.onTextContextMenuItem(id);
    }

    /**
     * An empty clipboard leaves the text unchanged.
     */
    private void insertPastedText(String pasteText) {
        if (TextUtils.isEmpty(pasteText)) {
            return;
        }

        // Converts mktsymbol, at and wm markup to display text. As a side effect,
        // atUserSourceValueList is refilled with the raw at tags and traderTagList with the trader
        // beans, which the loops below read by position.
        String content = formatMarketSymbolData(pasteText);
        pasteSpannable = new SpannableStringBuilder(content);
        // Tags found in the pasted text take editor positions from the caret and join postTagList
        // only once the text is in, so the insertion does not shift them again.
        List<PostTagBean> pastedTags = new ArrayList<>();

        // Symbol text is colored here; flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed
        // at either edge of a tag does not take the color.
        Pattern pattern1 = Pattern.compile("\\$.+?\\)\\$", Pattern.CASE_INSENSITIVE);
        Matcher matcher1 = pattern1.matcher(content);
        while (matcher1.find()) {
            pasteSpannable.setSpan(new ForegroundColorSpan(context.getColor(R.color.blue_5439FF)), matcher1.start(), matcher1.end(), 33);
        }

        // Scans the pasted text.
        parseMarketSymbols(pastedTags);

        // start, end and groupValue carry over between matches; each match sets them again, since
        // every match begins with '@'.
        String groupValue = "";
        int start = 0;
        int end = 0;
        int countAt = 0;
        // Matches from an '@' to the nearest following '#', across line breaks. When a match holds
        // more than one '@', only the part from its last '@' is colored and tracked.
        Pattern pattern2 = Pattern.compile("@([\\s\\S]*?)#", Pattern.CASE_INSENSITIVE);
        Matcher matcher2 = pattern2.matcher(content);
        while (matcher2.find()) {
            String atGroup = matcher2.group();
            int index = atGroup.lastIndexOf("@");
            if (index != -1) {
                groupValue = atGroup.substring(index);
                start = content.indexOf(groupValue);
                end = start + groupValue.length();
            }

            // If that last-'@' piece first appears at or before the match start, the whole match
            // is used; otherwise the piece's own position. Example: in "x @a @b# y" the match 2..8
            // gives "@b#", found at 5, so the tag spans 5..8.
            if (matcher2.start() >= start) {
                start = matcher2.start();
                end = matcher2.end();
                groupValue = matcher2.group();
                pasteSpannable.setSpan(new ForegroundColorSpan(context.getColor(R.color.blue_5439FF)), matcher2.start(), matcher2.end(), 33);
            } else {
                pasteSpannable.setSpan(new ForegroundColorSpan(context.getColor(R.color.blue_5439FF)), start, end, 33);
            }

            // Pairs the countAt-th match with the countAt-th raw at tag; past the list's end the
            // source is empty.
            String atUserSourceValue = "";
            if (atUserSourceValueList != null && atUserSourceValueList.size() != 0 && atUserSourceValueList.size() > countAt) {
                atUserSourceValue = atUserSourceValueList.get(countAt);
            }
            countAt++;

            PostTagBean postTagBean = new PostTagBean();
            postTagBean.setType("at");
            // Offsets in the pasted text plus the caret give the editor positions the tag takes
            // once inserted.
            postTagBean.setStartIndex(getSelectionStart() + start);
            postTagBean.setEndIndex(getSelectionStart() + end);
            postTagBean.setContent(groupValue);
            postTagBean.setSourceContent(atUserSourceValue);
            pastedTags.add(postTagBean);
        }

        // Trader display text "# name#" from formatTraderData matches here, from '#' to the next
        // '#'.
        pattern2 = Pattern.compile("#.+?#", Pattern.CASE_INSENSITIVE);
        matcher2 = pattern2.matcher(content);
        int countTrader = 0;
        while (matcher2.find()) {
            String traderValue = matcher2.group();

            pasteSpannable.setSpan(new ForegroundColorSpan(context.getColor(R.color.blue_5439FF)), matcher2.start(), matcher2.end(), 33);
            Logger.d(logTag, "editTraderValue: " + "\"" + traderValue + "\"");

            // Only a match with a trader bean at its position in the list becomes a tag; the rest
            // stay colored text and keep their closing '#'.
            if (traderTagList != null && traderTagList.size() != 0 && traderTagList.size() > countTrader) {
                PostTagBean postTagBean = traderTagList.get(countTrader);

                Logger.d(logTag, "editTraderValue  ==> countTrader: " + countTrader + "  mTraderEditTagList.size: " + traderTagList.size());
                Logger.d(logTag, "editTraderValue  ==> traderValue: " + postTagBean.getContent());

                // As in editTag, the closing '#' becomes a space, giving the "# name " form that
                // the send and re-sync patterns match, and the content takes that form.
                pasteSpannable.replace(matcher2.end() - 1, matcher2.end(), " ");
                postTagBean.setStartIndex(getSelectionStart() + matcher2.start());
                postTagBean.setEndIndex(getSelectionStart() + matcher2.end());
                postTagBean.setContent(pasteSpannable.subSequence(matcher2.start(), matcher2.end()).toString());
                pastedTags.add(postTagBean);

                // The icon is fetched and, through message 10004, placed over the tag's '#'. The
                // handler runs it on a later turn of its looper, after this method has added the
                // tag to postTagList.
                RequestBuilder<Bitmap> bitmapRequestBuilder = ImageLoader.getInstance().getRequestManager(context).asBitmap().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                bitmapRequestBuilder.load(postTagBean.getIcon()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Logger.info(logTag, "Picture loading onResourceReady");
                        postTagBean.setTraderTagBitmap(resource);

                        Message message = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PostTagBean", postTagBean);
                        bundle.putParcelable("Bitmap", resource);
                        message.setData(bundle);
                        message.what = 10004;
                        tagHandler.sendMessage(message);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        Logger.info(logTag, "Picture loading onLoadFailed");
                    }
                });
            }
            countTrader++;
        }

        // The caret has not moved since the positions above were computed, so every pasted tag
        // lines up with the inserted text.
        int selectionStart = getSelectionStart();

        Editable editable = getText();
        if (editable != null) {
            editable.insert(selectionStart, pasteSpannable);
            postTagList.addAll(pastedTags);
            // The caret ends just after the pasted text.
            setSelection(pasteSpannable.length() + selectionStart);
        }
    }

    /**
     * Replaces the whole editor text with the display form of tagContent and rebuilds postTagList
     * from it. Symbol, at and trader tags are found in that order, each at its offset in the
     * display text, which becomes the editor text.
     */
    public void editTag(String tagContent) {
        postTagList.clear();
        Logger.d("editTag  sourceContent: " + tagContent);
        String content = formatMarketSymbolData(tagContent);
        Logger.d("editTag  content: " + content);
        editSpannable = new SpannableStringBuilder(content);
        Pattern pattern1 = Pattern.compile("\\$.+?\\)\\$", Pattern.CASE_INSENSITIVE);
        Matcher matcher1 = pattern1.matcher(content);
        while (matcher1.find()) {
            symbolTagAdded = true;
            editSpannable.setSpan(new ForegroundColorSpan(context.getColor(R.color.blue_5439FF)), matcher1.start(), matcher1.end(), 33);
            String symbolValue = matcher1.group();

            Logger.d(logTag, "matcher.find()  start: " + matcher1.start() + "   end: " + matcher1.end() + " --- matcher.group(): " + matcher1.group());

            // Example: "$ABC(123)$" has its last '(' at 4 and ")$" at 8, so the code is "123".
            int symbolCodeStartPos = symbolValue.lastIndexOf("(") + 1;
            int symbolCodeLastPos = symbolValue.lastIndexOf(")$");
            if (symbolCodeLastPos != -1 && symbolCodeLastPos > symbolCodeStartPos) {
                String symbolCode = symbolValue.substring(symbolCodeStartPos, symbolCodeLastPos);
                String sourceValue = "<mktsymbol symbol=\"" + symbolCode + "\">" + symbolValue + "</mktsymbol>";
                PostTagBean postTagBean = new PostTagBean();
                postTagBean.setType("mktsymbol");
                // stockName holds the whole "$...$" text here, while addStockTag stores the bare
                // name.
                postTagBean.setStockName(symbolValue);
                postTagBean.setStockCode(symbolCode);
                postTagBean.setStartIndex(matcher1.start());
                postTagBean.setEndIndex(matcher1.end());
                postTagBean.setContent(symbolValue);
                postTagBean.setSourceContent(sourceValue);
                postTagList.add(postTagBean);
            }
        }
        // setText copies editSpannable into the editor's own Editable. Later changes to
        // editSpannable show only when it is set again. The tags above already hold their final
        // positions, so deletingTag keeps the watcher from shifting them.
        deletingTag = true;
        setText(editSpannable);
        deletingTag = false;
        setSelection(editSpannable.length());

        String groupValue = "";
        int start = 0;
        int end = 0;
        int countAt = 0;
        Pattern pattern2 = Pattern.compile("@([\\s\\S]*?)#", Pattern.CASE_INSENSITIVE);
        Matcher matcher2 = pattern2.matcher(content);
        while (matcher2.find()) {
            String atGroup = matcher2.group();
            int index = atGroup.lastIndexOf("@");
            if (index != -1) {
                groupValue = atGroup.substring(index);
                start = content.indexOf(groupValue);
                end = start + groupValue.length();
            }

            if (matcher2.start() >= start) {
                start = matcher2.start();
                end = matcher2.end();
                groupValue = matcher2.group();
                editSpannable.setSpan(new ForegroundColorSpan(context.getColor(R.color.blue_5439FF)), matcher2.start(), matcher2.end(), 33);
            } else {
                editSpannable.setSpan(new ForegroundColorSpan(context.getColor(R.color.blue_5439FF)), start, end, 33);
            }

            String atUserSourceValue = "";
            if (atUserSourceValueList != null && atUserSourceValueList.size() != 0 && atUserSourceValueList.size() > countAt) {
                atUserSourceValue = atUserSourceValueList.get(countAt);
                Logger.d(logTag, "formatAtUserData  Edit ==> countAt: " + countAt + "  mAtUserSourceValueList.size: " + atUserSourceValueList.size());
                Logger.d(logTag, "formatAtUserData  Edit ==> atUserSourceValue: " + atUserSourceValue);
            }
            countAt++;

            PostTagBean postTagBean = new PostTagBean();
            postTagBean.setType("at");
            postTagBean.setStartIndex(start);
            postTagBean.setEndIndex(end);
            postTagBean.setContent(groupValue);
            postTagBean.setSourceContent(atUserSourceValue);
            postTagList.add(postTagBean);
            Logger.d(logTag, "formatAtUserData  Edit ==> startIndex: " + matcher2.start() + "  endIndex: " + matcher2.end());
        }

        // Sets the text again so the at colors added since the first setText show in the editor.
        deletingTag = true;
        setText(editSpannable);
        deletingTag = false;
        setSelection(editSpannable.length());

        pattern2 = Pattern.compile("#.+?#", Pattern.CASE_INSENSITIVE);
        matcher2 = pattern2.matcher(content);
        int countTrader = 0;
        while (matcher2.find()) {
            String traderValue = matcher2.group();

            // Matching reads content, not editSpannable, and the replace below swaps one character
            // for one, so every later match position stays valid.
            editSpannable.setSpan(new ForegroundColorSpan(context.getColor(R.color.blue_5439FF)), matcher2.start(), matcher2.end(), 33);
            // Replace the closing '#' with a space
            editSpannable.replace(matcher2.start() + traderValue.length() - 1, matcher2.end(), " ");
            Logger.d(logTag, "editTraderValue: " + "\"" + traderValue + "\"");

            if (traderTagList != null && traderTagList.size() != 0 && traderTagList.size() > countTrader) {
                PostTagBean postTagBean = traderTagList.get(countTrader);
                Logger.d(logTag, "editTraderValue  ==> countTrader: " + countTrader + "  mTraderEditTagList.size: " + traderTagList.size());
                Logger.d(logTag, "editTraderValue  ==> traderValue: " + postTagBean.getContent());

                // The end index and content include the trailing space that replaced the closing
                // '#'.
                postTagBean.setStartIndex(matcher2.start());
                postTagBean.setEndIndex(matcher2.end());
                postTagBean.setContent(editSpannable.subSequence(matcher2.start(), matcher2.end()).toString());
                postTagList.add(postTagBean);

                // Icons arrive as message 10002, which cancelPendingMessages can drop while still
                // queued. On arrival the icon goes over the tag's '#' only while the bean is still
                // in postTagList.
                RequestBuilder<Bitmap> bitmapRequestBuilder = ImageLoader.getInstance().getRequestManager(context).asBitmap().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                bitmapRequestBuilder.load(postTagBean.getIcon()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Logger.info(logTag, "Picture loading onResourceReady");
                        Message message = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PostTagBean", postTagBean);
                        bundle.putParcelable("Bitmap", resource);
                        message.setData(bundle);
                        message.what = 10002;
                        tagHandler.sendMessage(message);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }
                });
            }
            countTrader++;
        }

        // The trader tags' closing '#' became a space in editSpannable, so the editor takes it
        // again, whether or not an icon loads.
        deletingTag = true;
        setText(editSpannable);
        deletingTag = false;
        setSelection(editSpannable.length());
    }

    /**
     * Removes a whole tag when the deletion that just happened took its last character. Returns
     * false only when no tags are tracked and true otherwise, whether or not anything was removed.
     * deletingTag stays set throughout, so its own setText does not re-enter it.
     */
    public boolean deleteTag() {
        if (postTagList == null || postTagList.size() <= 0) {
            return false;
        }
        deletingTag = true;

        // One past the current caret is where the caret was before a one-character backspace. A
        // tag ending there was not shifted by the watcher, since it starts before the edit.
        int selectionStart = getSelectionStart() + 1;
        for (PostTagBean tagBean : postTagList) {
            String tagValue = tagBean.getContent();
            Logger.d(logTag,
                    "deleteTag  tagValue: " + "\"" + tagValue + "\"" + "  startIndex: " + tagBean.getStartIndex() +
                            "  endIndex: " + tagBean.getEndIndex() + "  selectionStart: " + selectionStart +
                            "  tagTotalSize: " + postTagList.size());

            // A tag qualifies only when that old caret equals its end index and its content length
            // reaches exactly back to its start index.
            if (selectionStart != tagBean.getEndIndex() || selectionStart - tagValue.length() != tagBean.getStartIndex()) {
                continue;
            }

            int startPos = tagBean.getStartIndex();
            if (!TextUtils.isEmpty(tagValue)) {
                Editable editable = getText();
                String content = "";
                if (editable != null) {
                    content = editable.toString();
                }
                Logger.d(logTag, "deleteTag  content: " + "\"" + content + "\"");
                // The last character is already gone, so only the rest of the content is searched
                // for, starting at the tag's start.
                tagValue = tagValue.substring(0, tagValue.length() - 1);
                Logger.d(logTag, "deleteTag  tagValue: " + "\"" + tagValue + "\"");
                int lastPos = content.indexOf(tagValue, startPos);
                if (lastPos != -1) {
                    Logger.d(logTag, "deleteTag  selectionStart: " + "\"" + selectionStart + "\"");
                    Logger.d(logTag, "deleteTag  lastPos: " + "\"" + lastPos + "\"");
                    Logger.d(logTag, "deleteTag  tagValue.length: " + "\"" + (lastPos + tagValue.length()) + "\"");
                    // Requires the old caret to lie within the remaining tag text or one past it,
                    // and not at 0.
                    if (selectionStart == 0 || selectionStart < lastPos || selectionStart > lastPos + tagValue.length() + 1) {
                        continue;
                    }

                    postDeleteTagList.clear();
                    Logger.d(logTag, "deleteTag  正在删除...");

                    // Example: "hi $A(1)$ ok" with a tag at 3..9; a backspace at 9 leaves "hi
                    // $A(1) ok" and caret 8. Old caret 9 equals end 9 and 9 minus 6 is the start
                    // 3; "$A(1)" is found at 3, so the text becomes "hi  ok" and the caret goes to
                    // 3.
                    String tagNewValue = content.substring(0, lastPos) + content.substring(lastPos + tagValue.length());
                    Logger.d(logTag, "deleteTag  tagNewValue: " + tagNewValue);

                    // Tags after this one were already shifted by the watcher for the backspace;
                    // buildHighlightedText now sets their final positions by matching their
                    // content in the shorter text.
                    SpannableStringBuilder regexpTagValue = buildHighlightedText(tagNewValue);
                    setText(regexpTagValue);
                    Logger.d(logTag, "deleteTag  regexpTagValue: " + regexpTagValue);

                    setSelection(lastPos);

                    postDeleteTagList.add(tagBean);
                    // The removal from postTagList inside the loop is followed at once by return,
                    // so the iteration never resumes over the changed list.
                    postTagList.remove(tagBean);
                    deletingTag = false;
                    Logger.d(logTag, "deleteTag  删除完成...");
                    return true;
                }
            }
        }

        deletingTag = false;
        return true;
    }

    /**
     * Colors all tag text in a plain string and moves each tracked tag whose content equals a
     * match to that match's position. When two tracked tags of one type share content, each match
     * sets both, so both end at the last match.
     */
    private SpannableStringBuilder buildHighlightedText(String tagNewValue) {
        deleteSpannable = new SpannableStringBuilder(tagNewValue);
        Pattern pattern1 = Pattern.compile("\\$.+?\\)\\$", Pattern.CASE_INSENSITIVE);
        Matcher matcher1 = pattern1.matcher(tagNewValue);
        while (matcher1.find()) {
            deleteSpannable.setSpan(new ForegroundColorSpan(context.getColor(R.color.blue_5439FF)), matcher1.start(), matcher1.end(), 33);
            String currentTagValue = matcher1.group();
            if (postTagList != null && postTagList.size() != 0) {
                for (PostTagBean postTagBean : postTagList) {
                    if ("mktsymbol".equals(postTagBean.getType()) && currentTagValue.equals(postTagBean.getContent())) {
                        postTagBean.setStartIndex(matcher1.start());
                        postTagBean.setEndIndex(matcher1.end());
                    }
                }
            }
            Logger.d(logTag, "deleteStockTag  start: " + matcher1.start() + " end: " + matcher1.end() + " group: " + matcher1.group());
        }

        // Trader text in its "# name " form matches from '#' to the first space after at least one
        // character. Example: "# Ann " matches whole; a name with a space inside gives a shorter
        // match that equals no tracked content.
        Pattern pattern2 = Pattern.compile("#.+? ", Pattern.CASE_INSENSITIVE);
        Matcher matcher2 = pattern2.matcher(tagNewValue);
        while (matcher2.find()) {
            String currentTagValue = matcher2.group();
            deleteSpannable.setSpan(new ForegroundColorSpan(context.getColor(R.color.blue_5439FF)), matcher2.start(), matcher2.end(), 33);

            if (postTagList != null && postTagList.size() != 0) {
                for (PostTagBean postTagBean : postTagList) {
                    if ("milliontrader".equals(postTagBean.getType()) && currentTagValue.equals(postTagBean.getContent())) {
                        postTagBean.setStartIndex(matcher2.start());
                        postTagBean.setEndIndex(matcher2.end());

                        // The icon is fetched again; on load its span goes on deleteSpannable at
                        // the tag's start index as it is then.
                        RequestBuilder<Bitmap> bitmapRequestBuilder = ImageLoader.getInstance().getRequestManager(context).asBitmap().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                        bitmapRequestBuilder.load(postTagBean.getIcon()).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                Logger.info(logTag, "Picture loading onResourceReady");
                                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), resource);
                                bitmapDrawable.setBounds(0, 0, CommonUtils.sp2px(17), CommonUtils.sp2px(17));
                                CenteredImageSpan okImageSpan = new CenteredImageSpan(bitmapDrawable, DynamicDrawableSpan.ALIGN_BASELINE);
                                deleteSpannable.setSpan(okImageSpan, postTagBean.getStartIndex(), postTagBean.getStartIndex() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                Logger.info(logTag, "Picture loading onLoadFailed");
                            }
                        });
                    }
                }
            }
            Logger.d(logTag, "deleteTraderTag  start: " + matcher2.start() + " end: " + matcher2.end() + " group: " + matcher2.group());
        }

        // Same '@'-to-'#' pattern as in insertPastedText and editTag.
        Pattern pattern = Pattern.compile("@([\\s\\S]*?)#", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(tagNewValue);
        while (matcher.find()) {
            String currentTagValue = matcher.group();
            int index = currentTagValue.lastIndexOf("@");
            int start = 0;
            int end;
            if (index != -1) {
                String atGroup = currentTagValue.substring(index);
                start = tagNewValue.indexOf(atGroup);
                end = start + atGroup.length();
            } else {
                end = 0;
            }

            // A match holding several '@' is colored only from its last '@', but the tag lookup
            // below compares the whole match text.
            if (matcher.start() >= start) {
                deleteSpannable.setSpan(new ForegroundColorSpan(context.getColor(R.color.blue_5439FF)), matcher.start(), matcher.end(), 33);
            } else {
                deleteSpannable.setSpan(new ForegroundColorSpan(context.getColor(R.color.blue_5439FF)), start, end, 33);
            }

            if (postTagList != null && postTagList.size() != 0) {
                for (PostTagBean postTagBean : postTagList) {
                    if ("at".equals(postTagBean.getType()) && currentTagValue.equals(postTagBean.getContent())) {
                        postTagBean.setStartIndex(matcher.start());
                        postTagBean.setEndIndex(matcher.end());
                    }
                }
            }
            Logger.d(logTag, "deleteAtUserTag   start: " + matcher.start() + " end: " + matcher.end() + " group: " + matcher.group());
        }

        return deleteSpannable;
    }

    /**
     * Turns stored markup into display text in three passes: symbols here, then at tags, then
     * trader tags. Null or empty input gives an empty string.
     */
    public String formatMarketSymbolData(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        Pattern pattern = Pattern.compile("<mktsymbol.+?</mktsymbol>", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            String marketSymbolValue = matcher.group();
            int symbolStartPos = marketSymbolValue.indexOf("$");
            int symbolLastPos = marketSymbolValue.lastIndexOf("</mktsymbol>");
            if (symbolStartPos != -1 && symbolLastPos != -1 && symbolLastPos > symbolStartPos) {
                // Example: <mktsymbol symbol="123">$ABC(123)$</mktsymbol> becomes " $ABC(123)$",
                // with a leading space. The matcher keeps scanning the original string, while
                // replace works on the result and replaces every identical copy.
                marketSymbolValue = marketSymbolValue.substring(symbolStartPos, symbolLastPos);
                content = content.replace(matcher.group(), " " + marketSymbolValue);
            }
        }

        content = formatAtUserData(content);

        return content;
    }

    /**
     * Turns each at element into its '@' text plus a space, recording the raw element first, then
     * passes the result to formatTraderData.
     */
    private String formatAtUserData(String content) {
        // Only this call's at tags are paired with the matches that follow.
        atUserSourceValueList.clear();
        Pattern pattern = Pattern.compile("<at.+?</at>", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            String atTagValue = matcher.group();
            // Every raw tag is listed, even one left unreplaced, so list positions follow the
            // order of at elements in the markup.
            atUserSourceValueList.add(atTagValue);

            // Example: "<at>@Ann</at>" gives "@Ann ": the text starts at the '@' after '>' and
            // ends before "</at>", and a space is added.
            int nikeNameStartPos = atTagValue.indexOf(">@") + 1;
            int nikeNameLastPos = atTagValue.lastIndexOf("</at>");
            if (nikeNameLastPos != -1 && nikeNameLastPos > nikeNameStartPos) {
                String atUserNikeName = atTagValue.substring(nikeNameStartPos, nikeNameLastPos) + " ";
                Logger.d(logTag, "formatAtUserData  Edit ==> nikeName: " + atUserNikeName);
                content = content.replace(atTagValue, atUserNikeName);
            }

            Logger.d(logTag, "formatAtUserData  Edit ==> atTagValue: " + atTagValue);
        }

        Logger.d(logTag, "formatAtUserData  Edit ==> content: " + content);
        return formatTraderData(content);
    }

    /**
     * Turns each wm element into "# name#" and builds a new milliontrader bean holding its icon,
     * link and raw markup.
     */
    private String formatTraderData(String content) {
        traderTagList.clear();
        Pattern pattern = Pattern.compile("<wm.+?</wm>", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            PostTagBean postTagBean = new PostTagBean();
            String traderTagValue = matcher.group();
            Logger.d("formatTraderData  traderValue: " + traderTagValue);

            // Example: <wm type="milliontrader" icon="I" link="L">Ann</wm> gives icon I, link L
            // and display "# Ann#". The icon attribute must come before link, and the first quote
            // followed by '>' ends the link, as insertImageTag writes them.
            int startPos = traderTagValue.indexOf("icon=\"") + "icon=\"".length();
            int lastPos = traderTagValue.indexOf("\" link");
            if (lastPos != -1 && lastPos > startPos) {
                String iconUrl = traderTagValue.substring(startPos, lastPos);
                postTagBean.setIcon(iconUrl);
                Logger.d("formatTraderData  iconUrl: " + "\"" + iconUrl + "\"");
            }

            startPos = traderTagValue.indexOf("link=\"") + "link=\"".length();
            lastPos = traderTagValue.indexOf("\">");
            if (lastPos != -1 && lastPos > startPos) {
                String linkUrl = traderTagValue.substring(startPos, lastPos);
                postTagBean.setLink(linkUrl);
                Logger.d("formatTraderData  linkUrl: " + "\"" + linkUrl + "\"");
            }

            startPos = traderTagValue.indexOf(">") + 1;
            lastPos = traderTagValue.indexOf("</wm>");
            if (lastPos != -1 && lastPos > startPos) {
                traderTagValue = traderTagValue.substring(startPos, lastPos);
                traderTagValue = "# " + traderTagValue + "#";
                postTagBean.setContent(traderTagValue);
                content = content.replace(matcher.group(), traderTagValue);
                Logger.d("formatTraderData  tagContent: " + "\"" + traderTagValue + "\"");
            }

            // These are offsets in the string the matcher scans; editTag and insertPastedText
            // overwrite them with editor positions before tracking the beans.
            postTagBean.setStartIndex(matcher.start());
            postTagBean.setEndIndex(matcher.end());
            postTagBean.setSourceContent(matcher.group());
            postTagBean.setType("milliontrader");
            traderTagList.add(postTagBean);
        }
        return content;
    }

    /**
     * Adds to tags a mktsymbol tag for every "$...(code)$" in the pasted text, with the editor
     * positions it takes once inserted at the caret.
     */
    private void parseMarketSymbols(List<PostTagBean> tags) {
        // SpannableStringBuilder is Editable, so the paste text is read through the same type the
        // editor uses.
        Editable text = pasteSpannable;
        if (text == null) {
            return;
        }

        String allText = text.toString();
        Pattern pattern = Pattern.compile("\\$.+?\\)\\$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(allText);
        while (matcher.find()) {
            String symbolValue = matcher.group();
            int symbolCodeStartPos = symbolValue.lastIndexOf("(") + 1;
            int symbolCodeLastPos = symbolValue.lastIndexOf(")$");
            if (symbolCodeLastPos != -1 && symbolCodeLastPos > symbolCodeStartPos) {
                String symbolCode = symbolValue.substring(symbolCodeStartPos, symbolCodeLastPos);
                String sourceContent = "<mktsymbol symbol=\"" + symbolCode + "\">" + symbolValue + "</mktsymbol>";
                PostTagBean postTagBean = new PostTagBean();
                postTagBean.setType("mktsymbol");
                // getSelectionStart is read before the paste goes in, so each tag's positions are
                // where it lands. Example: caret 7 and a symbol at 2..12 in the paste give 9..19.
                postTagBean.setStartIndex(getSelectionStart() + matcher.start());
                postTagBean.setEndIndex(getSelectionStart() + matcher.end());
                postTagBean.setContent(symbolValue);
                postTagBean.setSourceContent(sourceContent);
                tags.add(postTagBean);
            }
        }
    }

    /**
     * Ignores null. Otherwise stores the supplement, whose stock insertImageTag inserts later, and
     * loads its text tag content through editTag, replacing any text and tags present.
     */
    public void setSupplement(SupplementBean supplement) {
        if (supplement == null) {
            return;
        }
        this.supplement = supplement;
        editTag(supplement.getTxtTag().getContent());
    }

    public boolean isSymbolTagAdded() {
        return symbolTagAdded;
    }

    public boolean isDeletingTag() {
        return deletingTag;
    }

    /**
     * Lets callers drop the removed tag, as the watcher does on most input.
     */
    public void clearDeletedTags() {
        if (postDeleteTagList != null) {
            postDeleteTagList.clear();
        }
    }

    /**
     * Removes only queued 10002 icon messages from editTag; queued 10001 and 10004 messages still
     * run.
     */
    public void cancelPendingMessages() {
        if (tagHandler != null) {
            tagHandler.removeMessages(10002);
        }
    }

    /**
     * Returns the live list, which each formatMarketSymbolData call clears and refills.
     */
    public List<String> getAtUserSourceValueList() {
        return atUserSourceValueList;
    }

    public List<PostTagBean> getPostDeleteTagList() {
        return postDeleteTagList;
    }

    /**
     * Returns the live list, so changes made through it affect what the watcher shifts and
     * deleteTag removes.
     */
    public List<PostTagBean> getPostTagList() {
        return postTagList;
    }

    /**
     * Takes effect on the next addAtUser call and every later one until reset.
     */
    public void setAddAtEventState(boolean addAtEventState) {
        this.addAtEventState = addAtEventState;
    }

    /**
     * While set, the watcher leaves all tag indexes unchanged, though deleteTag still runs on
     * deletions.
     */
    public void setEditRevert(boolean editRevert) {
        this.editRevert = editRevert;
        Logger.d(logTag, "setEditRevert   tagSize: " + postTagList.size() + "  isRevert: " + editRevert);
    }

    public void setTextListener(TagTextListener textListener) {
        this.textListener = textListener;
    }
}
