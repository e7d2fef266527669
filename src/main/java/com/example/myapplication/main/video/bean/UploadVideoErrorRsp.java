/*
 * Error response for a video upload that also carries the sequence of the upload request it
 * failed.
 */
package com.example.myapplication.main.video.bean;

import com.example.myapplication.bean.ErrorRspBean;

/**
 * 上传视频过程中产生的错误异常.
 */
public final class UploadVideoErrorRsp extends ErrorRspBean {

    private final long uploadingRequestSeq;

    public UploadVideoErrorRsp(int code, String msg, long uploadingRequestSeq) {
        // The chained constructor sets the final sequence; code and message go through the base
        // setters afterwards.
        this(uploadingRequestSeq);
        super.setCode(code);
        super.setMsg(msg);
    }

    public UploadVideoErrorRsp(long uploadingRequestSeq) {
        this.uploadingRequestSeq = uploadingRequestSeq;
    }

    public final long getUploadingRequestSeq() {
        return uploadingRequestSeq;
    }
}
