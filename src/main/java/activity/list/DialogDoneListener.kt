package activity.list

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Runs [onDone] once, when the dialog has finished (its fragment is destroyed).
 */
fun DialogFragment.setOnDoneListener(onDone: () -> Unit) {
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            onDone()
        }
    })
}
