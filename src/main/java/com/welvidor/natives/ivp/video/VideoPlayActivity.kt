package com.welvidor.natives.ivp.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import app.databinding.VideoPlayBinding2
import app.profile.VideoPlayFragment

/**
 * Plays one video full screen: the video URL from the intent goes to a [VideoPlayFragment], which
 * shows its toolbar (with a back button that finishes this activity) when hosted here.
 */
@Route(path = "/sdk/activity/video_play")
class VideoPlayActivity : AppCompatActivity() {

    private lateinit var binding: VideoPlayBinding2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VideoPlayBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        val url = intent.getStringExtra(EXTRA_URL)
        if (url == null) {
            finish()
            return
        }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.videoContainer.id, VideoPlayFragment.newInstance(url))
                .commit()
        }
    }

    companion object {
        private const val EXTRA_URL = "video_url"

        @JvmStatic
        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, VideoPlayActivity::class.java).putExtra(EXTRA_URL, url))
        }
    }
}
