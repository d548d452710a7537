/*
 * Checks the pay and share calls a page makes through the yangxiAPP bridge of WebViewActivity:
 * Alipay results are mapped to afterPay answers, WeChat Pay starts only once the WeChat package is
 * installed, and a share either fails with a toast, closes the page or opens a chooser. Each test
 * starts a fresh activity whose home page has been marked as started, so the bridge accepts its
 * calls.
 */
package com.rallaren.yxxxg.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.rallaren.yxxxg.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaySharingTest {

    private WebViewActivity activity;
    private ShadowWebView web;
    private WebViewActivity.NativeJsBridge bridge;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("type", 0)).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        web = shadowOf(webView);
        // WebViewActivityTest shows the bridge ignores pages of other sites, so the loaded home
        // URL is reported as started first.
        web.getWebViewClient().onPageStarted(webView, web.getLastLoadedUrl(), null);
        bridge = (WebViewActivity.NativeJsBridge) web.getJavascriptInterface("yangxiAPP");
    }

    @After
    public void unpaid() {
        // Leaves status 4000 behind after each test; alipayAnswerReachesThePage expects its first
        // payment, made before it sets any status, to end in error.
        PayTask.setResultStatus("4000");
    }

    /** Pays by Alipay and waits for the answer that the pay thread hands to the page. */
    private String alipay() throws InterruptedException {
        // The wait ends when the last loaded URL changes, so each expected answer must differ from
        // the one before it; an equal answer would poll the full time and return the old URL
        // unchanged.
        String home = web.getLastLoadedUrl();
        bridge.toAlipay("app_id=2021&biz_content=%7B%7D&sign=x");
        // Up to 100 rounds of 20 ms, about two seconds; each idle runs the afterPay load that the
        // pay thread posted to the main looper.
        for (int i = 0; i < 100 && home.equals(web.getLastLoadedUrl()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return web.getLastLoadedUrl();
    }

    @Test
    public void alipayAnswerReachesThePage() throws Exception {
        // Status 9000 maps to success, 6001 to cancel and 4000 to error.
        assertEquals("javascript:afterPay(\"error\")", alipay());
        PayTask.setResultStatus("9000");
        assertEquals("javascript:afterPay(\"success\")", alipay());
        PayTask.setResultStatus("6001");
        assertEquals("javascript:afterPay(\"cancel\")", alipay());
    }

    @Test
    public void weChatPayGoesToWeChatOnlyWhenInstalled() {
        // Arguments go in as app id, partner id, prepay id, package and nonce, as the extras
        // checked below show; with WeChat absent nothing is started.
        bridge.toPay("wx123", "1900000109", "wx2017", "Sign=WXPay", "5K8264ILTKCH16CQ2502SI8ZNMTM67VS");
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        bridge.toPay("wx123", "1900000109", "wx2017", "Sign=WXPay", "5K8264ILTKCH16CQ2502SI8ZNMTM67VS");
        // The SDK's request reaches WeChat as an intent to its package, with the request fields as
        // extras.
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", pay.getPackage());
        assertEquals("wx123", pay.getStringExtra("appid"));
        assertEquals("1900000109", pay.getStringExtra("partnerid"));
        assertEquals("wx2017", pay.getStringExtra("prepayid"));
        assertEquals("5K8264ILTKCH16CQ2502SI8ZNMTM67VS", pay.getStringExtra("noncestr"));
    }

    @Test
    public void shareWithoutAddressFailsAndQQShareClosesPage() {
        // An empty address is answered with the failure toast.
        bridge.toShare("洋溪", "好物", "http://www.shop-app.example/a.png", "", "wx");
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        bridge.toShare("洋溪", "好物", "http://www.shop-app.example/a.png", "http://www.shop-app.example/g/1", "qq");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareToWeChatClosesPage() {
        bridge.toShare("洋溪", "好物", "http://www.shop-app.example/a.png", "http://www.shop-app.example/g/1", "wx");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareToAllOpensChooser() {
        // The all target wraps a send intent in a chooser, with the title as subject and the
        // address inside the text.
        bridge.toShare("洋溪", "好物", "http://www.shop-app.example/a.png", "http://www.shop-app.example/g/1", "all");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("洋溪", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.shop-app.example/g/1"));
    }
}
