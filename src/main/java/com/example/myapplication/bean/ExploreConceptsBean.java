package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A concept (theme) a stock belongs to, as a card: name, summary, background and image.
 */
public class ExploreConceptsBean extends BaseBean {
    private String resourceId;
    private String name;
    private String summary;
    private String background;
    private String imgUrl;

    public String getResourceId() {
        return resourceId;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getBackground() {
        return background;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
