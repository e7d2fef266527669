/*
 * Static helpers that drive a web-based rich text editor hosted in a DWebView through dsbridge.
 * Most formatting commands are built as a JSON object with a "name" field taken from the constants
 * below and an optional "keys" object, then funnelled through appendContent into the page's
 * noticeEditor handler. setContent, backspace and getContent call their own page handlers
 * directly. Every reply arrives asynchronously and is either logged or handed to an
 * EditorResultCallback, and any exception thrown while building or sending a command is printed
 * rather than propagated.
 */
package com.example.myapplication.base.dsbridgeJsApi;

import android.text.TextUtils;

import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.bean.UserBean;

import org.json.JSONObject;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

public class EditorJsBridge {
    /**
     * Values for the "name" field of editor commands. Only link, linkAdd, undo, redo, img,
     * stockLabel, textCommand and mentionCommand are used inside this class, so the rest are for
     * callers building their own commands, for example through sendNotice.
     */
    public static String bold = "Bold";
    public static String heading1 = "H1";
    public static String heading2 = "H2";
    public static String italic = "Italic";
    public static String blockquote = "Blockquote";
    public static String ordered = "Ordered";
    public static String bullet = "Bullet";
    public static String undo = "undo";
    public static String redo = "redo";
    public static String link = "Link";
    public static String linkAdd = "LinkAdd";

    public static String img = "Img";

    public static String stockLabel = "StockLabel";

    public static String textCommand = "text";

    public static String mentionCommand = "at";


    /**
     * Null or empty content returns early without calling the page, so the editor's current
     * content stays as it is; the reply is only logged.
     */
    public static void setContent(DWebView webView,String content) {
        Logger.debug("jsbridge", "call setContent " + content);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            webView.callHandler("setContent", new Object[]{content}, new OnReturnValue<String>() {
                @Override
                public void onValue(String s) {
                    Logger.debug("jsbridge", "call succeed,setContent append string is: " + s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the page's backspace handler with an empty argument array, and the reply is only
     * written to the log.
     */
    public static void backspace(DWebView webView) {
        Logger.debug("jsbridge", "call backspace ");
        try {
            webView.callHandler("backspace", new Object[]{}, new OnReturnValue<Object>() {
                @Override
                public void onValue(Object s) {
                    Logger.debug("jsbridge", "call succeed,backspace append string is: " + s.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result comes back later through callback. A reply that is not a String is reported as an
     * empty string, and if callHandler throws, the callback is never invoked.
     */
    public static void getContent(DWebView webView, final EditorResultCallback callback) {
        Logger.debug("jsbridge", "call getContent ");
        try {
            webView.callHandler("getContent", new Object[]{""}, new OnReturnValue<Object>() {
                @Override
                public void onValue(Object s) {
                    if (s instanceof String) {
                        Logger.debug("jsbridge", "call succeed, getContent string is: " + s.toString() + ";length=" + s.toString().length());
                        if (callback != null) {
                            callback.onResult((String) s);
                        }
                    } else {
                        Logger.debug("jsbridge", "call succeed, getContent 不是 string ");
                        if (callback != null) {
                            callback.onResult("");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every JSON command helper below ends up here. The content string becomes the single argument
     * of noticeEditor, and the reply's string form goes to callback when callback is non-null.
     */
    public static void appendContent(DWebView webView,String content, final EditorResultCallback callback) {
        Logger.debug("jsbridge", "call succeed, : " + content);
        try {
            webView.callHandler("noticeEditor", new Object[]{content}, new OnReturnValue<Object>() {
                @Override
                public void onValue(Object s) {
                    Logger.debug("jsbridge", "call succeed, append string is: " + s.toString());
                    if (callback != null) {
                        callback.onResult(s.toString());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The JSON is built by string concatenation, so msg "Bold" produces {"name":"Bold"}.
     */
    public static void sendNotice(DWebView webView,String msg) {
        appendContent(webView,"{\"name\":\"" + msg + "\"}", null);
    }

    public static void linkCommand(DWebView webView,String text, String url) {
        applyLinkCommand(webView,text, url, link);

    }

    /**
     * Sends {"name": link, "keys": {"url": ..., "text": ...}}. The link parameter shadows the
     * static field, so linkCommand passes "Link" and insertLink passes "LinkAdd".
     */
    public static void applyLinkCommand(DWebView webView,String text, String url, String link) {
        try {
            JSONObject res = new JSONObject();
            res.put("name", link);
            JSONObject keys = new JSONObject();
            keys.put("url", text);
            keys.put("text", url);
            res.put("keys", keys);
            appendContent(webView,res.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void insertLink(DWebView webView,String text, String url) {
        applyLinkCommand(webView,text, url, linkAdd);
    }

    /**
     * Sends {"name":"undo"} with no keys object; redo below works the same way with "redo".
     */
    public static void undo(DWebView webView) {
        try {
            JSONObject res = new JSONObject();
            res.put("name", undo);
            appendContent(webView,res.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void redo(DWebView webView) {
        try {
            JSONObject res = new JSONObject();
            res.put("name", redo);
            appendContent(webView,res.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With org.json, putting a null assetName or assetSymbol removes that key, so the page may
     * receive a keys object with only one entry.
     */
    public static void insertStockLabel(DWebView webView,String assetName, String assetSymbol) {
        try {
            JSONObject res = new JSONObject();
            res.put("name", stockLabel);
            JSONObject keys = new JSONObject();
            keys.put("assetName", assetName);
            keys.put("assetSymbol", assetSymbol);
            res.put("keys", keys);
            appendContent(webView,res.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds {"name":"Img","keys":{"url":url,"alt":alt}} and sends it through noticeEditor without
     * waiting for the reply.
     */
    public static void insertImage(DWebView webView,String url, String alt) {
        try {
            JSONObject res = new JSONObject();
            res.put("name", img);
            JSONObject keys = new JSONObject();
            keys.put("url", url);
            keys.put("alt", alt);
            res.put("keys", keys);
            appendContent(webView,res.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null bean throws NullPointerException inside the try, which is caught and printed, so
     * nothing is sent; otherwise its avatar, nickName, userId and accountNo go into keys.
     */
    public static void mention(DWebView webView,UserBean bean) {
        try {
            JSONObject res = new JSONObject();
            res.put("name", mentionCommand);
            JSONObject keys = new JSONObject();
            keys.put("avatar", bean.getAvatar());
            keys.put("nickName", bean.getNickName());
            keys.put("userId", bean.getUserId());
            keys.put("accountNo", bean.getAccountNo());
            res.put("keys", keys);
            appendContent(webView,res.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps text as {"name":"text","keys":{"text":text}} so it goes to the editor as a command
     * rather than raw content.
     */
    public static void insertText(DWebView webView,String text) {
        try {
            JSONObject res = new JSONObject();
            res.put("name", textCommand);
            JSONObject keys = new JSONObject();
            keys.put("text", text);
            res.put("keys", keys);
            appendContent(webView,res.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
