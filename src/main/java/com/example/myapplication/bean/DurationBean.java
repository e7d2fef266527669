package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * How long an order stays in force (e.g. DayOrder).
 */
public class DurationBean extends BaseBean {
    private String durationType;
}
