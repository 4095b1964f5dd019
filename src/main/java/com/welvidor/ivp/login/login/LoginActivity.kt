/*
 * Hosts the login screen: a looping background video from a raw resource, a fragment container
 * that starts on the default login page, and an optional one-key login flow through the ShanYan
 * SDK. Fragment navigation goes through replaceFragment, which always adds to the back stack. The
 * back-stack listener therefore keeps currentFragment on the topmost login page, and onKeyDown
 * uses it to decide between popping and finishing. A one-key result reaches the view model as a
 * token, and a previous-user result or a LoginEvent closes the activity. onDestroy tears down the
 * SDK listeners, the subscriptions and the player.
 */
package com.welvidor.ivp.login.login

import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import ui.login.AccountLoginFragment
import app.login.ThirdPartLoginSupportActivity
import app.login.OneClickLoginHelper as OneKeyLoginHelper
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.gyf.immersionbar.ImmersionBar
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.welvidor.ivp.core.api.model.PreviousUserInfo
import com.welvidor.ivp.login.R
import com.welvidor.ivp.login.phone.PhoneLoginActivity
import com.welvidor.natives.ivp.common.bean.event.LoginEvent
import com.welvidor.natives.ivp.common.bean.response.ShanYanLoginStatus
import app.im.util.AppConfig
import app.im.util.KeyboardHeightWatcher
import databinding.ActivityLoginBinding
import app.login.LoginFragment
import resource.Resource
import app.login.flow.LoginPageBuilder
import app.login.flow.SexSettingLauncher
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.common.GsonUtil
import app.common.LogUtil
import app.common.Logger
import app.common.ToastUtils

/**
 * Registered with ARouter under this path, so other modules can open it by route instead of by
 * class.
 */
@Route(path = "/login/activity/login")
class LoginActivity : ThirdPartLoginSupportActivity() {

    /**
     * Fragment tags; isDefaultFragmentShowing compares against TYPE_DEFAULT, so changing that
     * value changes what the back key does.
     */
    companion object {
        const val TYPE_DEFAULT = "default"
        const val TYPE_PHONE = "phone"
        const val TYPE_ACCOUNT = "account"
    }

    lateinit var binding: ActivityLoginBinding
    /**
     * Stays null when setupVideoBackground takes the hidden-video path, and releasePlayer relies
     * on that to avoid touching the uninitialized listener.
     */
    private var player: SimpleExoPlayer? = null
    private lateinit var playbackStateListener: PlaybackStateListener
    private val disposables = CompositeDisposable()
    /**
     * Guards startOneKeyLogin; nothing in this class resets it, so the SDK flow opens at most once
     * per activity instance.
     */
    private var oneKeyLoginStarted = false

    /**
     * setupVideoBackground reads the lateinit binding, so setContentViewByDataBinding must already
     * have assigned it by this point or the access throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupVideoBackground()
        initView()
        initEvents()
    }

    /**
     * The default login fragment is shown whether or not one-key login is enabled.
     */
    fun initView() {
        if (OneKeyLoginHelper.isEnabled()) {
            startOneKeyLogin()
        }
        showDefaultLogin()
        KeyboardHeightWatcher(this).observeKeyboard(null, true)
    }

    private fun initEvents() {
        addFragmentChangeEvent()

        viewModel.previousUserInfo.observe(this) {
            onPreviousUserInfo(it)
        }
        viewModel.loading.observe(this) {
            onLoadingChanged(it)
        }
    }

    /**
     * Emissions without data, such as loading or error states, return early; only a loaded user
     * moves on to sex setting and closes the activity.
     */
    private fun onPreviousUserInfo(result: Resource<PreviousUserInfo>) {
        val data = result.data ?: return
        saveUserAndFinish(data)
        finish()
    }

    private fun onLoadingChanged(show: Boolean) {
        toggleLoading(show)
    }

    /**
     * Last non-library fragment seen after a back-stack change; null until the first change, and
     * it keeps its old value if every fragment is filtered out.
     */
    private var currentFragment: Fragment? = null
    private fun addFragmentChangeEvent() {
        supportFragmentManager.addOnBackStackChangedListener {
            refreshCurrentFragment()
        }
    }

