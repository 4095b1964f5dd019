/*
 * Hosts the audio call screen and chooses a host or user calling fragment from the identity passed
 * in the intent. onCreate switches the foreground service to its calling state, keeps the screen
 * on, and builds the call view model from the invite id before showing the fragment. onDestroy
 * stops that foreground notification. The back key is swallowed, so it cannot close the call
 * screen.
 */
package com.welvidor.natives.ivp.audio.calling

import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import app.common.Logger
import app.startup.ForegroundServiceController
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.welvidor.ivp.core.data.AudioCallInfo
import com.welvidor.natives.ivp.R
import com.welvidor.rongim.message.SignalMessageConverter.AudioIdentity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.audiocall.AudioUserCallingFragment
import app.audiocall.AudioCallViewModel
import app.audiocall.AudioHostCallingFragment
import app.audiocall.BaseAudioCallFragment
import app.audiocall.HiltAudioCallingActivity
import app.audiocall.InviteViewModelFactory

/**
 * 通话页
 */
@AndroidEntryPoint
@Route(path = "/app/activity/audio_calling")
class AudioCallingActivity : HiltAudioCallingActivity() {
    @Inject
    lateinit var foregroundNotificationServiceManager: ForegroundServiceController

    private lateinit var viewModel: AudioCallViewModel

    private var callInfo: AudioCallInfo? = null

    private var menuInvalidated = false

    private var audioIdentity: AudioIdentity? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_audio_calling
    }

    override fun initStatusBar() {
        super.initStatusBar()
        unLightStatusBar()
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        foregroundNotificationServiceManager.resetToCalling(this)

        // callInfo must be present, because the view model factory below reads its inviteId
        // through a non-null assertion.
        callInfo = intent.getParcelableExtra("CALL_INFO")
        // A missing identity extra defaults to the client role, so the user fragment is shown.
        audioIdentity = intent.getSerializableExtra(EXTRA_AUDIO_IDENTITY) as AudioIdentity?
            ?: AudioIdentity.AUDIO_CLIENT
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The factory passes in the invite id, and ViewModelProvider returns the same instance for
        // later lookups within this activity.
        viewModel = ViewModelProvider(
            this,
            InviteViewModelFactory(callInfo!!.inviteId)
        )[AudioCallViewModel::class.java]
        Logger.i("calling viewModel: $viewModel")

        showFragmentForIdentity()
    }

    override fun onDestroy() {
        super.onDestroy()
        foregroundNotificationServiceManager.stopForegroundNotification(this)
    }

    private fun showFragmentForIdentity() {
        callInfo?.let {
            val fragment: BaseAudioCallFragment? = when (audioIdentity) {
                AudioIdentity.AUDIO_HOST -> AudioHostCallingFragment.newInstance(it)
                AudioIdentity.AUDIO_CLIENT -> AudioUserCallingFragment.newInstance(it)
                else -> null
            }
            fragment?.let(::showFragment)
        }
    }

    fun requestMenuRefresh() {
        menuInvalidated = true
        invalidateOptionsMenu()
    }

    fun showFragment(fragment: BaseAudioCallFragment) {
        // replace removes whatever fragment is already in the container, so only the latest one
        // stays.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    // 屏蔽返回键
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true marks the back key as handled, so the activity's default finishing
            // does not run; every other key goes to super.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * Intent extra key for the AudioIdentity value read in onCreate.
         */
        const val EXTRA_AUDIO_IDENTITY = "AUDIO_IDENTITY"
    }
}
