package com.daltavio.face.wxapi;

import com.umeng.socialize.weixin.c.a;

/**
 * 微信分享回调类
 */
public class WXEntryActivity extends a {}
