/*
 * Bundles a StockBean, a single TagBean, a PostTagBean, a list of TagBeans and three strings
 * (webUrl, picPath and img64). getAllTagList gives callers a fresh list built from the stored tag
 * list.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class SupplementBean extends BaseBean {
    private StockBean stock;
    private TagBean tag;

    private String webUrl;
    private String picPath;
    private String img64;

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getImg64() {
        return img64;
    }

    public void setImg64(String img64) {
        this.img64 = img64;
    }

    public List<TagBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagBean> tagList) {
        this.tagList = tagList;
    }

    private List<TagBean> tagList;

    private PostTagBean txtTag;


    public StockBean getStock() {
        return stock;
    }

    public void setStock(StockBean stock) {
        this.stock = stock;
    }

    public TagBean getTag() {
        return tag;
    }

    public void setTag(TagBean tag) {
        this.tag = tag;
    }

    public PostTagBean getTxtTag() {
        return txtTag;
    }

    public void setTxtTag(PostTagBean txtTag) {
        this.txtTag = txtTag;
    }

    /**
     * Always returns a new, non-null ArrayList: it is empty when tagList is null or empty, and
     * otherwise holds the same TagBean objects in the same order. Adding or removing items in the
     * result leaves tagList unchanged, but the elements themselves are shared. The single tag
     * field is not included.
     */
    public List<TagBean> getAllTagList() {

        List<TagBean> list = new ArrayList<>();
        if (tagList != null && tagList.size() > 0) {
            list.addAll(tagList);
        }
        return list;
    }

}
