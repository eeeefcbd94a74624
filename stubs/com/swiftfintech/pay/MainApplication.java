// Stand-in for the SwiftPass (swiftfintech) H5 pay SDK's com.swiftfintech.pay.MainApplication.
// Only the two trade-type constants H5PayPresenter passes to RequestMsg.setTradeType.
package com.swiftfintech.pay;

public class MainApplication {

    /** WeChat H5 (WAP) payment. */
    public static final String PAY_WX_WAP = "wx_wap";

    /** Alipay H5 (WAP) payment. */
    public static final String PAY_NEW_ZFB_WAP = "zfb_wap";
}
