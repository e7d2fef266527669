// Stands in for the uploader SDK's TTMaterialUploaderListenerTop: upload events and logs.
package com.ss.ttuploader;

public interface TTMaterialUploaderListenerTop {
    void onNotify(int what, long parameter, TTMateInfoTop info);

    void onLog(int what, int code, String info);
}
