/*
 * Stand-in for WeChat's open SDK WXAPIFactory (a billing service, not rebuilt here): its IWXAPI
 * passes a pay request's fields to the WeChat app as an intent, and never pays.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * The IWXAPI from createWXAPI puts the stored app id into a weixin URI, while registerApp only
 * replaces that id and always returns true; sendReq answers false only when the WeChat package or
 * a matching activity is missing.
 */
public class WXAPIFactory {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private String registeredAppId = appId;

            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://app/" + registeredAppId + "/pay/"));
                    intent.setPackage(WECHAT_PACKAGE);
                    intent.putExtra("appid", req.appId);
                    intent.putExtra("partnerid", req.partnerId);
                    intent.putExtra("prepayid", req.prepayId);
                    intent.putExtra("noncestr", req.nonceStr);
                    intent.putExtra("package", req.packageValue);
                    intent.putExtra("timestamp", req.timeStamp);
                    context.startActivity(intent);
                    return true;
                } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
                    return false;
                }
            }
        };
    }
}
