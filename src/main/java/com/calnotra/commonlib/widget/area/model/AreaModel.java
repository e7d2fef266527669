/*
 * Serializable value with an area's name, English name and code. Its fields are set only by the
 * constructor and then only read.
 */
package com.calnotra.commonlib.widget.area.model;

import java.io.Serializable;

public class AreaModel implements Serializable {

    private String areaName;
    private String areaNameEN;
    private String areaCode;

    public AreaModel() {
    }

    /**
     * The arguments come as name, English name, then code.
     */
    public AreaModel(String areaName, String nameEn, String code) {
        this.areaName = areaName;
        this.areaCode = code;
        this.areaNameEN = nameEn;
    }

    public String getAreaNameEN() {
        return areaNameEN;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAreaCode() {
        return areaCode;
    }
}
