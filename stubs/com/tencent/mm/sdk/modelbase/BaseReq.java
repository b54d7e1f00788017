/*
 * Stand-in for com.tencent.mm.sdk.modelbase.BaseReq (WeChat SDK, not served by Maven Central): a
 * request the app sends to WeChat. getType is the command: 1 sign-in, 2 share.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}
