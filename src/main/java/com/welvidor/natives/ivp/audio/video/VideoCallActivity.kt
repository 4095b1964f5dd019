package com.welvidor.natives.ivp.audio.video

import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import app.call.window.HiltActivityBase
import app.call.window.VideoCallFragment
import app.chat.CallModeStore
import com.alibaba.android.arouter.facade.annotation.Route
import com.welvidor.ivp.core.data.AudioCallInfo
import com.welvidor.natives.ivp.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * 视频通话页: holds the video call screen for the call passed under "CALL_INFO".
 */
@AndroidEntryPoint
@Route(path = "/app/activity/video_calling")
class VideoCallActivity : HiltActivityBase() {

    @Inject
    lateinit var authController: CallModeStore

    override fun setContentViewByDataBinding() {
        setContentView(R.layout.activity_video_call)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the screen awake for the whole call.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // After a recreation the fragment manager restores the call screen itself.
        if (savedInstanceState == null) {
            val callInfo = requireNotNull(intent.getParcelableExtra<AudioCallInfo>("CALL_INFO"))
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, VideoCallFragment.newInstance(callInfo))
                .commit()
        }
    }

    // The call page is left through its own buttons, not the back key.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
