/*
 * Describes one external entry by name, on/off status and type, and gives it value equality on its
 * type alone. Two beans with the same externalType are equal and hash alike, so list lookups and
 * hash sets treat them as one entry whatever their name or status.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.Objects;

public class ExternalBean extends BaseBean {
    private String externalName;
    private boolean status;
    private String externalType;

    public ExternalBean(){

    }

    /**
     * A bean built with only a type equals any fully filled bean of the same type, so it can be
     * passed to contains, indexOf or remove as a lookup key.
     */
    public ExternalBean(String externalType){
        this.externalType = externalType;
    }

    /**
     * Equality rests only on externalType, so name and status are ignored. A null externalType
     * equals only another null externalType.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ExternalBean that = (ExternalBean) o;
        return Objects.equals(externalType, that.externalType);
    }

    public String getExternalName() {
        return externalName;
    }

    public String getExternalType() {
        return externalType;
    }

    /**
     * Hashes only externalType to stay consistent with equals; changing the type through the
     * setter while the bean sits in a HashSet or HashMap key leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(externalType);
    }

    public boolean isStatus() {
        return status;
    }

    public void setExternalName(String externalName) {
        this.externalName = externalName;
    }

    public void setExternalType(String externalType) {
        this.externalType = externalType;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
