package app.pay

import android.os.Bundle
import android.view.View
import com.trello.rxlifecycle4.components.support.RxFragment

/**
 * Base of the fragments that inflate a view binding in onCreateView. It is an RxFragment, so
 * requests can be bound to the view's lifecycle with bindUntilEvent. Once the view exists,
 * initView fills it and then initEvent wires its listeners.
 */
abstract class BaseViewBindingFragment : RxFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initEvent()
    }

    /** Fills the views. Empty by default. */
    open fun initView() {}

    /** Sets up the listeners. Empty by default. */
    open fun initEvent() {}
}
