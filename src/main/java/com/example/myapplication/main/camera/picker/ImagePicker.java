package com.example.myapplication.main.camera.picker;

import android.content.Context;

import com.example.myapplication.main.camera.image.ImageCompressor;

/** Prepares picking once storage may be used: the folder picked and cropped pictures go to. */
public class ImagePicker {
    public static void init(Context context) {
        ImageCompressor.getImageSelectDir(context);
    }
}
