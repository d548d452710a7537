/*
 * Drives the splash screen through its launch paths under Robolectric, where each test starts with
 * fresh preferences. With no stored flags the countdown ends in an agreement dialog that cannot be
 * cancelled; agreeing stores isFirstOpen and isFirstOpenAgree as false and opens the guide, and
 * refusing exits. A stored isFirstOpen of false goes straight to WebViewActivity with type 0, and
 * a stored agreement alone goes to the guide.
 */
package com.rallaren.yxxxg.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.rallaren.yxxxg.R;
import com.rallaren.yxxxg.app.App;
import com.rallaren.yxxxg.util.CountDownTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SplashActivity splash;

    /** Starts the launcher activity and lets its one-second countdown run out. */
    private void launch() throws InterruptedException {
        // The first 200 ms let the timer thread post its first update, so the label reads 1s; the
        // next 1100 ms pass the one-second mark, and each idle runs what the thread posted to the
        // main looper.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1s", ((TextView) splash.findViewById(R.id.activity_splash_timer)).getText().toString());
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted(Class<?> expected) {
        // getNextStartedActivity takes the intent off the queue, so two calls check two successive
        // starts.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void firstLaunchShowsAgreementThatCannotBeCancelled() throws Exception {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Back and outside touches cannot dismiss it, so the user has to pick a button.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("用户协议与隐私政策", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        String msg = ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString();
        assertTrue(msg.startsWith("欢迎来到洋溪信息港！") && msg.endsWith("3、您可以访问、更正、删除您的个人信息。"));
    }

    @Test
    public void agreementLinksOpenTheirPages() throws Exception {
        launch();
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg);
        Spanned text = (Spanned) msg.getText();
        // The message is a Spanned whose two clickable spans are expected at index 0 for the user
        // agreement and index 1 for the privacy policy.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        TextPaint paint = new TextPaint();
        links[0].updateDrawState(paint);
        assertEquals(splash.getResources().getColor(R.color.actionsheet_blue), paint.getColor());

        // Each click starts WebViewAgreementActivity with the page to show under BUNDLE_KEY_URL.
        links[0].onClick(msg);
        assertEquals("http://www.portal.example?m=Mobile&c=user&a=course",
                nextStarted(WebViewAgreementActivity.class).getStringExtra("BUNDLE_KEY_URL"));
        links[1].onClick(msg);
        assertEquals("http://www.portal.example/mobile/user/yszc",
                nextStarted(WebViewAgreementActivity.class).getStringExtra("BUNDLE_KEY_URL"));
    }

    @Test
    public void agreeStoresFlagsAndOpensGuideThenWebView() throws Exception {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_pos).performClick();
        // Read with a default of true, so false here means agreeing stored both flags.
        assertFalse(App.getInstance().readBoolean("isFirstOpen", true));
        assertFalse(App.getInstance().readBoolean("isFirstOpenAgree", true));
        // The dialog closes because AlterDialogHint dismisses after running the button's listener.
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, nextStarted(GuideActivity.class)).setup().get();
        guide.findViewById(R.id.guide_btn_start).performClick();
        // ButterKnife takes clicks again once the main looper runs; later tests click too.
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(guide).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(1, web.getIntExtra("type", 0));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterLaunchOpensWebViewWithoutDialog() throws Exception {
        // With isFirstOpen false, the agreement is not shown again and the web view gets type 0
        // rather than the guide's 1.
        App.getInstance().writeBoolean("isFirstOpen", false);
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, nextStarted(WebViewActivity.class).getIntExtra("type", -1));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void agreementStoredButFirstOpenStillTrueGoesToGuide() throws Exception {
        // Only the agreement flag is stored and isFirstOpen stays unset, so the guide still opens,
        // though no dialog is shown.
        App.getInstance().writeBoolean("isFirstOpenAgree", false);
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        nextStarted(GuideActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refuseKeepsFlagsAndExits() throws Exception {
        launch();
        // checkExit throws, so the System.exit(0) behind the negative button becomes a
        // SecurityException carrying the status; checkPermission is left empty so every other
        // check passes, and the finally block removes the manager for later tests.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
            fail("System.exit was not called");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // Read with a default of false, so both flags must have been stored as true; refusing does
        // not record them as false.
        assertTrue(App.getInstance().readBoolean("isFirstOpen", false));
        assertTrue(App.getInstance().readBoolean("isFirstOpenAgree", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void countDownTicksFinishesAndCancels() throws Exception {
        // Callbacks arrive on the timer's own thread, so the list must accept writes from it while
        // this thread reads.
        final List<String> events = new CopyOnWriteArrayList<>();
        // A one-slot array lets the listener reach a timer created after it; while the slot is
        // null, ticks cancel nothing.
        final CountDownTimer[] cancelOnTick = {null};
        CountDownTimer.CountDownListener listener = new CountDownTimer.CountDownListener() {
            @Override
            public void onStart(long countTimeMillis) {
                events.add("start " + countTimeMillis);
            }

            @Override
            public void onTick(long leftTimeMillis) {
                events.add("tick " + leftTimeMillis);
                if (cancelOnTick[0] != null) {
                    cancelOnTick[0].cancel();
                }
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        };
        // 300 ms in 100 ms steps: start 300, ticks at 200 and 100, the step to 0 gives no tick,
        // then finish; the 1000 ms sleep leaves ample time.
        new CountDownTimer(300, 100).start(listener);
        Thread.sleep(1000);
        assertEquals("[start 300, tick 200, tick 100, finish]", events.toString());

        events.clear();
        cancelOnTick[0] = new CountDownTimer(300, 100);
        // Cancelling in the first tick stops the thread after its next sleep, so neither the
        // second tick nor onFinish arrives.
        cancelOnTick[0].start(listener);
        Thread.sleep(1000);
        assertEquals("[start 300, tick 200]", events.toString());
    }
}
