/*
 * Hosts an H5 page in a NestedWebView and bridges it to native screens. newInstance puts the url
 * into the arguments. loadData inflates the layout, reads the url, calls initJsApi to find the web
 * view and register the JS bridge, and then loads the page. Through the bridge the page can open
 * stock, author and URL screens, show a share dialog, save a poster and open a post dialog. The
 * lazy resume, pause and destroy hooks forward to the web view. An EventMallBuyBean calls back
 * into the page through callMallSuccess.
 */
package com.example.myapplication.main.market.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.calnotra.commonlib.event.LoginOrLogoutEvent;
import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.dsbridgeJsApi.DefaultJsApi;
import com.example.myapplication.base.dsbridgeJsApi.JsApi;
import com.example.myapplication.base.fragment.LoadSirFragment;
import com.example.myapplication.base.util.H5UrlBuilder;
import com.example.myapplication.base.util.ShareHelper;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.base.util.WeChatShareHelper;
import com.example.myapplication.base.view.NestedWebView;
import com.example.myapplication.bean.H5ActivityBean;
import com.example.myapplication.bean.ShareBean;
import com.example.myapplication.bean.TagBean;
import com.example.myapplication.bean.eventbus.EventMallBuyBean;
import com.example.myapplication.dialog.EditPostDialog;
import com.example.myapplication.dialog.ShareLinkDialog;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.ranking.RankingDetailPosterActivity;
import com.torbelor.westmoney.R;

import wendu.dsbridge.OnReturnValue;

/**
 * @description H5活动
 */
public class ActWebFragment extends LoadSirFragment {

    /**
     * Read from the "url" argument in loadData. If there are no arguments it stays null and is
     * still passed to loadUrl.
     */
    private String url;
    /**
     * Set by initJsApi and cleared in onLazyDestroy. Every use outside loadData checks it for null
     * first.
     */
    private NestedWebView webView;

