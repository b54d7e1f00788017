/*
 * Stand-in for com.sina.weibo.sdk.api.WeiboMultiMessage (Weibo SDK, not served by Maven
 * Central): a post of text and an optional picture.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
