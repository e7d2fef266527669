// Stands in for the uploader SDK's UploadEventManager: keeps the upload log events the AppLog did not take.
package com.ss.ttuploader;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UploadEventManager {
    public static final UploadEventManager instance = new UploadEventManager();
    private static final int MAX_EVENTS = 100;

    private final List<JSONObject> videoEvents = new ArrayList<>();
    private final List<JSONObject> imageEvents = new ArrayList<>();

    public synchronized void addEvent(JSONObject event) {
        add(videoEvents, event);
    }

    public synchronized void addImageEvent(JSONObject event) {
        add(imageEvents, event);
    }

    private static void add(List<JSONObject> events, JSONObject event) {
        if (events.size() >= MAX_EVENTS) events.remove(0);
        events.add(event);
    }
}
