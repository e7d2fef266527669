/*
 * Builds stock-related HTTP calls on OkRequest and sends each response to an ApiCallback, a
 * ResultCallback or a list adapter. Most methods set a URL taken from ApiUrls, sometimes turn on
 * setRetFormat(true), and then call get, getParsed or postJson. The minute-line loaders take stock
 * codes from an adapter or a list, join them with commas into one "code" parameter and call
 * fetchMinuteLines. On success they push the returned code-to-LineInfoBean map back into the
 * adapter. queryStockInfo wraps the codes in a JSON body and posts it through postJson, and the
 * only state the class holds is its lazily created instance.
 */
package com.example.myapplication.main.api;

import android.content.Context;
import android.text.TextUtils;

import com.calnotra.commonlib.net.okgo.BaseCallback;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.LineInfoBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.main.callback.ResultCallback;
import com.example.myapplication.main.myoptional.adapter.StockListAdapter;
import com.example.myapplication.main.myoptional127.adapter.OptionalStockAdapter;
import com.example.myapplication.main.myoptional127.adapter.StockMoreListAdapter;
import com.lzy.okgo.model.HttpParams;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StockRequest {
    /**
     * The only field in the class, so every call through getInstance goes through the same
     * stateless object.
     */
    private static StockRequest instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static StockRequest getInstance() {
        if (instance == null) {
            instance = new StockRequest();
        }
        return instance;
    }

    /**
     * Builds a fresh OkRequest from the context on each call instead of taking one from the
     * caller, and does not call setRetFormat.
     */
    public void fetchWithContext(Context context, HttpParams params, ApiCallback callback) {
        String ckXq = ApiUrls.WITH_CONTEXT_URL;
        new OkRequest(context)
                .setUrl(ckXq)
                .get(params, callback);
    }

    /**
     * A null or empty list returns before any request is made, so resultCallback is never called
     * in that case.
     */
    public void queryStockInfo(Context activity, List<String> codes, final ResultCallback resultCallback){

        if (codes==null||codes.size()==0){
            return;
        }

        // Codes ["A","B"] become the body {"info":["A","B"]}. JSONObject.put declares a checked
        // JSONException, and this catch only prints it, so resultCallback is not called when
        // building the body fails.
        try {
            JSONObject jObj = new JSONObject();
            JSONArray jArr = new JSONArray();
            for (int i = 0; i < codes.size(); i++) {
                jArr.put(codes.get(i));
            }
            jObj.put("info", jArr);

            // The typed ApiCallback expects a list of StockBean; each outcome first runs the base
            // handler and then goes to resultCallback.
            postJson(new OkRequest(activity), jObj, new ApiCallback<List<StockBean>>(){
                @Override
                public void onSuccess(List<StockBean> response) {
                    super.onSuccess(response);
                    resultCallback.onSuccess(response);
                }

                @Override
                public void onFailed(int errorCode, String errorInfo) {
                    super.onFailed(errorCode, errorInfo);
                    resultCallback.onFailed(errorCode,errorInfo);
                }
            });
        } catch ( Exception e ){
            e.printStackTrace();
        }
    }

    /**
     * The null params are cast to HttpParams, so the call binds to the get that takes HttpParams
     * and BaseCallback.
     */
    public void fetchDefault(OkRequest request, ApiCallback callback) {
        request.setUrl(ApiUrls.DEFAULT_URL).get((HttpParams) null, (BaseCallback) callback);
    }

    /**
     * A fistPosition of -1 scans the whole list; any other value scans the inclusive range
     * fistPosition..endPostion, which must be valid indices. An out-of-range index makes
     * stockBeans.get throw, the catch below swallows it, and nothing is fetched.
     */
    public void loadMinuteLinesRange127(
            final OkRequest request, final OptionalStockAdapter adapter, final int fistPosition, final int endPostion){
        List<StockBean> stockBeans = adapter.getStocks();

        if (stockBeans==null || stockBeans.size()==0)
            return;

        try {
            int listSize = stockBeans.size();

            // Line info the adapter already holds, keyed by stock code; a null map means nothing
            // is cached, so every code in the scan is requested.
            Map<String,LineInfoBean> infoBeans = adapter.getLineInfoMap();

            String codes = "";
            // For example, codes "A","B","C" with "B" already in the map give codes = "A,C,".
            if (fistPosition == -1) {
                for (int i = 0; i < listSize; i++) {
                    String _code = stockBeans.get(i).getStockCode();

                    // 判断是否已经存在，如果已经存在就不拉取分时数据了
                    if (infoBeans != null){
                        if (!infoBeans.containsKey(_code)) {
                            codes += _code + ",";
                        }
                    }else{
                        codes += _code + ",";
                    }
                }
            } else {
                // These two log calls also index the list, so a bad range fails here before the
                // loop starts.
                Logger.info("getFirstToLastPosition", "===fistPosition=" + fistPosition
                        + "=" +stockBeans.get(fistPosition).getStockCode());
                Logger.info("getFirstToLastPosition", "===LastPosition=" + endPostion
                        + "=" +stockBeans.get(endPostion).getStockCode());

                for (int i = fistPosition; i <= endPostion; i++) {
                    String _code = stockBeans.get(i).getStockCode();
                    // 判断是否已经存在，如果已经存在就不拉取分时数据了

                    if (infoBeans != null){
                        if (!infoBeans.containsKey(_code)) {
                            codes += _code + ",";
                        }
                    }else{
                        codes += _code + ",";
                    }
                }
            }

            // Nothing to fetch, because every code in the range is already cached. The adapter
            // receives its own map through putLineInfo, and no request is sent.
            if (TextUtils.isEmpty(codes)) {
                adapter.putLineInfo(infoBeans);
                return;
            }

            // Drops the trailing comma, so "A,C," becomes "A,C", the value sent as the "code"
            // parameter.
            codes = codes.substring(0, codes.length() - 1);
            HttpParams httpParams = new HttpParams();
            httpParams.put("code", codes);

            // getInstance() returns this same object, so the call uses fetchMinuteLines below with
            // the caller's OkRequest.
            getInstance().fetchMinuteLines(
                    request, httpParams, new ApiCallback<Map<String, LineInfoBean>>() {
                        @Override
                        public void onSuccess(Map<String, LineInfoBean> response) {
                            super.onSuccess(response);

                            // A null response is ignored; otherwise the map goes to
                            // putLineInfoRange together with the same range used to pick the
                            // codes.
                            if (response!=null){
                                Logger.info("getMinuteLine", "response.size()=" + response.size());
                                // 要刷新的页面显示的个股的分时数据
                                adapter.putLineInfoRange(response, fistPosition,endPostion);
                            }
                        }

                        // A failure only reaches the base handler; the adapter is left unchanged.
                        @Override
                        public void onFailed(int errorCode, String errorInfo) {
                            super.onFailed(errorCode, errorInfo);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Unlike the range variants, this fetches every code in the given list with no cache check and
     * hands the result to addLineInfos.
     */
    public void loadMinuteLines(
            final OkRequest request, final StockListAdapter adapter, List<StockBean> stockBeans){


        if (stockBeans==null || stockBeans.size()==0)
            return;

        try {
            int listSize = stockBeans.size();
            String codes = "";

            for (int i = 0; i < listSize; i++) {
                String _code = stockBeans.get(i).getStockCode();
                codes += _code + ",";
            }

            // With a non-empty list each pass appends at least a comma, so this return is not
            // reached once the empty check above has passed.
            if (TextUtils.isEmpty(codes)) return;
            codes = codes.substring(0, codes.length() - 1);
            HttpParams httpParams = new HttpParams();
            httpParams.put("code", codes);

            getInstance().fetchMinuteLines(
                    request, httpParams, new ApiCallback<Map<String, LineInfoBean>>() {
                        @Override
                        public void onSuccess(Map<String, LineInfoBean> response) {
                            super.onSuccess(response);

                            if (response!=null){
                                Logger.info("getMinuteLine", "response.size()=" + response.size());
                                // 要刷新的页面显示的个股的分时数据
                                adapter.addLineInfos(response);
                            }
                        }

                        @Override
                        public void onFailed(int errorCode, String errorInfo) {
                            super.onFailed(errorCode, errorInfo);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same selection rules as loadMinuteLinesRange127, with fistPosition -1 meaning the whole list
     * and otherwise an inclusive range. This version works on a StockListAdapter and uses
     * addLineInfos and addLineInfosInRange.
     */
    public void loadMinuteLinesRange(
            final OkRequest request, final StockListAdapter adapter, final int fistPosition, final int endPostion){
        List<StockBean> stockBeans = adapter.getStocks();

        if (stockBeans==null || stockBeans.size()==0)
            return;

        try {
            int listSize = stockBeans.size();

            Map<String,LineInfoBean> infoBeans = adapter.getLineInfoMap();

            String codes = "";
            if (fistPosition == -1) {
                for (int i = 0; i < listSize; i++) {
                    String _code = stockBeans.get(i).getStockCode();

                    // 判断是否已经存在，如果已经存在就不拉取分时数据了
                    if (infoBeans != null){
                        if (!infoBeans.containsKey(_code)) {
                            codes += _code + ",";
                        }
                    }else{
                        codes += _code + ",";
                    }
                }
            } else {
                Logger.info("getFirstToLastPosition", "===fistPosition=" + fistPosition
                        + "=" +stockBeans.get(fistPosition).getStockCode());
                Logger.info("getFirstToLastPosition", "===LastPosition=" + endPostion
                        + "=" +stockBeans.get(endPostion).getStockCode());

                for (int i = fistPosition; i <= endPostion; i++) {
                    String _code = stockBeans.get(i).getStockCode();
                    // 判断是否已经存在，如果已经存在就不拉取分时数据了

                    if (infoBeans != null){
                        if (!infoBeans.containsKey(_code)) {
                            codes += _code + ",";
                        }
                    }else{
                        codes += _code + ",";
                    }
                }
            }

            // When every selected code is already cached, the adapter's existing map is passed
            // back through addLineInfos without any request.
            if (TextUtils.isEmpty(codes)) {
                adapter.addLineInfos(infoBeans);
                return;
            }

            codes = codes.substring(0, codes.length() - 1);
            HttpParams httpParams = new HttpParams();
            httpParams.put("code", codes);

            getInstance().fetchMinuteLines(
                    request, httpParams, new ApiCallback<Map<String, LineInfoBean>>() {
                        @Override
                        public void onSuccess(Map<String, LineInfoBean> response) {
                            super.onSuccess(response);

                            // The range passed on is the one the caller gave, not the positions of
                            // the codes actually requested.
                            if (response!=null){
                                Logger.info("getMinuteLine", "response.size()=" + response.size());
                                // 要刷新的页面显示的个股的分时数据
                                adapter.addLineInfosInRange(response, fistPosition,endPostion);
                            }
                        }

                        @Override
                        public void onFailed(int errorCode, String errorInfo) {
                            super.onFailed(errorCode, errorInfo);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * StockMoreListAdapter variant: fetches all given codes with no cache check and hands the
     * result to updateLineInfo.
     */
    public void loadMinuteLines(
            final OkRequest request, final StockMoreListAdapter adapter, List<StockBean> stockBeans){

        // Returns quietly on a null or empty list, so the adapter gets no update.
        if (stockBeans==null || stockBeans.size()==0)
            return;

        try {
            int listSize = stockBeans.size();
            String codes = "";

            for (int i = 0; i < listSize; i++) {
                String _code = stockBeans.get(i).getStockCode();
                codes += _code + ",";
            }

            if (TextUtils.isEmpty(codes)) return;
            // Trims the final comma, for example "A,B," to "A,B".
            codes = codes.substring(0, codes.length() - 1);
            HttpParams httpParams = new HttpParams();
            httpParams.put("code", codes);

            getInstance().fetchMinuteLines(
                    request, httpParams, new ApiCallback<Map<String, LineInfoBean>>() {
                        @Override
                        public void onSuccess(Map<String, LineInfoBean> response) {
                            super.onSuccess(response);

                            // A null response skips updateLineInfo, and a failure below does
                            // nothing beyond the base handler.
                            if (response!=null){
                                Logger.info("getMinuteLine", "response.size()=" + response.size());
                                // 要刷新的页面显示的个股的分时数据
                                adapter.updateLineInfo(response);
                            }
                        }

                        @Override
                        public void onFailed(int errorCode, String errorInfo) {
                            super.onFailed(errorCode, errorInfo);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * GET with caller params and setRetFormat(true); the endpoint is fixed in ApiUrls.
     */
    public void fetchWithParams(OkRequest request, HttpParams params, ApiCallback callback) {
        request.setUrl(ApiUrls.WITH_PARAMS_URL)
                .setRetFormat(true)
                .get(params, callback);
    }

    /**
     * The code is joined onto the URL as a query string here, and the HttpParams argument is null.
     * The response goes through getParsed with true as its second argument.
     */
    public void fetchByCode(OkRequest request, String code, ApiCallback callback) {
        request.setUrl(ApiUrls.BY_CODE_URL + "?code=" + code)
                .setRetFormat(true).getParsed((HttpParams) null, true, (BaseCallback) callback);
    }

    /**
     * The URL comes from the caller, not from ApiUrls; fetchFromUrl goes through this method.
     */
    public void fetchByName(OkRequest request, String url, HttpParams params, ApiCallback callback) {
        request
                .setUrl(url)
                .setRetFormat(true)
                .get(params, callback);
    }

    /**
     * MessageFormat puts format into placeholder {0} and value into {1} of the pattern; the
     * request is a GET with null params.
     */
    public void fetchFormatted(OkRequest request, String format, String value, ApiCallback callback) {
        request.setUrl(MessageFormat.format(ApiUrls.FORMATTED_URL_PATTERN, format, value))
                .get((HttpParams) null, (BaseCallback) callback);
    }

    /**
     * Every JSON POST in this class goes to STOCK_INFO_URL, and queryStockInfo is the caller shown
     * here.
     */
    public void postJson(OkRequest request, JSONObject jsonObject, ApiCallback callback) {
        request.setUrl(ApiUrls.STOCK_INFO_URL)
                .setRetFormat(true)
                .postJson(jsonObject, callback);
    }

    /**
     * Builds a new OkRequest from the context each time, with no setRetFormat, the same as
     * fetchWithContext.
     */
    public void fetchSecondary(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.SECONDARY_URL;
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    /**
     * Parsed GET with no params and no setRetFormat call, unlike fetchParsed.
     */
    public void fetchDefaultParsed(OkRequest request, ApiCallback callback) {
        request.setUrl(ApiUrls.DEFAULT_PARSED_URL).getParsed((HttpParams) null, true, (BaseCallback) callback);
    }

    /**
     * Parsed GET with setRetFormat(true); requestCz delegates here.
     */
    public void fetchParsed(OkRequest request, HttpParams params, ApiCallback callback) {
        request
                .setUrl(ApiUrls.PARSED_URL)
                .setRetFormat(true)
                .getParsed(params, true, callback);
    }

    /**
     * Fresh OkRequest per call from the context; plain GET with caller params.
     */
    public void fetchTertiary(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.TERTIARY_URL;
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    /**
     * Like fetchParsed, but sent to PARSED_SECONDARY_URL.
     */
    public void fetchParsedSecondary(OkRequest request, HttpParams params, ApiCallback callback) {
        request.setUrl(ApiUrls.PARSED_SECONDARY_URL)
                .setRetFormat(true)
                .getParsed(params, true, callback);
    }

    /**
     * Fresh OkRequest per call from the context; plain GET with caller params.
     */
    public void fetchQuaternary(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.QUATERNARY_URL;
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    /**
     * Shared by the three minute-line loaders and by postAh. The loaders pass a single "code"
     * parameter holding comma-joined stock codes.
     */
    public void fetchMinuteLines(OkRequest request, HttpParams params, ApiCallback callback) {
        request.setUrl(ApiUrls.MINUTE_LINES_URL)
                .setRetFormat(true)
                .get(params, callback);
    }

    /**
     * Fresh OkRequest per call from the context; plain GET with caller params.
     */
    public void fetchQuinary(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.QUINARY_URL;
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    /**
     * GET with setRetFormat(true) to its own ApiUrls endpoint.
     */
    public void fetchWithParamsSecondary(OkRequest request, HttpParams params, ApiCallback callback) {
        request.setUrl(ApiUrls.WITH_PARAMS_SECONDARY_URL)
                .setRetFormat(true)
                .get(params, callback);
    }

    /**
     * Fresh OkRequest per call from the context; plain GET with caller params.
     */
    public void fetchSenary(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.SENARY_URL;
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    /**
     * Reuses the caller's OkRequest and does not call setRetFormat.
     */
    public void requestPlain(OkRequest request, HttpParams params, ApiCallback callback) {
        request.setUrl(ApiUrls.PLAIN_URL).get(params, callback);
    }

    /**
     * Same shape as requestPlain, aimed at PLAIN_SECONDARY_URL.
     */
    public void requestPlainSecondary(OkRequest request, HttpParams params, ApiCallback callback) {
        request.setUrl(ApiUrls.PLAIN_SECONDARY_URL).get(params, callback);
    }

    /**
     * GET with setRetFormat(true) to WITH_PARAMS_TERTIARY_URL.
     */
    public void fetchWithParamsTertiary(OkRequest request, HttpParams params, ApiCallback callback) {
        request
                .setUrl(ApiUrls.WITH_PARAMS_TERTIARY_URL)
                .setRetFormat(true)
                .get(params, callback);
    }

    /**
     * Shares its URL with fetchWithParamsQuaternaryParsed; the two differ only in get versus
     * getParsed.
     */
    public void fetchWithParamsQuaternary(OkRequest request, HttpParams params, ApiCallback callback) {
        request
                .setUrl(ApiUrls.WITH_PARAMS_QUATERNARY_URL)
                .setRetFormat(true)
                .get(params, callback);
    }

    /**
     * Same endpoint and retFormat as fetchWithParamsQuaternary, but the response goes through
     * getParsed with true.
     */
    public void fetchWithParamsQuaternaryParsed(OkRequest request, HttpParams params, ApiCallback callback) {
        request
                .setUrl(ApiUrls.WITH_PARAMS_QUATERNARY_URL)
                .setRetFormat(true)
                .getParsed(params, true, callback);
    }

    /** GET url, e.g. LINE_DETAIL ({code, count, time}). */
    public void fetchFromUrl(OkRequest request, String url, HttpParams params, ApiCallback callback) {
        // Delegates to fetchByName, so this request gets setRetFormat(true) as well.
        fetchByName(request, url, params, callback);
    }

    /** Minute lines of {code} (fetchMinuteLines). */
    public void postAh(OkRequest request, HttpParams params, ApiCallback callback) {
        // Delegates to fetchMinuteLines, so this goes to MINUTE_LINES_URL with setRetFormat(true).
        fetchMinuteLines(request, params, callback);
    }

    /** Most discussed stocks: {includes, fields, size}, whole body. */
    public void requestCz(OkRequest request, HttpParams params, ApiCallback callback) {
        // Delegates to fetchParsed, the parsed GET with setRetFormat(true).
        fetchParsed(request, params, callback);
    }

    /** Wiki entries: {offset, size, includes}. */
    public void requestBw(OkRequest request, HttpParams params, ApiCallback callback) {
        // Plain GET to WIKI_LIST with no setRetFormat call.
        request.setUrl(ApiUrls.WIKI_LIST).get(params, callback);
    }
}
