/*
 * Immutable upload progress value holding current and total counts, a done flag and the upload
 * request sequence. Its equals, hashCode and toString all use those four fields.
 */
package com.example.myapplication.main.video.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * 上传视频的进度反馈
 */
public final class UploadProgressRsp extends BaseBean {

    private final long current;
    private final long total;
    /**
     * done is part of equality, so a finished report differs from an otherwise equal unfinished
     * one.
     */
    private final boolean done;
    private final long uploadingRequestSeq;

    public UploadProgressRsp(long current, long total, boolean done, long uploadingRequestSeq) {
        this.current = current;
        this.total = total;
        this.done = done;
        this.uploadingRequestSeq = uploadingRequestSeq;
    }

    public final long getCurrent() {
        return current;
    }

    public final long getUploadingRequestSeq() {
        return uploadingRequestSeq;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(other instanceof UploadProgressRsp)) {
            return false;
        }
        final UploadProgressRsp progressRsp = (UploadProgressRsp) other;
        if (this.current != progressRsp.current) {
            return false;
        }
        if (this.total != progressRsp.total) {
            return false;
        }
        if (this.done != progressRsp.done) {
            return false;
        }
        if (this.uploadingRequestSeq != progressRsp.uploadingRequestSeq) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order equals compares them, multiplying by 31, so equal
        // objects hash equally; e.g. current 1, total 2, done true, seq 3 gives 1, 33, 1024, then
        // 31747.
        int result = 0;
        result = result * 31 + Long.hashCode(current);
        result = result * 31 + Long.hashCode(total);
        result = result * 31 + (done ? 1 : 0);
        result = result * 31 + Long.hashCode(uploadingRequestSeq);
        return result;
    }

    @Override
    public String toString() {
        return "UploadProgressRsp(current=" + current + ", total=" + total +
                ", done=" + done + ", uploadingRequestSeq=" + uploadingRequestSeq + ")";
    }
}
