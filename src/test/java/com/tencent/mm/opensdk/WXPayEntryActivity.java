package com.tencent.mm.opensdk;

/** A screen of the WeChat SDK, as it comes to the front during a payment. */
public class WXPayEntryActivity extends android.app.Activity {
}
