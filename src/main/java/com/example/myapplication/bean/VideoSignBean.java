/*
 * Holds video source data for one of two platforms named by type, "tencent" or "volc".
 * needTencentUrl and needVolc report when the data for that platform is incomplete: no urls for
 * tencent, or a missing fileId or psign for volc. A VideoItem can be attached either through the
 * public field or through its accessors.
 */
package com.example.myapplication.bean;

import cn.torsavio.volclib.data.local.VideoItem;

import com.calnotra.commonlib.Bean.BaseBean;

public class VideoSignBean extends BaseBean {
//    如果type 是 tencent.必须判断 url的数量，如果url数量是0，直接调用tencent 视频注册的接口，获取视频地址
    /**
     * 腾讯视频平台
     */
    public static final String TENCENT = "tencent";
    /**
     * 火山视频平台
     */
    public static final String VOLC = "volc";
    private String coverUrl;
    private String type;
    private String[] url;
    private String videoId;

    private int singleStartTime = 0;
    private String appId;
    private String fileId;
    private String psign;


    public VideoSignBean(){
    }

    /**
     * Fills only appId, fileId and psign; type stays null, so isVolc, isTencent, needVolc and
     * needTencentUrl all return false until setType is called.
     */
    public VideoSignBean(String appId, String fileId, String psign){
        this.appId = appId;
        this.fileId = fileId;
        this.psign = psign;
    }

    public String getAppId() {
        return appId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getFileId() {
        return fileId;
    }

    public String getPsign() {
        return psign;
    }

    public int getSingleStartTime() {
        return singleStartTime;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the array itself, not a copy.
     */
    public String[] getUrl() {
        return url;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setPsign(String psign) {
        this.psign = psign;
    }

    public void setSingleStartTime(int singleStartTime) {
        this.singleStartTime = singleStartTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String[] url) {
        this.url = url;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public VideoItem getVideoItem() {
        return videoItem;
    }

    public void setVideoItem(VideoItem videoItem) {
        this.videoItem = videoItem;
    }


    public VideoItem videoItem = null;

    /**
     * Trace: type "tencent" gives true when url is null or empty and false when it has one or more
     * urls; any other type, null included, gives false.
     */
    public boolean needTencentUrl(){
        if(TENCENT.equals(type)){
            return url == null || url.length == 0;
        }else{
            return false;
        }
    }

    /**
     * True only for type "volc" with fileId or psign null; an empty string counts as present, and
     * appId is not checked at all.
     */
    public boolean needVolc(){
        return isVolc() && (fileId == null || psign == null);
    }

    public boolean isTencent(){
        return TENCENT.equals(type);
    }

    public boolean isVolc(){
        return VOLC.equals(type);
    }

}
