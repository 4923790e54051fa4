/*
 * Holds one pack's fields, filled by SquareBean.parseList from the server or by
 * VoiceController.getVoiceItems from the engine, together with its row state. The audition object
 * is created with the bean and never replaced, and setDownloadBean turns null into a fresh bean,
 * so neither getter ever returns null. findByTaskId does a linear search over a list of beans.
 */
package com.baidu.navisdk.ui.navivoice.model;

import android.text.TextUtils;

import java.util.List;

/**
 * One voice pack as the pages show it: server data (names, sizes, images, clip) plus the download
 * and audition state of its row. Several getters are aliases the pages use for the same field.
 */
public class VoiceDataBean {
    private String taskId;
    private String name;
    private String desc;
    private int size;
    private String iconUrl;
    private String coverUrl;
    private String bannerUrl;
    private String linkUrl;
    private String videoUrl;
    private String videoMd5;
    /**
     * Has a setter but no getter.
     */
    private String sampleText;
    private String voiceType;
    private boolean recommend;
    /**
     * Play state of the row, apart from the clip URL; 0 until set.
     */
    private int auditionStatus;
    /**
     * Final, so getAudition and getAuditionInfo always return this one instance.
     */
    private final Audition audition = new Audition();
    /**
     * Replaced only through setDownloadBean, which never stores null.
     */
    private VoiceDownloadBean downloadBean = new VoiceDownloadBean();

    /** The audition clip of a pack. */
    public static class Audition {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * A null list gives null and null entries are skipped; the first match wins, and since
     * TextUtils.equals treats two nulls as equal, a null id matches the first bean whose id is
     * null.
     */
    public static VoiceDataBean findByTaskId(List<VoiceDataBean> list, String taskId) {
        if (list != null) {
            for (VoiceDataBean bean : list) {
                if (bean != null && TextUtils.equals(bean.getTaskId(), taskId)) {
                    return bean;
                }
            }
        }
        return null;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * Alias of getTaskId.
     */
    public String getId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getName() {
        return name;
    }

    /**
     * Alias of getName.
     */
    public String getTitle() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Alias of getDesc.
     */
    public String getSubtitle() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Alias of getIconUrl; no separate image field exists.
     */
    public String getImageUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoMd5() {
        return videoMd5;
    }

    public void setVideoMd5(String videoMd5) {
        this.videoMd5 = videoMd5;
    }

    public void setSampleText(String sampleText) {
        this.sampleText = sampleText;
    }

    public String getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(String voiceType) {
        this.voiceType = voiceType;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public Audition getAudition() {
        return audition;
    }

    public Audition getAuditionInfo() {
        return audition;
    }

    public int getAuditionStatus() {
        return auditionStatus;
    }

    public void setAuditionStatus(int auditionStatus) {
        this.auditionStatus = auditionStatus;
    }

    /**
     * This getter and the three after it return the same object, so a status set through one is
     * seen through all.
     */
    public VoiceDownloadBean getDownloadBean() {
        return downloadBean;
    }

    public VoiceDownloadBean getDownloadInfo() {
        return downloadBean;
    }

    public VoiceDownloadBean getDownloadStatus() {
        return downloadBean;
    }

    public VoiceDownloadBean getItemState() {
        return downloadBean;
    }

    public void setDownloadBean(VoiceDownloadBean downloadBean) {
        // Null is replaced by a fresh idle bean with status 0 and progress 0.
        this.downloadBean = downloadBean == null ? new VoiceDownloadBean() : downloadBean;
    }
}
