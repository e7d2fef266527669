/*
 * Holds the data for one explore screen: author recommendations, two banner-style lists, concept
 * entries and a recommended-author mapping object. Every member is a plain getter or setter, so
 * the bean keeps no rules of its own and any field stays null until it is set.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

public class ExploreListBean extends BaseBean {
    private List<RecommendAuthorBean> authorList;
    private List<BannerBean> bannerList;
    /**
     * Company entries use the same BannerBean type as bannerList, so code that renders banners can
     * handle either list.
     */
    private List<BannerBean> companyList;
    private List<ExploreConceptsBean> conceptList;
    /**
     * A single nested object rather than a list, unlike the other four fields.
     */
    private RecommendedAuthorMaps recommendedAuthorMaps;

    public List<RecommendAuthorBean> getAuthorList() {
        return authorList;
    }

    public List<BannerBean> getBannerList() {
        return bannerList;
    }

    public List<BannerBean> getCompanyList() {
        return companyList;
    }

    public List<ExploreConceptsBean> getConceptList() {
        return conceptList;
    }

    public RecommendedAuthorMaps getRecommendedAuthorMaps() {
        return recommendedAuthorMaps;
    }

    public void setAuthorList(List<RecommendAuthorBean> authorList) {
        this.authorList = authorList;
    }

    public void setBannerList(List<BannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public void setCompanyList(List<BannerBean> companyList) {
        this.companyList = companyList;
    }

    public void setConceptList(List<ExploreConceptsBean> conceptList) {
        this.conceptList = conceptList;
    }

    public void setRecommendedAuthorMaps(RecommendedAuthorMaps recommendedAuthorMaps) {
        this.recommendedAuthorMaps = recommendedAuthorMaps;
    }
}
