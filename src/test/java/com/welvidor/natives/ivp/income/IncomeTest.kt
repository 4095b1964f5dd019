/*
 * Walks Mine's income entry to the income page and on to its reward and diamond pages, against a
 * backend session opened for each test. The helper that opens the income page logs in and lets the
 * test seed the backend with the uid. It then opens Mine and waits for the basic info before
 * tapping the entry. follow checks each tap's target, starts it and records its controller;
 * tearDown destroys those controllers in reverse, then closes Mine and the session. Compose pages
 * are read and tapped through ComposeNodes, by shown text or by position among tap targets, and
 * dialog text is read from the latest dialog's views.
 */
package com.welvidor.natives.ivp.income

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.google.android.material.tabs.TabLayout
import com.welvidor.natives.ivp.R
import com.welvidor.natives.ivp.income.ComposeNodes.click
import com.welvidor.natives.ivp.income.ComposeNodes.texts
import com.welvidor.natives.ivp.income.detail.RewardActivity
import com.welvidor.natives.ivp.income.exchange.DiamondExchangeActivity
import com.welvidor.natives.ivp.income.record.ExchangeAndWithdrawRecordActivity
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import com.welvidor.natives.ivp.mainpage.mine.MineTab
import com.welvidor.natives.ivp.mainpage.mine.MineTab.Companion.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * Mine's 我的收益 entry under the manifest's IvpApplication: the income page, its reward page with
 * today's income and the chat, call and gift lists, and the diamond page's exchange and withdraw.
 */
@RunWith(RobolectricTestRunner::class)
class IncomeTest {
    private lateinit var backend: BackendServer
    /**
     * Every activity started by follow, in start order; tearDown walks it backwards so later pages
     * go before the ones that opened them, and the recreate test takes the last entry as the
     * diamond page.
     */
    private val opened = mutableListOf<ActivityController<*>>()
    /**
     * This stays null until the income page is opened, which is why tearDown closes it only if
     * set.
     */
    private var tab: MineTab? = null

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() {
        opened.reversed().forEach { it.pause().stop().destroy() }
        tab?.close()
        BackendSession.close()
    }

    /** Starts the activity a tap asked for, as the system would. */
    private fun <T : Activity> follow(intent: Intent, type: Class<T>): T {
        // A tap that asked for another page fails here rather than starting the wrong activity.
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().also { opened += it }.get()
    }

    /** Signs in [phone] and opens the income page from Mine's 我的收益 entry. */
    private fun openIncome(phone: String, female: Boolean = false, prepare: (Int) -> Unit): IncomeActivity {
        val uid = BackendSession.logIn(backend, phone)
        if (female) backend.accountByUid(uid).gender = "女"
        // The seeding runs before Mine opens, so the balances, income and statuses are already in
        // place when the pages first ask the backend.
        prepare(uid)
        tab = MineTab()
        // Mine binds 我的收益 once the user's basic info (v1/user/basic) has come.
        idleUntil { tab!!.fragment()!!.requireView().findViewById<TextView>(R.id.tvUserId).text.startsWith("ID") }
        return follow(tab!!.tap(R.id.itemIncome), IncomeActivity::class.java)
    }

    /** The diamond page, opened by the income page's button (the last tap target on it). */
    private fun openDiamonds(income: IncomeActivity): DiamondExchangeActivity {
        // This depends on the diamond button being the last tap action on screen; a tap target
        // added after it would change what is invoked.
        ComposeNodes.clickables().last().invoke()
        return follow(shadowOf(income).nextStartedActivity, DiamondExchangeActivity::class.java)
    }

    private fun shownMessage(): String {
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        // Every TextView text of the latest dialog is joined into one string; with no dialog the
        // result is empty, so the contains checks can keep polling.
        return ShadowDialog.getLatestDialog()?.window?.decorView?.let(::texts).orEmpty().joinToString()
    }

    @Test
    fun theRewardPageShowsTodaysIncomeAndTheChatCallAndGiftLists() {
        val income = openIncome("13419000011") { uid ->
            backend.addIncome(uid, "letter", 30, 0, "")
            backend.addIncome(uid, "voice", 50, 0, "")
            backend.addIncome(uid, "gift", 100, 7, "玫瑰")
        }
        idleUntil { "180" in texts() }
        // The second tap target on the income page opens the reward page.
        ComposeNodes.clickables()[1].invoke()
        val reward = follow(shadowOf(income).nextStartedActivity, RewardActivity::class.java)
        val pages = reward.findViewById<TabLayout>(R.id.tab_layout)
        // Only the selected tab's fragment is resumed, so this reads row 0 of the list that is
        // showing, and gives null until it is bound.
        fun firstRow(): View? = reward.supportFragmentManager.fragments.firstOrNull { it.isResumed }?.view
            ?.findViewById<RecyclerView>(R.id.recycler_view)?.findViewHolderForAdapterPosition(0)?.itemView
        fun amount() = firstRow()?.findViewById<TextView>(R.id.reward_amount)?.text?.toString().orEmpty()

        idleUntil { reward.findViewById<TextView>(R.id.today_income).text.toString() == "180" && amount().contains("30") }
        assertEquals("180", reward.findViewById<TextView>(R.id.today_income).text.toString())
        assertTrue(amount(), amount().contains("30"))
        // Tabs 1 and 2 hold the call and gift lists, whose first rows carry the 50 voice income
        // and the 玫瑰 gift.
        pages.getTabAt(1)!!.select()
        idleUntil { amount().contains("50") }
        assertTrue(amount(), amount().contains("50"))
        pages.getTabAt(2)!!.select()
        idleUntil { firstRow()?.findViewById<TextView>(R.id.reward_name)?.text?.contains("玫瑰") == true }
        assertTrue(firstRow()!!.findViewById<TextView>(R.id.reward_name).text.contains("玫瑰"))
    }

