/*
 * Drives the task dialog against a BackendServer. Each test logs a user in, opens Mine through
 * withTaskDialog, selects a tab of TaskDialogFragment and acts on its child fragments. Meanwhile
 * idleUntil pumps the main looper until the expected view or backend state appears. Assertions
 * check both what the views show and what the backend recorded: coins, signed days, draws left and
 * received seven-day tasks. BackendSession.open in setUp and close in tearDown bracket each test.
 */
package app.task

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import activity.list.ActivityListFragment
import app.roller.RollerDialogFragment
import app.roller.RollerPrizeDialog
import app.sevenday.Newer7dayDialog
import backend.BackendServer
import com.google.android.material.tabs.TabLayout
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import com.welvidor.natives.ivp.mainpage.mine.MineTab
import com.welvidor.natives.ivp.mainpage.mine.MineTab.Companion.idleUntil
import com.welvidor.natives.ivp.member.MemberActivity
import com.welvidor.natives.ivp.game.roller.RollerView
import com.welvidor.natives.ivp.sdk.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * The task dialog from Mine's 任务 entry, under the manifest's IvpApplication: its daily tasks,
 * sign-in, free-call claim and activity tabs, and the seven-day tasks and lucky wheel that the
 * activity list opens.
 */
@RunWith(RobolectricTestRunner::class)
class TaskDialogTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    /**
     * Returns the first child fragment of type T that host currently holds, or null. The dialogs
     * here are found this way because each is added to its host's child fragment manager.
     */
    private inline fun <reified T : Fragment> shown(host: Fragment): T? =
        host.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    /** Opens the main page on Mine, taps 任务 and runs [check] on the dialog, at its tab [position]. */
    private fun withTaskDialog(position: Int, check: (TaskDialogFragment) -> Unit) = MineTab().use { tab ->
        tab.fragment()!!.requireView().findViewById<View>(com.welvidor.natives.ivp.R.id.itemVip).performClick()
        // The dialog appears after the click has been processed, so the test waits until Mine
        // holds a TaskDialogFragment child with a view before touching its tab layout.
        idleUntil { shown<TaskDialogFragment>(tab.fragment()!!)?.view != null }
        val dialog = shown<TaskDialogFragment>(tab.fragment()!!)!!
        // The tab position picks the page. The tests use 0 for the sign-in page, 1 for the daily
        // tasks and 2 for the activity list.
        dialog.requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(position)!!.select()
        check(dialog)
    }

    /**
     * Returns the row view bound at index, or null while the list is absent or has not laid that
     * position out yet, which lets idleUntil poll it.
     */
    private fun row(list: RecyclerView?, index: Int): View? = list?.findViewHolderForAdapterPosition(index)?.itemView

    @Test
    fun aDoneTasksAwardIsTakenAtTheBackend() {
        val uid = BackendSession.logIn(backend, "13419000001")
        // The account gets an avatar URL before the dialog opens, and the first novice row is then
        // expected to show its take-prize button.
        backend.accountByUid(uid).avatar = "${BackendServer.baseUrl()}avatar/$uid.png"
        withTaskDialog(1) { dialog ->
            fun avatarTask() = row(shown<DailyTaskFragment>(dialog)?.view?.findViewById(R.id.novice_list), 0)
            idleUntil { avatarTask() != null }
            assertEquals(View.VISIBLE, avatarTask()!!.findViewById<View>(R.id.take_prize).visibility)

            avatarTask()!!.findViewById<View>(R.id.take_prize).performClick()
            idleUntil { avatarTask()!!.findViewById<View>(R.id.task_done).visibility == View.VISIBLE }

            assertEquals(View.VISIBLE, avatarTask()!!.findViewById<View>(R.id.task_done).visibility)
            // The backend coin balance reads 20 after the click, so the award was taken at the
            // backend and not only marked in the row.
            assertEquals(20L, backend.mineState(uid).coins)
        }
    }

    @Test
    fun signingInTurnsTheButtonToSignedAndASecondSignInTheSameDayIsNotOffered() {
        val uid = BackendSession.logIn(backend, "13419000002")
        fun signIn(dialog: TaskDialogFragment) = shown<SignInFragment>(dialog)?.view?.findViewById<TextView>(R.id.sign_in)
        withTaskDialog(0) { dialog ->
            idleUntil { signIn(dialog)?.isEnabled == true }
            assertEquals("签到", signIn(dialog)!!.text.toString())

            signIn(dialog)!!.performClick()
            idleUntil { signIn(dialog)!!.text.toString() == "已签到" }

            assertEquals("已签到", signIn(dialog)!!.text.toString())
            assertEquals(1, backend.popupState(uid).signedDays)
        }
        // The dialog is opened a second time to read the state the backend now reports. The button
        // already shows the signed text, is disabled, and signedDays stays 1.
        withTaskDialog(0) { dialog ->
            idleUntil { signIn(dialog)?.text?.toString() == "已签到" }

            assertFalse(signIn(dialog)!!.isEnabled)
            assertEquals(1, backend.popupState(uid).signedDays)
        }
    }

    @Test
    fun theFreeCallClaimOpensTheMemberPageForANonMemberAndIsTakenByAMember() {
        val uid = BackendSession.logIn(backend, "13419000003")
        fun obtain(dialog: TaskDialogFragment) = shown<SignInFragment>(dialog)?.view?.findViewById<TextView>(R.id.obtain)
        withTaskDialog(0) { dialog ->
            idleUntil { obtain(dialog)?.isEnabled == true && obtain(dialog)!!.hasOnClickListeners() }
            obtain(dialog)!!.performClick()
            // peekNextStartedActivity leaves the recorded intent in place, so the assertion below
            // can still take it with nextStartedActivity.
            idleUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }

            assertEquals(MemberActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        }
        // Making the account a member at the backend changes what the same click does. The claim
        // is taken in place, and the button shows its claimed text and is disabled.
        backend.mineState(uid).vipType = 1
        withTaskDialog(0) { dialog ->
            // The claim is bound once the sign-in info has told whether the user is a member.
            idleUntil { obtain(dialog)?.isEnabled == true && obtain(dialog)!!.hasOnClickListeners() }
            obtain(dialog)!!.performClick()
            idleUntil { obtain(dialog)!!.text.toString() == "已领取" }

            assertEquals("已领取", obtain(dialog)!!.text.toString())
            assertFalse(obtain(dialog)!!.isEnabled)
        }
    }

    @Test
    fun theActivityListOpensTheSevenDayTasksWhosePrizesAndLuckyWheelGoThroughTheBackend() {
        val uid = BackendSession.logIn(backend, "13419000004")
        // One wheel draw and a progress of 3 on the task keyed "1-chat" are set up at the backend
        // before the dialog opens, so both the seven-day prize and the wheel have something to act
        // on.
        backend.addRollerDraws(uid, 1)
        backend.progressSevenDayTask(uid, "1-chat", 3)
        withTaskDialog(2) { dialog ->
            fun activity() = row(shown<ActivityListFragment>(dialog)?.view?.findViewById(R.id.activity_list), 0)
            idleUntil { activity() != null }
            activity()!!.performClick()
            val list = shown<ActivityListFragment>(dialog)!!
            // Clicking the first activity row adds Newer7dayDialog to the activity list fragment's
            // child manager, which is where it is looked up.
            idleUntil { shown<Newer7dayDialog>(list)?.view != null }
            // The day's done task gives its prize through the backend.
            fun task() = shown<Newer7dayDialog>(list)!!.view?.findViewById<RecyclerView>(R.id.task_recycler_view)?.let {
                // The dialog's window gives its list no height here: it is laid out as a screen would.
                it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
                it.layout(0, 0, 1080, 1920)
                row(it, 0)
            }
            idleUntil { task() != null }
            task()!!.findViewById<View>(R.id.obtain).performClick()
            idleUntil { backend.isSevenDayTaskReceived(uid, "1-chat") }
            assertTrue(backend.isSevenDayTaskReceived(uid, "1-chat"))
            assertEquals(20L, backend.mineState(uid).coins)
            // The seven-day dialog's rule button opens the wheel dialog as that dialog's own
            // child.
            shown<Newer7dayDialog>(list)!!.requireView().findViewById<View>(R.id.rule_button).performClick()
            idleUntil { shown<RollerDialogFragment>(shown<Newer7dayDialog>(list)!!)?.view != null }
            val roller = shown<RollerDialogFragment>(shown<Newer7dayDialog>(list)!!)!!
            val draw = roller.requireView().findViewById<TextView>(R.id.draw)
            val count = roller.requireView().findViewById<TextView>(R.id.draw_count_text)
            // Waits until the draw count text shows the single draw set up at the start.
            idleUntil { count.text.contains("1") }

            // The draw is spent at the backend; the wheel turns three laps and stops on its prize.
            draw.performClick()
            idleUntil { backend.popupState(uid).rollerDraws == 0 }
            val wheel = roller.requireView().findViewById<RollerView>(R.id.roller)
            // Drawing the wheel onto an off-screen 2000 by 2000 canvas and advancing the main
            // looper 50 ms at a time drives its animation. Once a RollerPrizeDialog child appears,
            // the loop does nothing more. 600 steps of 50 ms give the spin up to 30 s of simulated
            // time.
            val canvas = Canvas(Bitmap.createBitmap(2000, 2000, Bitmap.Config.ARGB_8888))
            repeat(600) {
                if (roller.childFragmentManager.fragments.none { it is RollerPrizeDialog }) {
                    wheel.draw(canvas)
                    ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
                }
            }
            assertTrue(roller.childFragmentManager.fragments.any { it is RollerPrizeDialog })
            // Once the prize is shown, the count text goes down to 0.
            idleUntil { count.text.contains("0") }

            // No draws left: the user is only told so.
            Thread.sleep(1100)
            // This second click comes more than a second after the first. It only produces the
            // toast, and the backend's draw count stays 0.
            draw.performClick()
            idleUntil { ShadowToast.getTextOfLatestToast()?.contains("暂无抽奖次数") == true }
            assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("暂无抽奖次数"))
            assertEquals(0, backend.popupState(uid).rollerDraws)
        }
    }
}
