/*
 * Binds post beans to DynamicViewHolder rows and serves as the holder's DynamicBeanCallback, so
 * actions in a row come back here as a more-actions dialog, a translation request or a share flow.
 * The more-actions dialog fans out to copy, delete, report, edit and block handlers. Delete and
 * translate change the shared data list from network callbacks before refreshing rows. Sharing
 * resolves a post link asynchronously and only then shows the share dialog. The context must be an
 * AppCompatActivity, because dialogs are shown through its fragment manager and activities are
 * started by casting it.
 */
package com.example.myapplication.main.ranking.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.ShareCollector;
import com.example.myapplication.base.util.ShareHelper;
import com.example.myapplication.base.util.WeChatShareHelper;
import com.example.myapplication.bean.CommentTranslateBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.ShareBean;
import com.example.myapplication.dialog.ShareLinkDialog;
import com.example.myapplication.dialog.TwoBtnTitleContentDialog;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.api.PostRequest;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.feeds.callback.FeedMoreListener;
import com.example.myapplication.main.feeds.dialog.FeedMoreDialog;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.me.dynamic.DynamicViewHolder;
import com.example.myapplication.main.me.listener.DynamicBeanCallback;
import com.example.myapplication.main.me.set.ReportListActivity;
import com.example.myapplication.main.post.activity.EditPostsActivity;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * @description： 帖子列表 adapter
 */
