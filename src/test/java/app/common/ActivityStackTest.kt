/*
 * Checks the shared ActivityStack singleton with activities built by Robolectric under a plain
 * Application: each test adds its activities by hand, calls one stack operation and checks which
 * activities are finishing and what the stack reports afterwards. setUp and tearDown both empty
 * the stack.
 */
package app.common

import android.app.Activity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Three distinct classes so the stack can be addressed by class name.
 */
class FirstActivity : Activity()
class SecondActivity : Activity()
class ThirdActivity : Activity()

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ActivityStackTest {
    /**
     * The same instance for every test, which is why it is emptied around each one.
     */
    private val stack = ActivityStack.getInstance()

    /** The stack is the app's one instance: activities other tests' screens left in it go first. */
    @Before
    fun setUp() = stack.finishAllActivities()

    @After
    fun tearDown() = stack.finishAllActivities()

    @Test
    fun returnToFinishesOnlyTheActivitiesAboveTheTarget() {
        val first = Robolectric.buildActivity(FirstActivity::class.java).create().get()
        val second = Robolectric.buildActivity(SecondActivity::class.java).create().get()
        val third = Robolectric.buildActivity(ThirdActivity::class.java).create().get()
        // Added in order, so the third is on top and the first at the bottom.
        listOf(first, second, third).forEach { stack.addActivity(it) }

        // Everything above FirstActivity is finished; FirstActivity itself stays.
        stack.returnTo(FirstActivity::class.java.name)

        assertFalse(first.isFinishing)
        assertTrue(second.isFinishing)
        assertTrue(third.isFinishing)
        assertEquals(first, stack.topActivity())
    }

    @Test
    fun returnToAnAbsentActivityFinishesNothing() {
        val first = Robolectric.buildActivity(FirstActivity::class.java).create().get()
        stack.addActivity(first)

        // No ThirdActivity is in the stack, so the call must leave the first one untouched.
        stack.returnTo(ThirdActivity::class.java.name)

        assertFalse(first.isFinishing)
        assertTrue(stack.hasActivity(FirstActivity::class.java.name))
    }

    @Test
    fun removedActivityIsNoLongerFound() {
        val first = Robolectric.buildActivity(FirstActivity::class.java).create().get()
        stack.addActivity(first)
        stack.removeActivity(first)

        assertFalse(stack.contains(FirstActivity::class.java.name))
        // With the only activity removed, no current activity remains.
        assertEquals(null, stack.currentActivity)
    }
}
