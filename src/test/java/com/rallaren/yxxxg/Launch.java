/*
 * Starts the splash screen under Robolectric, waits out its countdown, and prints either the
 * agreement dialog's title and message or, when no dialog shows, the URL the next WebViewActivity
 * loads; it prints rather than asserts.
 */
package com.rallaren.yxxxg;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.rallaren.yxxxg.activity.SplashActivity;
import com.rallaren.yxxxg.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the launcher activity and prints what the screen shows once the splash is over:
 * mvn -B -q test -Dtest=Launch (the name is outside surefire's test patterns).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Real-time wait for the countdown thread; idling the main looper then runs what that
        // thread posted.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println(((TextView) dialog.findViewById(R.id.txt_title)).getText());
            System.out.println(((TextView) dialog.findViewById(R.id.txt_msg)).getText());
        } else {
            // The splash's started intent is replayed so the web view starts with the same extras.
            Intent next = shadowOf(splash).getNextStartedActivity();
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
            System.out.println(shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }
}
