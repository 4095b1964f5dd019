// Stand-in for RongCloud's io.rong.common.CountDownTimer (not served by any registry): ticks every
// interval on the main looper until millisInFuture has passed, then calls onFinish.
package io.rong.common;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public abstract class CountDownTimer {
    private final long millisInFuture;
    private final long countdownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTimeInFuture;
    private boolean cancelled;

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeCallbacksAndMessages(null);
    }

    public final synchronized CountDownTimer start() {
        cancelled = false;
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.postDelayed(this::step, countdownInterval);
        return this;
    }

    private synchronized void step() {
        if (cancelled) return;
        long left = stopTimeInFuture - SystemClock.elapsedRealtime();
        if (left <= 0) {
            onFinish();
        } else {
            onTick(left);
            handler.postDelayed(this::step, Math.min(countdownInterval, left));
        }
    }
}
