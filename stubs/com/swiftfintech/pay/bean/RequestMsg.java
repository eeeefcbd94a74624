// Stand-in for the SwiftPass (swiftfintech) H5 pay SDK's com.swiftfintech.pay.bean.RequestMsg (a pay request).
package com.swiftfintech.pay.bean;

public class RequestMsg {

    private String tokenId;
    private String outTradeNo;
    private String tradeType;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
