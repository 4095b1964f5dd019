package com.welvidor.natives.ivp.beauty

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

/**
 * The beauty (face filter) settings screen, opened from the Mine page once the camera and
 * microphone permissions are granted.
 */
class FaceBeautyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
        title = "美颜"
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, FaceBeautyActivity::class.java))
        }
    }
}
