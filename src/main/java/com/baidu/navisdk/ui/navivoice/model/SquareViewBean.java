/*
 * Describes one row of the square list: its type code, the pack it shows, and a raw list for rows
 * that hold several items. The shorter constructors leave the pack and the list null. The fields
 * are fixed once built.
 */
package com.baidu.navisdk.ui.navivoice.model;

import java.util.List;

/** One row of the square list: 0 card, 1 banner pager, 2 pack, 3 divider. */
public class SquareViewBean {
    private final int type;
    private final VoiceDataBean dataBean;
    private final List otherDataBeans;

    public SquareViewBean(int type) {
        this(type, null, null);
    }

    public SquareViewBean(int type, VoiceDataBean dataBean) {
        this(type, dataBean, null);
    }

    public SquareViewBean(int type, VoiceDataBean dataBean, List otherDataBeans) {
        this.type = type;
        this.dataBean = dataBean;
        this.otherDataBeans = otherDataBeans;
    }

    public int getType() {
        return type;
    }

    public VoiceDataBean getDataBean() {
        return dataBean;
    }

    /**
     * Alias of getDataBean.
     */
    public VoiceDataBean getVoiceData() {
        return dataBean;
    }

    public List getOtherDataBeans() {
        return otherDataBeans;
    }
}
