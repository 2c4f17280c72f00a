// Stand-in for the WeChat SDK (a sign-in service, not rebuilt here).
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    /** Hands WeChat's answer carried by the intent to the handler; false when it carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
