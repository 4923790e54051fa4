package com.baidu.navisdk.framework.message.bean;

/** Posted on the message center after the voice has been switched, for pages showing its name. */
public class CustomVoiceMessageBean {
    /**
     * Final, so every listener of one post sees the same type.
     */
    public final int type;

    public CustomVoiceMessageBean(int type) {
        this.type = type;
    }
}
