// Stands in for the uploader SDK's background executor.
package com.ss.ttuploader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TTUploadThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "tt-upload");
        thread.setDaemon(true);
        return thread;
    });

    public static void addExecuteTask(Runnable task) {
        EXECUTOR.execute(task);
    }
}
