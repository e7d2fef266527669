/*
 * Holds the estimate returned for an order check. It has two CostBean values, one plain and one
 * under the account-currency name. It also has an estimated cash figure with its currency string
 * and an estimated total cost in both forms. Every value is stored as given, and nothing here
 * converts between the two forms.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

public class OrderCheckBean extends BaseBean {
    /**
     * Either CostBean may be null when absent, since nothing here fills in a default.
     */
    private CostBean cost;
    private CostBean costInAccountCurrency;
    /**
     * These primitive doubles read as 0.0 when never set, which cannot be told apart from a real
     * zero estimate.
     */
    private double estimatedCashRequired;
    private String estimatedCashRequiredCurrency;
    private double estimatedTotalCost;
    private double estimatedTotalCostInAccountCurrency;

    public CostBean getCost() {
        return cost;
    }

    public CostBean getCostInAccountCurrency() {
        return costInAccountCurrency;
    }

    public double getEstimatedCashRequired() {
        return estimatedCashRequired;
    }

    public String getEstimatedCashRequiredCurrency() {
        return estimatedCashRequiredCurrency;
    }

    public double getEstimatedTotalCost() {
        return estimatedTotalCost;
    }

    public double getEstimatedTotalCostInAccountCurrency() {
        return estimatedTotalCostInAccountCurrency;
    }

    public void setCost(CostBean cost) {
        this.cost = cost;
    }

    public void setCostInAccountCurrency(CostBean costInAccountCurrency) {
        this.costInAccountCurrency = costInAccountCurrency;
    }

    public void setEstimatedCashRequired(double estimatedCashRequired) {
        this.estimatedCashRequired = estimatedCashRequired;
    }

    public void setEstimatedCashRequiredCurrency(String estimatedCashRequiredCurrency) {
        this.estimatedCashRequiredCurrency = estimatedCashRequiredCurrency;
    }

    public void setEstimatedTotalCost(double estimatedTotalCost) {
        this.estimatedTotalCost = estimatedTotalCost;
    }

    public void setEstimatedTotalCostInAccountCurrency(double estimatedTotalCostInAccountCurrency) {
        this.estimatedTotalCostInAccountCurrency = estimatedTotalCostInAccountCurrency;
    }
}
