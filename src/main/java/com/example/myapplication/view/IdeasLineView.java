/*
 * Feeds one trade's price line into the chart base view. setLineData checks the bundle and sets
 * the line color from whether a close time is present. It then hands the times, last point, all
 * points and a clamped average price to the data manager, and only then calls setData with the
 * prices and times. setLineOneData wraps a single snapshot in a list, lets a snapshot loader fetch
 * it, and passes the loaded line data to setLineData from the loader's callback.
 */
package com.example.myapplication.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.bean.LineDataBean;
import com.example.myapplication.bean.LineVpBean;
import com.example.myapplication.bean.SimTradeSnapshotsBean;
import com.example.myapplication.view.snapshot.TradeSnapshotLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ysn.com.stock.config.ProfitLossConfig;
import ysn.com.stock.view.FenShiDetailView;

public class IdeasLineView extends FenShiDetailView {

    public IdeasLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);

    }



    /**
     * 线条数据打包在这
     */
    public void setLineData(LineVpBean lineVpBean) {
        // Null or empty data or times skips all setup and only calls refreshData.
        if (lineVpBean == null || lineVpBean.getListData() == null || lineVpBean.getListData().size() <= 0
                || lineVpBean.getTimes() == null || lineVpBean.getTimes().isEmpty()) {
            refreshData();
            return;
        }
        Logger.info("info","==count="+lineVpBean.getListData().size());

        // Any other exception here is only printed. Settings already applied before the failure,
        // such as the line color, stay in place.
        try {
            // An empty or null close time gives the blue line; any non-empty close time gives the
            // gray one.
            List listData = lineVpBean.getListData();
            List<String> times = lineVpBean.getTimes();


            // 设置线条颜色
            // 给了平仓时间，算已平仓 就是灰，默认是蓝色
            int lineColor = Color.parseColor(!TextUtils.isEmpty(lineVpBean.getCloseTime()) ? "#242A32" :"#5439FF");
            ProfitLossConfig config = getConfig();
            config.lossLineColor = lineColor;
            config.paint.setColor(lineColor);

            // Times, last point, all points and the average all go to the data manager before
            // setData runs.
            getDataManager().setTimes(times);

            // 亮点坐标
            float price = lineVpBean.getListData().get(lineVpBean.getListData().size() - 1);
            String realTime = lineVpBean.getTimes().get(lineVpBean.getTimes().size() - 1);
            LineDataBean lineDataBean = new LineDataBean(price, realTime);
            getDataManager().setLastPoint(lineDataBean);

            getDataManager().setAllPoint(lineVpBean.getAllPoint());

            float defaultAvg = 0;
            if (!TextUtils.isEmpty(lineVpBean.getAveragePrice())){
                try {
                    defaultAvg = Float.valueOf(lineVpBean.getAveragePrice()) ;
                } catch (NumberFormatException e) {
                    defaultAvg = 0;
                }
            }
            // The average price is clamped to [min / 1.25, max * 1.25]. For example, with prices
            // 8..10 the range is 6.4..12.5, so 20 becomes 12.5. An empty or unparsable average
            // starts at 0 and is raised to 6.4.
            float maxDefault = (float) Collections.max(listData) * 1.25f;
            if (defaultAvg > maxDefault) {
                defaultAvg = (float) maxDefault;
            }
            float minDefault = (float) Collections.min(listData) / 1.25f;
            if (defaultAvg < minDefault) {
                defaultAvg = (float) minDefault;
            }
            // Set before setData, so the chart is built with the clamped average.
            getDataManager().setAveragePrice(defaultAvg);

            // Reached only when every step above succeeded. An exception from any earlier step
            // skips it, so the chart keeps its previous data.
            setData(listData, times);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 一次调用一个想看的交易快照的折线图
     */
    public void setLineOneData(SimTradeSnapshotsBean simTradeSnapshotsBean){
        // The loader takes a list, so the single snapshot is wrapped in a list of one.
        List<SimTradeSnapshotsBean> simTradeSnapshotsList = new ArrayList<>();
        simTradeSnapshotsList.add(simTradeSnapshotsBean);
        TradeSnapshotLoader tradeSnapshotLoader = new TradeSnapshotLoader();
        // A new loader is created on each call, and nothing here cancels an earlier one.
        tradeSnapshotLoader.loadSnapshotList(getContext(), simTradeSnapshotsList,
                new TradeSnapshotLoader.LoadCallback() {
                    @Override
                    public void onLineLoaded(SimTradeSnapshotsBean simTradeSnapshotsBean, int position) {
                        // Only the per-line callback is used. If the line data is null,
                        // setLineData only refreshes the chart.
                        LineVpBean lineVpBean = simTradeSnapshotsBean.getLineData();

                        setLineData(lineVpBean);

                    }
                    @Override
                    public void onAllLoaded(List<SimTradeSnapshotsBean> allSnapshots) {
                    }

                });

    }






}
