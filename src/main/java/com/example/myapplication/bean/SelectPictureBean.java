/*
 * Tracks one picked picture through local, compressed and uploaded paths, upload flags, selection
 * order and list position. Every field is a plain value with a getter and setter, so the class
 * itself enforces no order between the steps; callers decide when each path and flag is filled.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A picture picked for a post: local paths, upload state and selection index.
 */
public class SelectPictureBean extends BaseBean {

    /**
     * The three paths are separate fields; setting one does not change the others.
     */
    private String imagePath;
    private String compressPath;
    private String uploadPath;
    /**
     * Three separate flags that all start false; no method here links them, so callers must set
     * each one they rely on.
     */
    private boolean uploaded;
    private boolean success;
    private boolean failure;
    private boolean select;
    /**
     * These int fields start at 0, so an unset selection number or position reads as 0 rather than
     * as missing.
     */
    private int selectNum;
    private int selectPosition;
    private int position;
    /**
     * Stored as given, with no range check.
     */
    private int fraction;
    /**
     * Both start false and change only through their setters.
     */
    private boolean fromEditVideo;
    private boolean editResource;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isFailure() {
        return failure;
    }

    public void setFailure(boolean failure) {
        this.failure = failure;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getFraction() {
        return fraction;
    }

    public void setFraction(int fraction) {
        this.fraction = fraction;
    }

    public boolean isFromEditVideo() {
        return fromEditVideo;
    }

    public void setFromEditVideo(boolean fromEditVideo) {
        this.fromEditVideo = fromEditVideo;
    }

    public boolean isEditResource() {
        return editResource;
    }

    public void setEditResource(boolean editResource) {
        this.editResource = editResource;
    }
}
