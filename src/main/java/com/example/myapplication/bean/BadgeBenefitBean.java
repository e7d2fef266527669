/*
 * One benefit attached to a badge: an id, its receive state and a list of reward groups, all
 * stored and returned as given.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

public class BadgeBenefitBean extends BaseBean {

    private String benefitId;
    /**
     * The receive state is a nested record also used by the claimed-benefit record, so both share
     * receiveId and receiveStatus.
     */
    private BadgeBenefitReceiveBean benefitReceive;
    private List<BadgeRewardBean> rewardsGroup;

    public String getBenefitId() {
        return benefitId;
    }

    public BadgeBenefitReceiveBean getBenefitReceive() {
        return benefitReceive;
    }

    public List<BadgeRewardBean> getRewardsGroup() {
        return rewardsGroup;
    }

    public void setBenefitId(String benefitId) {
        this.benefitId = benefitId;
    }

    public void setBenefitReceive(BadgeBenefitReceiveBean benefitReceive) {
        this.benefitReceive = benefitReceive;
    }

    public void setRewardsGroup(List<BadgeRewardBean> rewardsGroup) {
        this.rewardsGroup = rewardsGroup;
    }
}
