/*
 * Holds two lists of calling-code entries, the full list and a list of common ones, each read and
 * written through a plain getter and setter. HotAreaListBean adds nothing to AreaListBean, so
 * entries in both lists have the same shape.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import java.util.List;

/**
 * Country calling codes: all and the common ones.
 */
public class AreaCodeBean extends BaseBean {

    /**
     * Neither list has an initializer, so each is null until set and callers must check it before
     * iterating.
     */
    private List<AreaListBean> areaList;
    private List<HotAreaListBean> hotAreaList;

    public List<AreaListBean> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<AreaListBean> areaList) {
        this.areaList = areaList;
    }

    public List<HotAreaListBean> getHotAreaList() {
        return hotAreaList;
    }

    public void setHotAreaList(List<HotAreaListBean> hotAreaList) {
        this.hotAreaList = hotAreaList;
    }

    /**
     * A country and its code.
     */
    public static class AreaListBean extends BaseBean {

        /**
         * nationCN, nationEN and code have only getters; no method in this class assigns them.
         */
        private String nationCN;
        private String nationEN;
        private String code;

        public String getNationCN() {
            return nationCN;
        }

        public String getNationEN() {
            return nationEN;
        }

        public String getCode() {
            return code;
        }

        /**
         * areaCode and areaName are separate fields with setters, independent of code and the
         * nation names.
         */
        private String areaCode;
        private String areaName;

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }
    }

    /**
     * A common country and its code.
     */
    public static class HotAreaListBean extends AreaListBean {
    }
}
