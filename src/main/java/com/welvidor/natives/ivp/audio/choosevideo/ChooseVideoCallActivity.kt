/*
 * Shows a two-column grid of video entries and a match button, driven by three view models.
 * onCreate wires the views, listeners and observers, then requests the video list and the
 * free-match state. Results arrive through LiveData and either replace the adapter list or rebuild
 * the button label. Grid item taps and the match button both pass through checkVideoPermissions
 * before inviting a call or opening matching. The needsReload flag links onMatchClick to onResume,
 * and adapter playback is paused, resumed and released with the lifecycle.
 */
package com.welvidor.natives.ivp.audio.choosevideo

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.viewModels
import app.common.ScreenUtils
import app.common.noFastClick
import app.databinding.ActivityChooseVideoCallBinding
import app.dialog.DialogUtils
import com.tbruyelle.rxpermissions3.RxPermissions
import app.video.CacheUtils
import app.video.ChooseVideoAdapter
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.welvidor.ivp.core.api.model.ChooseVideoBean
import com.welvidor.natives.ivp.audio.matching.UserMatchingActivity
import com.welvidor.natives.ivp.common.MatchPriceViewModel
import com.welvidor.natives.ivp.profile.SocialProfileActivity
import com.welvidor.rongim.AudioViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ChooseVideoCallActivity : CacheUtils() {

    private val chooseVideoViewModel: ChooseVideoViewModel by viewModels()
    private val matchPriceViewModel: MatchPriceViewModel by viewModels()
    private val audioViewModel: AudioViewModel by viewModels()

    private lateinit var binding: ActivityChooseVideoCallBinding
    private lateinit var rxPermissions: RxPermissions

    private var adapter: ChooseVideoAdapter? = null
    /**
     * Last value emitted by matchFree; it stays false until the first emission, so onResume never
     * reloads before then.
     */
    private var isFree = false

    // Set when the user leaves for matching, so the price is reloaded on return
    private var needsReload = false

    /**
     * setupImmersionBar reads the lateinit binding, so the layout must already be inflated through
     * setContentViewByDataBinding by this point, or the access throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rxPermissions = RxPermissions(this)
        setupImmersionBar()
        initView()
        initEvents()
        observeViewModels()
        loadChooseVideos()
        loadMatchPrice()
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter?.releaseAll()
    }

    override fun onPause() {
        super.onPause()
        adapter?.pauseAll()
    }

    override fun onResume() {
        super.onResume()
        adapter?.playAll()
        // Example: the match is free, the user grants permissions and opens matching, so
        // needsReload becomes true; on return the free state is fetched again and the flag is
        // cleared. If isFree is false, the flag stays set until a later resume where isFree is
        // true.
        if (isFree && needsReload) {
            loadMatchPrice()
            needsReload = false
        }
    }

    override fun setContentViewByDataBinding() {
        binding = ActivityChooseVideoCallBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun setupImmersionBar() {
        // Light status bar icons; titleBar makes the toolbar leave room for the status bar.
        ImmersionBar.with(this).statusBarDarkFont(false).titleBar(binding.toolbar).init()
        binding.toolbar.setNavigationOnClickListener(::onBackClick)
    }

    private fun initView() {
        setupRecyclerView()
    }

    private fun initEvents() {
        binding.refresh.setOnClickListener(::onCallClick)
        binding.matchButton.setOnClickListener(::onMatchClick)
    }

    private fun observeViewModels() {
        chooseVideoViewModel.exposedLiveData.observe(this, ::updateChooseVideoList)
        matchPriceViewModel.matchFree.observe(this, ::updateFreeState)
        // Despite the handler's name, a true value opens the balance-insufficient dialog and false
        // does nothing.
        audioViewModel.authRequired.observe(this, ::showLoading)
    }

    private fun loadChooseVideos() {
        chooseVideoViewModel.loadMore()
    }

    private fun loadMatchPrice() {
        matchPriceViewModel.loadMatchFree()
    }

    private fun setupRecyclerView() {
        val spacing = ScreenUtils.dp2px(this, 3f)
        adapter = ChooseVideoAdapter().apply {
            // The call invite runs only if checkVideoPermissions calls onGranted.
            setItemClickListener { position ->
                this@ChooseVideoCallActivity.checkVideoPermissions(rxPermissions, onGranted = {
                    audioViewModel.inviteCall(position.toString(), true)
                })
            }
            setOnItemClickListener { view, position -> onItemClick(this, view, position) }
        }
        binding.recyclerView.run {
            setHasFixedSize(true)
            // Two columns separated by 3dp, converted to pixels above.
            addItemDecoration(GridSpacingItemDecoration(2, spacing, false))
            adapter = this@ChooseVideoCallActivity.adapter
        }
    }

    private fun submitList(list: List<ChooseVideoBean>) {
        adapter?.setList(list)
    }

    private fun updateChooseVideoList(list: List<ChooseVideoBean>) {
        // Releases the old items' players before the new list replaces the whole adapter content.
        adapter?.releaseAll()
        submitList(list)
    }

    private fun updateFreeState(free: Boolean) {
        isFree = free
        showPriceText(free)
    }

    private fun showPriceText(show: Boolean) {
        val text = SpannableStringBuilder("一键匹配")
        // Both spans are set before anything is appended, and SPAN_EXCLUSIVE_EXCLUSIVE keeps them
        // from growing over later text. The price line therefore takes only its own grey 9dp
        // styling, and the first line stays at 18dp.
        text.setSpan(ForegroundColorSpan(Color.parseColor("#F83D78")), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(AbsoluteSizeSpan(18, true), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (show) {
            text.append('\n')
            // Measured after the newline, so the second spans cover only the price text.
            val start = text.length
            text.append("前1分钟免费，1分钟后5000金豆/分钟")
            text.setSpan(ForegroundColorSpan(Color.parseColor("#A5A5A5")), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.setSpan(AbsoluteSizeSpan(9, true), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.matchButton.text = text
    }

    /**
     * Only reacts to true; repeated true emissions open the dialog again each time.
     */
    private fun showLoading(show: Boolean) {
        if (show) {
            DialogUtils.showBalanceInsufficientDialog(this)
        }
    }

    private fun onCallClick(view: View) {
        // Refresh requests more items through loadMore; the emitted list then replaces the grid
        // through updateChooseVideoList.
        noFastClick(view) {
            loadChooseVideos()
        }
    }

    private fun onMatchClick(view: View) {
        noFastClick(view) {
            // needsReload is set only when permissions are granted and matching actually opens, so
            // a denied request causes no reload on resume.
            this@ChooseVideoCallActivity.checkVideoPermissions(rxPermissions, onGranted = {
                needsReload = true
                UserMatchingActivity.start(this, isVideo = true)
            })
        }
    }

    private fun onItemClick(adapter: ChooseVideoAdapter, view: View, position: Int) {
        noFastClick(view) {
            // Uses the userId of the item currently at the clicked position in the adapter's data.
            SocialProfileActivity.start(context, adapter.data[position].userId)
        }
    }

    private fun onBackClick(view: View) = finish()

    companion object {
        // Starts the screen without extras; everything it shows is loaded in onCreate.
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, ChooseVideoCallActivity::class.java))
        }
    }
}
