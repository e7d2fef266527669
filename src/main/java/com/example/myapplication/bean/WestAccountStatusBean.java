/*
 * Holds whether an account may be changed and how many changes it has had, both read from JSON
 * with no extra logic.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

public class WestAccountStatusBean extends BaseBean {
    /**
     * allowChange	boolean
     * 可以更换
     * hisChangeNum	integer
     * 历史更换次数
     */
    private boolean allowChange;
    /**
     * A missing key leaves 0 here and false above, not null.
     */
    private int hisChangeNum;

    public int getHisChangeNum() {
        return hisChangeNum;
    }

    public boolean isAllowChange() {
        return allowChange;
    }

    public void setAllowChange(boolean allowChange) {
        this.allowChange = allowChange;
    }

    public void setHisChangeNum(int hisChangeNum) {
        this.hisChangeNum = hisChangeNum;
    }
}
