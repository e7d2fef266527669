// Stands in for RxGalleryFinal's MediaActivity: a grid of the device's images or videos (MediaStore); a tap picks one.
package cn.finalteam.rxgalleryfinal.ui.activity;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import java.util.ArrayList;
import java.util.List;

public class MediaActivity extends Activity {
    public static final String EXTRA_VIDEO = "video";
    public static final String EXTRA_UPLOAD_TIPS = "uploadTips";
    public static final String EXTRA_FROM_PUBLISH = "fromPublish";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_SELECT_MODE = "selectMode";

    private final List<ImageCropBean> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadMedia(getIntent().getBooleanExtra(EXTRA_VIDEO, false));
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(MediaActivity.this);
                view.setLayoutParams(new GridView.LayoutParams(size, size));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(MediaActivity.this).load(items.get(position).getOriginalPath()).into(view);
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            RxGalleryFinal.deliver(new ImageRadioResultEvent(items.get(position)));
            finish();
        });
        setContentView(grid);
    }

    /** Newest first; a device without read permission shows an empty grid. */
    private void loadMedia(boolean video) {
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA};
        try (Cursor cursor = getContentResolver().query(uri, columns, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) continue;
                items.add(new ImageCropBean(path, path, path, video ? cursor.getLong(1) : 0));
            }
        } catch (SecurityException e) {
            items.clear();
        }
    }
}
