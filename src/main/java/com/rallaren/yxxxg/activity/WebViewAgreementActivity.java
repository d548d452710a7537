/*
 * Shows one agreement page whose URL comes from the "BUNDLE_KEY_URL" intent extra, with the same
 * progress dialog, title-based error page and timed retry as the main web screen. Its bridge
 * exposes only yszc, which lets the page close the screen, and its view client keeps link
 * navigation from loading in the view.
 */
package com.rallaren.yxxxg.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallaren.yxxxg.R;
import com.rallaren.yxxxg.base.BaseActivity;
import com.rallaren.yxxxg.util.EventCenter;
import com.rallaren.yxxxg.util.WebUtils;

public class WebViewAgreementActivity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.online_error_btn_retry)
    RelativeLayout onlineErrorBtnRetry;

    private boolean isError = false;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_web_view_agreement;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        showWebView();
        WebUtils.initWeb(mWebView);
        mWebView.loadUrl(getIntent().getStringExtra("BUNDLE_KEY_URL"));
        mWebView.addJavascriptInterface(new NativeJsBridge(this), "yangxiAPP");
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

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
     * Progress below 100 shows the dialog and 100 hides it; an error-looking title (substring
     * match, such as "404") blanks the page, sets isError and shows the retry view.
     */
    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                hideProgressDialog();
            } else {
                showProgressDialog();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (title.contains("404") || title.contains("500") || title.contains("Error") || title.contains("网页无法打开") || title.contains("系统发生错误")) {
                view.loadUrl("about:blank");
                isError = true;
                showErrorPage();
            }
            Log.i("webview加载结束", title);
        }
    };
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
            Log.e("webview加载出错", error.toString());
        }

        // Returning true makes WebView skip the navigation, so followed links are only logged and
        // the agreement stays on screen.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.e("加载URL", request.getUrl().toString());
            return true;
        }
    };

    /**
     * Fires two seconds after a retry and reveals the WebView only if no error title arrived in
     * between.
     */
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

    /**
     * Reloads the URL from the same intent extra that initView used.
     */
    private void reLoadData() {
        isError = false;
        showProgressDialog();
        mWebView.loadUrl(getIntent().getStringExtra("BUNDLE_KEY_URL"));
        mHandler1.sendEmptyMessageDelayed(0, 2000);
    }

    @OnClick(R.id.online_error_btn_retry)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.online_error_btn_retry:
                reLoadData();
                break;
        }
    }


    public class NativeJsBridge {
        Context context;

        NativeJsBridge(Context context) {
            this.context = context;
        }

        /**
         * Called by the page script; the result is logged and then finish closes this screen.
         */
        @JavascriptInterface
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public void yszc(final String result) {
            Log.e("返回", result);
            finish();
        }
    }
}
