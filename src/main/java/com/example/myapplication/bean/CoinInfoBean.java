/*
 * Declares no fields or methods; everything comes from BaseBean.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

public class CoinInfoBean extends BaseBean{
}
