/*
 * Holds one order: account key, ids, prices, amounts, side, status, type, a DurationBean and a
 * StockSymbolBean. Most getters return fields as stored, but three differ. getClientId turns null
 * or empty into "", so it never returns null. getOrderType2 and isBuy pass orderType and side to
 * the KhSessionManager singleton on each call and return its answer, so their results depend on
 * that manager and not on this bean alone.
 */
package com.example.myapplication.bean;

import android.text.TextUtils;

import com.calnotra.commonlib.Bean.BaseBean;
import com.example.myapplication.main.api.KhSessionManager;

public class OrderOpenBean extends BaseBean {
    private String accountKey;
    private String activityTime;
    private double amount;
    private double ask;
    private double averagePrice;
    private double bid;
    private String clientId;
    private DurationBean duration;
    private double executionPrice;
    private double fillAmount;
    private double filledAmount;
    private String logId;
    private double marketPrice;
    /**
     * This is stored as received. No method here derives it from marketPrice and amount.
     */
    private double marketValue;
    private String orderId;
    private String orderTime;
    private String orderType;
    private String positionId;
    private double price;
    private String referenceId;
    private String side;
    private String status;
    private String subStatus;
    /**
     * This is null until set, so check it before reading symbol details.
     */
    private StockSymbolBean symbol;

    public String getAccountKey() {
        return accountKey;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public double getAmount() {
        return amount;
    }

    public double getAsk() {
        return ask;
    }

    public double getAveragePrice() {
        return averagePrice;
    }

    public double getBid() {
        return bid;
    }

    public String getClientId() {
        // TextUtils.isEmpty is true for both null and a zero-length string, so either one comes
        // back as "". Any other value is returned unchanged.
        return TextUtils.isEmpty(clientId) ? "" : clientId;
    }

    public DurationBean getDuration() {
        return duration;
    }

    public double getExecutionPrice() {
        return executionPrice;
    }

    public double getFillAmount() {
        return fillAmount;
    }

    public double getFilledAmount() {
        return filledAmount;
    }

    public String getLogId() {
        return logId;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public double getMarketValue() {
        return marketValue;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOrderType() {
        return orderType;
    }

    /**
     * Nothing is cached. Each call asks KhSessionManager.getInstance() again, so the label follows
     * whatever that manager returns at call time, and orderType is passed as stored, null
     * included.
     */
    public String getOrderType2(){
        return KhSessionManager.getInstance().getOrderTypeLabel(orderType);
    }

    public String getPositionId() {
        return positionId;
    }

    public double getPrice() {
        return price;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getSide() {
        return side;
    }

    public String getStatus() {
        return status;
    }

    public String getSubStatus() {
        return subStatus;
    }

    public StockSymbolBean getSymbol() {
        return symbol;
    }

    public boolean isBuy() {
        // side is passed through as stored. This class makes no comparison of its own, so what
        // counts as a buy is decided wholly by KhSessionManager.isBuy.
        return KhSessionManager.getInstance().isBuy(side);
    }

    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAsk(double ask) {
        this.ask = ask;
    }

    public void setAveragePrice(double averagePrice) {
        this.averagePrice = averagePrice;
    }

    public void setBid(double bid) {
        this.bid = bid;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDuration(DurationBean duration) {
        this.duration = duration;
    }

    public void setExecutionPrice(double executionPrice) {
        this.executionPrice = executionPrice;
    }

    /**
     * This writes fillAmount only. filledAmount is a separate field with its own setter, so
     * setting one leaves the other unchanged.
     */
    public void setFillAmount(double filledAmount) {
        this.fillAmount = filledAmount;
    }

    public void setFilledAmount(double filledAmount) {
        this.filledAmount = filledAmount;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setMarketValue(double marketValue) {
        this.marketValue = marketValue;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubStatus(String subStatus) {
        this.subStatus = subStatus;
    }

    public void setSymbol(StockSymbolBean symbol) {
        this.symbol = symbol;
    }
}
