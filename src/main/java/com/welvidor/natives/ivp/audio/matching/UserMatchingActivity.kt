/*
 * Hosts the match screen for a video or audio match, chosen by the match_type extra, and passes
 * invite_id on to MatchFragment. onCreate reads the extras, obtains a MatchViewModel, sets up the
 * toolbar, adds the fragment and loads the music preference, which decides the options menu that
 * gets inflated. Tapping the music item flips musicEnabled, pauses or resumes the fragment's music
 * and swaps the icon; onStop saves the flag under match_music. Leaving through the toolbar
 * navigation or the back key first shows a toast about matching in the background.
 */
package com.welvidor.natives.ivp.audio.matching

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.commit
import app.audiocall.ui.BaseUserMatchingActivity
import app.audiocall.ui.MatchFragment
import app.chat.MatchViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.welvidor.natives.ivp.R
import app.common.Logger
import app.common.ToastUtils
import dagger.hilt.android.AndroidEntryPoint
import databinding.UserMatchingBinding
import javax.inject.Inject
import com.androidisland.vita.VitaOwner
import com.androidisland.vita.vita

@Route(path = "/app/activity/match")
@AndroidEntryPoint
class UserMatchingActivity : BaseUserMatchingActivity() {

    lateinit var binding: UserMatchingBinding

    @Inject
    lateinit var sp: SharedPreferences

    /**
     * Empty when no invite_id extra was given; passed unchanged to MatchFragment.
     */
    var inviteId = ""
    /**
     * Defaults to true, which agrees with start's default and with the fallback used when
     * MATCH_TYPE_KEY is read.
     */
    var isVideoMatch = true
    /**
     * Mirrors the saved preference after loadMusicSetting and selects the menu resource that
     * onCreateOptionsMenu inflates.
     */
    var musicEnabled = false

    lateinit var viewModel: MatchViewModel

    fun onNavigationClick(view: View) {
        Logger.info("finish match activity by back button")
        notifyMatchingInBackground()
        finish()
    }

    fun addMatchFragment() {
        supportFragmentManager.commit {
            replace(
                R.id.container,
                MatchFragment.newInstance(inviteId, isVideoMatch),
                MatchFragment::class.java.canonicalName
            )
        }
    }

    /**
     * Looks up the fragment by the same canonical-name tag that addMatchFragment uses. It is null
     * when no such fragment is attached, and then the music toggles change only the flag and the
     * icon.
     */
    val matchFragment: MatchFragment?
        get() = supportFragmentManager
            .findFragmentByTag(MatchFragment::class.java.canonicalName) as? MatchFragment

    fun loadMusicSetting() {
        // Defaults to true when the key was never written, as on first launch.
        // invalidateOptionsMenu makes onCreateOptionsMenu run again with the loaded value.
        musicEnabled = sp.getBoolean(MATCH_MUSIC_KEY, true)
        invalidateOptionsMenu()
    }

    fun setupToolbar() {
        ImmersionBar.with(this).statusBarDarkFont(false).titleBar(binding.toolbarRoot).init()
        setSupportActionBar(binding.toolbarView)
        binding.toolbarView.apply {
            setTitle(
                if (isVideoMatch) getString(R.string.video_user_matching_title)
                else getString(R.string.audio_user_matching_title)
            )
            setNavigationOnClickListener { onNavigationClick(it) }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event != null) {
            // Only ACTION_DOWN shows the toast, so one press gives one toast; the event is not
            // consumed and still goes to super.
            if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                notifyMatchingInBackground()
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun initStatusBar() {
        super.initStatusBar()
        unLightStatusBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        inviteId = intent.getStringExtra("invite_id") ?: ""
        isVideoMatch = intent.getBooleanExtra(MATCH_TYPE_KEY, true)

        // Resolve the view model through the provider that matches the owner kind
        val vitaRequest = this.vita.with(VitaOwner.Multiple(this))
        // The request is built with VitaOwner.Multiple(this); the Single and Global branches keep
        // the when exhaustive, so viewModel is assigned on every branch.
        viewModel = when (val owner = vitaRequest.owner) {
            is VitaOwner.Single -> owner.vita
                .createSingleProvider(owner.lifecycleOwner, null)[MatchViewModel::class.java]
            is VitaOwner.Multiple -> owner.vita
                .createMultipleProvider(MatchViewModel::class.java, owner.lifecycleOwner, null)[MatchViewModel::class.java]
            is VitaOwner.Global -> owner.vita
                .createGlobalProvider(null)[MatchViewModel::class.java]
        }

        setupToolbar()
        addMatchFragment()
        loadMusicSetting()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (musicEnabled) {
            menuInflater.inflate(R.menu.audio_music_open, menu)
        } else {
            menuInflater.inflate(R.menu.audio_music_close, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.audio_music) {
            // Example: with musicEnabled true, a tap sets it to false, pauses the music and shows
            // the disabled icon, and the next tap reverses all three. Only the icon changes here,
            // not the inflated menu resource.
            item.icon = if (musicEnabled) {
                musicEnabled = false
                matchFragment?.pauseMusic()
                ContextCompat.getDrawable(context, R.drawable.audio_match_music_disable)
            } else {
                musicEnabled = true
                matchFragment?.playOrResumeMusic()
                ContextCompat.getDrawable(context, R.drawable.audio_match_music_enable)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        // Written on every stop, so the choice carries over to the next loadMusicSetting; this
        // edit call applies asynchronously.
        sp.edit {
            putBoolean(MATCH_MUSIC_KEY, musicEnabled)
        }
    }

    fun notifyMatchingInBackground() {
        ToastUtils.show("正在后台匹配中")
    }

    override fun setContentViewByDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_matching)
    }

    companion object {

        const val MATCH_MUSIC_KEY = "match_music"
        const val MATCH_TYPE_KEY = "match_type"

        /**
         *  [isVideoMatch]: 是否是视频匹配：true:视频匹配，false:语音匹配
         */
        fun start(context: Context, inviteId: String = "", isVideo: Boolean = true) {
            // Uses the same extra keys that onCreate reads; the defaults inviteId "" and isVideo
            // true match the fallbacks there.
            val i = Intent(context, UserMatchingActivity::class.java)
            i.putExtra("invite_id", inviteId)
                .putExtra(MATCH_TYPE_KEY, isVideo)
            context.startActivity(i)
        }
    }
}
