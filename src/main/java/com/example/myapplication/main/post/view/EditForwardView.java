/*
 * Shows a preview of a post being forwarded, with an author header (avatar, name, id, badge,
 * author label) above one text body. bindData stores the useCurrentUser flag first, and
 * resolveAuthor then reads that flag to choose whose header to show. Separately, bindData picks
 * the body text from the referenced post for a pure forward, or from the bean itself otherwise.
 * The body is either the bean's own title or the picked text, with each "$...)$" segment colored.
 */
package com.example.myapplication.main.post.view;

import android.content.Context;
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

import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.util.BitmapUtils;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.main.feeds.adapter.DynamicAdapter;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditForwardView extends LinearLayout{
    private LayoutInflater inflater;
    private ImageView avatarView;
    private TextView nameView;
    private TextView westIdView;
    private TextView contentView;
    private ImageView badgeView;
    private ImageView authorLabelView;
    /**
     * Written by bindData on every call, even when the bean is null, and read only by
     * resolveAuthor.
     */
    private boolean useCurrentUser;

    public EditForwardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditForwardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    /**
     * A simple forward always uses the referenced post's user whatever the flag is, and gives null
     * when there is no reference. A non-forward gives the session user when the flag is true and
     * the bean's own user when it is false.
     */
    private AuthorBean resolveAuthor(DynamicBean data) {
        if (useCurrentUser) {
            if (data.isSimpleForward()) {
                data = data.getReference();
                if (data==null) return null;
            } else {
                return currentUserAuthor();
            }
        } else if (data.isSimpleForward()) {
            data = data.getReference();
            if (data==null) return null;
        }
        return data.getUser();
    }

    private void initViews(){
        // Inflating with this view as root attaches the layout to it, so the lookups below find
        // its children.
        View view = inflater.inflate(R.layout.layout_forward_post,this);
        avatarView = view.findViewById(R.id.iv_forward_avatar);
        nameView = view.findViewById(R.id.tv_forward_name);
        westIdView = view.findViewById(R.id.tv_forward_west_id);
        badgeView = view.findViewById(R.id.iv_forward_badge);
        authorLabelView = view.findViewById(R.id.iv_forward_author_label);
        contentView = view.findViewById(R.id.tv_forward_content);
    }

    /**
     * 构造符合 DynamicBean 格式的当前用户作者信息
     */
    private AuthorBean currentUserAuthor() {
        // With no session user this returns null, and bindData then leaves the header untouched.
        com.calnotra.permit.bean.UserBean user = UserSession.getUser();
        if (user == null) return null;
        AuthorBean author = new AuthorBean();
        author.setAccountId(user.getAccountNo());
        author.setPortrait(user.getAvatar());
        author.setUserId(user.getUserId());
        author.setNickName(user.getNickName());
        author.setCurBadgeWear(user.getCurBadgeWear());
        List<String> identities = new ArrayList<>();
        List<com.calnotra.permit.bean.UserBean.IdentitiesBean> raw = user.getIdentities();
        // Identities are set only when the source list is non-null; otherwise the new AuthorBean
        // keeps its own default.
        if (raw != null) {
            for (com.calnotra.permit.bean.UserBean.IdentitiesBean item : raw) {
                identities.add(item.getIdentityCode());
            }
            author.setIdentities(identities);
        }
        return author;
    }

    /**
     * 设置数据并应用显示规则：
     *   (a) 纯转发帖：优先显示被转发内容；作者用被转发作者
     *   (b) 非纯转发帖：显示自身内容；作者用当前用户或自身作者
     */
    public void bindData(DynamicBean bean, boolean userOwn) {
        // The flag is stored before the null check, so resolveAuthor on a later call sees it even
        // if this call bailed out.
        this.useCurrentUser = userOwn;
        if (bean == null) return;

        DynamicBean ref = bean.getReference();
        String title = bean.getTitle();
        String needShow = "";

        // A simple forward whose reference is null is not treated as pure, so its text comes from
        // the bean's own fields, while resolveAuthor returns null for it.
        boolean pureForward = bean.isSimpleForward() && ref != null;
        if (pureForward) {
            // The two branches differ for video: a forwarded video shows its title, while an own
            // video post shows its content. Any other type leaves needShow empty.
            if (DynamicAdapter.TAG_VIDEO.equals(ref.getType())) {
                needShow = TextUtils.isEmpty(ref.getTitle()) ? "" : ref.getTitle();
            } else if (DynamicAdapter.TAG_ARTICLE.equals(ref.getType())) {
                needShow = TextUtils.isEmpty(ref.getTitle()) ? "" : ref.getTitle();
            } else if (DynamicAdapter.TAG_POST.equals(ref.getType())) {
                needShow = TextUtils.isEmpty(ref.getContent()) ? "" : ref.getContent();
            }
        } else {
            if (DynamicAdapter.TAG_VIDEO.equals(bean.getType())) {
                needShow = TextUtils.isEmpty(bean.getContent()) ? "" : bean.getContent();
            } else if (DynamicAdapter.TAG_ARTICLE.equals(bean.getType())) {
                needShow = TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle();
            } else if (DynamicAdapter.TAG_POST.equals(bean.getType())) {
                needShow = TextUtils.isEmpty(bean.getContent()) ? "" : bean.getContent();
            }
        }

        AuthorBean author = resolveAuthor(bean);
        if (author == null) {
            // no author resolved, keep default views
        } else if ("LOGOFF".equals(author.getStatus())) {
            avatarView.setImageResource(R.drawable.icon_logoff);
            nameView.setText(getContext().getString(R.string.account_title_logoff));
        } else if ("BLOCKED".equals(author.getStatus())) {
            avatarView.setImageResource(R.drawable.icon_blocked);
            nameView.setText(getContext().getString(R.string.account_title_blocked));
        } else {
            // Only this branch touches the id, badge and author label; the LOGOFF and BLOCKED
            // branches leave those views as an earlier bind set them.
            ImageLoader.getInstance().loadNullSafeAvatar(getContext(), author.getPortrait(), avatarView);
            nameView.setText(author.getNickName());
            westIdView.setText("@" + author.getAccountId());

            String badgeUrl = BitmapUtils.getIconUrl(author.getCurBadgeWear());
            ImageLoader.getInstance().loadDefaultImage(getContext(), badgeUrl, badgeView);
            authorLabelView.setVisibility(author.isAuthor() ? View.VISIBLE : View.GONE);
        }

        // A non-empty bean title always wins, even for a pure forward. For example, title "Hi"
        // shows "Hi" and ignores needShow; the rich text is used only when the title is empty and
        // there is text to show.
        if (!TextUtils.isEmpty(needShow) && TextUtils.isEmpty(title)) {
            SpannableStringBuilder buffer = new SpannableStringBuilder(Html.fromHtml(needShow));
            // The non-greedy pattern runs from a "$" to the first ")$" after it. For example, in
            // "$AAPL(US)$ up" it colors "$AAPL(US)$" and leaves " up".
            Pattern pattern = Pattern.compile("\\$.+?\\)\\$", Pattern.CASE_INSENSITIVE);
            // The matcher runs over a second parse of the same HTML, so its offsets line up with
            // the buffer's text.
            Matcher matcher = pattern.matcher(Html.fromHtml(needShow));

            while (matcher.find()) {
                buffer.setSpan(
                        new ForegroundColorSpan(getContext().getColor(R.color.blue_5439FF)),
                        matcher.start(),
                        matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            contentView.setText(buffer);
        } else {
            contentView.setText(title);
        }
    }
}
