/*
 * Holds one investment viewpoint read from JSON: prices, times, profit figures, status and a
 * nested LineVpBean of line data. Two getters add logic: getPricingDays turns 0 into 1, and
 * getTimeStr picks the open or close time by status and formats it through DateUtils.
 */
package com.example.myapplication.bean;

import android.text.TextUtils;

import com.calnotra.commonlib.Bean.BaseBean;
import com.example.myapplication.base.util.DateUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ViewPointBean extends BaseBean{


    /**
     * "closable"	boolean
     * 是否可平仓
     * "closePrice"
     * 平仓价
     * "closeTime"	string
     * 平仓时间
     * "currentPrice"	number(double)
     * 当前价
     * "id"	string
     * 视图id
     * "lineData"	{...}
     * 视图曲线数据
     * "openPrice"
     * 开仓价
     * "openTime"
     * 开仓时间
     * "pnlPct"	number(double)
     * 收益百分比
     * "pricingDays"	integer
     * 定价天数
     * "profitLoss"	number(double)
     * 盈亏
     * "side"
     * 方向
     * "status"
     * 状态，Working:进行，Pending：排队，Stashed：暂存，Closed：平仓
     * "symbol"	string
     * 标的
     * "title"	string
     * 视图名称
     * "type"	string
     * 视图类型
     */
    @JsonProperty("closable")
    private boolean closable;
    /**
     * closePrice and openPrice are strings kept as sent, while currentPrice, pnlPct and profitLoss
     * are doubles; none of them is converted here.
     */
    private String closePrice    ;
    private String closeTime    ;
    private double currentPrice    ;
    private String id    ;
    private LineVpBean lineData    ;
    private String openPrice    ;
    private String openTime      ;
    private double pnlPct    ;
    /**
     * A missing key leaves this at 0, which getPricingDays then reports as 1.
     */
    private int pricingDays    ;
    private double profitLoss    ;
    private String side    ;
    private String status    ;
    private String symbol    ;
    private String title    ;
    private String type    ;

    public String getClosePrice() {
        return closePrice;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    public String getId() {
        return id;
    }

    public LineVpBean getLineData() {
        return lineData;
    }

    public String getOpenPrice() {
        return openPrice;
    }

    public String getOpenTime() {
        return openTime;
    }

    public double getPnlPct() {
        return pnlPct;
    }

    /**
     * Writes 1 back into the field when it is 0, so a missing or zero value reads as 1 from then
     * on, while negative values pass through unchanged: 0 gives 1, 5 gives 5 and -2 gives -2.
     */
    public int getPricingDays() {
        if (pricingDays == 0){
            pricingDays = 1;
        }
        return pricingDays;
    }

    public double getProfitLoss() {
        return profitLoss;
    }

    public String getSide() {
        return side;
    }

    public String getStatus() {
        return status;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTimeStr(){
        // Returns an empty string only when both times are null or empty; when just one of them is
        // present, the status still decides which one is used.
        if (TextUtils.isEmpty(openTime) && TextUtils.isEmpty(closeTime)){
            return "";
        }
        // The status must equal "Working" exactly, case included, to pick openTime; any other
        // status, null included, picks closeTime. For example, status "Closed" with only openTime
        // set passes the empty closeTime on, and the result is whatever DateUtils returns for it.
        // The output pattern is month-day-year.
        return DateUtils.convertUtcToLocalDefault("Working".equals(status)? openTime : closeTime, "MM-dd-yyyy");
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isClosable() {
        return closable;
    }

    public void setClosable(boolean closable) {
        this.closable = closable;
    }

    public void setClosePrice(String closePrice) {
        this.closePrice = closePrice;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLineData(LineVpBean lineData) {
        this.lineData = lineData;
    }

    public void setOpenPrice(String openPrice) {
        this.openPrice = openPrice;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setPnlPct(double pnlPct) {
        this.pnlPct = pnlPct;
    }

    public void setPricingDays(int pricingDays) {
        this.pricingDays = pricingDays;
    }

    public void setProfitLoss(double profitLoss) {
        this.profitLoss = profitLoss;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
