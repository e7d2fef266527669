/*
 * Connects a WebView to the page-progress bar, the file picker and permission prompts. Progress
 * values go to the ProgressWebView, and its timeout is removed once progress reaches 50. A file
 * request from the page is stored and answered only after the hosting activity passes its own
 * result to onActivityResult here. Permission requests show a dialog that grants or denies them.
 * With the single-argument constructor there is no activity, so no chooser opens and every
 * permission request is denied.
 */
package com.example.myapplication.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.view.ProgressWebView;

import java.util.Arrays;

/**
 * 带进度WebChromeClient
 */

public class ProgressChromeClient extends WebChromeClient {
    /**
     * Set only when the WebView passed in is a ProgressWebView; otherwise it stays null, and each
     * use checks for that first.
     */
    private ProgressWebView webView;
    /**
     * Stays null when the single-argument constructor is used.
     */
    private Activity activity;

    public ProgressChromeClient(Activity act, WebView webView) {
        super();
        if (webView instanceof ProgressWebView) {
            this.webView = (ProgressWebView) webView;
        }
        activity = act;
    }

    public ProgressChromeClient(WebView webView) {
        super();
        if (webView instanceof ProgressWebView) {
            this.webView = (ProgressWebView) webView;
        }
    }

    /**
     * Returning true keeps the callback pending here until onActivityResult answers it.
     */
    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        this.filePathCallback = filePathCallback;
        chooseFile();
        return true;
    }

    /**
     * Holds the page's pending file callback from onShowFileChooser until onActivityResult sends a
     * result or a cancel.
     */
    private ValueCallback<Uri[]> filePathCallback;

    private void chooseFile() {
        // With no activity the chooser never opens, and the stored callback gets no answer.
        if (activity == null) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // Offers images only, whatever the page's FileChooserParams ask for.
        i.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(i, "Choose"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * onActivityResult looks for this request code to recognise the chooser's result.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 0x9001;

    /**
     * Does nothing unless a ProgressWebView was given.
     */
    public void resetView() {
        if (webView == null) {
            return;
        }
        webView.removeTimeout();
    }

    private ValueCallback<Uri> uploadMessage;

    /**
     * On RESULT_OK with the chooser's request code, the page gets a one-element array, or null
     * when no data Uri came back. A cancel is handled for any request code. Other
     * result codes or request codes return early and leave the callback pending.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("requestCode===", requestCode + "====");
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case FILE_CHOOSER_RESULT_CODE: {
                        if (null != uploadMessage) {
                            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                            uploadMessage.onReceiveValue(result);
                            uploadMessage = null;
                        }
                        if (null == filePathCallback) return;
                        Uri result = null;
                        if (data != null && resultCode == Activity.RESULT_OK) {
                            result = data.getData();
                        }
                        // Picking one image gives the page a one-element array, while a result
                        // with no Intent gives null.
                        filePathCallback.onReceiveValue(result == null ? null : new Uri[] { result });
                        break;
                    }
                    default:
                        return;
                }
                break;
            case Activity.RESULT_CANCELED:
                if (null != uploadMessage) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                if (null == filePathCallback) return;
                filePathCallback.onReceiveValue(null);
                break;
            default:
                return;
        }
        // Reached only through the two breaks, so the callback is cleared once it has been
        // answered.
        filePathCallback = null;
    }

    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        // Without a live activity no dialog can show, so the request is denied at once.
        if (activity == null || activity.isFinishing()) {
            request.deny();
            return;
        }
        // The dialog can't be dismissed, so the user must press OK or Cancel, and one of grant or
        // deny always runs.
        new AlertDialog.Builder(activity)
                .setMessage(request.getOrigin() + " requests " + Arrays.toString(request.getResources()))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Grants exactly the resources the page asked for.
                        request.grant(request.getResources());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.deny();
                    }
                })
                .show();
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);

        Logger.info("webview", "onProgressChanged()  progress = " + progress);
        if (webView != null) {
            webView.onProgressChanged(view, progress);
            // Progress runs from 0 to 100, so a call with 30 keeps the timeout and a later call
            // with 60 removes it.
            if (progress >= 50) {
                webView.removeTimeout();
            }
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Below API 23 the title is the only error signal checked here; the match is on
        // substrings, so a title such as "Error loading page" clears the content.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // android 6.0 以下通过title获取
            if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                if (webView != null) {
                    webView.clearContent();
                }
                resetView();
            }
        }
    }
}
