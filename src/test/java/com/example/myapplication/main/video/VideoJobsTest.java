package com.example.myapplication.main.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.work.impl.WorkManagerImpl;

import com.example.myapplication.MainApp;
import com.example.myapplication.main.video.activity.VideoPreviewActivity;
import com.example.myapplication.main.video.fragment.VideoPreviewFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** J51 (J46-J48 to follow): the video screens opened as the app opens them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VideoJobsTest.App.class)
public class VideoJobsTest {
    /** MainApp, with the attribution key its manifest lacks here. */
    public static class App extends MainApp {
        @Override
        public void onCreate() {
            Bundle meta = new Bundle();
            meta.putString("io.branch.sdk.BranchKey", "key_test_local");
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo.metaData = meta;
            WorkManagerImpl.setDelegate(null); // MainApp initialises it once per process
            super.onCreate();
        }
    }

    private static String base;

    @BeforeClass
    public static void server() {
        base = StubServer.start();
    }

    @Test
    public void j51_previewPlaysTheRemoteUrl() {
        String url = base + "/api/cos/video/f-v2.mp4";
        VideoPreviewActivity a = Robolectric.buildActivity(VideoPreviewActivity.class,
                new Intent().putExtra("videoRemoteUrl", url)).setup().get();
        VideoPreviewFragment f = (VideoPreviewFragment) a.getSupportFragmentManager().findFragmentByTag("previewFragment");
        assertEquals(url, f.getVolcVideoView().getVideoController().getVideoItem().getUrl());
    }
}
