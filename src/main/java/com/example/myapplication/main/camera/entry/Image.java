package com.example.myapplication.main.camera.entry;

/** One picture on the device, by its file path. */
public class Image {
    private final String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
