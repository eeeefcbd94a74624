package com.alipay.sdk.app;

/** A screen of the Alipay SDK, as it comes to the front during a payment. */
public class H5PayActivity extends android.app.Activity {
}
