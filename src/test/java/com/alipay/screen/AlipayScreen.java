package com.alipay.screen;

/** A test's own screen in a com.alipay package, as a payment app's screen comes to the front during a payment. */
public class AlipayScreen extends android.app.Activity {
}
