/*
 * Shows a call screen for one AudioCallInfo, which start passes in as an intent extra. onCreate
 * keeps the screen on and reads the extra into callInfo through initIntent. showCallScreen then
 * picks one of two fragments by callInfo.popup and places it in fragment_container. The back key
 * is swallowed while this activity is shown.
 */
package com.welvidor.natives.ivp.audio.invite

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.commit
import audiocall.AudioCallFragment
import audiocall.AudioMatchFragment
import audiocall.BaseAudioCallActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.welvidor.ivp.core.data.AudioCallInfo
import com.welvidor.natives.ivp.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.InviteCallBinding

@Route(path = "/app/activity/invite_call")
@AndroidEntryPoint
class InviteCallActivity : BaseAudioCallActivity() {

    lateinit var callInfo: AudioCallInfo
    lateinit var binding: InviteCallBinding

    /**
     * Uses replace rather than add, so a later call swaps out whatever fragment the container
     * holds; the class's canonical name becomes the fragment tag.
     */
    fun addCallFragment(info: AudioCallInfo) {
        supportFragmentManager.commit {
            replace(
                R.id.fragment_container,
                AudioCallFragment.newInstance(info),
                AudioCallFragment::class.java.canonicalName,
            )
        }
    }

    /**
     * Same container and tagging scheme as addCallFragment, so either method replaces the fragment
     * the other one placed.
     */
    fun addPopupFragment(info: AudioCallInfo) {
        supportFragmentManager.commit {
            replace(
                R.id.fragment_container,
                AudioMatchFragment.newInstance(info),
                AudioMatchFragment::class.java.canonicalName,
            )
        }
    }

    fun initIntent() {
        // Throws IllegalArgumentException when the extra is absent. start always stores it
        // under the same "CALL_INFO" key.
        callInfo = requireNotNull(intent.getParcelableExtra<AudioCallInfo>("CALL_INFO"))
    }

    override fun initStatusBar() {
        super.initStatusBar()
        unLightStatusBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Must run before showCallScreen, which reads the lateinit callInfo and would throw
        // UninitializedPropertyAccessException if it were unset.
        initIntent()
        showCallScreen()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // Returning true consumes the back press, so it never reaches super and does not close
            // the activity; every other key falls through to super.
            KeyEvent.KEYCODE_BACK -> return true
        }

        return super.onKeyDown(keyCode, event)
    }

    fun showCallScreen() {
        // Example: popup true shows AudioMatchFragment and popup false shows AudioCallFragment,
        // both built from the same callInfo.
        if (callInfo.popup) {
            addPopupFragment(callInfo)
        } else {
            addCallFragment(callInfo)
        }
    }

    override fun setContentViewByDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_invite_call)
    }

    companion object {

        fun start(context: Context, callInfo: AudioCallInfo) {
            val intent = Intent(context, InviteCallActivity::class.java)
            intent.putExtra("CALL_INFO", callInfo)
            context.startActivity(intent)
        }
    }
}
