// Stands in for the uploader SDK's TTVideoUploaderListenerTop: upload events and logs.
package com.ss.ttuploader;

public interface TTVideoUploaderListenerTop {
    void onNotify(int what, long parameter, TTVideoInfoTop info);

    void onLog(int what, int code, String info);
}