    @Test
    fun aDiamondExchangeIsTakenAtTheBackend() {
        var uid = 0
        // 0 coins and 250 diamonds; the exchange then leaves 150 diamonds and 100 coins, so 100
        // diamonds became 100 coins.
        openDiamonds(openIncome("13419000012") { uid = it; backend.setBalance(it, 0, 250) })
        idleUntil { "立即兑换" in texts() }

        click("立即兑换")
        // Both the backend and the screen must show 150 before the asserts run.
        idleUntil { backend.mineState(uid).diamonds == 150L && "150" in texts() }

        assertEquals(150L, backend.mineState(uid).diamonds)
        assertEquals(100L, backend.mineState(uid).coins)
        assertTrue(texts().toString(), "150" in texts())
    }

    @Test
    fun theExchangeOptionsShowOnceAfterTheScreenIsRecreated() {
        var uid = 0
        val diamonds = openDiamonds(openIncome("13419000016") { uid = it; backend.setBalance(it, 0, 250) })
        idleUntil { "立即兑换" in texts() }
        // toList copies the options before the recreate, so the later comparison is against the
        // first load.
        val options = diamonds.viewModel.exchangeList.toList()

        // The balance is changed first, so seeing 300 proves the recreated screen has loaded
        // again; the equal list then shows the options were not added a second time.
        backend.setBalance(uid, 0, 300)
        val recreated = opened.last().recreate().get() as DiamondExchangeActivity
        idleUntil { "300" in texts() }

        assertEquals(options, recreated.viewModel.exchangeList.toList())
    }

    @Test
    fun anExchangeTheDiamondsDoNotCoverIsRefused() {
        var uid = 0
        // 50 diamonds is less than the 100 the same tap took in the exchange test, so the backend
        // state must stay untouched.
        openDiamonds(openIncome("13419000013") { uid = it; backend.setBalance(it, 0, 50) })
        idleUntil { "立即兑换" in texts() }

        click("立即兑换")
        idleUntil { shownMessage().contains("钻石不足") }

        assertTrue(shownMessage(), shownMessage().contains("钻石不足"))
        assertEquals(50L, backend.mineState(uid).diamonds)
        assertEquals(0L, backend.mineState(uid).coins)
    }

    @Test
    fun withdrawIsStoppedAtTheRealPersonGate() {
        var uid = 0
        openDiamonds(openIncome("13419000014", female = true) { uid = it; backend.setBalance(it, 0, 1000) })
        idleUntil { "立即提现" in texts() }

        // The amount goes into the first editable field of the window that shows the withdraw
        // button.
        ComposeNodes.type("30", "立即提现")
        click("立即提现")
        idleUntil { shownMessage().contains("真人认证") }

        assertTrue(shownMessage(), shownMessage().contains("你还未完成真人认证"))
        assertEquals(1000L, backend.mineState(uid).diamonds)
    }

    @Test
    fun aCertifiedAccountBindsAlipayIsRefusedAnAmountBelowTheMinimumAndWithdrawsAfterTheTaxBreakdown() {
        var uid = 0
        // 40000 diamonds, with both certification statuses set before any page reads them.
        val income = openIncome("13419000015", female = true) { uid = it; backend.setBalance(it, 0, 40000); backend.setRealPersonStatus(it, 1); backend.setRealNameStatus(it, 2) }
        openDiamonds(income)
        idleUntil { "添加收款支付宝账号" in texts() }
        click("添加收款支付宝账号")
        idleUntil { texts().contains("提交") }
        ComposeNodes.type("张三", "提交")
        // Index 1 is the second editable field of the dialog that shows 提交.
        ComposeNodes.type("zs@example.com", "提交", 1)
        // The button's tap takes what the fields showed when it was last drawn.
        idleUntil { "zs@example.com" in texts() }
        click("提交")
        idleUntil { "编辑收款支付宝账号" in texts() }

        // 10 yuan is under the 20-yuan minimum in the message, so the diamonds must stay at 40000.
        ComposeNodes.type("10", "立即提现")
        click("立即提现")
        idleUntil { shownMessage().contains("提现金额不足") }

        assertTrue(shownMessage(), shownMessage().contains("提现金额不足20元"))
        assertEquals(40000L, backend.mineState(uid).diamonds)

        // 20 yuan: the tax breakdown, then the withdrawal is taken at the backend and listed in the records.
        ComposeNodes.type("20", "立即提现")
        click("立即提现")
        idleUntil { "继续提现" in texts() }
        click("继续提现")
        idleUntil { backend.mineState(uid).diamonds < 40000L }
        // 20 yuan at 1800 diamonds each takes 36000, leaving 4000.
        assertEquals(40000L - 20 * 1800, backend.mineState(uid).diamonds)
        // This is restricted to the income page's window because the diamond page is also on
        // screen; its third tap target opens the records.
        ComposeNodes.clickables(income)[2].invoke()
        follow(shadowOf(income).nextStartedActivity, ExchangeAndWithdrawRecordActivity::class.java)
        idleUntil { "审核中" in texts() }
        assertTrue(texts().toString(), "审核中" in texts())
    }
}
