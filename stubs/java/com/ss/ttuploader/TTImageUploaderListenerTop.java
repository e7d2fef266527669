// Stands in for the uploader SDK's TTImageUploaderListenerTop: upload events and logs.
package com.ss.ttuploader;

public interface TTImageUploaderListenerTop {
    void onNotify(int what, long parameter, TTImageInfoTop info);

    void onLog(int what, int code, String info);
}
