package floatwindow

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * The overlay ("draw over other apps") permission that the floating call window needs.
 * [request] answers at once when it is granted; otherwise it opens the system setting for this
 * app and answers, when the user comes back, whether it is granted now.
 */
object FloatWindowPermission {

    private const val TAG = "float_window_permission"

    @JvmStatic
    fun hasPermission(context: Context): Boolean = Settings.canDrawOverlays(context)

    @JvmStatic
    fun request(activity: Activity, listener: VisibilityListener) {
        if (hasPermission(activity)) {
            listener.onVisibilityChanged(true)
            return
        }
        val host = activity as? FragmentActivity
        if (host == null) {
            listener.onVisibilityChanged(false)
            return
        }
        val fragment = RequestFragment()
        fragment.listener = listener
        host.supportFragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
    }

    /** Headless fragment that opens the setting and reports the result once. */
    class RequestFragment : Fragment() {
        var listener: VisibilityListener? = null
        private lateinit var launcher: ActivityResultLauncher<Intent>

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                val granted = hasPermission(requireContext())
                listener?.onVisibilityChanged(granted)
                listener = null
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            }
            if (savedInstanceState == null) {
                launcher.launch(
                    Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + requireContext().packageName)
                    )
                )
            }
        }
    }
}
