/*
 * Pairs an OrderCheckBean with an OrderOpenBean in one object. Both fields are package-private and
 * null until set.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

public class OrderCheckDialogBean extends BaseBean {
    OrderCheckBean orderCheckBean;

    OrderOpenBean orderOpenBean;

    public OrderCheckBean getOrderCheckBean() {
        return orderCheckBean;
    }

    public OrderOpenBean getOrderOpenBean() {
        return orderOpenBean;
    }

    public void setOrderCheckBean(OrderCheckBean orderCheckBean) {
        this.orderCheckBean = orderCheckBean;
    }

    public void setOrderOpenBean(OrderOpenBean orderOpenBean) {
        this.orderOpenBean = orderOpenBean;
    }
}
