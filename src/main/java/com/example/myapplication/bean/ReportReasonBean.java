/*
 * Groups one report category with the list of reasons under it; the outer bean holds both by
 * reference, and the nested category bean holds its key and display name.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import java.util.List;

/**
 * A report category with its reasons.
 */
public class ReportReasonBean extends BaseBean {

    private CategoryBean category;
    /**
     * Null until set; getReasons returns the stored list itself, so edits by a caller show up
     * here.
     */
    private List<ReasonsBean> reasons;

    public CategoryBean getCategory() {
        return category;
    }

    public void setCategory(CategoryBean category) {
        this.category = category;
    }

    public List<ReasonsBean> getReasons() {
        return reasons;
    }

    public void setReasons(List<ReasonsBean> reasons) {
        this.reasons = reasons;
    }

    /**
     * The category: key and name.
     */
    public static class CategoryBean extends BaseBean {

        private String key;
        private String name;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
