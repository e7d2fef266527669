package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * Sparkline data of one stock (the minute-line map value).
 */
public class LineInfoBean extends BaseBean {

}
