/*
 * Shows the video and audio quick-match entry buttons and a matching indicator, driven by stored
 * orders and a match state set from outside. While being built, the view observes the DAO's order
 * flow for the lifetime of its hosting context. Each emission is cut down to unexpired orders,
 * which then decide whether the host video and audio buttons are visible. applyMatchType records
 * the state and shows the indicator, which opens the match route when tapped. The two host buttons
 * pass their taps to whatever listener setListener last stored.
 */
package com.welvidor.natives.ivp.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.asLiveData
import com.welvidor.ivp.core.data.AVOrder
import com.welvidor.ivp.core.data.dao.AVOrderDao
import databinding.ViewQuickMatchEntryBinding
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.scopes.ActivityScoped
import java.util.Date
import javax.inject.Inject
import kotlin.jvm.JvmOverloads
import app.common.Logger
import app.chat.MatchViewModel
import com.alibaba.android.arouter.launcher.ARouter
import app.social.UserIdentityHelper
import app.social.UserStore

@AndroidEntryPoint
@ActivityScoped
class QuickMatchEntryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : QuickMatchEntryBaseView(context, attrs, defStyleAttr) {

    /**
     * attachToRoot is true, so the layout's children are added directly under this view.
     */
    private val binding: ViewQuickMatchEntryBinding =
        ViewQuickMatchEntryBinding.inflate(
            LayoutInflater.from(context),
            this, true
        )

    /**
     * True whenever the last applied state is anything but NONE; updateHostMatchViews reads it to
     * keep answerGroup hidden.
     */
    private var matching: Boolean = false
    private var matchType: MatchViewModel.MatchState? = null
    private var listener: ClickListener? = null
    /**
     * Holds only unexpired orders and is rebuilt in full on every flow emission.
     */
    private val orders: MutableList<AVOrder> = mutableListOf()

    @Inject
    lateinit var avOrderDao: AVOrderDao

    init {
        // The context must be a LifecycleOwner or the cast throws; updates stop when that owner is
        // destroyed.
        avOrderDao.allOrdersFlow
            .asLiveData()
            .observe(context as LifecycleOwner) {
                refreshOrders(it)
            }
        initClickEvent()
    }

    private fun refreshOrders(newOrders: List<AVOrder>) {
        Logger.i("order size: ${newOrders.size}")
        orders.clear()
        // Keep only orders that have not expired yet (expireTime is in seconds)
        orders.addAll(newOrders.filter {
            Logger.i(Date(it.expireTime * 1000L).toString())
            // Both sides are in seconds: with expireTime 1700 and a clock at 1,699,999 ms (1699 s)
            // the order is kept, while at 1,700,000 ms it is dropped.
            it.expireTime > System.currentTimeMillis() / 1000L
        })
        updateHostMatchViews()
    }

    private fun openMatchPage(view: View) {
        // Any state other than VIDEO, including null before applyMatchType runs, sends match_type
        // false.
        val isVideo = matchType == MatchViewModel.MatchState.VIDEO
        ARouter.getInstance()
            .build("/app/activity/match")
            .withBoolean("match_type", isVideo)
            .navigation()
    }

    private fun initClickEvent() {
        binding.hostVideoMatch.setOnClickListener(::dispatchVideoClick)
        binding.hostAudioMatch.setOnClickListener(::dispatchAudioClick)
        binding.matching.setOnClickListener(::openMatchPage)
    }

    fun applyMatchType(newType: MatchViewModel.MatchState) {
        matchType = newType
        matching = newType != MatchViewModel.MatchState.NONE
        if(binding.answerGroup.isVisible){
            binding.answerGroup.isVisible = false
        }
        // The indicator is visible exactly when matching is true, so applying NONE hides it.
        binding.matching.isVisible = matching
    }

    interface ClickListener {
        fun onVideoClick()
        fun onAudioClick()
    }

    fun updateHostMatchViews() {
        val userId = UserStore.getUid()
        val audioOrders = orders.filterNot { it.video }
        val videoOrders = orders.filter { it.video }
        val isLogin = UserIdentityHelper.isAuthenticated()
        // A button needs a login, a positive uid and at least one unexpired order of its kind; one
        // video order and no audio orders shows only the video button.
        binding.hostVideoMatch.isVisible =
            isLogin && videoOrders.isNotEmpty() && userId > 0
        binding.hostAudioMatch.isVisible =
            isLogin && audioOrders.isNotEmpty() && userId > 0
        Logger.i("matching, hide answer views")
        // This method only hides answerGroup and never shows it again.
        if (matching) {
            binding.answerGroup.isVisible = false
        }
    }

    private fun dispatchVideoClick(view: View) {
        // Taps are ignored until setListener has been called.
        listener?.onVideoClick()
    }

    private fun dispatchAudioClick(view: View) {
        listener?.onAudioClick()
    }

    fun setListener(listener: ClickListener) {
        this.listener = listener
    }
}
