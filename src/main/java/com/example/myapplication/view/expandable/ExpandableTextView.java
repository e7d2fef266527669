/*
 * Every setter that changes what is drawn stores its value and calls render, which rebuilds the
 * whole text from content. render scans content for tag matches, passes the stretches between them
 * through Html.fromHtml, appends each tag's inner text and wraps it in a TagSpan, then colours the
 * reply prefix. A TagSpan parses its attributes only when tapped and hands a LinkType plus the
 * parsed value to the listener's default-method chain. The listener and the bound
 * ExpandStateHolder are only stored, so setting them does not re-render.
 */
package com.example.myapplication.view.expandable;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.example.myapplication.bean.PostTagBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows post and comment text whose markup carries tags: stocks
 * {@code <mktsymbol symbol="CODE">$Name(CODE)$</mktsymbol>}, mentions
 * {@code <at user="ID" account="ACC">@Nick</at>} and trader tags
 * {@code <wm type=".." icon=".." link="..">Name</wm>}. Tags are drawn in the stock colour and
 * report taps to the OnTagClickListener; the rest is rendered as HTML. A reply prefix can get its
 * own colour.
 */
public class ExpandableTextView extends AppCompatTextView {

    /**
     * Group 1 is the tag name, group 2 its raw attributes and group 3 the inner text. The \1
     * backreference demands a closing tag of the same name, the lazy .*? stops at the first one,
     * and DOTALL lets inner text span lines. Names match in any case, which is why render
     * lowercases group 1.
     */
    private static final Pattern TAG = Pattern.compile(
            "<(mktsymbol|at|wm)\\b([^>]*)>(.*?)</\\1>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /** Tag taps; implement the ones needed. Each default hands over to the next listed name. */
    public interface OnTagClickListener {
        /**
         * Overriding only the last method of a chain is enough: onStockClick forwards to
         * onStockTagClick, and a post tag goes from onPostTagClick to onTagClick to onTopicClick,
         * whose empty default ends it.
         */
        default void onStockClick(LinkType type, String text, String code) {
            onStockTagClick(type, text, code);
        }

        default void onStockTagClick(LinkType type, String text, String code) {
        }

        default void onMentionClick(LinkType type, String text, String userId) {
            onUserClick(type, text, userId);
        }

        default void onUserClick(LinkType type, String text, String userId) {
        }

        default void onPostTagClick(LinkType type, String text, PostTagBean tag) {
            onTagClick(type, text, tag);
        }

        default void onTagClick(LinkType type, String text, PostTagBean tag) {
            onTopicClick(type, text, tag);
        }

        default void onTopicClick(LinkType type, String text, PostTagBean tag) {
        }
    }

    private String content;
    /**
     * When false, render shows content as is, markup included.
     */
    private boolean needHtmlTag = true;
    /**
     * When false, mention text is still shown but gets no span, so it is neither coloured nor
     * tappable.
     */
    private boolean needMention = true;
    private int stockColor = Color.parseColor("#5439FF");
    private OnTagClickListener tagClickListener;
    private boolean replyState;
    /**
     * Coloured only while replyState is set and the rendered text begins with it.
     */
    private String replyText;
    private int replyTextColor = Color.GRAY;
    private ExpandStateHolder model;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The text last given to setHtmlTagContent, with its markup. */
    public String getContent() {
        return content;
    }

    public void setHtmlTagContent(String content) {
        this.content = content;
        render();
    }

    public void setNeedHtmlTag(boolean needHtmlTag) {
        this.needHtmlTag = needHtmlTag;
        render();
    }

    public void setNeedMention(boolean needMention) {
        this.needMention = needMention;
        render();
    }

    public void setStockColor(int stockColor) {
        this.stockColor = stockColor;
        render();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    /** With state, the text starts with replyText, which is drawn in the reply colour. */
    public void setReplyText(boolean state, String replyText) {
        this.replyState = state;
        this.replyText = replyText;
        render();
    }

    public void setReplyState(boolean state) {
        this.replyState = state;
        render();
    }

    public void setReplyTextColor(int color) {
        this.replyTextColor = color;
        render();
    }

    /** Keeps the item whose expand state this view shows. */
    public void bindComment(ExpandStateHolder model) {
        this.model = model;
    }

    private void render() {
        if (content == null) {
            setText("");
            return;
        }
        if (!needHtmlTag) {
            setText(content);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Matcher matcher = TAG.matcher(content);
        // Index in content just past the previous match; the text from here to the next match is
        // treated as plain HTML.
        int last = 0;
        boolean clickable = false;
        while (matcher.find()) {
            // beforeTag is true here, so a <br> ending this stretch keeps its line break ahead of
            // the tag.
            builder.append(html(content.substring(last, matcher.start()), true));
            String name = matcher.group(1).toLowerCase();
            String attrs = matcher.group(2);
            // Inner text goes through fromHtml to turn entities into characters, and toString
            // drops any styling inside the tag.
            String text = html(matcher.group(3), false).toString();
            int start = builder.length();
            builder.append(text);
            // Example: <at user='7'>@Nick</at>hi renders as "@Nick hi", and the added space lies
            // inside the span, because the span ends at builder.length().
            if ("at".equals(name) && matcher.end() < content.length() && !Character.isWhitespace(content.charAt(matcher.end()))) {
                builder.append(' '); // a mention stands for "@Nick ", as the editor puts it; the send keeps its space out of the tag
            }
            // With mentions off, the text and its space stay and only the span is skipped, leaving
            // clickable as it was.
            if ("at".equals(name) && !needMention) {
                last = matcher.end();
                continue;
            }
            builder.setSpan(new TagSpan(name, attrs, text), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            clickable = true;
            last = matcher.end();
        }
        // The tail after the last tag, or all of content when nothing matched, loses fromHtml's
        // trailing newlines.
        builder.append(html(content.substring(last), false));
        // The check runs on the rendered text, so replyText must equal the prefix after HTML
        // conversion, not its markup.
        if (replyState && !TextUtils.isEmpty(replyText) && builder.toString().startsWith(replyText)) {
            builder.setSpan(new ForegroundColorSpan(replyTextColor), 0, replyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod is what routes taps to a ClickableSpan; it is set only when a span
        // was added.
        if (clickable) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        setText(builder);
    }

    private static CharSequence html(String text, boolean beforeTag) {
        // Returning early on empty input also keeps charAt(0) below from throwing.
        if (text.isEmpty()) {
            return text;
        }
        CharSequence out = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        // Trailing newlines that fromHtml adds for block markup are cut unless the source itself
        // ended in a newline.
        int end = out.length();
        while (end > 0 && out.charAt(end - 1) == '\n' && !text.endsWith("\n") && !(beforeTag && text.matches("(?is).*<br\\s*/?>\\s*"))) { // a <br> before a tag keeps its line break
            end--;
        }
        return TextUtils.concat(Character.isWhitespace(text.charAt(0)) ? " " : "", out.subSequence(0, end)); // fromHtml drops a piece's leading space
    }

    /**
     * Builds the pattern from name on each call and returns the first value in single or double
     * quotes. For example, attr(" user='7'", "user") returns "7", and an absent attribute gives
     * "".
     */
    private static String attr(String attrs, String name) {
        Matcher m = Pattern.compile(name + "\\s*=\\s*[\"']([^\"']*)[\"']").matcher(attrs);
        return m.find() ? m.group(1) : "";
    }

    /**
     * Keeps the lowercased tag name, the raw attribute string and the displayed text; attributes
     * are parsed only on tap.
     */
    private class TagSpan extends ClickableSpan {
        private final String name;
        private final String attrs;
        private final String text;

        TagSpan(String name, String attrs, String text) {
            this.name = name;
            this.attrs = attrs;
            this.text = text;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // The listener is read at tap time, so one set after rendering still receives taps.
            if (tagClickListener == null) {
                return;
            }
            switch (name) {
                case "mktsymbol":
                    tagClickListener.onStockClick(LinkType.STOCK, text, attr(attrs, "symbol"));
                    break;
                case "at":
                    tagClickListener.onMentionClick(LinkType.MENTION, text, attr(attrs, "user"));
                    break;
                // Reached for wm, the only other name TAG can match; missing attributes arrive as
                // empty strings.
                default:
                    PostTagBean tag = new PostTagBean();
                    tag.setType(attr(attrs, "type"));
                    tag.setIcon(attr(attrs, "icon"));
                    tag.setLink(attr(attrs, "link"));
                    tag.setContent(text);
                    tagClickListener.onPostTagClick(LinkType.POST_TAG, text, tag);
                    break;
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Every tag kind takes stockColor without an underline, and the colour is read at each
            // draw.
            ds.setColor(stockColor);
            ds.setUnderlineText(false);
        }
    }
}
