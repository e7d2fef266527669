/*
 * Reports user actions as events through the Branch SDK. Six of the trackers first log a plain
 * event name to AnalyticsHelper, then build a BranchEvent with a description and string properties
 * such as the user id and the SIM operator, and log it with the given context. The AnalyticsHelper
 * call sits outside the try, so it still happens if the Branch event fails; Branch failures are
 * printed and swallowed, and the caller's flow goes on. trackCustomEvent builds an event from a
 * JSON description, and trackPurchase reports USD revenue with a content item for the purchased
 * SKU.
 */
package com.example.myapplication.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.permit.bean.UserBean;
import com.example.myapplication.MainApp;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.CurrencyType;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class BranchEventTracker {
    /**
     * A null user gives an empty string, so each user-id property is still attached with an empty
     * value instead of calling getUserId on null.
     */
    private static String getUserIdOrEmpty(UserBean userBean) {
        return userBean != null ? userBean.getUserId() : "";
    }

    public static void trackLogin(Context context, UserBean userBean) {
        AnalyticsHelper.getInstance().logEvent("login_click");

        try {
            // The same user id goes out under two keys. Here the second key is lowercase "userid",
            // while share, comment, like and follow send "userId".
            new BranchEvent(BRANCH_STANDARD_EVENT.LOGIN).setDescription("User Complete Registario")
                    .addCustomDataProperty("registrationID", getUserIdOrEmpty(userBean))
                    .addCustomDataProperty("userid", getUserIdOrEmpty(userBean))
                    .addCustomDataProperty("isp", DeviceUtils.getSimOperator())
                    .logEvent(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackCustomEvent(Context context, JSONObject jsonObject) {
        try {
            // Expects an object like {"eventName":"x","desc":"d","property":"{\"a\":\"b\"}"},
            // where "property" is itself a JSON string that holds a flat object.
            String eventName = JsonUtils.optNonEmptyString(jsonObject, "eventName");
            String desc = JsonUtils.optNonEmptyString(jsonObject, "desc");
            String property = JsonUtils.optNonEmptyString(jsonObject, "property");
            // The raw map keeps whatever value types the parser produced. The chain below turns
            // only String, Integer, Float, Double and Long values into strings.
            Map propertyMap = JsonUtils.fromJson(property, Map.class);

            BranchEvent event = new BranchEvent(eventName);

            if (!TextUtils.isEmpty(desc)) {
                event.setDescription(desc);
            }
            if (propertyMap != null && propertyMap.size() > 0) {
                for (String key : (Set<String>) propertyMap.keySet()) {
                    Object value = propertyMap.get(key);
                    // Booleans, nested objects, lists, nulls and empty strings leave vStr empty,
                    // and the isEmpty check then skips them. For example {"a":"b","c":true} sends
                    // only a=b.
                    String vStr = "";
                    if (value instanceof String) {
                        vStr = (String) value;
                    } else if (value instanceof Integer) {
                        vStr = Integer.toString(((Integer) value).intValue());
                    } else if (value instanceof Float) {
                        vStr = Float.toString(((Float) value).floatValue());
                    } else if (value instanceof Double) {
                        vStr = Double.toString(((Double) value).doubleValue());
                    } else if (value instanceof Long) {
                        vStr = Long.toString(((Long) value).longValue());
                    }
                    if (!TextUtils.isEmpty(vStr)) {
                        event.addCustomDataProperty(key, vStr);
                    }
                }
            }
            event.logEvent(context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackSign(Context context, boolean firstSign) {
        // Only the first sign is reported; later calls return before either analytics call runs.
        if(!firstSign) return;
        AnalyticsHelper.getInstance().logEvent("sign");

        try {
            new BranchEvent("sign").setDescription("User sign")
                    .addCustomDataProperty("isp", DeviceUtils.getSimOperator())
                    .logEvent(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires at least one SKU and uses only the first one. The amount serves both as the item
     * price and as the event revenue, both in USD, and the order id becomes the transaction id.
     * The event is logged with the application context, not a caller's.
     */
    public static void trackPurchase(com.android.billingclient.api.Purchase purchase, double amount) {
        ContentMetadata metadata = new ContentMetadata();
        metadata.setSku((String)purchase.getSkus().get(0));
        metadata.setPrice(Double.valueOf(amount), CurrencyType.USD);
        BranchUniversalObject buo = new BranchUniversalObject().setContentMetadata(metadata);
        new BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE)
                .setCurrency(CurrencyType.USD)
                .setTransactionID(purchase.getOrderId())
                .setRevenue(amount)
                .addContentItems(new BranchUniversalObject[]{buo})
                .logEvent(MainApp.getAppContext());
    }

    public static void trackShare(Context context, UserBean userBean) {
        AnalyticsHelper.getInstance().logEvent("share_click");

        try {
            new BranchEvent(BRANCH_STANDARD_EVENT.SHARE).setDescription("User Share")
                    .addCustomDataProperty("registrationID", getUserIdOrEmpty(userBean))
                    .addCustomDataProperty("userId", getUserIdOrEmpty(userBean))
                    .addCustomDataProperty("isp", DeviceUtils.getSimOperator())
                    .logEvent(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackComment(Context context, UserBean userBean) {
        AnalyticsHelper.getInstance().logEvent("comment_click");

        try {
            // Comment, like and follow use plain string names instead of a BRANCH_STANDARD_EVENT
            // constant, so Branch records them as custom events.
            new BranchEvent("COMMENT").setDescription("User Comment")
                    .addCustomDataProperty("registrationID", getUserIdOrEmpty(userBean))
                    .addCustomDataProperty("userId", getUserIdOrEmpty(userBean))
                    .addCustomDataProperty("isp", DeviceUtils.getSimOperator())
                    .logEvent(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackLike(Context context, UserBean userBean) {
        AnalyticsHelper.getInstance().logEvent("like_click");

        try {
            new BranchEvent("LIKE").setDescription("User Like")
                    .addCustomDataProperty("registrationID", getUserIdOrEmpty(userBean))
                    .addCustomDataProperty("userId", getUserIdOrEmpty(userBean))
                    .addCustomDataProperty("isp", DeviceUtils.getSimOperator())
                    .logEvent(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackFollow(Context context, UserBean userBean) {
        AnalyticsHelper.getInstance().logEvent("follow_click");

        try {
            new BranchEvent("FOLLOW").setDescription("User Follow")
                    .addCustomDataProperty("registrationID", getUserIdOrEmpty(userBean))
                    .addCustomDataProperty("userId", getUserIdOrEmpty(userBean))
                    .addCustomDataProperty("isp", DeviceUtils.getSimOperator())
                    .logEvent(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
