/*
 * Counts down on a new thread for each start: the listener gets onStart with the total, onTick
 * with the time left after each interval while any remains, then onFinish, all on that worker
 * thread. cancel sets a volatile flag that the worker checks after each sleep, so the thread stops
 * without calling onFinish.
 */
package com.rallaren.yxxxg.util;

/**
 * 倒计时：在后台线程回调，调用方自己切回主线程更新界面
 */
public class CountDownTimer {

    public interface CountDownListener {
        void onStart(long countTimeMillis);

        void onTick(long leftTimeMillis);

        void onFinish();
    }

    private final long totalMillis;
    private final long intervalMillis;
    private volatile boolean cancelled;

    public CountDownTimer(long totalMillis, long intervalMillis) {
        this.totalMillis = totalMillis;
        this.intervalMillis = intervalMillis;
    }

    public void start(final CountDownListener listener) {
        // The flag is reset here, so a cancel made before start has no effect.
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onStart(totalMillis);
                long left = totalMillis;
                while (left > 0) {
                    try {
                        Thread.sleep(Math.min(intervalMillis, left));
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (cancelled) {
                        return;
                    }
                    // For 250 ms at 100: ticks at 150 and 50, the last sleep is cut to 50, left
                    // goes to -50 with no tick, then onFinish.
                    left -= intervalMillis;
                    if (left > 0) {
                        listener.onTick(left);
                    }
                }
                listener.onFinish();
            }
        }).start();
    }

    public void cancel() {
        cancelled = true;
    }
}