public class DynamicPostsAdapter extends BaseRecyclerAdapter<DynamicBean>
        implements DynamicBeanCallback {

    /**
     * Passed to each new view holder as its show-user-info flag. It is read only when a holder is
     * created, so a later change reaches only holders created afterwards.
     */
    private boolean showActions = true;

    /**
     * Passed to each new view holder to hide hot comments. Like showActions, it is read only in
     * onCreateItemViewHolder.
     */
    private boolean compactMode = false;

    /**
     * Told about a post after its delete succeeds and before the row leaves the list, so the
     * listener still finds the bean at its old index in the list it receives.
     */
    private OnDynamicActionListener actionListener;

    public DynamicPostsAdapter(Context context, List<DynamicBean> dynamicBeans) {
        super(context, dynamicBeans);
    }

    /**
     * Deletes the post at index on the server, then drops it from data. The loading dialog shown
     * by onDelete is dismissed on both success and failure. The index is captured when the call
     * starts and used unchanged when the response arrives.
     */
    private void deleteItem(final int index) {
        final DynamicBean dynamicBean = data.get(index);
        if (dynamicBean == null) return;
        PostRequest.getInstance().deletePost(context, dynamicBean.getId(), new ApiCallback<String>() {
            @Override
            public void onFailed(int type, String msg) {
                super.onFailed(type, msg);
                CommonUtils.dismissDialog();
            }

            @Override
            public void onSuccess(String entity) {
                super.onSuccess(entity);

                // Runs before removal so the listener gets the list that still holds the deleted
                // bean. The cast requires data to be an ArrayList.
                if (actionListener != null) {
                    actionListener.onItemAction(dynamicBean, index, (ArrayList<DynamicBean>) data);
                }

                data.remove(index);
                // A full refresh rather than notifyItemRemoved, so every row rebinds. Holders are
                // bound with their position, and rows that shifted up need their new index.
                notifyDataSetChanged();
                CommonUtils.dismissDialog();
            }
        });
    }

    /**
     * Sends content to the translation request. On a non-null result it overwrites the post's
     * displayed content with the translated text and flags it as translated. A failure leaves the
     * post untouched. Only the row at index is redrawn.
     */
    private void translateComment(String content, final int index) {
        MainApi.getInstance().fetchSourceItems(context, content, new ApiCallback<CommentTranslateBean>() {
            @Override
            public void onFailed(int type, String msg) {
                super.onFailed(type, msg);
            }

            @Override
            public void onSuccess(CommentTranslateBean entity) {
                super.onSuccess(entity);
                if (entity != null) {

                    DynamicBean dynamicBean = data.get(index);
                    dynamicBean.setContent(entity.getTargetText());
                    dynamicBean.setTranslate(true);

                    notifyItemChanged(index);
                    Logger.debug("postTranslateComment  position: " + index);
                }
            }
        });
    }

    /**
     * Asks the user to confirm a block, where isLongClick picks the message variant that mentions
     * reporting. Only the confirm button calls toggleBlock; cancel just closes the dialog.
     */
    private void showBlockDialog(boolean isLongClick, final DynamicBean dynamicBean) {

        int strs = isLongClick ? R.string.user_block_dialog_content_report : R.string.user_block_dialog_content;

        final TwoBtnTitleContentDialog dialog = TwoBtnTitleContentDialog.newInstance(context.getString(strs), context.getString(R.string.user_block_dialog_btn_cancel), context.getString(R.string.user_block_dialog_btn_confirm));
        dialog.setListener(new TwoBtnTitleContentDialog.OnDialogClickListener() {
            @Override
            public void onRightClick() {
                dialog.dismiss();
                toggleBlock(dynamicBean);
            }

            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }
        });
        dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "dialog");
    }

    /**
     * Sends the author's id as a one-element JSON array. It chooses unblock when the author is
     * already marked blocked and block otherwise.
     */
    private void toggleBlock(DynamicBean dynamicBean) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(dynamicBean.getUser().getUserId());
        if (dynamicBean != null && dynamicBean.getUser() != null && dynamicBean.getUser().isBlocked()) {
            UserApi.getInstance().unblockUsers(context, jsonArray);
        } else {
            UserApi.getInstance().blockUsers(context, jsonArray);
        }
    }


    /**
     * Item创建要使用的ViewHolder,必须实现
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        // The adapter is passed both as the callback and through setAdapter, so row actions reach
        // onDynamicResult, onDynamicFailed and onDynamicLoaded here.
        DynamicViewHolder dynamicViewHolder = new DynamicViewHolder(inflater.inflate(R.layout.item_dynamic_posts, parent, false), this, context);
        dynamicViewHolder.setAdapter(this);
        dynamicViewHolder.setShowUserInfo(showActions);
        dynamicViewHolder.setHideHotComments(compactMode);

        return dynamicViewHolder;
    }

    /**
     * Opens the more-actions dialog for a row after a login check. The dialog is told whether the
     * post's author is the signed-in user. The listener is attached after show, and each callback
     * works on the pos the dialog reports.
     */
    @Override
    public void onDynamicResult(final int position, final DynamicBean dynamicBean, final String target) {

        if (!LoginRouter.getInstance().checkLogin((Activity) context)) return;

        final FeedMoreDialog moreDialog = FeedMoreDialog.newInstance(position, isCurrentUser(dynamicBean.getUser().getUserId()), target);
        moreDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "dialog");
        moreDialog.setListener(new FeedMoreListener() {
            @Override
            public void onShare(FeedMoreDialog dialog, int pos) {
                onDynamicLoaded(dynamicBean);
                dialog.dismiss();
            }

            @Override
            public void onPin(FeedMoreDialog dialog, int pos, boolean isPin) {

            }

            @Override
            public void onCopy(FeedMoreDialog dialog, int pos) {
                // Copies sourceComment, the text that resetList keeps, rather than the displayed
                // content, so a translated post still copies its original wording.
                DynamicBean msg = data.get(pos);
                String content = msg.getSourceComment();
                // strip <mktsymbol> tags, keeping the $-prefixed symbol text
                Pattern p = Pattern.compile("<mktsymbol.+?</mktsymbol>", Pattern.CASE_INSENSITIVE);
                Matcher matcher = p.matcher(msg.getSourceComment());
                while (matcher.find()) {
                    String tmpStr = matcher.group();
                    // For example, with "<mktsymbol id=1>$ABC</mktsymbol>", index points at ">$"
                    // and substring(index + 1, endIndex) yields "$ABC". The replace call then
                    // swaps every copy of that tag in content. Tags with no ">$" are left as they
                    // are.
                    int index = tmpStr.indexOf(">$");
                    int endIndex = tmpStr.indexOf("</mktsymbol>");
                    if (index != -1 && endIndex != -1 && endIndex > index + 1) {
                        tmpStr = tmpStr.substring(index + 1, endIndex);
                        content = content.replace(matcher.group(), tmpStr);
                    }
                }
                CommonUtils.copyToClipboard(context, content);
                CustomToastUtils.showAppToast(context.getString(R.string.copy_success));
                dialog.dismiss();
            }

            @Override
            public void onDelete(FeedMoreDialog dialog, int pos) {
                // The loading dialog shown here is closed by deleteItem's callbacks, not by this
                // handler.
                CommonUtils.showLoading(context, context.getString(R.string.comment_del_ing));
                deleteItem(pos);
                dialog.dismiss();
            }

            @Override
            public void onReport(FeedMoreDialog dialog, int pos) {
                ReportListActivity.start((Activity) context, dynamicBean.getUser(), dynamicBean.getId(), target);
                dialog.dismiss();
            }

            @Override
            public void onEdit(FeedMoreDialog dialog, int pos) {
                DynamicBean mDynamicBean = data.get(pos);
                if (mDynamicBean == null) return;
                EditPostsActivity.startWithDynamic((Activity) context, mDynamicBean);
                dialog.dismiss();
            }

            @Override
            public void onBlock(FeedMoreDialog dialog, int pos) {
                // Uses the message variant that mentions reporting for the block confirmation.
                showBlockDialog(true, dynamicBean);
            }
        });
    }

    /**
     * Called by the holder with a row's text. Empty or null text sends no translation request.
     */
    @Override
    public void onDynamicFailed(final int position, final String content) {
        if (!TextUtils.isEmpty(content)) {
            translateComment(content, position);
        }
    }

    /**
     * 绑定Item数据
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position, int viewType) {
        DynamicBean dynamicBean = data.get(position);
        ((DynamicViewHolder) viewHolder).bind(dynamicBean, position);
    }

    /**
     * Shares a post. After a login check it records the share through ShareCollector and builds a
     * share URL from the post id and the signed-in account number, which is empty when nobody is
     * signed in. It then asks UrlConfig to resolve that URL, and the share dialog appears only
     * when that callback returns. The title is always the fixed share string resource. The
     * description is the post content with its HTML markup removed through Html.fromHtml.
     */
    @Override
    public void onDynamicLoaded(final DynamicBean item) {
        if (!LoginRouter.getInstance().checkLogin((Activity) context)) return;

        String title = context.getString(R.string.share_content_1);
        item.getTitle();
        ShareCollector.getInstance(context).sendCollect(item.getId(), item.getTitle(), item.getType(), item.getType());

        UserBean userBean = UserSession.getUser();
        String userId = userBean != null ? userBean.getAccountNo() : "";
        final String urlStr = UrlConfig.buildUrl(UrlConfig.POST_SHARE_URL, item.getId(), userId);
        final String finalTitle = title;
        String content = item.getContent();
        final String description = TextUtils.isEmpty(content) ? "" : Html.fromHtml(content).toString();
        UrlConfig.requestUrl(context, urlStr, item.getId(), new UrlConfig.UrlCallback() {
            @Override
            public void onUrlCallBack(final String url) {
                final ShareBean shareBean = new ShareBean(description, url, finalTitle, "");
                final ShareLinkDialog shareDialog = ShareLinkDialog.newInstance();
                shareDialog.setShareContent(url);
                shareDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "dialog");
                shareDialog.setListener(new ShareLinkDialog.LinkShareListener() {
                    @Override
                    public void viewClick(int viewId) {
                        // Each share target maps to a view id in the dialog, and ids not listed do
                        // nothing. The link option copies the resolved url itself, while the other
                        // targets receive the ShareBean.
                        if (viewId == R.id.ll_share_wx) {
                            WeChatShareHelper.shareLink(context, shareBean);
                        } else if (viewId == R.id.ll_share_pyq) {
                            WeChatShareHelper.shareLinkToTimeline(context, shareBean);
                        } else if (viewId == R.id.ll_share_link) {
                            ShareHelper.copyToClipboard(url, context);
                        } else if (viewId == R.id.ll_share_facebook) {
                            ShareHelper.share((Activity) context, shareBean);
                        } else if (viewId == R.id.ll_share_twitter) {
                            ShareHelper.shareTwitterDefault(context, shareBean);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns false when no user is signed in. userId must not be null, since equals is called on
     * it.
     */
    public boolean isCurrentUser(String userId) {
        UserBean userBean = UserSession.getUser();
        if (userBean != null) {
            return userId.equals(userBean.getUserId());
        }
        return false;
    }

    /**
     * Clears the translate and source flags and copies each bean's content into sourceComment
     * before handing the list to setData. onCopy later reads this untranslated text even after
     * translateComment overwrites content.
     */
    public void resetList(List<DynamicBean> list) {
        for (DynamicBean t : list) {
            t.setTranslate(false);
            t.setSource(false);
            t.setSourceComment(t.getContent());
        }
        setData(list);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the bean's hashCode rather than from its position.
        return data.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Implemented by the adapter's owner to react when a post has been deleted on the server.
     */
    public interface OnDynamicActionListener {
        void onItemAction(DynamicBean dynamicBean, int position, ArrayList<DynamicBean> dynamicBeans);
    }
}
