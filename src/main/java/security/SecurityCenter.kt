package security

import android.app.Activity
import android.content.Intent
import app.common.AppConfig
import com.welvidor.natives.ivp.common.activity.X5WebViewActivity

/**
 * The account security page, a web page whose address the settings store holds
 * ("security_center_url"); with no address set nothing opens.
 */
object SecurityCenter {
    @JvmStatic
    fun open(activity: Activity) {
        val url = AppConfig.getInstance().getString("security_center_url")
        if (url.isEmpty()) return
        activity.startActivity(Intent(activity, X5WebViewActivity::class.java).putExtra("web_url", url))
    }
}