    /**
     * Example: after showAccountLogin, with an ImmersionBar fragment tagged
     * "com.gyf.immersionbar..." also attached, that entry is removed and the account fragment,
     * last in the list, becomes current.
     */
    private fun refreshCurrentFragment() {
        val fragments = supportFragmentManager.fragments
        // fragments added by libraries are not login pages
        val iterator = fragments.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            Logger.i("login fragment " + next.tag)
            if (next.isLibraryFragment()) {
                iterator.remove()
            }
        }
        fragments.run {
            Logger.i("fragment size: " + size)
            if (size > 0) {
                currentFragment = get(size - 1)
            }
        }
    }

    /**
     * Matches on a substring of the tag, so an untagged fragment never counts as a library
     * fragment, while any tag containing one of these words always does.
     */
    fun Fragment.isLibraryFragment(): Boolean {
        return tag != null && (
            tag!!.contains("glide") ||
                tag!!.contains("RxPermissions") ||
                tag!!.contains("com.gyf.immersionbar")
            )
    }

    /**
     * On the default page the activity finishes and the event still reaches super. On another
     * tagged login page the back stack is popped and the key is consumed. With a library fragment,
     * an untagged one or none recorded, super handles the key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        Logger.i("$keyCode, $event")
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.i("current fragment: $currentFragment")
            if (isDefaultFragmentShowing()) {
                finish()
            } else if (currentFragment != null && currentFragment!!.tag != null) {
                Logger.i("current fragment tag: " + currentFragment?.tag)
                return if (currentFragment!!.isLibraryFragment()) {
                    super.onKeyDown(keyCode, event)
                } else {
                    popFragmentBackStack()
                    true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Only 1000 is handled as success: its result JSON is parsed into ShanYanLoginStatus and the
     * token goes to viewModel.loginByOneKey. 1011 is ignored without a toast, and every other code
     * shows an error.
     */
    private fun onOneKeyLoginStatus(code: Int, result: String) {
        Logger.d("shanyan getOneKeyLoginStatus code=$code, result=$result")
        when (code) {
            1000 -> {
                val data = GsonUtil.fromJson(result, ShanYanLoginStatus::class.java)
                viewModel.loginByOneKey(data!!.token)
            }

            1011 -> {
                // no message for this code
            }

            else -> showOneKeyLoginError(code)
        }
    }

    /**
     * Code 1006 gets its own message, and every other code shares a generic one.
     */
    fun showOneKeyLoginError(code: Int) {
        val msg = if (code == 1006) {
            "由于未开启移动3/4G数据，请使用手机验证码登录"
        } else {
            "一键登录启用失败，请使用手机验证码登录"
        }
        ToastUtils.show(msg)
    }

    private fun onOpenLoginAuthStatus(code: Int, result: String) {
        Logger.i("shanyan getOpenLoginAuthStatus code=$code, result=$result")
    }

    /**
     * The theme from LoginPageBuilder is set before openLoginAuth so the SDK page uses it. The
     * first callback only logs; the second carries the login outcome.
     */
    fun startOneKeyLogin() {
        if (oneKeyLoginStarted) {
            return
        }
        oneKeyLoginStarted = true
        OneKeyLoginManager.getInstance().setAuthThemeConfig(LoginPageBuilder.buildLoginDialog(this), null)
        OneKeyLoginManager.getInstance().openLoginAuth(
            true,
            { result, msg -> onOpenLoginAuthStatus(result, msg) },
            { code, result -> onOneKeyLoginStatus(code, result) }
        )
    }

    /**
     * Finishes any open SDK auth page and drops its listeners so callbacks no longer reach this
     * destroyed activity, then clears subscriptions and releases the player.
     */
    override fun onDestroy() {
        Logger.d("Login activity onDestroy")
        super.onDestroy()
        OneKeyLoginManager.getInstance().finishAuthActivity()
        OneKeyLoginManager.getInstance().removeAllListener()
        disposables.clear()
        releasePlayer()
    }

    /**
     * Delivered by EventBus on the main thread; it closes the SDK auth page as well as this
     * activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(event: LoginEvent) {
        LogUtil.i("onLoginSuccess: ")
        OneKeyLoginManager.getInstance().finishAuthActivity()
        finish()
    }

    override fun initStatusBar() {
        unLightStatusBar()
        ImmersionBar.with(this)
            .navigationBarDarkIcon(false)
            .statusBarDarkFont(false)
            .init()
    }

    override fun setContentViewByDataBinding() {
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * When AppConfig.isHighFromType() returns true, the video view is hidden and neither the
     * listener nor the player is created. Otherwise a single player is capped to
     * standard-definition tracks. The raw login_video is wrapped in LoopingMediaSource so it
     * repeats without end, and playback starts as soon as the player is prepared.
     */
    fun setupVideoBackground() {
        val isSlowDevice = AppConfig.isHighFromType()
        if (isSlowDevice) {
            binding.videoView.visibility = View.GONE
            return
        }

        playbackStateListener = PlaybackStateListener()
        // An existing player is reused, so a repeated call does not build a second one.
        if (player == null) {
            val trackSelector = DefaultTrackSelector(context)
            trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoSizeSd())
            player = SimpleExoPlayer.Builder(context)
                .setTrackSelector(trackSelector)
                .build()
        }

        binding.videoView.let { videoView ->
            videoView.player = player
            videoView.hideController()
            // Controls are disabled and zoom cropping fills the view, so the video acts only as a
            // background.
            videoView.useController = false
            videoView.controllerAutoShow = false
            videoView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        }

        val dataSpec = RawResourceDataSource.buildRawResourceUri(R.raw.login_video)
        val mediaSource = buildMediaSource(dataSpec)
        player!!.apply {
            setPlayWhenReady(true)
            addListener(playbackStateListener)
            prepare(LoopingMediaSource(mediaSource))
        }
    }

    /**
     * Reads the URI progressively through a default data source, passing "exoplayer" as the user
     * agent.
     */
    fun buildMediaSource(uri: Uri): MediaSource {
        val dataSourceFactory = DefaultDataSourceFactory(context, "exoplayer")
        return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
    }

    /**
     * Does nothing when no player was created, which is also the only case where
     * playbackStateListener was never initialized.
     */
    fun releasePlayer() {
        player?.let {
            it.removeListener(playbackStateListener)
            it.release()
        }
    }

    /**
     * info must be non-null; a null value throws here before sex setting opens.
     */
    fun saveUserAndFinish(info: PreviousUserInfo?) {
        SexSettingLauncher.openSexSetting(context, info!!)
        finish()
    }

    /**
     * Only logs errors and state changes and does not affect playback.
     */
    inner class PlaybackStateListener : Player.EventListener {
        override fun onPlayerError(error: ExoPlaybackException) {
            super.onPlayerError(error)
            Logger.e("error: ${error.type}")
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            val stateString: String = when (playbackState) {
                Player.STATE_IDLE -> "ExoPlayer.STATE_IDLE      -"
                Player.STATE_BUFFERING -> "ExoPlayer.STATE_BUFFERING -"
                Player.STATE_READY -> "ExoPlayer.STATE_READY     -"
                Player.STATE_ENDED -> "ExoPlayer.STATE_ENDED     -"
                else -> "UNKNOWN_STATE             -"
            }
            Logger.i("changed state to $stateString playWhenReady $playWhenReady")
        }
    }

    fun popFragmentBackStack() {
        supportFragmentManager.popBackStack()
    }

    fun onBackToLogin() {
        startWxLogin()
    }

    /**
     * Every replacement is added to the back stack. That fires the back-stack listener to update
     * currentFragment, and a later pop returns to the previous login page.
     */
    fun replaceFragment(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment, tag).addToBackStack(null).commit()
    }

    fun showDefaultLogin() {
        replaceFragment(LoginFragment.create(), TYPE_DEFAULT)
    }

    /**
     * Phone login is a separate activity rather than a fragment, so it leaves the back stack and
     * currentFragment unchanged.
     */
    fun openPhoneLogin() {
        Logger.i("onClickPhone")
        PhoneLoginActivity.start(context)
    }

    fun showAccountLogin() {
        replaceFragment(AccountLoginFragment.newInstance(), TYPE_ACCOUNT)
    }

    /**
     * False while currentFragment is null, that is, before any back-stack change has been seen.
     */
    fun isDefaultFragmentShowing(): Boolean {
        return currentFragment?.tag == TYPE_DEFAULT
    }

    fun onLoginPageShown() {
    }

    fun onLoginPageHidden() {
    }

    fun onLoginEventTracked(eventType: String?, scene: String?) {
    }

    fun onRetryOneKeyLogin() {
        startWxLogin()
    }

    fun onPageEvent(scene: String?) {
    }

    fun onResumeHook() {
    }
}
