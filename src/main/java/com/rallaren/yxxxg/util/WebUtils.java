/*
 * Static helpers for the web screens: turning on JavaScript and DOM storage, checking whether a
 * package is installed, and building the intent that opens a QQ chat.
 */
package com.rallaren.yxxxg.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebUtils {

    /**
     * 网页需要的设置：JS（页面调用yangxiAPP）和DOM存储
     */
    public static void initWeb(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /**
     * 是否安装了某个应用
     */
    public static boolean checkApkExist(Context context, String packageName) {
        try {
            // Looks the package up by name with no flags; NameNotFoundException is the only
            // outcome read as not installed.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开与该QQ号的聊天
     */
    public static Intent callQQ(String qq) {
        // The number is appended as given, without encoding.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
    }
}
