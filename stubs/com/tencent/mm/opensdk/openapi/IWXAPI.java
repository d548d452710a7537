/*
 * Stand-in for WeChat's open SDK IWXAPI (a billing service, not rebuilt here).
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** Hands the request to the WeChat app; false where WeChat isn't installed. */
    boolean sendReq(PayReq req);
}
