/*
 * Wraps the result of a picture upload: a numeric code, a message and a list of UploadPictureBean
 * entries. The fields are plain get/set pairs. data keeps the exact list reference it was given
 * and may be null.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import java.util.List;

/**
 * The answer to a picture upload.
 */
public class UploadAllPictureBean extends BaseBean {

    private int code;
    private String message;
    private List<UploadPictureBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<UploadPictureBean> getData() {
        return data;
    }

    public void setData(List<UploadPictureBean> data) {
        this.data = data;
    }
}
