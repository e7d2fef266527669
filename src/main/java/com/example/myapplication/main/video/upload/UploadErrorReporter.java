/*
 * Resets the shared upload state to IDLE, then broadcasts an upload error event carrying the video
 * id on the default EventBus.
 */
package com.example.myapplication.main.video.upload;

import com.example.myapplication.main.video.bean.UploadVideoErrorRsp;

import de.greenrobot.event.EventBus;

public final class UploadErrorReporter {

    public static final void reportError(long videoId) {
        postUploadError(videoId);
    }

    private static final void postUploadError(long videoId){
        // Cleared before posting, so a subscriber handling the event on the posting thread already
        // sees IDLE.
        UploadStateHolder.state = UPLOADSTATE.IDLE;
        EventBus.getDefault().post(new UploadVideoErrorRsp(videoId));
    }
}
