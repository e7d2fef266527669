/*
 * Hosts a web page and a QR code image in one inflated layout and reports each page title to a
 * listener. The constructor inflates the layout before attaching the web clients, because
 * setupWebView needs the web view found by initViews. setData starts the page load and also
 * fetches a URL from UrlConfig, which it draws as a QR bitmap. The title listener is read each
 * time a title arrives, so it can be set before or after setData.
 */
package com.example.myapplication.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.util.QrCodeUtils;
import com.example.myapplication.base.view.JBWebview;
import com.example.myapplication.bean.H5ActivityBean;
import com.torbelor.westmoney.R;
import ysn.com.stock.utils.DensityUtils;

public class H5ActivityView extends LinearLayout {

    private Context context;
    private LayoutInflater inflater;
    private JBWebview webView;
    private ImageView qrImage;
/**
 * Receives each page title. It may stay null, and then titles are dropped.
 */
TitleCallback callback;
    public H5ActivityView(Context context) {
        this(context,null);
    }

    public H5ActivityView(Context context, AttributeSet attributeSet) {
        this(context,attributeSet,0);
    }

    public H5ActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater=LayoutInflater.from(context);
        this.context=context;
        initViews();
        setupWebView();
        parseAttributes(attrs);
    }

    private void initViews() {
        View view = inflater.inflate(R.layout.view_h5_activity, this);
        webView =(JBWebview) view.findViewById(R.id.webContent);
        qrImage =(ImageView)  view.findViewById(R.id.ivQr);

    }

    private  void  parseAttributes(AttributeSet attributeSet){

    }

    private void setupWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after each page load and asks the page for its body height through jQuery,
                // passing the height to a JavaScript object named android. The call only succeeds
                // if the page defines $ and that object is reachable from the page.
                view.loadUrl("javascript:window.android.setWebviewHeight($(document.body).height())");
                super.onPageFinished(view, url);
                Logger.info("==measuredH="+view.getMeasuredHeight()+"=contentH="+view.getContentHeight());

            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                if (callback!=null){
                    callback.onTitle(s);
                }
            }
        });
    }


    public TitleCallback getViewCallBack() {
        return callback;
    }
    public  void setData(H5ActivityBean bean){
        try {
            // A null bean or an empty link loads nothing, but the QR code below is still fetched.
            if (bean!=null && !TextUtils.isEmpty(bean.getLinkUrl())){
                Logger.info("webUrl","url="+bean.getLinkUrl());
                webView.loadUrl(bean.getLinkUrl());
            }
            if (qrImage!=null ){
                // The QR bitmap is drawn square at 62 dp, converted to pixels for this screen.
                final int qrSize = DensityUtils.dpToPx(context, 62.0F);
                UrlConfig.fetchUrl(context, UrlConfig.QR_URL, new UrlConfig.UrlCallback() {
                    @Override
                    public void onUrlCallBack(String string) {
                        Logger.info("=kaka=linkUrl="+string);
                        qrImage.setImageBitmap(QrCodeUtils.createQrCode(string, qrSize));
                    }
                });            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void setViewCallBack(TitleCallback callback) {
        this.callback=callback;
    }

    public interface TitleCallback {
        void onTitle(String title);
    }
}
