/*
 * Applies upload progress events to the activity, acting only on those whose request sequence
 * matches the activity's current one.
 */
package com.example.myapplication.main.video.activity

import cn.torsavio.log.MarsLogger
import com.example.myapplication.main.video.bean.UploadProgressRsp

internal fun EditVideoActivity.runProgressEvent(rsp: UploadProgressRsp?) {
    // A null event is dropped without logging.
    rsp ?: return
    val msg:String
    //防止其它uploadingRequestSeq事件干扰
    if (rsp.uploadingRequestSeq == uploadingRequestSeq)
    {
        // Progress 0 stores the start time, and the 100 event logs the elapsed milliseconds since
        // that time.
        if (rsp.current == 0L) {
            time = System.currentTimeMillis()
            MarsLogger.debug("开始计时")
        }
        else if(rsp.current == 100L){
            MarsLogger.debug("上传花费时间:${System.currentTimeMillis() - time}")
        }
        uploadingProgress = rsp.current.toInt()
        if (uploadingProgress == 100) {
            uploadingProgress =
                99        //进度到 100 时显示为 99
        }
        updateProgress(uploadingProgress)
        msg = " 收到进度:"
    }
    else{
        msg = " 收到进度（非自身）:"
    }
    MarsLogger.debug("${EditVideoActivity::class.java.simpleName}${msg}${rsp}")
}
