/*
 * Holds three counts, up, down and flat, as ints that default to 0 when unset. No total is kept,
 * so callers add the three when they need one.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

public class MarketTotalUpDownBean extends BaseBean {

    private int down;
    private int flat;
    private int up;

    public int getDown() {
        return down;
    }

    public void setDown(int down) {
        this.down = down;
    }

    public int getFlat() {
        return flat;
    }

    public void setFlat(int flat) {
        this.flat = flat;
    }

    public int getUp() {
        return up;
    }

    public void setUp(int up) {
        this.up = up;
    }
}
