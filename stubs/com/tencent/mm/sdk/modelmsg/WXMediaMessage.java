/*
 * Stand-in for com.tencent.mm.sdk.modelmsg.WXMediaMessage (WeChat SDK, not served by Maven
 * Central): the message a share sends, with its thumbnail and its content object.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public interface IMediaObject {
    }

    public String title;
    public byte[] thumbData;
    public IMediaObject mediaObject;
}
