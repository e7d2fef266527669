/*
 * Bundles a RankBean, its list of stocks and a map from string keys to LineInfoBean minute lines,
 * each with a plain get/set pair.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;
import java.util.Map;

/**
 * What a ranking poster shows: the ranking, its stocks and their minute lines by code.
 */
public class RankingShareBean extends BaseBean {
    private RankBean rankBean;
    private List<StockBean> list;
    /**
     * Map.get returns null for a key with no line, and the setter keeps the given map reference
     * rather than a copy.
     */
    private Map<String, LineInfoBean> fenShiMap;

    public RankBean getRankBean() {
        return rankBean;
    }

    public void setRankBean(RankBean rankBean) {
        this.rankBean = rankBean;
    }

    public List<StockBean> getList() {
        return list;
    }

    public void setList(List<StockBean> list) {
        this.list = list;
    }

    public Map<String, LineInfoBean> getFenShiMap() {
        return fenShiMap;
    }

    public void setFenShiMap(Map<String, LineInfoBean> fenShiMap) {
        this.fenShiMap = fenShiMap;
    }
}
