/*
 * Wraps the list of ad materials for one ad space; the list is null until set and is returned as
 * stored.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import java.util.List;

/**
 * The materials (ads) of one ad space.
 */
public class SpaceBannerBean extends BaseBean {

    private List<AdsBean> materials;

    public List<AdsBean> getMaterials() {
        return materials;
    }

    public void setMaterials(List<AdsBean> materials) {
        this.materials = materials;
    }
}
