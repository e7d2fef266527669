/*
 * Builds the per-item menu, block, and share actions for a feed entry in a RecyclerView list. Each
 * entry point (loginThenShowActionDialog, loginThenShare) waits for a login-success callback
 * before acting. The menu dialog's callbacks then copy, delete, report, edit or block by calling
 * back into the DynamicAdapter held as actionListener. Two adapter flags, isShowTranslate and
 * isShowComment, choose the author used for ownership checks, whether block or unblock is offered,
 * and the flagged state of the menu. Sharing first resolves a share URL asynchronously, then shows
 * a link dialog whose buttons hand one ShareBean to the chosen channel.
 */
package com.example.myapplication.main.feeds.holder;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.torsavio.log.MarsLogger;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calnotra.commonlib.config.EnvConfig;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.base.util.ShareCollector;
import com.example.myapplication.base.util.ShareHelper;
import com.example.myapplication.base.util.WeChatShareHelper;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.ShareBean;
import com.example.myapplication.dialog.ShareLinkDialog;
import com.example.myapplication.dialog.TwoBtnTitleContentDialog;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.feeds.adapter.DynamicAdapter;
import com.example.myapplication.main.feeds.callback.FeedMoreListener;
import com.example.myapplication.main.feeds.dialog.FeedMoreDialog;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.me.set.ReportListActivity;
import com.example.myapplication.main.post.activity.EditArticleActivity;
import com.example.myapplication.main.post.activity.EditPostsActivity;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class FeedViewHolder extends RecyclerView.ViewHolder {

    /**
     * Every dialog, report and edit path casts this to AppCompatActivity or Activity, so it must
     * be an AppCompatActivity.
     */
    public Context context;
    /**
     * Holds the Twitter text built by the latest shareFeed call; the Twitter button in the share
     * dialog reads it when tapped, so a newer share overwrites it.
     */
    private String shareText = "";

    /**
     * Keeps the adapter both as the source of the display flags and as the target of delete calls.
     */
    public FeedViewHolder(View itemView, Context context, DynamicAdapter actionListener) {
        super(itemView);
        this.context = context;
        this.actionListener = actionListener;
    }

    /**
     * Builds an AuthorBean from the logged-in user, or returns null when no one is logged in;
     * identities are copied as their identity codes and stay unset when the user has none.
     */
    @Nullable
    private AuthorBean currentAuthor() {
        AuthorBean author = null;
        UserBean user = UserSession.getCurrentUser();
        if (user != null) {
            author = new AuthorBean();
            author.setAccountId(user.getAccountNo());
            author.setPortrait(user.getAvatar());
            author.setUserId(user.getUserId());
            author.setNickName(user.getNickName());
            author.setCurBadgeWear(user.getCurBadgeWear());
            List<String> identities = new ArrayList<>();
            List<UserBean.IdentitiesBean> userBeanIdentities = user.getIdentities();
            if (userBeanIdentities != null) {
                for (UserBean.IdentitiesBean identity : userBeanIdentities) {
                    identities.add(identity.getIdentityCode());
                }
                author.setIdentities(identities);
            }
        }
        return author;
    }

    /**
     * Picks whose author data an entry is judged by: a simple forward always uses the forwarded
     * entry's user (null if there is no reference), while a non-forward uses the logged-in user
     * when isShowTranslate is true and the entry's own user otherwise.
     */
    @Nullable
    public AuthorBean getAuthor(DynamicBean entity) {
        AuthorBean author = null;
        if (actionListener.isShowTranslate()) {
            if (!entity.isSimpleForward()) {
                author = currentAuthor();
            } else {
                DynamicBean reference = entity.getReference();
                if (reference != null) {
                    author = reference.getUser();
                }
            }
        } else {
            if (!entity.isSimpleForward()) {
                author = entity.getUser();
            } else {
                DynamicBean reference = entity.getReference();
                if (reference != null) {
                    author = reference.getUser();
                }
            }
        }
        return author;
    }


    /**
     * Shared by every action here; the holder never runs without it, since getAuthor and
     * canOperate dereference it directly.
     */
    public DynamicAdapter actionListener;

    /**
     * Opens the more-actions menu for one entry; type is one of the adapter's TAG constants and
     * decides which delete, report and edit paths run.
     */
    private void showActionDialog(int position, DynamicBean dynamicBean, String type) {
        FeedMoreDialog feedMoreDialog = FeedMoreDialog.newInstance(position, isSameAuthor(dynamicBean), type, actionListener.isShowComment());
        feedMoreDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "dialog");
        // The flagged state is set after show, from the same isShowTranslate flag that getAuthor
        // uses.
        feedMoreDialog.setFlagged(canOperate());
        feedMoreDialog.setListener(new FeedMoreListener() {
            @Override
            public void onShare(FeedMoreDialog dialog, int position) {
                loginThenShare(dynamicBean);
                dialog.dismiss();
            }

            @Override
            public void onPin(FeedMoreDialog dialog, int position, boolean isPin) {
                CustomToastUtils.showAppToast("置顶");
            }

            @Override
            public void onCopy(FeedMoreDialog dialog, int position) {
                // Copies the raw comment with each market-symbol tag reduced to the text after its
                // ">$", keeping the dollar sign.
                String sourceComment = dynamicBean.getSourceComment();
                // The non-greedy ".+?" makes each opening tag pair with its nearest closing tag,
                // so several symbols in one comment are matched separately.
                Pattern pattern = Pattern.compile("<mktsymbol.+?</mktsymbol>", Pattern.CASE_INSENSITIVE);
                Matcher m = pattern.matcher(dynamicBean.getSourceComment());
                while (m.find()) {
                    String strNeedToDelete = m.group();
                    // For "<mktsymbol id=1>$ABC</mktsymbol>", start lands on "$" and end on "</",
                    // giving "$ABC".
                    int start = strNeedToDelete.indexOf(">$") + 1;
                    int end = strNeedToDelete.indexOf("</mktsymbol>");
                    // Skips a match whose closing tag does not come after the start position,
                    // leaving that text unchanged.
                    if (end == -1 || end <= start) {
                        continue;
                    }
                    String symbol = strNeedToDelete.substring(start, end);
                    // String.replace swaps every copy of the same tag at once, so a repeated
                    // symbol is handled on its first match.
                    sourceComment = sourceComment.replace(strNeedToDelete, symbol);
                }
                CommonUtils.copyToClipboard(context, sourceComment);
                CustomToastUtils.showAppToast(context.getString(R.string.copy_success));
                dialog.dismiss();
            }

            @Override
            public void onDelete(FeedMoreDialog dialog, int position) {
                // The loading indicator is shown here and is not hidden in this method, so the
                // adapter's delete path is left to finish it.
                CommonUtils.showLoading(context, context.getString(R.string.comment_del_ing));
                if (type.equals(DynamicAdapter.TAG_POST)) {
                    actionListener.deleteForward(position, false);
                } else if (type.equals(DynamicAdapter.TAG_COMMENT)) {
                    actionListener.deleteComment(dynamicBean, position);
                } else if (type.equals(DynamicAdapter.TAG_ARTICLE)) {
                    actionListener.deleteArticle(position);
                } else if (type.equals(DynamicAdapter.TAG_VIDEO)) {
                    actionListener.deleteVideo(position);
                }
                dialog.dismiss();
            }

            @Override
            public void onReport(FeedMoreDialog dialog, int position) {
                // Reports need the entry's user; comments also need a target, whose type is passed
                // along so the report can name what was commented on.
                if (dynamicBean != null && dynamicBean.getUser() != null) {
                    if (DynamicAdapter.TAG_COMMENT.equals(type)) {
                        DynamicBean.TargetBean target = dynamicBean.getTarget();
                        if (target != null) {
                            ReportListActivity.start((Activity) context, dynamicBean.getUser(), dynamicBean.getId(), DynamicAdapter.TAG_COMMENT, target.getType());
                        }
                    } else {
                        ReportListActivity.start((Activity) context, dynamicBean.getUser(), dynamicBean.getId(), type);
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void onEdit(FeedMoreDialog dialog, int position) {
                if (dynamicBean == null) {
                    return;
                }
                if (type.equals(DynamicAdapter.TAG_POST)) {
                    // A simple forward or an entry without a reference is edited as a plain post;
                    // otherwise the forward with its quoted content is edited.
                    if (dynamicBean.isSimpleForward() || dynamicBean.getReference() == null) {
                        EditPostsActivity.startWithDynamic((Activity) context, dynamicBean);
                    } else {
                        //编辑的是转发的图片文章等等
                        EditPostsActivity.startEditForward((Activity) context, dynamicBean);
                    }
                } else if (type.equals(DynamicAdapter.TAG_ARTICLE)) {
                    EditArticleActivity.startEdit((Activity) context, dynamicBean.getId());
                } else if (type.equals(DynamicAdapter.TAG_VIDEO)) {
                    // The toast shows when there are no stream params at all, or when there is
                    // neither a non-empty URL array nor both a fileId and a psign.
                    if (dynamicBean.getStreamParams() == null || (dynamicBean.getStreamParams().getUrl() == null || dynamicBean.getStreamParams().getUrl().length <= 0)
                            && (dynamicBean.getStreamParams().getFileId() == null || dynamicBean.getStreamParams().getPsign() == null)) {
                        //提示
                        CustomToastUtils.showCustomToast(context, context.getString(R.string.video_unavailable));
                        MarsLogger.debug("尚未获取到视频url");
                    } else {
                        // The whole entry is handed to the upload-or-edit screen as a Serializable
                        // extra named "feedBean".
                        ARouter.getInstance().build("/westmoneyapp/ACT_VIDEO_UPLOAD_OR_EDIT").withSerializable("feedBean", dynamicBean).navigation();
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void onBlock(FeedMoreDialog dialog, int position) {
                // Unlike the other actions, this does not dismiss the menu; the confirmation
                // dialog opens on top of it.
                showBlockDialog(dynamicBean);
            }
        });
    }

    /**
     * Reuses the adapter's isShowTranslate flag as the permission for flagged actions.
     */
    public boolean canOperate() {
        return actionListener.isShowTranslate();
    }

    /**
     * True only for a simple forward whose own user id is non-empty and equals the logged-in
     * user's id; false when logged out or entity is null.
     */
    public boolean isSelfForward(DynamicBean entity) {
        UserBean selfData = UserSession.getCurrentUser();
        if (selfData == null || entity == null) {
            return false;
        }
        AuthorBean author = entity.getUser();
        if (author != null && !TextUtils.isEmpty(author.getUserId()) && !TextUtils.isEmpty(selfData.getUserId()) && entity.isSimpleForward()) {
            if (selfData.getUserId().equals(author.getUserId()))
                return true;
        }
        return false;
    }

    /**
     * Compares ids after turning empty ones into "", so an author and a user who both have empty
     * ids count as the same author.
     */
    public boolean isSameAuthor(DynamicBean entity) {
        AuthorBean author = getAuthor(entity);
        if (author == null) {
            return false;
        }
        UserBean selfData = UserSession.getCurrentUser();
        if (selfData == null) {
            return false;
        }
        String authorId = TextUtils.isEmpty(author.getUserId()) ? "" : author.getUserId();
        String selfId = TextUtils.isEmpty(selfData.getUserId()) ? "" : selfData.getUserId();
        return authorId.equals(selfId);
    }

    /**
     * The menu opens only from the login-success callback, never directly.
     */
    public void loginThenShowActionDialog(int position, DynamicBean dynamicBean, String type) {
        LoginRouter.getInstance().requireLogin(context, new LoginRouter.LoginSuccessListener() {
            @Override
            public void onLoginSuccess() {
                showActionDialog(position, dynamicBean, type);
            }
        });
    }

    /**
     * isShowComment selects the wording: when true, the dialog offers to unblock, and otherwise it
     * offers to block.
     */
    private void showBlockDialog(DynamicBean entity) {
        String content = context.getString(R.string.user_block_dialog_content);
        // The same flag is read again in toggleBlock, so the dialog text and the API call stay
        // matched as long as it does not change while the dialog is open.
        boolean isBlock = actionListener.isShowComment();
        TwoBtnTitleContentDialog dialog = TwoBtnTitleContentDialog.newInstance(isBlock ? context.getString(R.string.user_info_un_block_content) : content, isBlock ? context.getString(R.string.user_info_un_block_btn_cancel) : context.getString(R.string.user_block_dialog_btn_cancel), isBlock ? context.getString(R.string.user_info_un_block_btn_confirm) : context.getString(R.string.user_block_dialog_btn_confirm));

        dialog.setListener(new TwoBtnTitleContentDialog.OnDialogClickListener() {
            @Override
            public void onRightClick() {
                // Only the right button acts; the left one just closes the dialog.
                toggleBlock(entity);
                dialog.dismiss();
            }

            @Override
            public void onLeftClick() {
                dialog.dismiss();

            }
        });
        dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "dialog");

    }

    /**
     * Sends the entry's user id to unblockUsers when isShowComment is true and to blockUsers
     * otherwise.
     */
    private void toggleBlock(DynamicBean entity) {
        if (entity.getUser() == null) {
            return;
        }
        JSONArray jsonArray = new JSONArray();
        // Nothing is sent when entity.getUser() is null. The API takes a JSON array of ids, here
        // holding just one.
        jsonArray.put(entity.getUser().getUserId());
        if (actionListener.isShowComment()) {
            UserApi.getInstance().unblockUsers(context, jsonArray);
        } else {
            UserApi.getInstance().blockUsers(context, jsonArray);
        }
    }

    /**
     * Sharing, like the action menu, runs only after the login-success callback.
     */
    public void loginThenShare(DynamicBean entity) {
        LoginRouter.getInstance().requireLogin(context, new LoginRouter.LoginSuccessListener() {
            @Override
            public void onLoginSuccess() {
                shareFeed(entity);
            }
        });
    }

    /**
     * Builds title, share URL and Twitter text for one entry, records the share, then shows the
     * share dialog once the final URL arrives.
     */
    private void shareFeed(DynamicBean feedBean) {
        boolean hasReference;
        DynamicBean refence = feedBean.getReference();
        // Only a simple forward with a reference shares the referenced entry; any other entry
        // shares itself.
        hasReference = feedBean.isSimpleForward() && refence != null;
        String contentType = hasReference ? refence.getType() : feedBean.getType();
        String shareContent = context.getString(R.string.share_content_1);
        String content = hasReference ? refence.getTitle() : feedBean.getTitle();
        // Comments keep the outer entry's id even when forwarded; other types use the reference id
        // when hasReference, so a forward of post "7" shares id "7".
        String dtId = contentType.equals(DynamicAdapter.TAG_COMMENT) ? feedBean.getId() : (hasReference ? refence.getId() : feedBean.getId());
        ShareCollector.getInstance(context).sendCollect(dtId, content, contentType, contentType);
        String twitterTxt = context.getString(R.string.share_twitter_txt);
        UserBean userBean = UserSession.getCurrentUser();
        // Stays empty when no user session exists, which leaves an empty account segment in the
        // built URLs.
        String accountNo = "";
        if (userBean != null) {
            accountNo = userBean.getAccountNo();
        }
        String shareUrl = "";
        // Videos and posts replace the title with the body content; articles keep their title.
        if (contentType.equals(DynamicAdapter.TAG_VIDEO)) {
            shareUrl = UrlConfig.buildShareUrl(UrlConfig.VIDEO_SHARE_URL, dtId, accountNo);
            content = hasReference ? refence.getContent() : feedBean.getContent();
            shareText = twitterTxt + EnvConfig.webHost + "/" + accountNo + "/video/" + (hasReference ? refence.getId() : feedBean.getId());
            AnalyticsHelper.getInstance().logEvent("video_share", "video_id", dtId);
        } else if (contentType.equals(DynamicAdapter.TAG_ARTICLE)) {
            shareUrl = UrlConfig.buildShareUrl(UrlConfig.ARTICLE_SHARE_URL, dtId, accountNo);
            shareText = twitterTxt + EnvConfig.webHost + "/" + accountNo + "/article/" + (hasReference ? refence.getId() : feedBean.getId());
            AnalyticsHelper.getInstance().logEvent("article_share", "article_id", dtId);
        } else if (contentType.equals(DynamicAdapter.TAG_POST)) {
            shareUrl = UrlConfig.buildShareUrl(UrlConfig.POST_SHARE_URL, dtId, accountNo);
            content = hasReference ? refence.getContent() : feedBean.getContent();
            shareText = twitterTxt + EnvConfig.webHost + "/" + accountNo + "/post/" + (hasReference ? refence.getId() : feedBean.getId());
            AnalyticsHelper.getInstance().logEvent("post_share", "post_id", dtId);
        } else {
            content = feedBean.getContent();
            // Any other type builds its URL from the entry's target type and target id rather than
            // from dtId.
            shareUrl = UrlConfig.DYNAMIC_SHARE_URL + "?type=" + feedBean.getTarget().getType() + "&targetId=" + feedBean.getTarget().getId();
        }
        // Strips HTML markup from the chosen title or content, with an empty string standing in
        // for empty text.
        final String plainTitle = (TextUtils.isEmpty(content)) ? "" : Html.fromHtml(content).toString();
        // The dialog appears only inside this callback, using the URL it returns instead of
        // shareUrl.
        UrlConfig.fetchShareUrl(context, shareUrl, dtId, new UrlConfig.UrlCallback() {
            @Override
            public void onUrlCallBack(String url) {
                // One ShareBean serves every button in this dialog, so changes made by one tap
                // stay for later taps.
                ShareBean shareBean = new ShareBean(plainTitle, url, shareContent, "");
                ShareLinkDialog shareLinkDialog = ShareLinkDialog.newInstance();
                shareLinkDialog.setShareContent(url);
                shareLinkDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "dialog");
                shareLinkDialog.setListener(new ShareLinkDialog.LinkShareListener() {
                    @Override
                    public void viewClick(int id) {
                        if (id == R.id.ll_share_wx) {
                            // Clears the image URL before a WeChat friend share; the cleared value
                            // stays in the shared bean for later taps.
                            shareBean.setImageUrl("");
                            WeChatShareHelper.shareLink(context, shareBean);
                        } else if (id == R.id.ll_share_pyq) {
                            WeChatShareHelper.shareLinkToTimeline(context, shareBean);
                        } else if (id == R.id.ll_share_link) {
                            ShareHelper.copyToClipboard(url, context);
                        } else if (id == R.id.ll_share_facebook) {
                            ShareHelper.share((Activity) context, shareBean);
                            Logger.debug("shareFacebookDialog" + "  url: " + url);
                        } else if (id == R.id.ll_share_twitter) {
                            // Reads the field at tap time, so it gets whatever text the most
                            // recent shareFeed call stored.
                            shareBean.setTwitterContent(shareText);
                            ShareHelper.shareTwitterDefault(context, shareBean);
                        }
                    }
                });
            }
        });
    }
}
