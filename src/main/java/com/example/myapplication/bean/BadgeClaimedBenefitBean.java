/*
 * Benefit record for a claimed badge, holding the benefit id, its receive state and credit and
 * diamond amounts.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

public class BadgeClaimedBenefitBean extends BaseBean {

    private String benefitId;
    private BadgeBenefitReceiveBean benefitReceive;
    /**
     * Credit and diamond amounts are kept as strings, so callers have to parse them before doing
     * arithmetic.
     */
    private String creditValue;
    private String diamondValue;

    public String getBenefitId() {
        return benefitId;
    }

    public BadgeBenefitReceiveBean getBenefitReceive() {
        return benefitReceive;
    }

    public String getCreditValue() {
        return creditValue;
    }

    public String getDiamondValue() {
        return diamondValue;
    }

    public void setBenefitId(String benefitId) {
        this.benefitId = benefitId;
    }

    public void setBenefitReceive(BadgeBenefitReceiveBean benefitReceive) {
        this.benefitReceive = benefitReceive;
    }

    public void setCreditValue(String creditValue) {
        this.creditValue = creditValue;
    }

    public void setDiamondValue(String diamondValue) {
        this.diamondValue = diamondValue;
    }
}
