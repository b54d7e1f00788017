/*
 * Stand-in for com.tencent.mm.sdk.modelmsg.WXWebpageObject (WeChat SDK, not served by Maven
 * Central): a web page as the content of a shared message.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
