/* Part of the LoadingDialog stand-in (not served): the style every loading dialog takes. */
package com.xiasuhuei321.loadingdialog.manager;

public class StyleManager {

    private int repeatTime;
    private int contentSize = -1;
    private boolean intercept;

    /**
     * Ignored here; in LoadingDialog this flag switches the animation on or off.
     */
    public StyleManager Anim(boolean anim) {
        return this;
    }

    public StyleManager repeatTime(int repeatTime) {
        this.repeatTime = repeatTime;
        return this;
    }

    /** Text size in sp; -1 keeps the default. */
    public StyleManager contentSize(int contentSize) {
        this.contentSize = contentSize;
        return this;
    }

    /** True: the dialog can't be cancelled by back or an outside touch. */
    public StyleManager intercept(boolean intercept) {
        this.intercept = intercept;
        return this;
    }

    public int getRepeatTime() {
        return repeatTime;
    }

    public int getContentSize() {
        return contentSize;
    }

    public boolean isIntercept() {
        return intercept;
    }
}
