package com.baidu.navisdk.framework.message.bean;

/** Posted on the message center when the network changes: type 0 none, 1 wifi, 2 mobile. */
public class NetworkChangeBean {
    public final int networkType;

    public NetworkChangeBean(int networkType) {
        // Not checked: a value outside 0-2 is passed on as given.
        this.networkType = networkType;
    }
}
