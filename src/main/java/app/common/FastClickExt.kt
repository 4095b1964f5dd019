package app.common

import android.view.View

/** view.noFastClick { } form of [noFastClick]: runs afterClick unless the view was just clicked. */
@JvmName("noFastClickOnView")
fun View.noFastClick(afterClick: () -> Unit) = noFastClick(this, afterClick)
