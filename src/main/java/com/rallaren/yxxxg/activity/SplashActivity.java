/*
 * Shows a full-screen splash with a seconds countdown, then picks the next screen from two stored
 * flags. initView calls goTime. goTime's CountDownTimer listener writes the remaining seconds into
 * tvTimer through runOnUiThread. When the timer finishes, the listener branches on isFirstOpen and
 * isFirstOpenAgree, read through App. On a first launch it shows a consent dialog that cannot be
 * dismissed and whose two links open WebViewAgreementActivity; agreeing clears both flags and
 * opens GuideActivity, and declining keeps them set and exits the process. Later launches go
 * straight to WebViewActivity, and onDestroy cancels the timer stored in the timer field.
 */
package com.rallaren.yxxxg.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.rallaren.yxxxg.R;
import com.rallaren.yxxxg.app.App;
import com.rallaren.yxxxg.base.BaseActivity;
import com.rallaren.yxxxg.util.AlterDialogHint;
import com.rallaren.yxxxg.util.CountDownTimer;
import com.rallaren.yxxxg.util.EventCenter;

public class SplashActivity extends BaseActivity {

    /**
     * Countdown label, written only from runnables posted to the main thread.
     */
    @BindView(R.id.activity_splash_timer)
    TextView tvTimer;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The full-screen flag is set before the countdown starts, so the splash covers the status
        // bar from the first frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        goTime();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * 创建一个计数器
     */
    private CountDownTimer timer;

    /**
     * Assigns the timer field that onDestroy cancels; both constructor arguments are 1000 ms, so
     * the label shows whole seconds, e.g. 1000 ms gives 1000 / 1000 = 1, shown as "1s".
     */
    public void goTime() {

        //创建一个CountDownTimer,经过时间s,每次减少间隔时间ms
        timer = new CountDownTimer(1000L, 1000L);
        //开始计时并设置当前状态回调
        timer.start(new CountDownTimer.CountDownListener() {
            //计时开始,次数回调(经过的时间)
            @Override
            public void onStart(final long countTimeMillis) {
                // Integer division truncates, so e.g. 1500 ms shows as "1s".
                final int second = (int) (countTimeMillis / 1000);
                final String str = second + "s";
                // The text is captured in a final local because the runnable runs later on the
                // main thread, whichever thread called back.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //更新组件必须放入到主线程中操作
                        tvTimer.setText(str);
                    }
                });
            }

            //计时中,次数回调(剩余的时间)
            @Override
            public void onTick(long leftTimeMillis) {
                // Same truncation as onStart: 999 ms left gives 0 and shows "0s".
                final int second = (int) (leftTimeMillis / 1000);
                final String str = second + "s";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //更新组件必须放入到主线程中操作
                        tvTimer.setText(str);
                    }
                });
            }

            //计时结束时,回调
            @Override
            public void onFinish() {
                // Both flag reads default to true, so a fresh install with nothing stored counts
                // as a first open.
                Log.e("是否是第一次进入", "" + App.getInstance().readBoolean("isFirstOpen", true));
                if (App.getInstance().readBoolean("isFirstOpen", true)) {
                    // Only this branch posts to the UI thread, since it builds and shows a dialog.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // isFirstOpenAgree still true means consent was never given; if it is
                            // false while isFirstOpen is true, the dialog is skipped and the guide
                            // opens directly.
                            if (App.getInstance().readBoolean("isFirstOpenAgree", true)) {
                                String tipActivity1 = "欢迎来到洋溪信息港！\n您可以阅读完整版《用户协议》与《隐私政策》\n特向您说明如下：\n1、为向您提供相关基本功能，我们会收集使用必要信息；\n2、未经您同意，我们不会从第三方获取、共享或向其提供您的信息；\n3、您可以访问、更正、删除您的个人信息。";
                                SpannableStringBuilder spannableStrBuilder = new SpannableStringBuilder(tipActivity1);
                                // The size span covers the whole text; the clickable spans below
                                // only add color and click handling over parts of it.
                                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(40);
                                spannableStrBuilder.setSpan(sizeSpan, 0, tipActivity1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ClickableSpan agree = new ClickableSpan() {

                                    @Override
                                    public void onClick(View arg0) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("BUNDLE_KEY_URL", "http://www.portal.example?m=Mobile&c=user&a=course");
                                        readyGo(WebViewAgreementActivity.class, bundle);
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        // Blue link color with no underline, replacing the default
                                        // link styling.
                                        ds.setColor(getResources().getColor(R.color.actionsheet_blue));
                                        ds.setUnderlineText(false);
                                    }
                                };
                                // Indices 19 to 25 must cover 《用户协议》 in tipActivity1: 欢迎来到洋溪信息港
                                // takes 0 to 8, the full-width exclamation 9, the newline 10,
                                // 您可以阅读完整版 11 to 18, so 《 is at 19 and 》 at 24, end exclusive;
                                // editing the text means recomputing these.
                                spannableStrBuilder.setSpan(agree, 19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ClickableSpan agree1 = new ClickableSpan() {

                                    @Override
                                    public void onClick(View arg0) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("BUNDLE_KEY_URL", "http://www.portal.example/mobile/user/yszc");
                                        readyGo(WebViewAgreementActivity.class, bundle);
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        ds.setColor(getResources().getColor(R.color.actionsheet_blue));
                                        ds.setUnderlineText(false);
                                    }
                                };
                                // 与 sits at 25 between the two titles, so 《隐私政策》 runs from 26 to
                                // 31, end exclusive 32.
                                spannableStrBuilder.setSpan(agree1, 26, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // Not cancelable, so the user has to press one of the two buttons
                                // to leave the splash.
                                new AlterDialogHint(mContext).builder()
                                        .setCancelable(false)
                                        .setTitle("用户协议与隐私政策")
                                        .setMsg(spannableStrBuilder)
                                        .setNegativeButton("不同意，退出App", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Both flags are written back as true so the consent
                                                // dialog appears again on the next launch.
                                                App.getInstance().writeBoolean("isFirstOpen", true);
                                                App.getInstance().writeBoolean("isFirstOpenAgree", true);
                                                finish();
                                                // finish alone would only close this activity;
                                                // System.exit also ends the process.
                                                System.exit(0);
                                            }
                                        })
                                        .setPositiveButton("同意，继续使用", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Clearing both flags sends every later launch to
                                                // the WebViewActivity branch of onFinish.
                                                App.getInstance().writeBoolean("isFirstOpen", false);
                                                App.getInstance().writeBoolean("isFirstOpenAgree", false);
                                                readyGoThenKill(GuideActivity.class);
                                                finish();
                                            }
                                        })
                                        .show();
                            } else {
                                readyGoThenKill(GuideActivity.class);
                                finish();
                            }
                        }
                    });
                } else {
                    // Returning users skip the dialog and the guide; the value 0 is passed to
                    // WebViewActivity under the key "type".
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    readyGo(WebViewActivity.class, bundle);
                    finish();
                }


            }
        });

    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    //释放资源
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is only assigned in goTime, so it is null-checked before cancel.
        if (timer != null) {
            timer.cancel();
        }
    }

}
