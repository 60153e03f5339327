package com.tortara.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/*
 * 修改添加微信id后需要把该类复制到自己的包名下的wxapi包名下
 */
public class WXEntryActivity extends WXCallbackActivity {

}
