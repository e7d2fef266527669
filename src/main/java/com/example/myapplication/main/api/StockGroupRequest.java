/*
 * Holds watchlist state in a lazily created singleton and sends watchlist and stock-group requests
 * on caller-supplied OkRequests. The in-memory part keeps the group list, a search condition,
 * recent search keywords, and followed and unfollowed rank lists; the add and remove methods move
 * a RankBean between the two rank lists and set its selected and followed flags. Lists passed to
 * setters are stored as given, so changes made here are visible to whoever handed them in. Two
 * request methods ask for a login first and send only after it succeeds, and only when the
 * request's context is an Activity.
 */
package com.example.myapplication.main.api;

import android.app.Activity;
import android.content.Context;

import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.RankBean;
import com.example.myapplication.bean.StockGroupBean;
import com.example.myapplication.bean.StockGroupSearchBean;
import com.example.myapplication.main.login.router.LoginRouter;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class StockGroupRequest {

    /**
     * Holds the same four ids, in the same order, that buildGroupIds puts in a fresh list; 0 is
     * also the id of the group returned by getDefaultGroup.
     */
    public static final int[] groupIds = {0, -4, -3, -2};
    /**
     * Null until buildGroupIds runs, and replaced by a new list on each call to it.
     */
    List<Integer> groupIdList;
    private static StockGroupRequest instance = null;

    public static StockGroupRequest getInstance() {
        if (instance == null) {
            instance = new StockGroupRequest();
        }
        return instance;
    }

    /**
     * These stay null until their setters run, so getStockGroups, getSearchKeywords and
     * getSearchCondition can return null, while the two rank getters create empty lists on demand.
     */
    private List<StockGroupBean> stockGroups;
    private StockGroupSearchBean searchCondition;
    private List<RankBean> followedRanks;
    private List<RankBean> unfollowedRanks;
    private List<String> searchKeywords;

    public StockGroupBean getDefaultGroup(Context context) {
        if (context == null) {
            // A null context falls back to the application context so the group name can still be
            // read from resources.
            context = MainApp.getAppContext();
        }
        return new StockGroupBean(0,
                context.getString(R.string.optional_follow_type_1), false,
                true);
    }

    // 自选
    public void loadStocksByGroup(OkRequest request, HttpParams params,
            int groupId, ApiCallback callback) {
        // groupId is appended directly with no separator, unlike the STOCK_GROUPS paths that
        // insert "/"; for example, groupId -3 adds "-3" to the constant.
        request.setUrl(ApiUrls.STOCKS_BY_GROUP + groupId).get(params, callback);
    }

    /**
     * 获取默认自选列表、美股、HK
     */
    public void loadStockList(OkRequest request, HttpParams params,
            ApiCallback callback) {
        request.setUrl(ApiUrls.STOCK_LIST).get(params, callback);
    }

    public void loadStocksByCode(OkRequest request, HttpParams params,
            String symbols, ApiCallback callback) {
        // symbols is appended after a "/" exactly as given; this method does not encode it.
        request.setUrl(ApiUrls.STOCK_LIST + "/" + symbols).get(params, callback);
    }

    public void sortStockGroup(OkRequest request, JSONObject params,
            int groupId, ApiCallback callback) {
        request.setUrl(ApiUrls.STOCK_GROUPS + "/" + groupId).putJson(params, callback);
    }

    public void sortGroupByName(OkRequest request, JSONObject params,
            int size, String indexName, ApiCallback callback) {
        // size is passed as a string, so MessageFormat applies no locale grouping. For example,
        // 1500 stays "1500" in every locale.
        String strUrl = MessageFormat.format(ApiUrls.STOCK_GROUP_SORT, indexName, String.valueOf(size));
        Logger.info("=debug=putZxStockSortByGroupId=strUrl=" + strUrl);
        request.setUrl(strUrl).putJson(params, callback);
    }

    /**
     * 创建组合分组
     */
    public void postStockOrder(OkRequest request, JSONObject params,
            ApiCallback callback) {
        request.setUrl(ApiUrls.STOCK_GROUPS).postJson(params, callback);
    }

    /**
     * Moves a rank to the followed side: it flags the rank selected and followed, drops every
     * unfollowed entry with the same code, then inserts it at index 0 so the newest follow comes
     * first. The followed list is not checked for that code, so adding the same rank twice gives
     * two entries.
     */
    public void addFollowedRank(RankBean rankBean) {
        if (followedRanks == null) {
            followedRanks = new ArrayList<>();
        }
        if (unfollowedRanks == null) {
            unfollowedRanks = new ArrayList<>();
        }
        if (followedRanks != null) {
            rankBean.setSel(true);
            rankBean.setFollow(true);
            if (unfollowedRanks != null && unfollowedRanks.size() != 0) {
                Iterator<RankBean> iterator = unfollowedRanks.iterator();
                while (iterator.hasNext()) {
                    RankBean bean = iterator.next();
                    // Each unfollowed bean's code must be non-null, since equals is called on it.
                    if (bean.getCode().equals(rankBean.getCode())) {
                        iterator.remove();
                    }
                }
            }
            followedRanks.add(0, rankBean);
        }
    }

    public void setSearchCondition(StockGroupSearchBean condition) {
        this.searchCondition = condition;
    }

    public void addSearchKeyword(String key) {
        // Does nothing until setSearchKeywords supplies a list; after that, the key goes to the
        // front with no duplicate check.
        if (searchKeywords != null) {
            searchKeywords.add(0, key);
        }
    }

    public void setStockGroups(List<StockGroupBean> groups) {
        this.stockGroups = groups;
    }

    public List<Integer> buildGroupIds() {
        // Each call replaces the field with a new list, so a list returned earlier is not touched
        // by later calls.
        this.groupIdList = new ArrayList<>();
        this.groupIdList.add(0);
        this.groupIdList.add(-4);
        this.groupIdList.add(-3);
        this.groupIdList.add(-2);
        return this.groupIdList;
    }

    public void setSearchKeywords(List<String> keywords) {
        this.searchKeywords = keywords;
    }


    /**
     * Acts only once followedRanks exists. The rank's flags are cleared, it is appended to the end
     * of unfollowedRanks, and List.remove drops the first followed element equal to it.
     */
    public void removeFollowedRank(RankBean rankBean) {
        if (followedRanks != null) {
            if (unfollowedRanks == null) {
                unfollowedRanks = new ArrayList<>();
            }
            rankBean.setSel(false);
            rankBean.setFollow(false);
            unfollowedRanks.add(rankBean);
            followedRanks.remove(rankBean);
        }
    }

    public void removeSearchKeyword(String key) {
        if (searchKeywords != null) {
            // Removes only the first equal string, and does nothing while no list is set.
            searchKeywords.remove(key);
        }
    }


    public void loadStockStatus(OkRequest request, HttpParams params,
            String symbol, ApiCallback callback) {
        request.setUrl(ApiUrls.STOCKS_BY_CODE + "/" + symbol).get(params, callback);
    }


    public void loadFollowedRanks(OkRequest request, HttpParams params,
            ApiCallback callback) {
        request.setUrl(ApiUrls.FOLLOWED_RANKS).get(params, callback);
    }

    public void putStockOrder(OkRequest request, JSONObject params,
            ApiCallback callback) {
        request.setUrl(ApiUrls.STOCK_GROUPS).putJson(params, callback);
    }

    public void deleteStockGroup(OkRequest request, JSONObject params,
            int groupId, ApiCallback callback) {
        request.setUrl(ApiUrls.STOCK_GROUPS + "/" + groupId).deleteJson(params,
                callback);
    }

    public List<StockGroupBean> getStockGroups() {
        return this.stockGroups;
    }

    public void setFollowedRanks(List<RankBean> ranks) {
        this.followedRanks = ranks;
    }


    public void putStockGroup(OkRequest request, JSONObject params,
            ApiCallback callback) {
        request.setUrl(ApiUrls.STOCK_GROUP_ITEMS).deleteJson(params,
                callback);
    }

    public void sortStockGroupAfterLogin(final OkRequest request, final JSONObject params,
            final int groupId, final ApiCallback callback) {
        // When the request's context is not an Activity, nothing is sent and the callback is never
        // called.
        if (request.getContext() instanceof Activity) {
            LoginRouter.getInstance().requireLogin((Activity) request.getContext(), new LoginRouter.LoginSuccessListener() {
                @Override
                public void onLoginSuccess() {

                    // The address is built inside the listener, so it uses the groupId captured at
                    // call time and runs only when onLoginSuccess is invoked; the body is posted
                    // here, not put as in putStocksByGroup.
                    String strUrl = ApiUrls.STOCKS_BY_GROUP + groupId;
                    request.setUrl(strUrl).postJson(params, callback);

                }
            });
        }

    }

    public void clearStockGroups() {
        if (this.stockGroups != null) {
            // Empties the stored list in place instead of dropping the reference, so a list handed
            // to setStockGroups is cleared for its owner too.
            this.stockGroups.clear();
        }
    }

    public void deleteStockGroupAfterLogin(final OkRequest request, final JSONObject params,
            final int groupId, final ApiCallback callback) {
        if (request.getContext() instanceof Activity) {
            LoginRouter.getInstance().requireLogin((Activity) request.getContext(), new LoginRouter.LoginSuccessListener() {
                @Override
                public void onLoginSuccess() {

                    String strUrl = ApiUrls.STOCKS_BY_GROUP + groupId;
                    // Uses the same login gate and address as sortStockGroupAfterLogin, but sends
                    // the body through deleteJson.
                    request.setUrl(strUrl).deleteJson(params, callback);

                }

            });
        }
    }

    public void deleteStockGroupItems(OkRequest request, JSONObject params,
            ApiCallback callback) {
        request.setUrl(ApiUrls.STOCK_GROUP_ITEMS).putJson(params,
                callback);
    }


    public List<String> getSearchKeywords() {
        return this.searchKeywords;
    }

    /**
     * 添加自选
     */
    public void putStocksByGroup(OkRequest request, JSONObject params,
            int groupId, ApiCallback callback) {
        request.setUrl(ApiUrls.STOCKS_BY_GROUP + groupId).putJson(params, callback);
    }

    public void putStockList(OkRequest request, JSONObject params,
            ApiCallback callback) {
        request.setUrl(ApiUrls.STOCK_LIST_UPDATE).postJson(params, callback);
    }


    public StockGroupSearchBean getSearchCondition() {
        return this.searchCondition;
    }


    public void postStockSearch(OkRequest request, JSONObject params,
            ApiCallback callback) {
        request.setUrl(ApiUrls.STOCK_SEARCH).deleteJson(params, callback);
    }


    public List<RankBean> getUnfollowedRanks() {
        // Creates an empty list on first access so callers never receive null and can add to the
        // shared list directly.
        if (unfollowedRanks == null) {
            unfollowedRanks = new ArrayList<>();
        }
        return this.unfollowedRanks;
    }

    public List<RankBean> getFollowedRanks() {
        if (followedRanks == null) {
            followedRanks = new ArrayList<>();
        }
        return this.followedRanks;
    }
}
