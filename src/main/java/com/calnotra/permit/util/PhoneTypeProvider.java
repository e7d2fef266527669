/*
 * Supplies the dialing-code choices, each pairing a code with a label, through a lazily created
 * shared instance.
 */
package com.calnotra.permit.util;

import com.calnotra.permit.bean.PhoneTypeBean;

import java.util.ArrayList;
import java.util.List;

public class PhoneTypeProvider {

    private static PhoneTypeProvider instance;

    public static PhoneTypeProvider getInstance() {
        if (instance == null) {
            instance = new PhoneTypeProvider();
        }
        return instance;
    }

    public List<PhoneTypeBean> getPhoneTypes() {
        List<PhoneTypeBean> types = new ArrayList<>();
        // 国家或者地区: 区号 地区 地区名
        PhoneTypeBean bean1 = new PhoneTypeBean("+86", "+86 中国");
        PhoneTypeBean bean5 = new PhoneTypeBean("+852", "+852 中国香港");
        PhoneTypeBean bean6 = new PhoneTypeBean("+853", "+853 中国澳门");
        PhoneTypeBean bean7 = new PhoneTypeBean("+886", "+886 中国台湾");
        PhoneTypeBean bean2 = new PhoneTypeBean("+1", "+1 美国");
        // The list order follows these add calls, not the variable numbering: +86, +852, +853,
        // +886, +1. Each call builds a new list.
        types.add(bean1);
        types.add(bean5);
        types.add(bean6);
        types.add(bean7);
        types.add(bean2);
        return types;
    }

}
