/*
 * Describes one toolbox item. Mark, order and priority are fixed at construction, while
 * visibility, reveal, status and both titles can change afterwards. Status starts at 1 and reveal
 * at false; ItemInfoFactory sets the starting values of the rest for each mark.
 */
package com.baidu.navisdk.module.routeresult.view.support.module.toolbox.model;

/**
 * One toolbox item. Order places it in the toolbox; a revealed item moves to the front, higher
 * priority first. Status 1 is normal, 2 active.
 */
public class ItemInfo {
    /**
     * The key ItemInfoFactory switches on, one of the ToolboxModel constants; it never changes
     * after construction.
     */
    private final String mark;
    private final int order;
    private final int priority;
    private boolean show;
    private boolean reveal;
    private int status = 1;
    /**
     * The full and short titles; the factory fills both from the same string for every item except
     * favourite route, which gets a shorter short title.
     */
    private String title;
    private String shortTitle;

    public ItemInfo(String mark, int order, int priority, boolean show, String title, String shortTitle) {
        this.mark = mark;
        this.order = order;
        this.priority = priority;
        this.show = show;
        this.title = title;
        this.shortTitle = shortTitle;
    }

    public String getMark() {
        return mark;
    }

    public int getOrder() {
        return order;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isReveal() {
        return reveal;
    }

    public void setReveal(boolean reveal) {
        this.reveal = reveal;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }
}
