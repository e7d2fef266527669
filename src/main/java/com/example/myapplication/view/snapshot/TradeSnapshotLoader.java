/*
 * Loads a short price line for each trading snapshot and reports each line, then the whole list,
 * to one LoadCallback. loadDynamicSnapshots first picks one snapshot per post and fills a missing
 * time from the publish time. It then uses the same per-item path as loadSnapshotList. Each item
 * either sends one request or is counted at once. A shared counter fires onAllLoaded when it
 * reaches the list size. The callback and the counter are fields, so a second batch started before
 * the first ends replaces the callback for both and adds to the same count.
 */
package com.example.myapplication.view.snapshot;

import android.content.Context;
import android.text.TextUtils;

import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.LineDetailBean;
import com.example.myapplication.bean.LineVpBean;
import com.example.myapplication.bean.SimTradeSnapshotsBean;
import com.example.myapplication.main.api.StockRequest;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class TradeSnapshotLoader {
    /**
     * Set by each load call and read by every pending response, so all responses report to the
     * most recent callback.
     */
    private LoadCallback callback;

    public void loadDynamicSnapshots(Context context, List<DynamicBean> dynamicBeans, LoadCallback loadCallback) {
        if (dynamicBeans != null && dynamicBeans.size() >0 ){
            List<SimTradeSnapshotsBean> snapshots = new ArrayList<>();
            for (int i = 0; i < dynamicBeans.size(); i++) {
                DynamicBean bean = dynamicBeans.get(i);
                if (bean!=null) {
                    DynamicBean forwardBean = bean.getReference();
                    List<SimTradeSnapshotsBean> simTradeSnapshots;
                    // A simple forward uses the referenced post's snapshots. Any other post,
                    // including a forward whose reference is null, uses its own snapshots.
                    if (forwardBean != null && bean.isSimpleForward()) {
                        simTradeSnapshots = forwardBean.getSimTradeSnapshots();
                    } else {
                        simTradeSnapshots = bean.getSimTradeSnapshots();
                    }
                    if (simTradeSnapshots != null && simTradeSnapshots.size() != 0) {
                        // Only the first snapshot of each post is loaded, and posts without
                        // snapshots add nothing. For example, three posts where one has an empty
                        // list give a batch of two.
                        SimTradeSnapshotsBean snapshot = simTradeSnapshots.get(0);
                        // Working snapshots need a snapshot time and all others a close time,
                        // because loadLine picks the request date from that same field using the
                        // same status test.
                        if (snapshot.getStatus().equals("Working")){
                            if (TextUtils.isEmpty(snapshot.getSnapshotTime()))
                                snapshot.setSnapshotTime(bean.getPublishTime());
                        }else{
                            if (TextUtils.isEmpty(snapshot.getCloseTime())){
                                snapshot.setCloseTime(bean.getPublishTime());
                            }
                        }
                                snapshots.add(snapshot);

                        }
                    }
                }
            // If no post yields a snapshot, the loop below runs zero times and onAllLoaded is
            // never called.
            this.callback=loadCallback;
            for (int i = 0; i < snapshots.size(); i++) {
                Logger.info("===loadData="+i);
                loadLine(context,snapshots,i,snapshots.size());
            }

        }
    }
    public void loadSnapshotList(Context context, List<SimTradeSnapshotsBean> snapshots, LoadCallback loadCallback){
        this.callback=loadCallback;
        // snapshots must not be null, and an empty list makes no calls, so onAllLoaded never fires
        // for it.
        for (int i = 0; i < snapshots.size(); i++) {
            Logger.info("===loadData="+i);

          loadLine(context,snapshots,i,snapshots.size());

        }
    }
    /**
     * Counts successful responses and skipped entries. It is shared by every batch running on this loader.
     */
    int loadedCount=0;
    private void loadLine(Context context, final List<SimTradeSnapshotsBean> snapshotsBeans, final int pos, final int allCount) {
        // A null entry or an empty symbol sends no request and is counted at once.
        if (snapshotsBeans.get(pos)!=null && !TextUtils.isEmpty(snapshotsBeans.get(pos).getSymbol())){
            final SimTradeSnapshotsBean snapshot = snapshotsBeans.get(pos);
            String url = ApiUrls.LINE_DETAIL;
            HttpParams params=new HttpParams();
            params.put("code",snapshotsBeans.get(pos).getSymbol());
            // The date comes from the snapshot time for Working items and from the close time
            // otherwise, converted from UTC to a local yyyyMMdd string.
            String date=DateUtils.convertUtcToLocalDefault(snapshot.getStatus().equals("Working")?snapshot.getSnapshotTime():snapshot.getCloseTime(),"yyyyMMdd");
            params.put("count","30");
            params.put("time",date);
            StockRequest.getInstance().fetchFromUrl(new OkRequest(context),url, params, new ApiCallback<LineDetailBean>() {
                @Override
                public void onFailed(int errCode, String msg) {
                    super.onFailed(errCode, msg);
                }

                @Override
                public void onSuccess(LineDetailBean lineDetailBean) {
                    super.onSuccess(lineDetailBean);
                    // A response that cannot be turned into a line still counts toward completion
                    // but produces no onLineLoaded.
                    LineVpBean lineVpBean = buildLineVp(lineDetailBean, snapshot);
                    if (lineVpBean!=null) {
                        snapshot.setLineData(lineVpBean);
                        if (callback != null)
                                callback.onLineLoaded(snapshot, pos);
                    }
                    countLoaded(snapshotsBeans, allCount);
                }
            });
        } else {
            countLoaded(snapshotsBeans, allCount);
        }
    }

    private void countLoaded(List<SimTradeSnapshotsBean> snapshotsBeans, int allCount) {
        loadedCount++;
        Logger.info("loadDataOne"+loadedCount);
        // Every line has answered or been skipped: report the whole list and reset the counter
        if (loadedCount==allCount){
            Logger.info("loadDataOne"+loadedCount+"====");

            loadedCount=0;
            if (callback != null)
                callback.onAllLoaded(snapshotsBeans);

        }
    }


    private LineVpBean buildLineVp(LineDetailBean lineDetailBean, SimTradeSnapshotsBean snapshot) {
        try {
            // Each kline row must hold a numeric price at index 0 and a time at index 2. A bad
            // row, a null list or a missing ext throws, and the whole result becomes null.
            List<List<String>> kLines = lineDetailBean.getKline();
            List<Float> chartData = new ArrayList<>();
            List<String> times = new ArrayList<>();
            for (int i = 0; i < kLines.size(); i++) {
                List<String> lineDetalData = kLines.get(i);
                chartData.add(Float.valueOf(lineDetalData.get(0)));
                times.add(lineDetalData.get(2));
            }
            LineVpBean lineVpBean = new LineVpBean();
            lineVpBean.setListData(chartData);
            lineVpBean.setTimes(times);
            lineVpBean.setAllPoint(lineDetailBean.getExt().getCount());
            // Close price, close time and average price come from the snapshot, not from the
            // response.
            lineVpBean.setClosePrice(snapshot.getClosePrice());
            lineVpBean.setCloseTime(snapshot.getCloseTime());
            lineVpBean.setAveragePrice(snapshot.getAveragePrice());
            return lineVpBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public interface LoadCallback {
        void onLineLoaded( SimTradeSnapshotsBean snapshot,int position);

        void onAllLoaded(List<SimTradeSnapshotsBean> snapshots);
    }
}
