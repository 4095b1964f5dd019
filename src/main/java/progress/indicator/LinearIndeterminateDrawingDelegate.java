/*
 * Drives an indeterminate linear progress animation: one lazily built ObjectAnimator runs a 0 to 1
 * fraction over 1800 ms, and each frame setAnimationFraction turns it into a play time, writes
 * four segment fractions through one interpolator per index, refreshes the segment colors when a
 * cycle change flagged them, and invalidates the drawable. Each repeat advances to the next spec
 * color. endAfterCurrentCycle lets the running cycle finish; the end listener then restores
 * infinite repeat and notifies the callback.
 */
package progress.indicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Property;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.android.material.R;
import com.google.android.material.progressindicator.LinearProgressIndicatorSpec;

import java.util.Arrays;

public final class LinearIndeterminateDrawingDelegate extends IndeterminateDrawingDelegate<ObjectAnimator> {

    public static final int ANIMATION_DURATION = 1800;
    /**
     * Lets the ObjectAnimator drive animationFraction through typed get and set calls, so every
     * animated value passes through setAnimationFraction.
     */
    public static final Property<LinearIndeterminateDrawingDelegate, Float>
            ANIMATION_FRACTION_PROPERTY =
            new Property<LinearIndeterminateDrawingDelegate, Float>(Float.class, "animationFraction") {
                @Override
                public Float get(LinearIndeterminateDrawingDelegate object) {
                    return object.getAnimationFraction();
                }

                @Override
                public void set(LinearIndeterminateDrawingDelegate object, Float value) {
                    object.setAnimationFraction(value);
                }
            };
    public static final int[] LINE1_OFFSETS = {533, 567, 850, 750};
    public static final int[] LINE2_OFFSETS = {1267, 1000, 333, 0};
    public final Interpolator[] interpolators;
    public final IndicatorSpec spec;
    /**
     * Built once in createAnimator and reused; null until the first startAnimation, hence the null
     * check in cancelAnimation.
     */
    public ObjectAnimator animator;
    /**
     * Index into spec.colors for the color currently drawn; wraps back to 0 after the last color.
     */
    public int lineIndex = 0;
    /**
     * Set on each repeat and cleared once the segment colors are refilled, so colors are
     * recomputed only after a cycle change.
     */
    public boolean colorsDirty;
    public float animationFraction;
    public d8.b_2.a_2 callback = null;
    /**
     * True from endAfterCurrentCycle until the animator's end callback handles it.
     */
    public boolean endPending;

    public LinearIndeterminateDrawingDelegate(@NonNull Context context, @NonNull LinearProgressIndicatorSpec spec) {
        super(2);
        this.spec = spec;
        // Order matters: updateIndicatorFractions uses interpolators[i] for segmentFractions[i],
        // for i from 0 to 3.
        interpolators = new Interpolator[]{
                d8.g_2.b(context, R.animator.linear_indeterminate_line1_head_interpolator),
                d8.g_2.b(context, R.animator.linear_indeterminate_line1_tail_interpolator),
                d8.g_2.b(context, R.animator.linear_indeterminate_line2_head_interpolator),
                d8.g_2.b(context, R.animator.linear_indeterminate_line2_tail_interpolator),
        };
    }

    @Override
    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void endAfterCurrentCycle() {
        // A hidden drawable has nothing to finish showing, so the animator is cancelled at once
        // instead of waiting for the cycle to end.
        if (drawable.isVisible()) {
            // Requests the indeterminate animator to end. The end will be pending until the current
            // cycle ends, then the indeterminate animator will end normally.
            endPending = true;
            animator.setRepeatCount(0);
        } else {
            cancelAnimation();
        }
    }

    @Override
    public void startAnimation() {
        createAnimator();
        // Colors go back to index 0 before starting so the first frame does not keep the previous
        // run's color.
        resetColors();
        animator.start();
    }

    public final void createAnimator() {
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(this, ANIMATION_FRACTION_PROPERTY, 0f, 1f);
            animator.setDuration(ANIMATION_DURATION);
            // A null interpolator makes the animator linear, leaving all easing to the per-segment
            // interpolators.
            animator.setInterpolator(null);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.addListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (endPending) {
                                // Infinite repeat is restored so a later startAnimation loops
                                // again; endPending is cleared after the callback so a plain
                                // cancel does not notify.
                                animator.setRepeatCount(ObjectAnimator.INFINITE);
                                callback.b(drawable);
                                endPending = false;
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            super.onAnimationRepeat(animation);
                            // Move on to the next indicator color once per cycle.
                            lineIndex = (lineIndex + 1) % spec.colors.length;
                            colorsDirty = true;
                        }
                    });
        }
    }

    public final void updateColorsIfNeeded() {
        if (colorsDirty) {
            // Every segment gets the same color, built from the spec color at lineIndex and the
            // drawable's alpha.
            Arrays.fill(
                    segmentColors,
                     hk.a_2.a(spec.colors[lineIndex], drawable.getAlpha()));
            colorsDirty = false;
        }
    }

    @VisibleForTesting
    public void resetColors() {
        lineIndex = 0;
        int color = hk.a_2.a(spec.colors[0], drawable.getAlpha());
        segmentColors[0] = color;
        segmentColors[1] = color;
    }

    @Override
    public void resetState() {
        resetColors();
    }

    @Override
    public void setAnimationCallback(@NonNull d8.b_2.a_2 animationCallback) {
        this.callback = animationCallback;
    }

    @Override
    public void clearAnimationCallback() {
        this.callback = null;
    }

    public final float getAnimationFraction() {
        return animationFraction;
    }

    @VisibleForTesting
    public void setAnimationFraction(float animationFraction) {
        this.animationFraction = animationFraction;
        // Converts the fraction to milliseconds within one cycle, e.g. 0.5 gives 900.
        int playtime = (int) (animationFraction * ANIMATION_DURATION);
        updateIndicatorFractions(playtime);
        updateColorsIfNeeded();
        drawable.invalidateSelf();
    }

    public final void updateIndicatorFractions(int playtime) {
        for (int i = 0; i < 4; i++) {
            // Each index reads its own window from the two offset tables, so the four values move
            // on separate schedules within one cycle.
            float globalFraction = getFractionInRange(playtime, LINE2_OFFSETS[i], LINE1_OFFSETS[i]);
            // Fit the fraction at the range of 0..1 to make sure the animation won't be broken.
            segmentFractions[i] = Math.max(0F, Math.min(1F, interpolators[i].getInterpolation(globalFraction)));
        }
    }
}
