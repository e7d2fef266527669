/*
 * Two private fields with no accessors, so code outside the class can neither read nor set them.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

public class ViewRankHomeBean  extends BaseBean {
    /**
     * itemName	string
     * 主要参数
     * itemType
     * 类型（Profits(收益)、Win(胜率)、Views(投资观点)、Fans（粉丝）、hotViews（热门观点））
     */
    private String itemName ;
    private int itemType ;
}
