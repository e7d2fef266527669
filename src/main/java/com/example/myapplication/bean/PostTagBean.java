/*
 * Describes one tag inside post text with plain get/set pairs: a type string, the shown content
 * and the source content, start and end character indexes, and optional link, icon and stock
 * fields. It also carries an Android Bitmap, the only transient field. No setter checks that the
 * range is ordered or fits the text, so callers must check before cutting it out.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A tag inside post text (stock, mention, topic or link) with its character range.
 */
public class PostTagBean extends BaseBean {

    private String type;
    private String content;
    private String sourceContent;
    private int startIndex;
    /**
     * Nothing keeps startIndex at most endIndex; String.substring(startIndex, endIndex) throws if
     * start is past end or end is past the text length.
     */
    private int endIndex;
    private String link;
    private String icon;
    private String stockCode;
    private String stockName;
    /**
     * Marked transient, so Java's default serialization skips it and a copy made that way has null
     * here.
     */
    private transient android.graphics.Bitmap traderTagBitmap;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSourceContent() {
        return sourceContent;
    }

    public void setSourceContent(String sourceContent) {
        this.sourceContent = sourceContent;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public android.graphics.Bitmap getTraderTagBitmap() {
        return traderTagBitmap;
    }

    public void setTraderTagBitmap(android.graphics.Bitmap traderTagBitmap) {
        this.traderTagBitmap = traderTagBitmap;
    }
}
