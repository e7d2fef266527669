/*
 * Renders the one-line header above a forwarded feed item: a sentence naming who forwarded whose
 * post, with both names clickable. bind is the entry point. It picks the forwarder and the
 * forwarded article's author, using the signed-in user in quick mode. It compares each with the
 * session user to choose one of three sentence forms, and records the two user ids the links open.
 * Those ids live in targetUserId and secondUserId, which the span click listeners read at click
 * time, so each bind changes where the shown links navigate.
 */
package com.example.myapplication.main.feeds.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.view.LinkSpan;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class ForwardQuickTopView extends LinearLayout {

    private LayoutInflater inflater;
    private TextView contentView;
    private DynamicBean dynamicBean;
    private boolean quickMode = false;
    private String targetUserId = "";   // 点击第一处用户链接时跳转的用户 id
    private String secondUserId = "";   // 点击第二处用户链接时跳转的用户 id

    /** 快捷模式下非简单转发时以当前用户为作者 */
    private AuthorBean resolveAuthor(DynamicBean dynamic) {
        if (quickMode) {
            if (!dynamic.isSimpleForward()) {
                return buildCurrentUserAuthor();
            }
            DynamicBean reference = dynamic.getReference();
            if (reference == null) {
                return null;
            }
            return reference.getUser();
        } else {
            if (dynamic.isSimpleForward()) {
                DynamicBean reference = dynamic.getReference();
                if (reference == null) {
                    return null;
                }
                return reference.getUser();
            } else {
                return dynamic.getUser();
            }
        }
    }

    public ForwardQuickTopView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ForwardQuickTopView(Context context, AttributeSet attributeSet, int defAttr) {
        super(context, attributeSet, defAttr);
        inflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        View view = inflater.inflate(R.layout.layout_forward_view, this);
        contentView = view.findViewById(R.id.layout_tv_forarded_content);
    }

    /**
     * Copies the session user's account number, avatar, id, nickname, badge and identity codes
     * into a new AuthorBean; returns null when no session user exists. Identities are set only
     * when the session list is non-null.
     */
    private AuthorBean buildCurrentUserAuthor() {
        UserBean user = UserSession.getUser();
        AuthorBean author = null;
        if (user != null) {
            author = new AuthorBean();
            author.setAccountId(user.getAccountNo());
            author.setPortrait(user.getAvatar());
            author.setUserId(user.getUserId());
            author.setNickName(user.getNickName());
            author.setCurBadgeWear(user.getCurBadgeWear());
            List<String> identities = new ArrayList<>();
            List<UserBean.IdentitiesBean> identitiesBeans = user.getIdentities();
            if (identitiesBeans != null) {
                for (UserBean.IdentitiesBean i : identitiesBeans) {
                    identities.add(i.getIdentityCode());
                }
                author.setIdentities(identities);
            }
        }
        return author;
    }

    /**
     * Accounts with status "LOGOFF" or "BLOCKED" show a fixed string resource instead of their
     * nickname; any other status, including null, falls through to the nickname. The user must be
     * non-null; bind calls this only after its null check on both authors.
     */
    public String getDisplayName(AuthorBean user) {
        if ("LOGOFF".equals(user.getStatus())) {
            return getContext().getString(R.string.account_title_logoff);
        } else if ("BLOCKED".equals(user.getStatus())) {
            return getContext().getString(R.string.account_title_blocked);
        }
        return user.getNickName();
    }

    /**
     * The mode and dynamic are stored before any check, so even a call that returns early updates
     * them, while an early return leaves whatever text contentView already shows.
     */
    public void bind(DynamicBean dynamic, boolean isQuickMode) {
        quickMode = isQuickMode;
        dynamicBean = dynamic;
        if (dynamic == null) return;
        DynamicBean reference = dynamic.getReference();
        if (reference == null) return;
        AuthorBean author = resolveAuthor(dynamic);
        if (author == null) return;

        UserBean thisUser = UserSession.getUser();
        // In quick mode the signed-in user stands in as forwarder, and also as article author when
        // the reference has no user; otherwise both come from the beans.
        AuthorBean PForwarder = quickMode ? buildCurrentUserAuthor() : dynamic.getUser();
        AuthorBean PFArticle = (quickMode && reference.getUser() == null) ? buildCurrentUserAuthor() : reference.getUser();
        if (thisUser == null || PForwarder == null || PFArticle == null) return;

        String content = "";
        String finalContent = content;
        String contentUser = "";
        String contentTo = "你";

        // Roles are decided by string equality of user ids and checked in order, so when the
        // session user is both forwarder and article author the forwarder branch wins.
        String myUserId = !TextUtils.isEmpty(thisUser.getUserId()) ? thisUser.getUserId() : "";
        boolean isForwarder = myUserId.equals(PForwarder.getUserId());   // 我是转发者
        boolean isArticleAuthor = myUserId.equals(PFArticle.getUserId());   // 我是被转发文章的作者

        // Each branch sets contentUser and contentTo to the two substrings that become links, and
        // assigns ids in the same order: targetUserId for the contentUser link, secondUserId for
        // the contentTo link. Where contentTo is not reassigned it keeps its initial value, which
        // that branch's sentence also contains.
        if (isForwarder) {
            // 我是转发者
            if (StockConfig.isChineseLocale()) {
                contentUser = "You";
                contentTo = getDisplayName(PFArticle) + "'s";
                content = "You Crosspost " + contentTo + " Post";
                targetUserId = myUserId;
                secondUserId = PFArticle.getUserId();
            } else {
                contentUser = getDisplayName(PFArticle);
                content = contentUser + " 被 你 转发了";
                targetUserId = PFArticle.getUserId();
                secondUserId = myUserId;
            }
        } else if (isArticleAuthor) {
            // 我是被转发文章的作者：第一处点击跳转发者，第二处点击跳转我
            if (StockConfig.isChineseLocale()) {
                contentUser = getDisplayName(PForwarder);
                contentTo = "Your";
                content = contentUser + " Crosspost " + contentTo + " Post";
            } else {
                contentUser = getDisplayName(PForwarder);
                content = contentUser + " 转发了 " + "你 的";
            }
            targetUserId = PForwarder.getUserId();
            secondUserId = myUserId;
        } else {
            // 我是旁观者：每处点击跳转对应名字的用户
            if (StockConfig.isChineseLocale()) {
                contentUser = getDisplayName(PForwarder);
                contentTo = getDisplayName(PFArticle) + "'s";
                content = contentUser + " Crosspost " + contentTo + " Post";
                targetUserId = PForwarder.getUserId();
                secondUserId = PFArticle.getUserId();
            } else {
                contentUser = getDisplayName(PFArticle);
                contentTo = getDisplayName(PForwarder);
                content = contentUser + " 被 " + contentTo + " 转发了";
                targetUserId = PFArticle.getUserId();
                secondUserId = PForwarder.getUserId();
            }
        }

        finalContent = content;

        SpannableString spannableString = new SpannableString(finalContent);
        // Example: the bystander branch with forwarder "Ann" and author "Bob" gives "Ann Crosspost
        // Bob's Post"; indexOf finds "Ann" at 0 (span 0 to 3) and lastIndexOf finds "Bob's" at 14
        // (span 14 to 19). Searching the second link from the end keeps it off an earlier copy of
        // the same text, such as when both names are equal.
        int startIndexOfCreator = finalContent.indexOf(contentUser);
        int startIndexOfTarget = finalContent.lastIndexOf(contentTo);

        // A substring that is not found yields -1 and that link is simply not added.
        if (startIndexOfCreator != -1) {
            LinkSpan creatorLinkSpan = new LinkSpan(getContext(), new OnClickListener() {
                @Override
                public void onClick(View widget) {
                    // Navigation happens only when LoginRouter's checkLogin returns true; the
                    // context is cast to Activity, so this view must be hosted in an Activity.
                    if (!LoginRouter.getInstance().checkLogin((Activity) getContext())) return;
                    AuthorHomeActivity.startByCode((Activity) getContext(), targetUserId);
                }
            });
            spannableString.setSpan(creatorLinkSpan, startIndexOfCreator, startIndexOfCreator + contentUser.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (startIndexOfTarget != -1) {
            LinkSpan targetLinkSpan = new LinkSpan(getContext(), new OnClickListener() {
                @Override
                public void onClick(View widget) {
                    if (!LoginRouter.getInstance().checkLogin((Activity) getContext())) return;
                    AuthorHomeActivity.startByCode((Activity) getContext(), secondUserId);
                }
            });
            spannableString.setSpan(targetLinkSpan, startIndexOfTarget, startIndexOfTarget + contentTo.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        contentView.setText(spannableString);
        // LinkMovementMethod is what lets the LinkSpans receive taps; the transparent highlight
        // color hides the background otherwise drawn over a pressed link.
        contentView.setHighlightColor(Color.TRANSPARENT);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
