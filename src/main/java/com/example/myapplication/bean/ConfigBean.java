/*
 * Holds a response envelope of a numeric code, a message and a nested DataBean, whose fields carry
 * audit and update status, a channel code, a system type, a version string and an UpdateAppBean
 * payload. Both classes are plain mutable beans: each field is reached only through its getter and
 * setter, which is what a property-based mapper such as Jackson uses to fill and read it. The int
 * fields default to 0 when never set, so a zero cannot be told apart from an absent value.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

public class ConfigBean extends BaseBean {
    private int code;
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Only DataBean skips JSON keys it has no property for; unknown keys in the outer envelope are
     * not covered by this annotation.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataBean {
        private int auditStatus;
        private String channelCode;
        private String comments;
        private UpdateAppBean jsonData;
        private String systemType;
        private int updateStatus;
        private String version;

        public int getAuditStatus() {
            return auditStatus;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public String getComments() {
            return comments;
        }

        public UpdateAppBean getJsonData() {
            return jsonData;
        }

        public String getSystemType() {
            return systemType;
        }

        public int getUpdateStatus() {
            return updateStatus;
        }

        public String getVersion() {
            return version;
        }

        public void setAuditStatus(int auditStatus) {
            this.auditStatus = auditStatus;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public void setJsonData(UpdateAppBean jsonData) {
            this.jsonData = jsonData;
        }

        public void setSystemType(String systemType) {
            this.systemType = systemType;
        }

        public void setUpdateStatus(int updateStatus) {
            this.updateStatus = updateStatus;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
