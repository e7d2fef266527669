/*
 * Requests line data for one fixed code and draws it in a mini chart view. initViewState inflates
 * the layout and titles the bar, then initViews finds the chart and sends the request at once. The
 * response is a map keyed by code. Only the entry under the requested code goes to the chart; a
 * null map or a missing entry leaves the chart empty.
 */
package com.example.myapplication.main.ranking.activity;

import android.os.Bundle;
import android.view.View;

import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.activity.TopBarActivity;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.LineInfoBean;
import com.example.myapplication.main.api.StockRequest;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.Map;

import ysn.com.stock.view.MiniFenShiView;

public class TestActivity extends TopBarActivity {

    MiniFenShiView miniFenShiView;

    @Override
    public void onRightClick(int btnId) {

    }

    @Override
    protected boolean isFullscreenStatusBar() {
        return false;
    }

    @Override
    protected void handleExtras(Bundle extras) {

    }

    private void initViews() {
        miniFenShiView = findViewById(R.id.fsV);
        loadMinuteLine();
    }

    private void loadMinuteLine() {

        try {
            HttpParams params = new HttpParams();
            // The same value is sent as the "code" parameter and later used as the key that picks
            // this code's entry out of the response map.
            String code = "API.US";
            params.put("code", code);

            StockRequest.getInstance().postAh(new OkRequest(activity), params, new ApiCallback<Map<String, LineInfoBean>>() {
                @Override
                public void onFailed(int code, String msg) {
                    // A failure runs only the base callback, so the chart keeps whatever it showed
                    // before.
                    super.onFailed(code, msg);
                }

                @Override
                public void onSuccess(Map<String, LineInfoBean> response) {
                    super.onSuccess(response);
                    if (response != null) {
                        // Logs how many entries the returned map holds before the lookup.
                        Logger.info("getMinuteLine", "getFirstToLastPosition=response.size()=" + response.size());
                        LineInfoBean fdLineInfoBean = response.get(code);
                        if (fdLineInfoBean != null) {
                            miniFenShiView.setNewData(fdLineInfoBean);
                        }

                    }

                }
            });

        } catch (Exception e) {
            // Exceptions raised while building or sending the request are printed and the screen
            // stays open with an empty chart.
            e.printStackTrace();
        }
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {

        setContentView(R.layout.layout_about_test);
        setTopBarTitle("test");
        initViews();

    }

    @Override
    public void onClick(View v) {
    }


}
