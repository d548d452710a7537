/*
 * Tests WebViewActivity and WebViewAgreementActivity under Robolectric by calling their web view
 * clients, bridge and activity callbacks directly, then reading the shadow web view, toasts,
 * dialogs and started intents. The tests cover the starting URL, the error view and retry, the
 * loading dialog, permission requests before dialing or picking an image, the rule that only the
 * app's own site may use the bridge, QQ chat, the file chooser's single answer, the back key and
 * the page callbacks. The ValueCallback fields record what the chooser hands back and how often.
 */
package com.rallaren.yxxxg.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.rallaren.yxxxg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * The URL WebViewActivity loads when its intent carries no url extra.
     */
    private static final String HOME = "http://www.shop-app.example/Mobile/Index/index/isApp/android";

    private Activity activity;
    private WebView webView;
    private Uri[] chosen;
    private int answers;
    /**
     * Counts answers as well as keeping the last one, so tests can tell a second answer to the
     * page from a repeat of the first.
     */
    private final ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
        @Override
        public void onReceiveValue(Uri[] value) {
            chosen = value;
            answers++;
        }
    };

    /** Starts the activity with the intent that BaseActivity.readyGo builds from the extras. */
    private ShadowWebView start(Class<? extends Activity> clazz, String key, String value) {
        // type 0 is the value the splash passes on later launches; key and value are added only
        // when a key is given.
        Intent intent = new Intent().putExtra("type", 0);
        if (key != null) {
            intent.putExtra(key, value);
        }
        activity = Robolectric.buildActivity(clazz, intent).setup().get();
        webView = activity.findViewById(R.id.web_view);
        return shadowOf(webView);
    }

    /** The bridge as the home page, once started, calls it. */
    private WebViewActivity.NativeJsBridge bridge() {
        ShadowWebView web = start(WebViewActivity.class, null, null);
        // Marks the home URL as started, since the bridge acts only for pages of the app's own
        // site, as pagesOfOtherSitesCannotUseTheBridge checks.
        web.getWebViewClient().onPageStarted(webView, HOME, null);
        return (WebViewActivity.NativeJsBridge) web.getJavascriptInterface("yangxiAPP");
    }

    @Test
    public void loadsHomeOrGivenUrlWithBridge() {
        ShadowWebView web = start(WebViewActivity.class, null, null);
        assertEquals(HOME, web.getLastLoadedUrl());
        assertNotNull(web.getJavascriptInterface("yangxiAPP"));
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // A url extra replaces the home URL.
        assertEquals("http://www.shop-app.example/cart", start(WebViewActivity.class, "url", "http://www.shop-app.example/cart").getLastLoadedUrl());
    }

    private void failThenRetry(ShadowWebView web, String retryUrl) {
        View error = activity.findViewById(R.id.online_error_btn_retry);
        // This title marks a failed load: the page is swapped for about:blank and the retry view
        // replaces the web view.
        web.getWebChromeClient().onReceivedTitle(webView, "网页无法打开");
        assertEquals("about:blank", web.getLastLoadedUrl());
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());

        // Retry reloads the given URL at once, but the web view returns and the error view hides
        // only after the main looper has run up to two seconds of delayed work.
        error.performClick();
        assertEquals(retryUrl, web.getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void failedPageShowsErrorViewAndRetryReloads() {
        failThenRetry(start(WebViewActivity.class, null, null), HOME);
        failThenRetry(start(WebViewAgreementActivity.class, "BUNDLE_KEY_URL", "http://www.portal.example?m=Mobile&c=user&a=course"),
                "http://www.portal.example?m=Mobile&c=user&a=course");
    }

    @Test
    public void normalTitleKeepsPage() {
        ShadowWebView web = start(WebViewActivity.class, null, null);
        // Any other title leaves the page and its visibility as they were.
        web.getWebChromeClient().onReceivedTitle(webView, "洋溪信息港");
        assertEquals(HOME, web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void loadingDialogShowsUntilProgressIs100() {
        WebChromeClient client = start(WebViewActivity.class, null, null).getWebChromeClient();
        // Progress below 100 shows the loading dialog and 100 dismisses it.
        client.onProgressChanged(webView, 30);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        client.onProgressChanged(webView, 100);
        assertFalse(loading.isShowing());
    }

    @Test
    public void callPhoneAsksPermissionThenDials() {
        WebViewActivity.NativeJsBridge bridge = bridge();
        bridge.callPhone("05771234567");
        // Without the permission the bridge asks for CALL_PHONE under request code 2, which the
        // two results below answer.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请开启拨打电话权限！", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once granted, the number is dialled with ACTION_DIAL and a tel: URI.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:05771234567", dial.getDataString());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // With the permission already held, an empty number is refused with a toast.
        bridge.callPhone("");
        assertEquals("电话号码为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagesOfOtherSitesCannotUseTheBridge() {
        WebViewActivity.NativeJsBridge bridge = bridge();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // A page of another host is now started, so the call is ignored; a later page of the app's
        // host, on another path, is accepted again.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://other.example/pay.html", null);
        bridge.callPhone("05771234567");
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://www.shop-app.example/Mobile/Goods/index", null);
        bridge.callPhone("05771234567");
        assertEquals("tel:05771234567", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void belowAndroid6DialsAndOpensGalleryWithoutAsking() {
        WebViewActivity.NativeJsBridge bridge = bridge();
        int sdk = Build.VERSION.SDK_INT;
        // SDK 22 is below Android 6, so no runtime permission is asked and the dial and the
        // gallery pick start at once; the finally block restores the real level for the tests
        // after.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            bridge.callPhone("05771234567");
            assertEquals("tel:05771234567", shadowOf(activity).getNextStartedActivity().getDataString());
            shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);
            assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void callAppOpensQQChatOnlyWhenInstalled() {
        WebViewActivity.NativeJsBridge bridge = bridge();
        // Without the QQ package installed only a toast appears; once it is installed, the chat
        // intent from WebUtils.callQQ is started.
        bridge.callApp("123456");
        assertEquals("本机未安装QQ应用", ShadowToast.getTextOfLatestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qq);
        bridge.callApp("123456");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** The gallery's side of a pick: the path of the picked image. */
    public static class GalleryProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A path with a cloud segment gets a cursor with only a display-name column and no
            // rows, so no file path can be read.
            if (uri.getPathSegments().contains("cloud")) {
                return new MatrixCursor(new String[]{"_display_name"});
            }
            // Otherwise one row with one value, so the projection asked for must have one column;
            // e.g. .../media/7 gives /sdcard/DCIM/7.jpg, and a remote segment gives a null path.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{uri.getPathSegments().contains("remote") ? null : "/sdcard/DCIM/" + uri.getLastPathSegment() + ".jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void fileChooserAsksPermissionsThenAnswersThePageOnce() {
        WebChromeClient client = start(WebViewActivity.class, null, null).getWebChromeClient();
        WebViewActivity web = (WebViewActivity) activity;
        String[] both = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        client.onShowFileChooser(webView, callback, null);
        // Storage and camera permissions are asked for together, under request code 1.
        assertArrayEquals(both, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // One denial is enough for the toast and an empty array answer to the page.
        activity.onRequestPermissionsResult(1, both, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("请开启读写设备上的照片及文件和相机权限！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, chosen.length);
        // The answer has already been given, so a late result for code 1000 adds none.
        web.onActivityResult(1000, Activity.RESULT_CANCELED, null);
        assertEquals(1, answers);

        client.onShowFileChooser(webView, callback, null);
        activity.onRequestPermissionsResult(1, both, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registered under the media authority, so the picked content URI resolves to
        // GalleryProvider.
        Robolectric.buildContentProvider(GalleryProvider.class).create("media");
        // Results for other request codes are ignored, and so is a second result for 1000 after
        // the first.
        web.onActivityResult(5, Activity.RESULT_CANCELED, null);
        web.onActivityResult(1000, Activity.RESULT_OK, new Intent().setData(picked));
        web.onActivityResult(1000, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(picked), Arrays.asList(chosen));
        assertEquals(2, answers);

        // A new chooser followed by a cancelled pick is answered with an empty array.
        client.onShowFileChooser(webView, callback, null);
        web.onActivityResult(1000, Activity.RESULT_CANCELED, null);
        assertEquals(0, chosen.length);
    }

    @Test
    public void pickedImageWithoutFilePathIsStillReturned() {
        WebChromeClient client = start(WebViewActivity.class, null, null).getWebChromeClient();
        // Granting both permissions up front lets the chooser go straight to the pick.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Robolectric.buildContentProvider(GalleryProvider.class).create("media");
        for (String picked : new String[]{"content://media/cloud/images/8", "content://media/remote/images/9"}) {
            client.onShowFileChooser(webView, callback, null);
            ((WebViewActivity) activity).onActivityResult(1000, Activity.RESULT_OK, new Intent().setData(Uri.parse(picked)));
            // When no file path can be found, whether there is no row or a null value, the picked
            // URI itself is passed to the page.
            assertEquals(picked, chosen[0].toString());
        }
    }

    @Test
    public void backGoesBackInHistoryElseAsksTwiceBeforeClosingAll() {
        ShadowWebView web = start(WebViewActivity.class, null, null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With no history, the first press only warns with a toast.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        web.setCanGoBack(true);
        // With history, back goes back in the web view instead of counting toward exit.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web.setCanGoBack(false);
        // The second press with no history finishes the activity, even with a history press
        // between.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageCallbacksCallThePage() {
        ShadowWebView web = start(WebViewActivity.class, null, null);
        // Called statically, these load afterPay and firstOpen javascript: URLs into the started
        // activity's web view, with the argument inserted as given.
        WebViewActivity.jsFuctionPay("\"success\"");
        assertEquals("javascript:afterPay(\"success\")", web.getLastLoadedUrl());
        WebViewActivity.jsFuctionFirstOpen("1");
        assertEquals("javascript:firstOpen(1)", web.getLastLoadedUrl());
    }

    @Test
    public void agreementPageLoadsItsUrlAndClosesOnYszc() {
        ShadowWebView web = start(WebViewAgreementActivity.class, "BUNDLE_KEY_URL", "http://www.portal.example?m=Mobile&c=user&a=course");
        assertEquals("http://www.portal.example?m=Mobile&c=user&a=course", web.getLastLoadedUrl());
        ((WebViewAgreementActivity.NativeJsBridge) web.getJavascriptInterface("yangxiAPP")).yszc("ok");
        assertTrue(activity.isFinishing());
    }
}
