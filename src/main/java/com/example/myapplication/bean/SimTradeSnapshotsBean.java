/*
 * Holds one simulated trade snapshot: identifiers, title, status and side, profit percentage,
 * average and close prices, close and snapshot times, a quantity and a nested line-data bean. All
 * fields are set and read as given through plain accessors.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A simulated-trade snapshot attached to a post: position, prices and its line.
 */
public class SimTradeSnapshotsBean extends BaseBean {

    private String id;
    private String symbol;
    private String title;
    /**
     * status and side are free strings; this class does not limit them to a fixed set of values.
     */
    private String status;
    private String side;
    /**
     * pnlPct and both prices are strings, so any arithmetic on them needs parsing first, and a
     * malformed value would only fail there.
     */
    private String pnlPct;
    private String averagePrice;
    private String closePrice;
    private String closeTime;
    private String snapshotTime;
    /**
     * Quantity is the only numeric field and starts at 0; as an int it cannot hold fractional
     * amounts.
     */
    private int quantity;
    /**
     * Null until setLineData is called; the LineVpBean is held by reference, not copied.
     */
    private LineVpBean lineData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public String getPnlPct() {
        return pnlPct;
    }

    public void setPnlPct(String pnlPct) {
        this.pnlPct = pnlPct;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    public String getClosePrice() {
        return closePrice;
    }

    public void setClosePrice(String closePrice) {
        this.closePrice = closePrice;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getSnapshotTime() {
        return snapshotTime;
    }

    public void setSnapshotTime(String snapshotTime) {
        this.snapshotTime = snapshotTime;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public LineVpBean getLineData() {
        return lineData;
    }

    public void setLineData(LineVpBean lineData) {
        this.lineData = lineData;
    }
}
