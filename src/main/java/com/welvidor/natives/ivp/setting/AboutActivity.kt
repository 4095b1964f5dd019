/*
 * Shows an About screen built with Compose, passing it a version label made from a string resource
 * and the package version read through FileDownloadHelper. The companion start method opens it
 * from a given context.
 */
package com.welvidor.natives.ivp.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import app.pay.BaseRechargeActivity
import app.im.util.FileDownloadHelper
import com.welvidor.natives.ivp.R
import feedback.AboutPage

class AboutActivity : BaseRechargeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AboutPage(getVersionText())
        }
    }

    private fun getVersionText(): String {
        // The package version fills the resource's format argument, so the resource must contain a
        // matching placeholder.
        return getString(R.string.imi_about_version, FileDownloadHelper.getPackageVersion(this))
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }
}
