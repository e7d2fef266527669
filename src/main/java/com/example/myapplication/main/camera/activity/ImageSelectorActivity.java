/*
 * Picks device pictures for several callers. The static starters put "mode" and "max" into the
 * intent. onCreate then either launches the camera straight away or loads the MediaStore list into
 * a four-column grid. The pictures field is the shared state: loadPictures fills it once, the tap
 * callback reads it by adapter position, and the confirm button scans it for selected entries.
 * Camera results arrive in onActivityResult and, like gallery taps, continue to the crop screen.
 */
package com.example.myapplication.main.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.calnotra.commonlib.base.CommonActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.bean.SelectPictureBean;
import com.example.myapplication.main.camera.adapter.ImageAdapter;
import com.example.myapplication.main.camera.image.ImageCompressor;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks pictures from the device's storage (MediaStore). Several pictures come back to the caller
 * as "result_add_picture_list" (request 10001, in selection order, earlier picks kept); a cover
 * comes back the same way with "TYPE_SELECT_COVER"; a gallery or camera picture goes on to
 * ClipImageActivity for an avatar crop.
 */
public class ImageSelectorActivity extends CommonActivity {
    /**
     * Callers compare this code in their own onActivityResult to receive multi and cover results.
     */
    public static final int REQUEST_SELECT = 10001;
    /**
     * MODE_MULTI is also the fallback when the intent carries no mode.
     */
    private static final int MODE_MULTI = 0, MODE_COVER = 1, MODE_CLIP = 2, MODE_CAMERA = 3;
    private static final int REQUEST_CAPTURE = 30001;

    /**
     * Kept in cursor order, so a grid position maps directly to an index here.
     */
    private final ArrayList<SelectPictureBean> pictures = new ArrayList<>();
    private int mode;
    private int type;

    public static void start(Activity activity, List<SelectPictureBean> selected, int type, int maxCount) {
        open(activity, selected, type, maxCount);
    }

    public static void open(Activity activity, List<SelectPictureBean> selected, int type, int maxCount) {
        // Entries whose path is the literal "add" are dropped. The copy is an ArrayList so it can
        // travel as the Serializable "selected" extra that onCreate reads back.
        ArrayList<SelectPictureBean> chosen = new ArrayList<>();
        if (selected != null) {
            for (SelectPictureBean picture : selected) {
                if (!"add".equals(picture.getImagePath())) {
                    chosen.add(picture);
                }
            }
        }
        activity.startActivityForResult(intent(activity, MODE_MULTI, maxCount).putExtra("selected", chosen)
                .putExtra("type", type), REQUEST_SELECT);
    }

    public static void startPictureSelect(Activity activity) {
        // No earlier selection is passed, so every picture starts unselected, and type falls back
        // to 0.
        activity.startActivityForResult(intent(activity, MODE_MULTI, 9), REQUEST_SELECT);
    }

    public static void startCoverSelect(Activity activity) {
        activity.startActivityForResult(intent(activity, MODE_COVER, 1), REQUEST_SELECT);
    }

    public static void startGallery(Activity activity) {
        // Started without a result request: the crop screen takes over, and nothing comes back to
        // the caller.
        activity.startActivity(intent(activity, MODE_CLIP, 1));
    }

    public static void startCamera(Activity activity) {
        activity.startActivity(intent(activity, MODE_CAMERA, 1));
    }

    private static Intent intent(Activity activity, int mode, int maxCount) {
        return new Intent(activity, ImageSelectorActivity.class).putExtra("mode", mode).putExtra("max", maxCount);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selector);
        mode = getIntent().getIntExtra("mode", MODE_MULTI);
        type = getIntent().getIntExtra("type", 0);
        if (mode == MODE_CAMERA) {
            // Skips the grid entirely; the captured photo is handled in onActivityResult.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
            return;
        }
        ArrayList<SelectPictureBean> selected = (ArrayList<SelectPictureBean>) getIntent().getSerializableExtra("selected");
        // count is the highest selection number restored from the earlier picks.
        int count = loadPictures(selected == null ? Collections.emptyList() : selected);
        ImageAdapter adapter = new ImageAdapter(this, getIntent().getIntExtra("max", 9));
        // Only multi mode lets taps toggle selection; cover and clip modes act on a tap through
        // the callback below instead.
        adapter.setSelectable(mode == MODE_MULTI);
        adapter.setFolderAdapter((path, position) -> {
            if (mode == MODE_COVER) {
                // The single tapped picture is wrapped in a mutable ArrayList to match finishWith;
                // in multi mode a tap has no effect here.
                finishWith(new ArrayList<>(Collections.singletonList(pictures.get(position))));
            } else if (mode == MODE_CLIP) {
                clip(path);
            }
        });
        adapter.setImages(pictures, count);
        RecyclerView grid = findViewById(R.id.rv_selector_images);
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        grid.setAdapter(adapter);
        findViewById(R.id.tv_selector_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_selector_confirm).setOnClickListener(v -> {
            ArrayList<SelectPictureBean> chosen = new ArrayList<>();
            for (SelectPictureBean picture : pictures) {
                if (picture.isSelect()) {
                    chosen.add(picture);
                }
            }
            // Orders the result by pick number, so pictures numbered 3, 1 and 2 come back as 1, 2,
            // 3.
            chosen.sort((a, b) -> Integer.compare(a.getSelectNum(), b.getSelectNum()));
            finishWith(chosen);
        });
    }

    /** Newest pictures first; the ones chosen before keep their selection and number. */
    private int loadPictures(List<SelectPictureBean> selected) {
        int count = 0;
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor leaves the list empty and count at 0.
            while (cursor != null && cursor.moveToNext()) {
                SelectPictureBean picture = new SelectPictureBean();
                picture.setImagePath(cursor.getString(0));
                // An earlier pick whose path the query no longer returns never enters pictures, so
                // it is not part of the result.
                for (SelectPictureBean before : selected) {
                    if (picture.getImagePath().equals(before.getImagePath())) {
                        picture.setSelect(true);
                        // A numbered earlier pick keeps its number, while an unnumbered one takes
                        // the next number. For example, with earlier picks A=2 and B=0, where B
                        // comes first in the cursor, B gets 1 and A keeps 2, leaving count at 2.
                        picture.setSelectNum(before.getSelectNum() > 0 ? before.getSelectNum() : ++count);
                        count = Math.max(count, picture.getSelectNum());
                    }
                }
                pictures.add(picture);
            }
        }
        return count;
    }

    private void finishWith(ArrayList<SelectPictureBean> chosen) {
        setResult(RESULT_OK, new Intent().putExtra("result_add_picture_list", chosen)
                .putExtra("TYPE_SELECT_COVER", mode == MODE_COVER).putExtra("type", type));
        finish();
    }

    private void clip(String path) {
        // This activity is not finished here, so it stays under the crop screen.
        startActivity(new Intent(this, ClipImageActivity.class).putExtra("key_select_image", path));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera capture is handled; other results go no further than super.
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // Without an output URI, the capture intent returns its photo as a Bitmap in the "data"
        // extra.
        Bitmap photo = resultCode == RESULT_OK && data != null ? (Bitmap) data.getParcelableExtra("data") : null;
        String path = photo == null ? null : ImageCompressor.saveBitmapPng(photo, ImageCompressor.getImageSelectDir(this), "camera_" + System.currentTimeMillis());
        // A cancelled capture, a missing bitmap or a null saved path all close the screen without
        // cropping.
        if (path == null) {
            finish();
        } else {
            clip(path);
        }
    }
}
