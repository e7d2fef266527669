/*
 * Runs in-app purchases through the Play Billing client and hands each purchase to the app's
 * server before consuming it. startConnection must be called first: it builds the client,
 * connects, and once connected queries owned purchases so that any left unconsumed are processed
 * again. pay stores the price and order id, looks up the product and opens the purchase screen.
 * The result arrives at purchaseListener, which sends each successful purchase through
 * uploadPurchase. Only after the server accepts a purchase does consumeOrder consume it and post
 * EventMallBuyBean. Failed result codes are reported to the server together with the stored order
 * id.
 */
package com.example.myapplication.main.me.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.BranchEventTracker;
import com.example.myapplication.bean.eventbus.EventMallBuyBean;
import com.example.myapplication.main.api.UserApi;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GooglePayHelper {

    /**
     * Strong reference taken from activityRef at construction. It is used as the billing client
     * context, the launch activity and the API call context.
     */
    private Activity activity;
    private WeakReference<Activity> activityRef;
    /**
     * Created in startConnection. pay, release and the purchase paths all assume it exists.
     */
    private BillingClient billingClient;


    public GooglePayHelper(Activity context) {
        activityRef = new WeakReference<>(context);
        activity = activityRef.get();
    }


    /**
     * Receives the outcome of each billing flow. The code is reported first and then handled by
     * its value.
     */
    private PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            handlePurchaseResult(billingResult);
            // Code 0 is BillingResponseCode.OK, and each returned purchase goes to the server
            // upload.
            if (billingResult.getResponseCode() == 0) {//成功
                Log.i("GooglePayUtil", "code=" + billingResult.getResponseCode() + "==msg=" + billingResult.getDebugMessage());
                if (list != null) {
                    for (Purchase purchase : list) {
                        Log.i("GooglePayUtil", "code=成功" + "==msg=" + list.size());
                        consumePurchase(purchase);

                    }
                }
            } else if (billingResult.getResponseCode() == 7) {
                // Code 7 is ITEM_ALREADY_OWNED, meaning an earlier purchase of this product was
                // never consumed, so owned purchases are queried and processed again.
                queryPurchases();
            } else {
                Log.i("GooglePayUtil", "code=" + billingResult.getResponseCode() + "==msg=" + billingResult.getDebugMessage());
                // The remaining codes are only logged, each with a readable label.
                switch (billingResult.getResponseCode()) {
                    case -3:
                        Log.i("GooglePayUtil", "msg=服务连接超时");
                        break;
                    case -2:
                        Log.i("GooglePayUtil", "msg=不支持功能");
                        break;
                    case -1:
                        Log.i("GooglePayUtil", "msg=服务未连接");
                        break;
                    case 1:
                        Log.i("GooglePayUtil", "msg=取消");
                        break;
                    case 2:
                        Log.i("GooglePayUtil", "msg=服务不可用");
                        break;
                    case 3:
                        Log.i("GooglePayUtil", "msg=购买不可用");
                        break;
                    case 4:
                        Log.i("GooglePayUtil", "msg=无法购买所请求的产品");
                        break;
                    case 5:
                        Log.i("GooglePayUtil", "msg=提供给 API 的无效参数");
                        break;
                    case 6:
                        Log.i("GooglePayUtil", "msg= Api操作期间出现致命错误。");
                        break;
                    case 7:
                        Log.i("GooglePayUtil", "msg=未消耗掉");
                        break;
                    case 8:
                        Log.i("GooglePayUtil", "msg=不可购买");
                        break;
                }


            }
        }
    };

    /**
     * Sends the code together with the current orderId to the server. Errors while building the
     * JSON are printed and swallowed, and the server response is ignored.
     */
    private void reportBillingCode(int code) {
        try {
            JSONObject object = new JSONObject();
            object.put("billingResponseCode", code);
            object.put("wmOrderId", orderId);
            UserApi.getInstance().submitUserImage(activity, object, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String message) {
                    super.onFailed(code, message);
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is reported for code 0, for a null result, or while no order id is stored, for
     * example before the first pay call.
     */
    private void handlePurchaseResult(BillingResult billingResult) {
        //记录code
        if (billingResult != null && !TextUtils.isEmpty(orderId)) {
            if (billingResult.getResponseCode() == 0) {
                return;
            }
            reportBillingCode(billingResult.getResponseCode());
        }
    }

    /**
     * Uses the live connection when it is ready. Otherwise it reconnects and then uploads.
     */
    private void handlePurchase(Purchase purchase) {
        boolean isConn = billingClient.isReady();
        if (isConn) {
            consumePurchase(purchase);
        } else {
            connectThenPurchase(purchase);
        }
    }

    /**
     * The order id goes into the account id field of the flow parameters, so the purchase carries
     * the app's order number. The launch result is discarded, and the outcome comes through
     * purchaseListener.
     */
    private void launchBilling(SkuDetails skuDetails, String orderId) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setObfuscatedAccountId(orderId)
                .build();
        billingClient.launchBillingFlow(activity, flowParams).getResponseCode();//唤起UI
    }


    /**
     * Price and order id of the latest pay call. Both persist for later purchase callbacks,
     * including those found by queryPurchases.
     */
    double price = 0;
    String orderId = "";

    /**
     * Requires startConnection to have run so that billingClient exists. It does not check that
     * the client is connected.
     */
    public void pay(String productId, String outTradeNo, double price) {
        this.price = price;
        this.orderId = outTradeNo;
        querySkuDetails(productId, outTradeNo);
    }


    /**
     * Ends the connection only if it is ready. The client object is kept.
     */
    public void release() {
        if (billingClient.isReady()) {
            billingClient.endConnection();
        }
        Logger.debug("GooglePayUtil", "billingClient release");
    }


    /**
     * Queries a single in-app product, where the second parameter is the order id from pay. Only
     * the first returned details are launched. An empty or null list just logs the result code.
     */
    private void querySkuDetails(String productId, String outcomeUserId) {
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType("inapp");
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                if (list != null && list.size() > 0) {
                    Log.i("GooglePayUtil", "skuDetailsList.size=" + list.size());
                    for (int i = 0; i < list.size(); i++) {
                        Log.i("GooglePayUtil", "skuDetailsList-i=" + i + "=" + list.size());
                    }
                    launchBilling(list.get(0), outcomeUserId);
                } else {
                    Log.i("GooglePayUtil", "没取到数据" + billingResult.getResponseCode() + "=bill=" + billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * Connects, then uploads the purchase on success. A service disconnect starts the connection
     * again, and this repeats for as long as disconnects occur.
     */
    private void connectThenPurchase(Purchase purchase) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.i("GooglePayUtil", "=startConnection=code=" + billingResult.getResponseCode() + "=msg=" + billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == 0) {//服务连接成功
                    consumePurchase(purchase);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connectThenPurchase(purchase);
            }
        });
    }

    /**
     * Uses the same reconnect pattern, but on success it queries owned purchases. On failure it
     * shows the debug message as a toast when one is present.
     */
    private void connectThenQuery() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.i("GooglePayUtil", "=startConnection=code=" + billingResult.getResponseCode() + "=msg=" + billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == 0) {//服务连接成功
                    queryPurchases();
                }else {
                    if (!TextUtils.isEmpty(billingResult.getDebugMessage())) {
                        CustomToastUtils.showAppToast(billingResult.getDebugMessage());
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connectThenQuery();
            }
        });
    }

    /**
     * Processing a purchase here is only the server upload. The actual consume happens in
     * uploadPurchase's success callback.
     */
    private void consumePurchase(final Purchase purchase) {
        uploadPurchase(purchase);

    }

    public void startConnection() {

        // Pending purchases are enabled, and updates from every billing flow go to
        // purchaseListener.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchaseListener)
                .enablePendingPurchases().build();//创建google支付服务连接

        // A newly built client has not connected yet, so this branch normally goes to
        // connectThenQuery.
        boolean isConn = billingClient.isReady();//true 已连接
        if (isConn) {
            queryPurchases();
        } else {
            connectThenQuery();
        }
    }

    /**
     * 查询补单
     */
    private void queryPurchases() {
        // Does nothing when the client is not ready.
        boolean isConn = billingClient.isReady();//true 已连接
        if (isConn) {
            billingClient.queryPurchasesAsync("inapp", new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    Logger.info("GooglePayUtil", "查询补单  queryPurchases " + "code " + billingResult.getResponseCode());
                    if (billingResult.getResponseCode() == 0 && list != null && list.size() != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            Logger.info("GooglePayUtil", "queryPurchases init " + list.get(i).getPurchaseState());
                            // State 1 is Purchase.PurchaseState.PURCHASED. Pending purchases are
                            // skipped until they complete.
                            if (list.get(i).getPurchaseState() == 1) {
                                handlePurchase(list.get(i));
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Consuming lets the product be bought again. EventMallBuyBean is posted only when the consume
     * returns code 0.
     */
    private void consumeOrder(Purchase purchase) {
        ConsumeParams params = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                if (billingResult.getResponseCode() == 0) {
                    EventBus.getDefault().post(new EventMallBuyBean());
                }
            }
        };
        billingClient.consumeAsync(params, listener);//必须回调此方法
    }

    /**
     * 上传google服务器的token给自己服务器校验id
     */
    private void uploadPurchase(final Purchase obj) {
        try {
            JSONObject dataObj = new JSONObject();
            // Branch tracking runs only when pay has stored a positive price. Purchases found at
            // startup before any pay call are uploaded without it.
            if (price > 0) {
                //Branch埋点上报
                BranchEventTracker.trackPurchase(obj,price);
            }
            JSONObject purchaseInfo = new JSONObject();
            purchaseInfo.put("orderId", obj.getOrderId());
            purchaseInfo.put("packageName", obj.getPackageName());
            // Only the first product id of the purchase is sent.
            purchaseInfo.put("productId", obj.getSkus().get(0));
            purchaseInfo.put("purchaseToken", obj.getPurchaseToken());
            dataObj.put("purchaseInfo", purchaseInfo);
            // On failure nothing is consumed, so the purchase stays owned and a later
            // queryPurchases finds it and uploads it again.
            UserApi.getInstance().submitUserVideo(activity, dataObj, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String message) {
                    super.onFailed(code, message);
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    consumeOrder(obj);//进行消耗
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
