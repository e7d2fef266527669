/*
 * Models a symbol's stats as a tree of beans. The top level holds the symbol, a
 * recommendationRating and two nested objects: CompanyProfileBean, which in turn holds an
 * IndustryBean, and PriceTargetDTO, with average, high and low values. The nested classes are
 * static, so each can be built or mapped without an enclosing StockStatsBean, and all of them
 * extend BaseBean like the outer class.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

public class StockStatsBean extends BaseBean{

    /**
     * companyProfile and priceTarget stay null until set, so callers must check them before
     * reading nested values.
     */
    private CompanyProfileBean companyProfile;
    private String symbol;
    private PriceTargetDTO priceTarget;
    /**
     * A primitive double, so a missing value reads as 0.0 and cannot be told apart from a real
     * rating of 0.
     */
    private double recommendationRating;

    public CompanyProfileBean getCompanyProfile() {
        return companyProfile;
    }

    public void setCompanyProfile(CompanyProfileBean companyProfile) {
        this.companyProfile = companyProfile;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public PriceTargetDTO getPriceTarget() {
        return priceTarget;
    }

    public void setPriceTarget(PriceTargetDTO priceTarget) {
        this.priceTarget = priceTarget;
    }

    public double getRecommendationRating() {
        return recommendationRating;
    }

    public void setRecommendationRating(double recommendationRating) {
        this.recommendationRating = recommendationRating;
    }

    public static class CompanyProfileBean extends BaseBean{

        /**
         * Null until set; the industry's name, code and symbol are read through it.
         */
        private IndustryBean industry;
        private String summary;
        private String companyName;

        public IndustryBean getIndustry() {
            return industry;
        }

        public void setIndustry(IndustryBean industry) {
            this.industry = industry;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }
    }

    public static class IndustryBean extends BaseBean{

        private String code;
        /**
         * Defaults to 0 when not set.
         */
        private int symbolQty;
        /**
         * Typed as Object, so it holds whatever value it is given and no structure is checked
         * here; callers must cast or inspect it.
         */
        private Object extensions;
        private String name;
        private String symbol;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getSymbolQty() {
            return symbolQty;
        }

        public void setSymbolQty(int symbolQty) {
            this.symbolQty = symbolQty;
        }

        public Object getExtensions() {
            return extensions;
        }

        public void setExtensions(Object extensions) {
            this.extensions = extensions;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }
    }

    /**
     * average, high and low are primitive doubles that default to 0.0; nothing here keeps low at
     * or below average and high.
     */
    public static class PriceTargetDTO  extends BaseBean{

        private double average;
        private double high;
        private double low;

        public double getAverage() {
            return average;
        }

        public void setAverage(double average) {
            this.average = average;
        }

        public double getHigh() {
            return high;
        }

        public void setHigh(double high) {
            this.high = high;
        }

        public double getLow() {
            return low;
        }

        public void setLow(double low) {
            this.low = low;
        }
    }
}
