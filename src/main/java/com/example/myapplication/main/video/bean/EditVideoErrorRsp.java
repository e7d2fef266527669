/*
 * Error response for a video edit, tying code and message to the upload request sequence.
 */
package com.example.myapplication.main.video.bean;

import com.example.myapplication.bean.ErrorRspBean;

/**
 * 编辑视频过程中产生的错误异常.
 */
public final class EditVideoErrorRsp extends ErrorRspBean {

    private final long uploadingRequestSeq;

    public EditVideoErrorRsp(int code, String msg, long uploadingRequestSeq) {
        // Chains first so the final field is assigned, then sets code and message on the base.
        this(uploadingRequestSeq);
        super.setCode(code);
        super.setMsg(msg);
    }

    public EditVideoErrorRsp(long uploadingRequestSeq) {
        this.uploadingRequestSeq = uploadingRequestSeq;
    }

    public final long getUploadingRequestSeq() {
        return uploadingRequestSeq;
    }
}
