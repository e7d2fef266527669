/*
 * Holds a continues count and an ok flag, defaulting to 0 and false, both set and read through
 * plain accessors.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

public class CurrentBean extends BaseBean {
    private int continues;
    private boolean ok;

    public int getContinues() {
        return continues;
    }

    public boolean isOk() {
        return ok;
    }

    public void setContinues(int continues) {
        this.continues = continues;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }
}
