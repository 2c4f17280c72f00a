// Stand-in for the WeChat SDK (a sign-in service, not rebuilt here). No WeChat app runs here: the
// answer is read from the intent's extras "wx_resp_type" ("auth"), "wx_err_code", "wx_code" and
// "wx_state".
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context) {
        return (intent, handler) -> {
            if (intent == null || !"auth".equals(intent.getStringExtra("wx_resp_type"))) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra("wx_err_code", 0);
            resp.code = intent.getStringExtra("wx_code");
            resp.state = intent.getStringExtra("wx_state");
            handler.onResp(resp);
            return true;
        };
    }
}
