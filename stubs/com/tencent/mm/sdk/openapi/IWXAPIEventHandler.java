/*
 * Stand-in for com.tencent.mm.sdk.openapi.IWXAPIEventHandler (WeChat SDK, not served by Maven
 * Central): gets what IWXAPI.handleIntent reads from WeChat's intent.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
