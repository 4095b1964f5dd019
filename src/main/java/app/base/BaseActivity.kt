package app.base

import android.content.Context
import android.os.Bundle
import app.common.ToastUtils
import app.social.UserStore
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity

/**
 * Base of the app's activities. It is an RxAppCompatActivity, so requests can be bound to the
 * activity's lifecycle with bindUntilEvent. A subclass that builds its content from a view binding
 * does so in setContentViewByBinding, and wires its listeners in initEvent; both run in onCreate,
 * in that order.
 */
abstract class BaseActivity : RxAppCompatActivity() {

    /** The context its screens pass on: the activity itself unless a screen sets another. */
    var mContext: Context = this

    /** The signed-in user's id. */
    val uid: Int
        get() = UserStore.getUid()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewByBinding()
        initEvent()
    }

    /** Inflates the view binding and sets it as content. Empty by default. */
    open fun setContentViewByBinding() {}

    /** Sets up the listeners once the content is set. Empty by default. */
    open fun initEvent() {}

    private var keyboardShowing = false

    /** Watches the window's visible frame and reports the soft keyboard to onKeyboardShowing. */
    fun addKeyboardListener() {
        val root = window.decorView
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val frame = android.graphics.Rect()
            root.getWindowVisibleDisplayFrame(frame)
            val showing = root.height - frame.bottom > root.height / 4
            if (showing != keyboardShowing) {
                keyboardShowing = showing
                onKeyboardShowing(showing)
            }
        }
    }

    /** The soft keyboard opened or closed, once addKeyboardListener watches it. */
    open fun onKeyboardShowing(isShowing: Boolean) {}

    fun showToast(message: CharSequence?) {
        ToastUtils.show(message)
    }
}
