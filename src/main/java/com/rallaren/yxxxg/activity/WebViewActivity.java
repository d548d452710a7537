/*
 * Hosts the shop web page in a WebView and lets its scripts call native features through a bridge
 * named "yangxiAPP": sharing, WeChat and Alipay payment, dialing and opening QQ, each gated on the
 * current page sharing the start URL's host. The chrome and view clients feed shared state:
 * onPageStarted records pageUrl for that check, onReceivedTitle sets isError and shows the retry
 * view, and onShowFileChooser parks the upload callback until permissions, the gallery and
 * onActivityResult answer it. Alipay results go from a worker thread through mHandler to the
 * page's afterPay function, and the back key walks history before exiting.
 */
package com.rallaren.yxxxg.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alipay.sdk.app.PayTask;
import com.rallaren.yxxxg.R;
import com.rallaren.yxxxg.base.ActivityManager;
import com.rallaren.yxxxg.base.BaseActivity;
import com.rallaren.yxxxg.pay.alipay.utils.PayResult;
import com.rallaren.yxxxg.pay.wxpay.WXPayingEntity;
import com.rallaren.yxxxg.pay.wxpay.WeiXinPay;
import com.rallaren.yxxxg.util.EventCenter;
import com.rallaren.yxxxg.util.WebUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends BaseActivity {

    /**
     * Message "what" value that marks an Alipay result for mHandler; it lives apart from the
     * permission request codes even though it shares the value 1.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Static so the static jsFuction methods can reach it without an instance; each initView
     * overwrites it, so those calls go to the view of the most recently created activity.
     */
    static WebView mWebView;
    @BindView(R.id.online_error_btn_retry)
    RelativeLayout onlineErrorBtnRetry;
    /**
     * Number passed in by callPhone, kept here so initCallPhone can still use it after an
     * asynchronous permission prompt returns.
     */
    private String telPhone = "";
    /**
     * Set when a page title looks like an error; the delayed message in mHandler1 reads it to
     * decide whether to reveal the WebView after a retry.
     */
    private boolean isError = false;
    /**
     * Request code for the gallery pick; onActivityResult ignores results carrying any other code.
     */
    private int CODE = 1000;
    private String realPathFromURI = "";
    private int type = 0;
    private String loadUrl = "";
    /**
     * Last URL reported by onPageStarted; volatile because isOwnPage reads it from bridge calls,
     * which WebView runs on a thread other than the UI thread.
     */
    private volatile String pageUrl = "";

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mWebView = findViewById(R.id.web_view);
        showWebView();
        type = getIntent().getIntExtra("type", 0);
        loadUrl = getIntent().getStringExtra("url");
        // With no "url" extra the fixed shop start page is loaded; reLoadData and isOwnPage use
        // the same fallback, so the three must stay in step.
        if (!TextUtils.isEmpty(loadUrl)) {
            mWebView.loadUrl(loadUrl);
        } else {
            mWebView.loadUrl("http://www.shop-app.example/Mobile/Index/index/isApp/android");
        }

        WebUtils.initWeb(mWebView);
        // Exposes the JavascriptInterface methods of NativeJsBridge to page scripts as
        // window.yangxiAPP.
        mWebView.addJavascriptInterface(new NativeJsBridge(WebViewActivity.this), "yangxiAPP");
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, compatibility mode lets a secure page load some insecure
            // subresources instead of blocking all of them.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Pending upload callback from onShowFileChooser; each exit path (picker result or denied
     * permission) hands it one value and then clears it so the next chooser request starts fresh.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * Acts only on the gallery result (CODE) while a callback is pending. A chosen image goes to
     * the page as its content Uri; a cancel or missing data yields an empty array so the page's
     * file input still gets an answer.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CODE || mUploadCallbackAboveL == null) {
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            realPathFromURI = getRealPathFromURI(selectedImage);
            Log.e("路径",realPathFromURI);
            Uri.fromFile(new File(realPathFromURI));
            mUploadCallbackAboveL.onReceiveValue(new Uri[]{selectedImage});
        } else {
            mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
            Log.e("没有选择图片", "==");
        }
        mUploadCallbackAboveL = null;
    }

    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column. Returns "" when
     * the query gives no cursor, the column is absent or there are no rows; any cursor obtained is
     * closed before returning.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        if (cursor == null) {
            return "";
        }
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        String path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
        cursor.close();
        return path == null ? "" : path;
    }

    /**
     * Runs the page function firstOpen with json spliced in verbatim, so the argument must already
     * be a valid JavaScript expression.
     */
    public static void jsFuctionFirstOpen(String json) {
        mWebView.loadUrl("javascript:firstOpen(" + json + ")");
    }

    /**
     * Same splicing for afterPay; mHandler passes quoted strings, so "\"success\"" becomes
     * javascript:afterPay("success").
     */
    public static void jsFuctionPay(String json) {
        mWebView.loadUrl("javascript:afterPay(" + json + ")");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    /**
     * Drives the progress dialog from load progress and flags error pages by their title.
     */
    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The dialog is shown on every update below 100 and hidden only at 100.
            if (newProgress == 100) {
                hideProgressDialog();
            } else {
                showProgressDialog();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Matching is by substring, so a title such as "404 Not Found" triggers it; the page
            // is replaced by about:blank and the retry view takes the WebView's place.
            if (title.contains("404") || title.contains("500") || title.contains("Error") || title.contains("网页无法打开") || title.contains("系统发生错误")) {
                view.loadUrl("about:blank");
                isError = true;
                showErrorPage();
            }
            Log.e("webview加载结束", title);
        }

        // Returning true tells WebView the app owns the callback; it is stored and answered later
        // in onActivityResult or onRequestPermissionsResult.
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.e("打开相册", "===");
            mUploadCallbackAboveL = filePathCallback;
            choicePhotoWrapper();
            return true;
        }
    };
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
            Log.e("webview加载出错", error.toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Recorded at each navigation start so isOwnPage checks the page actually showing
            // rather than the first URL loaded.
            pageUrl = url;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.e("加载URL", request.getUrl().toString());
            // The default returns false, so every link still loads inside this WebView; the
            // override only logs.
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    private void showErrorPage() {
        mWebView.setVisibility(View.GONE);
        onlineErrorBtnRetry.setVisibility(View.VISIBLE);
    }

    private void showWebView() {
        mWebView.setVisibility(View.VISIBLE);
        onlineErrorBtnRetry.setVisibility(View.GONE);
    }


    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    /**
     * Retry flow: clears the error flag, reloads the start URL, and two seconds later mHandler1
     * shows the WebView unless a new error title set isError again meanwhile; a "500" title
     * arriving after one second keeps the retry view up.
     */
    private void reLoadData() {
        isError = false;
        showProgressDialog();
        mWebView.loadUrl(TextUtils.isEmpty(loadUrl) ? "http://www.shop-app.example/Mobile/Index/index/isApp/android" : loadUrl);
        // After a retry the WebView stays hidden until this message fires; no other path here
        // calls showWebView then.
        mHandler1.sendEmptyMessageDelayed(0, 2000);
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (!isError) {
                    showWebView();
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Only "9000" maps to success and "6001" to cancel; every other status,
                        // including an absent one, reports "error" to the page.
                        jsFuctionPay("\"success\"");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        jsFuctionPay("\"cancel\"");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        jsFuctionPay("\"error\"");
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        jsFuctionPay("\"error\"");
                    } else if (TextUtils.equals(resultStatus, "6004")) {
                        jsFuctionPay("\"error\"");
                    } else {
                        jsFuctionPay("\"error\"");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Time of the last back press that opened a two-second window; starting at 0 makes the first
     * press always open one.
     */
    private long exitTime = 0;

    //自己处理返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses first walk WebView history. Leaving needs two presses within 2000 ms with
        // no history: a press at t=10 000 (gap over 2000) records the time and shows the toast,
        // and a press at t=11 500 (gap 1500) closes all activities, whereas one at t=12 500 (gap
        // 2500) would only restart the window. Returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                exitTime = System.currentTimeMillis();
                if (mWebView.canGoBack()) {
                    mWebView.goBack(); // goBack()表示返回WebView的上一页面
                } else {
                    Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (mWebView.canGoBack()) {
                    mWebView.goBack(); // goBack()表示返回WebView的上一页面
                } else {
                    ActivityManager.getInstance().removeActivities();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Click handler for the retry view shown by showErrorPage; each click runs reLoadData.
     */
    @OnClick(R.id.online_error_btn_retry)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.online_error_btn_retry:
                reLoadData();
                break;
        }
    }

    /**
     * Methods callable from page scripts; WebView runs them off the UI thread, and each one that
     * does more than log first requires isOwnPage.
     */
    public class NativeJsBridge {
        Context context;

        NativeJsBridge(Context context) {
            this.context = context;
        }

        // 只有本站的页面可以分享、支付、拨号和唤起QQ
        private boolean isOwnPage() {
            String own = TextUtils.isEmpty(loadUrl) ? "http://www.shop-app.example/Mobile/Index/index/isApp/android" : loadUrl;
            return TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(own).getHost());
        }

        @JavascriptInterface
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public void callAlias(final String title) {
            Log.e("获取登录数据",title);
        }

        @JavascriptInterface
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public void toShare(final String title, final String remark, final String image, final String url, final String client) {
            if (!isOwnPage()) {
                return;
            }
            Log.e("获取数据", title + "\n" + remark + "\n" + image + "\n" + url + "\n" + client);
            // Client values other than "wx", "qq" and "all" are ignored.
            switch (client) {
                case "wx":
                    shareWX(title, remark, url, image);
                    break;
                case "qq":
                    shareQQ(title, remark, url, image);
                    break;
                case "all":
                    shareAll(title, remark, url, image);
                    break;
                default:
                    break;
            }
        }

        /**
         * Copies appid, partner id, nonce and prepay id from the script into a WXPayingEntity and
         * passes it to a new WeiXinPay.
         */
        @JavascriptInterface
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public void toPay(final String appid, final String partenerid, final String prepayid, final String mPackage, final String noncestr) {
            if (!isOwnPage()) {
                return;
            }
            Log.e("支付数据", "\n" + appid + "\n" + partenerid + "\n" + prepayid + "\n" + mPackage + "\n" + noncestr);
            WXPayingEntity mWXPayingEntity = new WXPayingEntity();
            mWXPayingEntity.setAppid(appid);
            mWXPayingEntity.setMch_id(partenerid);
            mWXPayingEntity.setNonce_str(noncestr);
            mWXPayingEntity.setPrepay_id(prepayid);
            new WeiXinPay(WebViewActivity.this, mWXPayingEntity);
        }

        /**
         * payV2 blocks until the Alipay flow ends, so it runs on its own thread and posts the
         * result map to mHandler tagged SDK_PAY_FLAG.
         */
        @JavascriptInterface
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public void toAlipay(final String params) {
            if (!isOwnPage()) {
                return;
            }
            Log.e("支付宝数据", "\n" + params);
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(WebViewActivity.this);
                    Map<String, String> result = alipay.payV2(params, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            // 在子线程中发起支付
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        /**
         * Stores the number before the permission check, because when CALL_PHONE is missing the
         * dial happens later from onRequestPermissionsResult.
         */
        @JavascriptInterface
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public void callPhone(final String phone) {
            if (!isOwnPage()) {
                return;
            }
            Log.e("拨打电话", phone);
            telPhone = phone;
            getPersimmionsTel();
        }

        /**
         * Starts QQ with an intent built from params only when the QQ package is installed;
         * otherwise it shows a toast.
         */
        @JavascriptInterface
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public void callApp(final String params) {
            if (!isOwnPage()) {
                return;
            }
            Log.e("唤起QQ参数", "\n" + params);
            if (WebUtils.checkApkExist(WebViewActivity.this, "com.tencent.mobileqq")) {
                startActivity(WebUtils.callQQ(params));
            } else {
                showToast("本机未安装QQ应用");
            }
        }

        /**
         * yszc and sendImg only log what the page sends.
         */
        @JavascriptInterface
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public void yszc(final String result) {
            Log.e("返回", result);
        }
        @JavascriptInterface
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public void sendImg(final String img) {
            Log.e("图片路径", img);
        }
    }

    /**
     * 分享到微信好友
     */
    private void shareWX(String title, String remark, String url, String image) {
        // Shares a web-page card to WeChat; a completed share finishes this activity, an error
        // shows a toast and a cancel does nothing.
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setText(remark);
        shareParams.setTitle(title);
        shareParams.setUrl(url);
        shareParams.setImageUrl(image); //网络图片
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                finish();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                showToast("分享失败");
                Log.e("分享失败", throwable.toString());
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });  // 设置分享事件回调
        platform.share(shareParams);
    }

    /**
     * Works like shareWX for QQ, but also sets the link as titleUrl and shows a toast on cancel.
     */
    private void shareQQ(String title, String remark, String url, String image) {
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setText(remark);
        shareParams.setTitle(title);
        shareParams.setUrl(url);
        shareParams.setTitleUrl(url);
        shareParams.setImageUrl(image); //网络图片
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                finish();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                showToast("分享失败");
                Log.e("分享失败", throwable.toString());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                showToast("分享取消");
            }
        });  // 设置分享事件回调
        platform.share(shareParams);
    }

    private void shareAll(String title, String remark, String url, String image) {
        // Opens the library's platform-choice panel with the same content; no completion listener
        // is set here.
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(remark);
        oks.setImageUrl(image);
        oks.setUrl(url);
        oks.show(WebViewActivity.this);
    }

    /**
     * 从系统相册选择照片
     */
    private void initSelectPhoto() {
        // Opens the system gallery; its result returns to onActivityResult under request code
        // CODE.
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, CODE);
    }

    /**
     * Permission request codes matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 1;
    private static final int REQUEST_CODE_CALL_PHONE = 2;


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_PHOTO_PICKER:
                // Any single denial cancels the pick, shows a toast and answers the page with an
                // empty array.
                if (grantResults.length > 0) {
                    // 只请求了尚未授予的权限，全部同意后才打开相册
                    boolean allGranted = true;
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            allGranted = false;
                        }
                    }
                    if (allGranted) {
                        initSelectPhoto();
                    } else {
                        showToast("请开启读写设备上的照片及文件和相机权限！");
                        if (mUploadCallbackAboveL != null) {
                            mUploadCallbackAboveL.onReceiveValue(new Uri[0]);
                            mUploadCallbackAboveL = null;
                        }
                    }
                }
                break;
            case REQUEST_CODE_CALL_PHONE:
                if (grantResults.length > 0) {
                    // This code is only used to request CALL_PHONE alone, so checking the first
                    // entry covers the request.
                    if (permissions[0].equals(Manifest.permission.CALL_PHONE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        initCallPhone();
                    } else {
                        showToast("请开启拨打电话权限！");
                    }
                }
                break;
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
     */
    private void initCallPhone() {
        if (!TextUtils.isEmpty(telPhone)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("tel:" + telPhone));
            startActivity(intent);
        } else {
            showToast("电话号码为空！");
        }
    }

    /**
     * Below API 23 permissions are granted at install, so it dials at once; otherwise it requests
     * CALL_PHONE only when missing and dials from onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void getPersimmionsTel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> persimmions = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                persimmions.add(Manifest.permission.CALL_PHONE);
            }
            if (persimmions.size() > 0) {
                String[] permissions = new String[persimmions.size()];
                requestPermissions(persimmions.toArray(permissions), REQUEST_CODE_CALL_PHONE);
            } else {
                initCallPhone();
            }
        } else {
            initCallPhone();
        }
    }

    /**
     * Requests only whichever of the storage and camera permissions are missing; with both held,
     * or below API 23, the gallery opens directly.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void choicePhotoWrapper() {
        //Android 6.0及以上动态获取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> persimmions = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                persimmions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                persimmions.add(Manifest.permission.CAMERA);
            }
            if (persimmions.size() > 0) {
                String[] permissions = new String[persimmions.size()];
                requestPermissions(persimmions.toArray(permissions), REQUEST_CODE_PERMISSION_PHOTO_PICKER);
            } else {
                initSelectPhoto();
            }
        } else {
            initSelectPhoto();
        }
    }
}
