/*
 * Holds one tip's type, texts, background, icon and end-point buttons. Each setter returns the
 * model itself so calls can be chained, as YellowTipsController does. Unset fields keep their
 * defaults: background 1 (white), icon -1 with localIcon false, and null texts and button list.
 */
package com.baidu.navisdk.module.yellowtips.model;

import com.baidu.entity.pb.Cars;

import java.util.List;

/**
 * The content of one yellow tip. Background ids: 0 yaw (orange), 2 red, others white.
 */
public class YellowTipsModel {
    private int tipsType;
    /**
     * When there are no end buttons, a non-empty title makes YellowTipsViewFactory choose the new
     * view.
     */
    private String title;
    private String describe;
    private String content;
    private int backgroundId = 1;
    private boolean localIcon;
    private int iconId = -1;
    /**
     * A non-empty list makes YellowTipsViewFactory pick the end-point view, and this check comes
     * before the title check.
     */
    private List<Cars.Content.YellowTipsList.end_button_info> endButtonInfoList;

    public int getTipsType() {
        return tipsType;
    }

    public YellowTipsModel setTipsType(int tipsType) {
        this.tipsType = tipsType;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public YellowTipsModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDescribe() {
        return describe;
    }

    public YellowTipsModel setDescribe(String describe) {
        this.describe = describe;
        return this;
    }

    /**
     * The main text, HTML.
     */
    public String getContent() {
        return content;
    }

    public YellowTipsModel setContent(String content) {
        this.content = content;
        return this;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public YellowTipsModel setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
        return this;
    }

    public boolean isLocalIcon() {
        return localIcon;
    }

    /**
     * -1 is no icon. A local icon is a drawable id; otherwise the id is an icon position of
     * YellowBannerTipsController.
     */
    public int getIconId() {
        return iconId;
    }

    /**
     * Sets both values together so the id and its meaning stay in step. YellowTipsController
     * passes a positive drawable with true, and otherwise -1 with false.
     */
    public YellowTipsModel setIcon(int iconId, boolean localIcon) {
        this.iconId = iconId;
        this.localIcon = localIcon;
        return this;
    }

    public List<Cars.Content.YellowTipsList.end_button_info> getEndButtonInfoList() {
        return endButtonInfoList;
    }

    public YellowTipsModel setEndButtonInfoList(List<Cars.Content.YellowTipsList.end_button_info> list) {
        this.endButtonInfoList = list;
        return this;
    }
}
