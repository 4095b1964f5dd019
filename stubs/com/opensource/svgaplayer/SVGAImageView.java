// Stand-in for SVGAPlayer-Android's com.opensource.svgaplayer.SVGAImageView (served by no reachable
// registry): an ImageView that "plays" the SVGADrawable set on it. startAnimation() plays `loops`
// loops of SVGAVideoEntity.LOOP_MILLIS each (loops 0 = until stopAnimation()), reporting to the
// SVGACallback; the drawable stays on screen as it is.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private SVGACallback callback;
    private int loops = 1;
    private int loopsPlayed;
    private boolean animating;

    /**
     * Each loop is a fixed SVGAVideoEntity.LOOP_MILLIS here, and progress is reported once per
     * loop as loops played out of the loop count; SVGAPlayer instead steps through the entity's
     * frames at the entity's own frame rate.
     */
    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            if (!animating) return;
            loopsPlayed++;
            if (callback != null) callback.onProgress(loopsPlayed, loops);
            if (loops > 0 && loopsPlayed >= loops) {
                animating = false;
                if (callback != null) callback.onFinished();
            } else {
                postDelayed(this, SVGAVideoEntity.LOOP_MILLIS);
            }
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public int getLoops() {
        return loops;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        Drawable d = getDrawable();
        if (!(d instanceof SVGADrawable)) return;
        removeCallbacks(loopEnd);
        loopsPlayed = 0;
        animating = true;
        postDelayed(loopEnd, SVGAVideoEntity.LOOP_MILLIS);
    }

    public void stopAnimation() {
        removeCallbacks(loopEnd);
        if (animating) {
            animating = false;
            if (callback != null) callback.onPause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
