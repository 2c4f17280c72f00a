// Stand-in for the WeChat SDK (a sign-in service, not rebuilt here): WeChat's answer to a request.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {

    public int errCode;
}
