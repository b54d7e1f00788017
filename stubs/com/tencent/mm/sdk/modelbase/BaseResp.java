/*
 * Stand-in for com.tencent.mm.sdk.modelbase.BaseResp (WeChat SDK, not served by Maven Central):
 * WeChat's answer to a request, of the same type as the request.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;
    public String transaction;

    public abstract int getType();
}
