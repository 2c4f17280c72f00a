// Stand-in for the WeChat SDK (a sign-in service, not rebuilt here): the login request's answer.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Resp extends BaseResp {

        /** The code the app's server trades for the user's token. */
        public String code;

        public String state;
    }
}