    /**
     * Keeps the url in the argument bundle under "url", the key that loadData reads back.
     */
    public static ActWebFragment newInstance(String url) {
        Bundle args = new Bundle();
        ActWebFragment fragment = new ActWebFragment();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads title, linkUrl, content and img from the page's JSON, and uses a string resource when
     * content is empty. UrlConfig.getShareUrl builds the final link asynchronously, so the dialog
     * is only created inside its callback. There the returned url, not linkUrl, is shared and
     * copied. The title may contain HTML, which Html.fromHtml turns into plain text; an empty
     * title becomes "".
     */
    private void showShareDialog(String jsonBean){
        String title = JsonUtils.getJsonString(jsonBean, "title");
        String linkUrl = JsonUtils.getJsonString(jsonBean, "linkUrl");
        String description = JsonUtils.getJsonString(jsonBean, "content");


        description = TextUtils.isEmpty(description) ? activity.getString(R.string.share_content_1) : description;


        String imgUrl = JsonUtils.getJsonString(jsonBean, "img");
        // description is reassigned above, so a final copy is needed before the anonymous callback
        // can capture it.
        final String finalDescription = description;
        UrlConfig.getShareUrl(activity, linkUrl, "", new UrlConfig.UrlCallback() {
            @Override
            public void onUrlCallBack(String url) {
                ShareBean shareBean = new ShareBean(TextUtils.isEmpty(title) ? "" : Html.fromHtml(title).toString(), url, finalDescription, imgUrl);
                ShareLinkDialog shareAllDialog = ShareLinkDialog.newInstance();
                shareAllDialog.setShareContent(url);
                // Assumes the host activity is an AppCompatActivity. Any other host makes this
                // cast throw ClassCastException.
                FragmentManager manager = ((AppCompatActivity) activity).getSupportFragmentManager();
                shareAllDialog.show(manager, "dialog");
                // Each view id maps to one share target. Copying to the clipboard uses the bare
                // url, while the other targets get the whole ShareBean. Any other id does nothing.
                shareAllDialog.setListener(new ShareLinkDialog.LinkShareListener() {
                    @Override
                    public void viewClick(int viewId) {
                        if (viewId == R.id.ll_share_wx) {
                            WeChatShareHelper.shareLink(activity, shareBean);
                        } else if (viewId == R.id.ll_share_pyq) {
                            WeChatShareHelper.shareLinkToTimeline(activity, shareBean);
                        } else if (viewId == R.id.ll_share_link) {
                            ShareHelper.copyToClipboard(url, activity);

                        } else if (viewId == R.id.ll_share_facebook) {
                            ShareHelper.share(activity, shareBean);
                            Logger.debug("shareFacebookDialog  url: " + url);
                        } else if (viewId == R.id.ll_share_twitter) {
                            ShareHelper.shareTwitterDefault(activity, shareBean);
                        }

                    }
                });
            }
        });
    }

    /**
     * Calls the page's JS handler "callH5MallSuccess" with one empty-string argument and only logs
     * the integer it returns. Does nothing before initJsApi has run or after onLazyDestroy.
     */
    private void callMallSuccess() {
        if (webView == null) {
            return;
        }
        webView.callHandler("callH5MallSuccess",
                new Object[]{""},
                new OnReturnValue<Integer>() {
                    @Override
                    public void onValue(Integer retValue) {
                        Log.d("jsbridge", "call succeed,return value is " + retValue);

                    }
                });
    }


    /**
     * Must run after inflateRootView, because findViewInRoot looks the web view up in the inflated
     * root.
     */
    private void initJsApi() {
        webView = findViewInRoot(R.id.app_webview);


        // Each override except openUserPage calls super first and then adds the native behaviour.
        JsApi jsApi = new JsApi(new DefaultJsApi() {

            @Override
            public void h5ToUGCDialog(Object msg) {
                super.h5ToUGCDialog(msg);
                // The message is turned into a string and parsed as a TagBean, which tags the post
                // dialog shown over this fragment.
                TagBean tagBean = JsonUtils.fromJson(msg.toString(), TagBean.class);
                EditPostDialog editPostDialog = EditPostDialog.newInstance();
                editPostDialog.setTag(tagBean).show(getParentFragmentManager(), "PostDialog");
            }

            @Override
            public void openStockDetail(String code) {
                super.openStockDetail(code);
                Logger.debug("onOpenStockDetail: " + code);
                StockDetailActivity.openWithSeason(activity, code);
            }

            @Override
            public void saveImgToLocal(String posterInfo) {
                super.saveImgToLocal(posterInfo);
                // An empty poster payload returns before any JSON parsing or navigation.
                if (TextUtils.isEmpty(posterInfo)) {
                    return;
                }
                H5ActivityBean activityBean = JsonUtils.fromJson(posterInfo, H5ActivityBean.class);
                RankingDetailPosterActivity.startH5Poster(activity, activityBean);
            }

            /**
             * @description 普通的打开链接方式
             */
            @Override
            public void openUrl(String msg) {
                super.openUrl(msg);
                // The page sends JSON and only its "url" field is used. The language parameter is
                // appended before UrlRouter decides where the link goes.
                String url = JsonUtils.getJsonString(msg, "url");
                // 拼接url之后
                url = H5UrlBuilder.appendLangParam(url);
                UrlRouter.routeUri(activity, Uri.parse(url));
            }

            @Override
            public void openUrlFull(String url) {
                super.openUrlFull(url);
                // The parameter is reused. It arrives as JSON and is replaced by its "url" field,
                // which then opens in a title-less web activity.
                url = JsonUtils.getJsonString(url, "url");
                // 拼接url之后
                url = H5UrlBuilder.appendLangParam(url);
                WebViewNoTitleActivity.start(activity, url);
            }

            @Override
            public void h5ToShare(String msgValue) {
                super.h5ToShare(msgValue);
                Logger.info("==h5ToShare" + msgValue);
                // Returns without showing a dialog whenever AppUtils.isClickAllowed reports false.
                if (!AppUtils.isClickAllowed()){
                    return;
                }
                showShareDialog(msgValue);
            }


            @Override
            public void openUserPage(String userId) {
                // Unlike the other overrides, this one skips the super call and opens the author
                // page straight from the user id.
                AuthorHomeActivity.startByCode(activity, userId);
            }
        });


        // Registers the bridge object under DSBridge's default namespace, so the page calls these
        // methods by bare name.
        webView.addJavascriptObject(jsApi, null);
    }


    @Override
    protected void onLazyResume() {
        super.onLazyResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onLazyPause() {
        super.onLazyPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onLazyDestroy() {
        super.onLazyDestroy();
        // Nulling the field after destroy makes later pause, resume, save and mall-success calls
        // skip the dead web view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void loadData(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.loadData(savedInstanceState);
        // The layout has to be inflated first, because initJsApi finds the web view inside it.
        inflateRootView(R.layout.fragment_webview);

        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
        }
        initJsApi();

        // Loads only after the bridge object is registered, so the page's scripts can reach the
        // native methods once it starts running.
        webView.loadUrl(url);
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void afterViewCreated() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (!SnackBarHelper.isClickValid()) return;
        int id = view.getId();

    }

    @Override
    public void onEvent(LoginOrLogoutEvent eventTypeLoginOrLoginOut) {
        super.onEvent(eventTypeLoginOrLoginOut);
    }

    /**
     * Receives the mall-purchase event and tells the page the purchase succeeded.
     */
    public void onEvent(EventMallBuyBean mallBuyBean) {
        callMallSuccess();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.info("info", "==ActWebFragment=onHiddenChanged=hidden=" + hidden + "==null != eventTypeLoginOrLoginOut=" + (loginEvent == null) + "==");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the web view's state into the outgoing bundle, provided the view still exists.
        if (webView != null) {
            webView.saveState(outState);
        }
    }

}
