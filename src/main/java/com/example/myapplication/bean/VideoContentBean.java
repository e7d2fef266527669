/*
 * Gathers everything for composing a video post: text, the selected video, the cover path, tags,
 * stocks, mentioned users and pictures, plus saveMode and type codes taken from the constants
 * below. feedBean and draftBean keep the published or draft data the content came from, and both
 * are null by default. Every member is a plain field accessor except getContent, which turns null
 * into an empty string, and the two checksum helpers.
 */
package com.example.myapplication.bean;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;

import com.calnotra.commonlib.Bean.BaseBean;
import com.example.myapplication.main.video.bean.GetVideoDraftData;

import java.util.ArrayList;
import java.util.List;

public class VideoContentBean extends BaseBean {
    /**
     * 正常模式，所有信息（包括封面和视频）都存在本地，用于编辑
     */
    public static final int MODE_LOCAL = 0;
    /**
     * 已发布模式，内容来自feedBean，视频和封面都来自网络
     */
    public static final int MODE_REMOTE = 1;
    /**
     * 存草稿，id对应dynamic当中的videoId，在缓存箱里面已经存放在resourceId里面，封面存在cover中
     * 这种模式下，视频来自网络，封面来自本地， caption 里面包含所有的信息
     */
    public static final int MODE_REMOTE_LOCAL_VIDEO = 2;
    /**
     * 存草稿，封面对应dynamic当中的coverId，在缓存箱里面已经存放在coverResourceId里面，视频存在video中
     * 这种模式下，封面来自网络，视频来自本地，  caption 里面包含所有的信息
     */
    public static final int MODE_REMOTE_LOCAL_COVER = 3;

    /**
     * The TYPE_* codes form a separate set from the MODE_* codes, though both start at 0; setType
     * and setSaveMode accept any int without checking it against either set.
     */
    public static final int TYPE_LOCAL = 0;

    public static final int TYPE_FEED = 1;
    //视频id 云server上的视频id
    public static final int TYPE_VIDEO_POST_ID = 2;

    /**
     * May hold null until it is read; getContent then replaces the null with an empty string.
     */
    private String content;
    private ImageCropBean videoBean;
    private String videoResourceId;

    private String coverLocalPath;
    /**
     * The list fields start as empty ArrayLists, so their getters return non-null lists on a fresh
     * bean, but the setters store whatever list they are given, null included.
     */
    private List<TagBean> labels = new ArrayList<>();

    private List<StockBean> mAddStockList = new ArrayList<>();

    /**
     * A boxed Long, so it stays null until setId is called.
     */
    private Long id;
    private int saveMode = MODE_LOCAL;
    private int type = TYPE_LOCAL;
    private DynamicBean feedBean = null;

    private GetVideoDraftData draftBean = null;
    private List<AddStockBean> mStockValueList = new ArrayList<>();
    private List<AddAtUserBean> mAtUserValueList = new ArrayList<>();

    /**
     * Package-private, unlike the other fields, so classes in this package can reach it without
     * going through the accessors.
     */
    List<SelectPictureBean> mAddPictureList = new ArrayList<>();
    private long lastModifiedTime;

    //用于判断视频内容是否变更，-1 表示校验值无效
    private long videoCheckSum;

    /**
     * Returns the stored list itself, so any edits by the caller change this bean; the other list
     * getters behave the same way.
     */
    public List<SelectPictureBean> getAddPictureList() {
        return mAddPictureList;
    }

    public List<StockBean> getAddStockList() {
        return mAddStockList;
    }

    public List<AddAtUserBean> getAtUserValueList() {
        return mAtUserValueList;
    }

    public String getContent() {
        // Writes the empty string back into the field, so once the bean has been read it no longer
        // holds null, and later reads return that same instance.
        if(content == null) {
            content = "";
        }
        return content;
    }

    public String getCoverLocalPath() {
        return coverLocalPath;
    }

    public GetVideoDraftData getDraftBean() {
        return draftBean;
    }

    public DynamicBean getFeedBean() {
        return feedBean;
    }

    public Long getId() {
        return id;
    }

    public List<TagBean> getLabels() {
        return labels;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public int getSaveMode() {
        return saveMode;
    }

    public List<AddStockBean> getStockValueList() {
        return mStockValueList;
    }

    public int getType() {
        return type;
    }

    public ImageCropBean getVideoBean() {
        return videoBean;
    }

    public long getVideoCheckSum() {
        return videoCheckSum;
    }

    public String getVideoResourceId() {
        return videoResourceId;
    }

    /**
     * Only -1 counts as invalid; a new bean holds 0, so it reports OK before any checksum has been
     * set.
     */
    public boolean isCheckSumOK(){
        return videoCheckSum != -1;
    }

    public void setAddPictureList(List<SelectPictureBean> addPictureList) {
        mAddPictureList = addPictureList;
    }

    public void setAddStockList(List<StockBean> addStockList) {
        mAddStockList = addStockList;
    }

    public void setAtUserValueList(List<AddAtUserBean> atUserValueList) {
        mAtUserValueList = atUserValueList;
    }

    /**
     * Has the same effect as setVideoCheckSum(-1): afterwards isCheckSumOK returns false until
     * another value is set.
     */
    public void setCheckSumInvalid(){this.videoCheckSum = -1;}

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverLocalPath(String coverLocalPath) {
        this.coverLocalPath = coverLocalPath;
    }

    public void setDraftBean(GetVideoDraftData draftBean) {
        this.draftBean = draftBean;
    }

    public void setFeedBean(DynamicBean feedBean) {
        this.feedBean = feedBean;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLabels(List<TagBean> labels) {
        this.labels = labels;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public void setSaveMode(int saveMode) {
        this.saveMode = saveMode;
    }

    public void setStockValueList(List<AddStockBean> stockValueList) {
        mStockValueList = stockValueList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoBean(ImageCropBean videoBean) {
        this.videoBean = videoBean;
    }

    public void setVideoCheckSum(long videoCheckSum) {
        this.videoCheckSum = videoCheckSum;
    }

    public void setVideoResourceId(String videoResourceId) {
        this.videoResourceId = videoResourceId;
    }
}
