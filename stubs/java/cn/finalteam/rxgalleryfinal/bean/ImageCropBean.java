// Stands in for RxGalleryFinal's ImageCropBean (fork shape): one picked image or video.
package cn.finalteam.rxgalleryfinal.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ImageCropBean implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    private String originalPath;
    private String thumbnailBigPath;
    private String thumbnailSmallPath;
    /** Video length in milliseconds; 0 for an image. */
    private long duration;

    public ImageCropBean(String originalPath, String thumbnailBigPath, String thumbnailSmallPath, long duration) {
        this.originalPath = originalPath;
        this.thumbnailBigPath = thumbnailBigPath;
        this.thumbnailSmallPath = thumbnailSmallPath;
        this.duration = duration;
    }

    protected ImageCropBean(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readLong());
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getThumbnailBigPath() {
        return thumbnailBigPath;
    }

    public String getThumbnailSmallPath() {
        return thumbnailSmallPath;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalPath);
        dest.writeString(thumbnailBigPath);
        dest.writeString(thumbnailSmallPath);
        dest.writeLong(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageCropBean> CREATOR = new Creator<ImageCropBean>() {
        @Override
        public ImageCropBean createFromParcel(Parcel in) {
            return new ImageCropBean(in);
        }

        @Override
        public ImageCropBean[] newArray(int size) {
            return new ImageCropBean[size];
        }
    };
}
