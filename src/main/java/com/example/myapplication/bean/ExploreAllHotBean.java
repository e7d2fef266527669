/*
 * Holds a list of DynamicBean records together with an InfoBean and the scalar fields lastId,
 * isEnd, total and fieldMask. All getters and setters pass values through unchanged.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

public class ExploreAllHotBean extends BaseBean
{
    private InfoBean info;
    private String lastId;
    /**
     * These are boxed types, so isEnd, total and fieldMask are null until set. Unboxing them into
     * primitives without a null check throws NullPointerException.
     */
    private Boolean isEnd;
    private Integer total;
    private Integer fieldMask;
    /**
     * The getter returns this list itself, so callers that add to or remove from it change this
     * object.
     */
    private List<DynamicBean> records;

    public Integer getFieldMask() {
        return fieldMask;
    }

    public void setFieldMask(Integer fieldMask) {
        this.fieldMask = fieldMask;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public String getLastId()
    {
        return lastId;
    }

    public void setLastId(String lastId)
    {
        this.lastId = lastId;
    }

    public Boolean getIsEnd()
    {
        return isEnd;
    }

    public void setIsEnd(Boolean isEnd)
    {
        this.isEnd = isEnd;
    }

    public Integer getTotal()
    {
        return total;
    }

    public void setTotal(Integer total)
    {
        this.total = total;
    }

    public List<DynamicBean> getRecords()
    {
        return records;
    }

    public void setRecords(List<DynamicBean> records)
    {
        this.records = records;
    }

    /**
     * Nested id and name pair held by the info field.
     */
    public static class InfoBean extends BaseBean {

        private String id;

        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
