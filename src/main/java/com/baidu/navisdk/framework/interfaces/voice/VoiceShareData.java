package com.baidu.navisdk.framework.interfaces.voice;

/** What is shared for a pack: a title, a line of text, the link and an image. */
public class VoiceShareData {
    /**
     * Plain public fields; nothing here fills them in or checks them for null.
     */
    public String title;
    public String description;
    public String url;
    public String imageUrl;
}
