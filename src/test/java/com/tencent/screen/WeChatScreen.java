package com.tencent.screen;

/** A test's own screen in a com.tencent package, as a payment app's screen comes to the front during a payment. */
public class WeChatScreen extends android.app.Activity {
}
