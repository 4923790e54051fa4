package com.baidu.navisdk.ui.routeguide.control;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the route guidance page's guide panel: show() takes the panel (true) when it has a
 * title and no panel of a higher priority is up.
 */
public final class GuideDialogBuilder {
    private static final GuideDialogBuilder INSTANCE = new GuideDialogBuilder();
    private int priority;
    private String title;
    private int shownPriority = -1;

    public static GuideDialogBuilder getInstance() {
        return INSTANCE;
    }

    public GuideDialogBuilder setType(int type) {
        return this;
    }

    public GuideDialogBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public GuideDialogBuilder setIcon(Drawable icon) {
        return this;
    }

    public GuideDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public boolean show() {
        if (title == null || priority < shownPriority) {
            return false;
        }
        shownPriority = priority;
        return true;
    }
}
