/*
 * Stand-in for WeChat's open SDK PayReq (a billing service, not rebuilt here): the fields of a
 * pay request.
 */
package com.tencent.mm.opensdk.modelpay;

/**
 * Lacks the sign and extData fields of WeChat's PayReq.
 */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String packageValue;
    public String timeStamp;
}
