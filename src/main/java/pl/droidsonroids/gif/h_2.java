/*
 * A task, extending k_2, that drives the b_2 held in a. It asks a.g.B(a.f) for a delay, records
 * the next due time in a.c, and reschedules itself on a.a when the drawable is visible, a.b is
 * true and a.l is false. It then posts message -1 to a.m if none is already pending.
 */
package pl.droidsonroids.gif;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

import s30.k_2;

public class h_2 extends k_2 {
    public h_2(b_2 gifDrawable) {
        super(gifDrawable);
    }

    @Override
    public void a() {
        b_2 gifDrawable = this.a;
        // A negative delay takes the else branch: a.c becomes Long.MIN_VALUE, a.b becomes false,
        // and nothing is rescheduled. For a delay of 40 at uptime 1000, a.c becomes 1040 and the
        // next run is scheduled 40 ms later.
        long delay = gifDrawable.g.B(gifDrawable.f);
        if (delay >= 0) {
            this.a.c = SystemClock.uptimeMillis() + delay;
            if (this.a.isVisible() && this.a.b) {
                b_2 gifDrawable2 = this.a;
                if (!gifDrawable2.l) {
                    gifDrawable2.a.remove(this);
                    this.a.p = this.a.a.schedule(this, delay, TimeUnit.MILLISECONDS);
                }
            }
            // Applies only when a.h is non-empty and a.j() equals the last index from a.g.n();
            // with n() = 10 that means j() = 9, and message a.k() is queued for the due time a.c.
            if (!this.a.h.isEmpty() && this.a.j() == this.a.g.n() - 1) {
                b_2 gifDrawable3 = this.a;
                gifDrawable3.m.sendEmptyMessageAtTime(gifDrawable3.k(), this.a.c);
            }
        } else {
            b_2 gifDrawable4 = this.a;
            gifDrawable4.c = Long.MIN_VALUE;
            gifDrawable4.b = false;
        }
        // The hasMessages(-1) check keeps at most one -1 message queued. Time 0 is already past,
        // so the handler receives it as soon as its looper reaches it.
        if (this.a.isVisible() && !this.a.m.hasMessages(-1)) {
            b_2 gifDrawable5 = this.a;
            gifDrawable5.m.sendEmptyMessageAtTime(-1, 0L);
        }
    }
}
