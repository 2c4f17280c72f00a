package com.miletro.browser.speed.wxapi;

import g.r.a.k.g.BaseWXEntryActivity;

/**
 * 微信登录 入口Activity, 强制规范包名.wxapi
 *
 */
public class WXEntryActivity extends BaseWXEntryActivity {

}
