// Stand-in for the WeChat SDK's BaseReq: a request from WeChat (carries nothing here).
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
}
