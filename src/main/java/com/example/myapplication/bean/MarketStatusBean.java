/*
 * Holds one market's trading status as an int code with a remark and an update time. getStatusStr
 * turns the code into a display string from Android string resources.
 */
package com.example.myapplication.bean;

import android.content.Context;

import com.calnotra.commonlib.Bean.BaseBean;
import com.torbelor.westmoney.R;

public class MarketStatusBean extends BaseBean {

    private String market;
    private String remark;
    private int status;
    private String updateTime;

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The codes map crosswise: 1 gives market_order_status_2, 2 gives market_order_status_1, and 3
     * gives market_order_status_3. Any other value, such as 0, returns "". A Context is needed to
     * resolve the resource.
     */
    public String getStatusStr(Context context) {
        String txt = "";
        if (status == 1) {
            txt = context.getString(R.string.market_order_status_2);
        }else if (status == 2) {
            txt = context.getString(R.string.market_order_status_1);
        } else if (status == 3) {
            txt = context.getString(R.string.market_order_status_3);
        }
        return txt;
    }
}
