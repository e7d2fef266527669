/*
 * Builds analytics events as JSON and posts them to the event report URL. Each report method fills
 * a detail object "d" with its own fields plus the advertising id, adds action "a", mode "m",
 * event "id" and for content events "rid" and "rt". It then wraps the event in an envelope with
 * buildClickPayload (single event) or buildBatchPayload (list). The envelope holds an "evt" array,
 * the session "tid" and a "timestamp", and sendEvent posts it unchanged through sendRequest.
 * Missing "p", "t" and "m" fields are filled only during wrapping, so a value set by the report
 * method always wins.
 */
package com.example.myapplication.main.api;

import android.content.Context;
import android.text.TextUtils;

import cn.torsavio.log.MarsLogger;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.bean.AdsBean;
import com.example.myapplication.bean.BannerExposure;
import com.example.myapplication.bean.DetailExposure;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.DynamicExposure;
import com.example.myapplication.bean.EntranceExitExposure;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {

    /**
     * Created lazily by the first getInstance call and shared by every caller afterwards.
     */
    private static EventTracker instance;

    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /**
     * 封装事件追踪参数
     */
    public JSONObject getDefaultPayloadParams() {
        JSONObject params = new JSONObject();
        attachAppId(params);
        return params;
    }

    /**
     * 参数中加入aid（为空时不加）
     */
    public JSONObject attachAppId(JSONObject params) {
        // A null argument yields a fresh object. The "aid" key is added only when the advertising
        // id is non-empty, and any failure while reading it is caught, so the object is still
        // returned, just without "aid".
        try {
            if (params == null) {
                params = new JSONObject();
            }
            try {
                if (!TextUtils.isEmpty(AnalyticsHelper.getInstance().getGaid())) {
                    params.put("aid", AnalyticsHelper.getInstance().getGaid());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return params;
    }

    /**
     * 封装上报事件（数组形式）
     *
     * @param tid 为空时使用当前的tid
     */
    private JSONObject buildBatchPayload(ArrayList<JSONObject> events, boolean isClickEvent, String tid) {
        // Mutates each event in place: "p" becomes the resumed activity name and "t" the current
        // time when absent, and "m" becomes "click" only when isClickEvent is true and no mode was
        // set. For example, a feed event whose current page was null gets the resumed activity's
        // name as "p".
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray evtArr = new JSONArray();
            for (JSONObject evt : events) {
                // opt returns null for a missing key, so only absent fields are filled and values
                // the caller already put are kept.
                if (evt.opt("p") == null) {
                    evt.put("p", MainApp.getInstance().getResumedActivityName());
                }
                if (evt.opt("t") == null) {
                    evt.put("t", DateUtils.getNowLocalUtc());
                }
                if (isClickEvent) {
                    if (evt.opt("m") == null) {
                        evt.put("m", "click");
                    }
                }
                evtArr.put(evt);
            }
            jsonObject.put("evt", evtArr);
            String currTid = MainApp.getInstance().getSessionId();
            // A null or empty tid falls back to the current session id; reportEntranceExit is the
            // caller that passes its own tid.
            jsonObject.put("tid", TextUtils.isEmpty(tid) ? currTid : tid);
            jsonObject.put("timestamp", DateUtils.getNowLocalUtc());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 封装上报事件（对象形式），tid总是使用当前的tid
     */
    private JSONObject buildPayload(JSONObject event, boolean isClickEvent, String tid) {
        // Same filling rules as the batch version, but for one event; a null event becomes an
        // empty object so the envelope is still produced.
        JSONObject jsonObject = new JSONObject();
        try {
            if (event == null) {
                event = new JSONObject();
            }

            JSONArray evtArr = new JSONArray();
            if (event.opt("p") == null) {
                event.put("p", MainApp.getInstance().getResumedActivityName());
            }
            if (event.opt("t") == null) {
                event.put("t", DateUtils.getNowLocalUtc());
            }
            if (isClickEvent) {
                if (event.opt("m") == null) {
                    event.put("m", "click");
                }
            }
            evtArr.put(event);
            jsonObject.put("evt", evtArr);
            String currTid = MainApp.getInstance().getSessionId();
            jsonObject.put("tid", currTid);
            jsonObject.put("timestamp", DateUtils.getNowLocalUtc());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 发送请求
     *
     * @param params 参数
     */
    public void sendRequest(Context context, JSONObject params, boolean isClickEvent, String tid, ApiCallback callback) {
        // Logs the whole payload at debug level before sending, so the caller must pass a non-null
        // params object.
        MarsLogger.debug("\u4e0a\u62a5\u8bf7\u6c42:" + params.toString());
        String url = ApiUrls.EVENT_REPORT_URL;
        // A null callback is replaced by a default ApiCallback so postJson always receives one.
        if (callback == null) {
            callback = new ApiCallback<>();
        }
        // The object is posted as given; the flag and tid arguments do not change it, since
        // envelope fields were set earlier by the build methods.
        new OkRequest(context)
                .setUrl(url)
                .postJson(params, callback);
    }

    /**
     * 封装事件参数
     */
    private JSONObject buildClickPayload(JSONObject event) {
        // Because "m" is only filled when missing, an event that already carries "read", as in
        // reportDetailExposure, keeps that mode.
        return buildPayload(event, true, "");
    }

    /**
     * 上报event事件，isClickEvent默认true
     */
    public void sendEvent(Context context, JSONObject eventParams) {
        // Expects an already wrapped envelope; it does no wrapping itself, so callers pass the
        // result of buildClickPayload or buildBatchPayload.
        sendEventWithFlag(context, eventParams, true);
    }

    /**
     * 上报event事件
     */
    public void sendEventWithFlag(Context context, JSONObject eventParams, boolean isClickEvent) {
        sendRequest(context, eventParams, isClickEvent, "", null);
    }

    /**
     * 上报入口事件
     * ID:10301
     */
    public void reportEntry(Context context, int entry) {
        try {
            JSONObject event = new JSONObject();
            JSONObject d = new JSONObject();
            d.put("entry", entry);
            // attachAppId adds "aid" inside "d", so the detail object carries both the entry code
            // and the advertising id.
            event.put("d", attachAppId(d));
            event.put("a", "open");
            event.put("m", "click");
            event.put("id", "10301");
            sendEvent(context, buildClickPayload(event));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * ID:10302
     */
    public void reportUserAndClick(Context context, int userType, int clickType) {
        try {
            JSONObject event = new JSONObject();
            JSONObject d = new JSONObject();
            d.put("user_type", userType);
            d.put("click_type", clickType);
            event.put("a", "open");
            event.put("m", "click");
            event.put("d", attachAppId(d));
            event.put("id", "10302");
            sendEvent(context, buildClickPayload(event));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * ID:10660
     */
    public void reportClickType(Context context, String clickType) {
        try {
            JSONObject event = new JSONObject();
            JSONObject d = new JSONObject();
            // An empty or null click type leaves "click_type" out, so "d" may hold only "aid".
            if (!TextUtils.isEmpty(clickType)) {
                d.put("click_type", clickType);
            }
            event.put("d", attachAppId(d));
            event.put("a", "open");
            event.put("m", "click");
            event.put("id", "10660");
            sendEvent(context, buildClickPayload(event));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 入口来源
     * ID:10411
     *
     * @param pageFrom 入口来源
     */
    public void reportPageOrigin(Context context, String pageFrom) {
        try {
            JSONObject event = new JSONObject();
            JSONObject d = new JSONObject();
            // org.json's put with a null value stores nothing, so a null pageFrom omits
            // "page_from" while an empty string is kept.
            d.put("page_from", pageFrom);
            event.put("d", attachAppId(d));
            event.put("a", "open");
            event.put("m", "click");
            event.put("id", "10411");
            sendEvent(context, buildClickPayload(event));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击Tab
     * ID:10103
     */
    public void reportClickTab(Context context, String clickTab) {
        try {
            JSONObject event = new JSONObject();
            JSONObject d = new JSONObject();
            d.put("click_tab", clickTab);
            event.put("d", attachAppId(d));
            event.put("a", "open");
            event.put("m", "click");
            event.put("id", "10103");
            sendEvent(context, buildClickPayload(event));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * ID:10108
     */
    public void reportPageOnly(Context context, String pageFrom) {
        try {
            JSONObject event = new JSONObject();
            JSONObject d = new JSONObject();
            // Only a non-empty pageFrom is written; the empty branch leaves "d" with just the
            // advertising id.
            if (TextUtils.isEmpty(pageFrom)) {
            } else {
                d.put("page_from", pageFrom);
            }
            event.put("d", attachAppId(d));
            event.put("a", "open");
            event.put("m", "click");
            event.put("id", "10108");
            sendEvent(context, buildClickPayload(event));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 详情入口
     * ID:10107
     *
     * @param pageFrom  入口来源
     * @param type      行情类型
     * @param goodsName 商品名称
     * @param goodsId   商品id
     */
    public void reportGoods(Context context, String pageFrom, String type, String goodsName, String goodsId) {

        try {
            JSONObject event = new JSONObject();
            JSONObject d = new JSONObject();
            // Each of the four fields is written only when non-empty, so any subset may reach the
            // server.
            if (TextUtils.isEmpty(pageFrom)) {
            } else {
                d.put("page_from", pageFrom);
            }
            if (TextUtils.isEmpty(type)) {
            } else {
                d.put("type", type);
            }
            if (TextUtils.isEmpty(goodsName)) {
            } else {
                d.put("goods_name", goodsName);
            }
            if (TextUtils.isEmpty(goodsId)) {
            } else {
                d.put("goods_id", goodsId);
            }
            event.put("d", attachAppId(d));
            event.put("a", "open");
            event.put("m", "click");
            event.put("id", "10107");
            sendEvent(context, buildClickPayload(event));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * ID:10410
     */
    public void reportPageAndType(Context context, String page, int type) {
        try {
            JSONObject event = new JSONObject();
            JSONObject d = new JSONObject();
            // "type" is an int and always present; a null page drops the "page" key.
            d.put("page", page);
            d.put("type", type);
            event.put("d", attachAppId(d));

            event.put("a", "open");
            event.put("m", "click");
            event.put("id", "10410");
            sendEvent(context, buildClickPayload(event));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 卡片跳转详情来源
     * ID:10109
     *
     * @param pageFrom 入口来源
     */
    public void reportPageFromOrder(Context context, String pageFrom, String wmOrderId) {
        try {
            JSONObject event = new JSONObject();
            JSONObject d = new JSONObject();
            // Both fields are optional; with both empty the event still goes out with only "aid"
            // in "d".
            if (!TextUtils.isEmpty(pageFrom)) {
                d.put("page_from", pageFrom);
            }
            if (!TextUtils.isEmpty(wmOrderId)) {
                d.put("wm_order_id", wmOrderId);
            }
            event.put("d", attachAppId(d));
            event.put("a", "open");
            event.put("m", "click");
            event.put("id", "10109");
            sendEvent(context, buildClickPayload(event));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 不带入口来源上报：第一个参数作为type，第二个参数作为事件id
     */
    public void reportWithType(Context context, String pageFrom, String type) {
        // Arguments shift one slot: reportWithType(ctx, "banner", "10500") calls
        // reportTypeWithId(ctx, "", "banner", "10500"), giving d {type: "banner"} and id "10500"
        // with no "page_from".
        reportTypeWithId(context, "", pageFrom, type);
    }


    /**
     * 以空type上报，参数作为事件id
     */
    public void reportDefaultType(Context context, String type) {
        // reportDefaultType(ctx, "10600") ends in reportTypeWithId(ctx, "", "", "10600"), so "d"
        // carries only "aid" and the event id is "10600".
        reportWithType(context, "", type);
    }

    /**
     * 按指定的事件id上报
     */
    public void reportTypeWithId(Context context, String pageFrom, String type, String id) {
        try {
            JSONObject event = new JSONObject();
            JSONObject d = new JSONObject();
            if (TextUtils.isEmpty(pageFrom)) {

            } else {
                d.put("page_from", pageFrom);
            }
            if (TextUtils.isEmpty(type)) {

            } else {
                d.put("type", type);
            }
            event.put("d", attachAppId(d));
            event.put("a", "open");
            event.put("m", "click");
            // The id is stored as passed; a null id leaves the event without an "id" key.
            event.put("id", id);
            sendEvent(context, buildClickPayload(event));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面上报：
     * ID:10401（视频为10404）
     * TYPE:read
     */
    public void reportDetailExposure(DetailExposure detailExposure) {
        // Nothing is sent without an exposure and its content bean.
        if (detailExposure == null || detailExposure.getDynamicBean() == null) {
            return;
        }
        DynamicBean dynamicBean = detailExposure.getDynamicBean();
        String id = "10401";
        String rt = "post";
        // Type mapping: "video" gives id 10404 and rt "video"; "post" gives 10401 and "post"; any
        // other value, including null, gives 10401 and "article".
        if ("video".equals(dynamicBean.getType())) {
            id = "10404";
            rt = "video";
        } else if ("post".equals(dynamicBean.getType())) {
            rt = "post";
        } else {
            rt = "article";
        }
        try {
            JSONObject event = new JSONObject();
            JSONObject d = new JSONObject();
            d.put("startTime", detailExposure.getStartTime());
            d.put("endTime", detailExposure.getEndTime());
            // The detail report always includes lengthScale, while the feed report below adds it
            // only for videos.
            d.put("lengthScale", detailExposure.getLengthScale());

            // Video timing fields are added only for video content, and each only when its value
            // is non-null.
            if ("video".equals(dynamicBean.getType())) {
                if (detailExposure.getVideoStartTime() != null) {
                    d.put("videoStartTime", detailExposure.getVideoStartTime());
                }
                if (detailExposure.getVideoEndTime() != null) {
                    d.put("videoEndTime", detailExposure.getVideoEndTime());
                }
                if (detailExposure.getVideoTotalTime() != null) {
                    d.put("videoTime", detailExposure.getVideoTotalTime());
                }
            }
            // The detail report always uses feeds_type "1", whereas reportDynamicExposure takes
            // the value from its caller.
            d.put("feeds_type", "1");
            event.put("d", attachAppId(d));
            // Mode "read" is set before wrapping, so buildClickPayload does not replace it with
            // "click".
            event.put("m", "read");
            event.put("id", id);
            event.put("rid", dynamicBean.getId());//文章id
            event.put("rt", rt);
            // A null current page stores nothing here, and buildPayload then fills "p" with the
            // resumed activity name.
            event.put("p", detailExposure.getCurrentPage());//当前页面

            sendEvent(MainApp.getAppContext(), buildClickPayload(event));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 动态曝光上报
     *
     * @param type feeds_type
     */
    public void reportDynamicExposure(List<DynamicExposure> dynamicExposures, String type) {
        if (dynamicExposures == null || dynamicExposures.isEmpty()) {
            return;
        }
        // id and rt are reassigned in every branch of the loop, so each item gets values from its
        // own type and not the previous one.
        String id = "10401";
        String rt = "post";
        ArrayList<JSONObject> events = new ArrayList<>();
        for (int i = 0; i < dynamicExposures.size(); i++) {
            DynamicExposure dynamicExposure = dynamicExposures.get(i);
            DynamicBean dynamicBean = dynamicExposure.getDynamicBean();
            if ("video".equals(dynamicBean.getType())) {
                id = "10404";
                rt = "video";
            } else if ("post".equals(dynamicBean.getType())) {
                id = "10401";
                rt = "post";
            } else {
                id = "10401";
                rt = "article";
            }
            try {
                JSONObject event = new JSONObject();
                JSONObject d = new JSONObject();
                d.put("startTime", dynamicExposure.getStartTime());
                d.put("endTime", dynamicExposure.getEndTime());
                // For feed items, lengthScale and the video timings are sent only for videos;
                // posts and articles carry start and end times only.
                if ("video".equals(dynamicBean.getType())) {
                    if (dynamicExposure.getVideoStartTime() != null) {
                        d.put("videoStartTime", dynamicExposure.getVideoStartTime());
                    }
                    if (dynamicExposure.getVideoEndTime() != null) {
                        d.put("videoEndTime", dynamicExposure.getVideoEndTime());
                    }
                    if (dynamicExposure.getVideoTotalTime() != null) {
                        d.put("videoTime", dynamicExposure.getVideoTotalTime());
                    }
                    d.put("lengthScale", dynamicExposure.getLengthScale());
                }

                // feeds_type comes from the caller; a null type stores no key.
                d.put("feeds_type", type);
                event.put("d", attachAppId(d));
                event.put("m", "read");
                event.put("id", id);
                event.put("rid", dynamicBean.getId());//id
                event.put("rt", rt);
                if (dynamicExposure.getCurrentPage() != null) {
                    event.put("p", dynamicExposure.getCurrentPage());
                }

                events.add(event);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Sent with isClickEvent false, so no "m" is filled in, though each item already carries
        // "read". The envelope is posted even if every item failed, with an empty "evt" array.
        sendEvent(MainApp.getAppContext(), buildBatchPayload(events, false, ""));
    }

    /**
     * 页面上报：
     * ID:10201
     * TYPE:read
     */
    public void reportBannerExposure(List<BannerExposure> bannerExposureList) {
        if (bannerExposureList == null || bannerExposureList.isEmpty()) {
            return;
        }
        ArrayList<JSONObject> events = new ArrayList<>();
        for (int i = 0; i < bannerExposureList.size(); i++) {
            BannerExposure bannerExposure = bannerExposureList.get(i);
            AdsBean adsBean = bannerExposure.getBannerBean();
            // Entries without an ad bean are skipped; if all are skipped, an envelope with an
            // empty "evt" array is still sent.
            if (adsBean == null) {
                continue;
            }
            String id = "10201";
            String rt = "ads";
            try {
                JSONObject event = new JSONObject();
                JSONObject d = new JSONObject();
                d.put("startTime", bannerExposure.getStartTime());
                d.put("endTime", bannerExposure.getEndTime());

                event.put("d", attachAppId(d));
                event.put("m", "read");
                event.put("id", id);
                // The ad's source id becomes the resource id that pairs with rt "ads".
                event.put("rid", adsBean.getAdIdSourceId());//广告id AdId
                event.put("rt", rt);
                if (bannerExposure.getCurrentPage() != null) {
                    event.put("p", bannerExposure.getCurrentPage());//当前页面
                }

                events.add(event);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        sendEvent(MainApp.getAppContext(), buildBatchPayload(events, false, ""));
    }

    /**
     * 广告位点击
     * ID:10202
     */
    public void reportAdClick(AdsBean adsBean, String currentPage) {
        if (adsBean == null) {
            return;
        }
        String id = "10202";
        String rt = "ads";
        try {
            JSONObject event = new JSONObject();

            event.put("m", "click");
            // The detail object carries only the advertising id, and no action "a" is set for ad
            // clicks.
            event.put("d", getDefaultPayloadParams());
            event.put("id", id);
            event.put("rid", adsBean.getAdIdSourceId());//广告id AdId
            event.put("rt", rt);
            // With a null page, buildPayload fills "p" from the resumed activity instead.
            if (currentPage != null) {
                event.put("p", currentPage);//当前页面
            }
            sendEvent(MainApp.getAppContext(), buildClickPayload(event));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 10101 进入app页面
     * 10102 离开app页面
     */
    public void reportEntranceExit(List<EntranceExitExposure> entranceExitExposures, String tid) {
        if (entranceExitExposures == null || entranceExitExposures.isEmpty()) {
            return;
        }
        ArrayList<JSONObject> events = new ArrayList<>();
        for (int i = 0; i < entranceExitExposures.size(); i++) {
            EntranceExitExposure entranceExitExposure = entranceExitExposures.get(i);
            // The enter flag picks both the id and the action: true gives 10101 with "open", false
            // gives 10102 with "closed".
            String id = entranceExitExposure.getEnter() ? "10101" : "10102";
            try {
                JSONObject event = new JSONObject();
                event.put("a", entranceExitExposure.getEnter() ? "open" : "closed");
                // Unlike the other report methods, these events set no "m", and the batch is
                // wrapped with isClickEvent false, so they carry no mode field.
                event.put("d", getDefaultPayloadParams());
                event.put("id", id);
                if (entranceExitExposure.getScreenName() != null) {
                    event.put("p", entranceExitExposure.getScreenName());
                }
                events.add(event);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The given tid is used for the envelope; null or empty falls back to the current session
        // id.
        sendEvent(MainApp.getAppContext(), buildBatchPayload(events, false, tid));
    }
}
