/*
 * Holds a name, a symbol, an investes count and a bestProfit value, each only stored and returned.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

public class StockInvestedBean extends BaseBean {

    /**
     * name : string
     * investes : 0
     * symbol : string
     * bestProfit : string
     */

    private String name;
    /**
     * investes is the only numeric field; bestProfit is kept as a string, as the sample above
     * shows, so a caller that needs a number must parse it.
     */
    private int investes;
    private String symbol;
    private String bestProfit;

    public void setName(String name) {
        this.name = name;
    }

    public void setInvestes(int investes) {
        this.investes = investes;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setBestProfit(String bestProfit) {
        this.bestProfit = bestProfit;
    }

    public String getName() {
        return name;
    }

    public int getInvestes() {
        return investes;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getBestProfit() {
        return bestProfit;
    }
}
