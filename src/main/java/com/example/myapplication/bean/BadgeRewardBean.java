/*
 * Describes a reward as two strings, a reward type and a diamond value. The value is kept as text,
 * so callers must parse it before any arithmetic.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

public class BadgeRewardBean extends BaseBean {

    private String diamondValue;
    private String rewardType;

    public String getDiamondValue() {
        return diamondValue;
    }

    public void setDiamondValue(String diamondValue) {
        this.diamondValue = diamondValue;
    }

    public String getRewardType() {
        return rewardType;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }
}
