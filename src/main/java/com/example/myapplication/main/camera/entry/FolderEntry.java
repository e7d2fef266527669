package com.example.myapplication.main.camera.entry;

import java.util.ArrayList;

/** A folder of pictures on the device: its name and its pictures. */
public class FolderEntry {
    private final String name;
    private final ArrayList<Image> images = new ArrayList<>();

    public FolderEntry(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Image> getImages() {
        return images;
    }
}
