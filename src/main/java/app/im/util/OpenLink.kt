package app.im.util

import android.content.Context

/** Opens [url] in the app's web page, as ActivityStackManager.openUrl does. */
fun Context.openLink(url: String?) = ActivityStackManager.openUrl(this, url)
