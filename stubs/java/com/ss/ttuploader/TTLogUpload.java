// Stands in for the uploader SDK's TTLogUpload: where an uploader sends its upload logs.
package com.ss.ttuploader;

import org.json.JSONObject;

public interface TTLogUpload {
    void onUploadLog(String event, JSONObject jsonObject);

    void onPause();

    void onResume();
}
