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

    fun showToast(message: CharSequence?) {
        ToastUtils.show(message)
    }
}
