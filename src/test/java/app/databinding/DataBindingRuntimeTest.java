/*
 * Inflates two generated data-binding classes under Robolectric and checks the ids of the mapped
 * views, the root's link back to its binding, and the pending-bindings flag before and after the
 * bind runs. The first test inflates without a parent and lets the main looper run the scheduled
 * rebind. The second inflates into a FrameLayout and flushes the bind at once with
 * executePendingBindings. The third hands bind an untagged view and expects a RuntimeException.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.welvidor.natives.ivp.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The first commit's data-binding classes, inflated and bound through the runtime stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBindingRuntimeTest {

    /**
     * JUnit builds a new instance for each test, so each test reads the application Robolectric
     * has set up for it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void inflateMapsViewsByIdAndBindsOnTheNextFrame() {
        // No parent is given, so the root stays detached and is reachable only through the
        // returned binding.
        RechargeInputBinding binding = RechargeInputBinding.inflate(LayoutInflater.from(context));

        assertTrue(binding instanceof RechargeInputBindingImpl);
        // Slot 0 is the root; the others come from sViewsWithIds.
        assertSame(binding.getRoot(), binding.rechargeInputRoot);
        assertEquals(R.id.recharge_edit, binding.rechargeEdit.getId());
        assertEquals(R.id.input_amount, binding.inputAmount.getId());
        assertEquals(R.id.edit_bg, binding.editBg.getId());
        // getBinding finds this binding from the root view alone, which shows that inflate tied
        // the binding to its root.
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));

        // The constructor's invalidateAll leaves the binding dirty until executeBindings runs,
        // which requestRebind schedules on the main looper.
        assertTrue(binding.hasPendingBindings());
        // Runs every queued main-looper task; without it the flag checked next would still be
        // true.
        ShadowLooper.idleMainLooper();
        assertFalse(binding.hasPendingBindings());
    }

    @Test
    public void inflateIntoParentBindsTheAddedRootAndBindFindsTheSameBinding() {
        FrameLayout parent = new FrameLayout(context);
        ImageViewerFragmentBinding binding =
                ImageViewerFragmentBinding.inflate(LayoutInflater.from(context), parent, true);

        assertSame(parent.getChildAt(0), binding.getRoot());
        assertEquals(R.id.image_preview, binding.imagePreview.getId());
        // The pending bind is flushed at once here instead of by idling the looper, so the next
        // check does not depend on a scheduled frame.
        binding.executePendingBindings();
        assertFalse(binding.hasPendingBindings());
        // bind on a root that already has a binding returns that same object rather than building
        // a second one.
        assertSame(binding, ImageViewerFragmentBinding.bind(binding.getRoot()));
    }

    @Test
    public void bindRejectsAViewWithoutTheLayoutTag() {
        // A LinearLayout made in code carries no layout tag, so the mapper has nothing to match.
        View plain = new LinearLayout(context);
        try {
            ImageViewerFragmentBinding.bind(plain);
            // Reached only if bind returned normally; fail throws an AssertionError, which is not
            // a RuntimeException, so the catch below does not swallow it.
            fail("a view without the layout tag must not be bound");
        } catch (RuntimeException expected) {
            // the mapper checks the root's "layout/fragment_image_viewer_0" tag
        }
    }
}
