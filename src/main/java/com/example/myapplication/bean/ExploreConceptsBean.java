package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A concept (theme ranking) tile on Explore: resourceId is the ranking code, background a hex
 * colour without '#'.
 */
public class ExploreConceptsBean extends BaseBean {
    private String resourceId;
    private String name;
    private String summary;
    private String imgUrl;
    private String background;

    public String getResourceId() {
        return resourceId;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getBackground() {
        return background;
    }
}
