/* Part of the Weibo SDK stand-in: a share message. */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public BaseMediaObject mediaObject;
}
