package com.welvidor.natives.ivp.income

import android.app.Activity
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.RuntimeEnvironment
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

/**
 * The Compose screens' semantics nodes in the windows on screen (activities and dialogs), found and
 * tapped as a user would.
 */
object ComposeNodes {
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val names = global.javaClass.getMethod("getViewRootNames").invoke(global) as Array<*>
        return names.map { global.javaClass.getMethod("getRootView", String::class.java).invoke(global, it) as View }
    }

    /** The Compose roots in [view], measured and laid out first (no frame is drawn here, which would do it). */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun roots(view: View): List<ViewRootForTest> = composeViews(view).onEach { it.measureAndLayoutForTest() }

    private fun composeViews(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    private var restartedFor: Any? = null

    /**
     * Compose's main-thread dispatcher lives for the JVM, while Robolectric empties the main looper
     * after each test: a dispatch or frame it had posted then is lost and it waits for it for good,
     * so no screen would recompose again. Once a test, its flags are cleared and its work posted anew.
     */
    fun restartUiDispatcher() {
        if (restartedFor === RuntimeEnvironment.getApplication()) return
        restartedFor = RuntimeEnvironment.getApplication()
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
            AndroidUiDispatcher::class.java.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(dispatcher, false)
        }
        dispatcher.dispatch(EmptyCoroutineContext, Runnable {})
        AndroidUiDispatcher::class.java.getMethod("postFrameCallback\$ui_release", Choreographer.FrameCallback::class.java)
            .invoke(dispatcher, Choreographer.FrameCallback {})
    }

    /** The nodes of the windows on screen, or of [activity]'s window alone. */
    fun nodes(activity: Activity? = null): List<SemanticsNode> {
        restartUiDispatcher()
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return (activity?.let { listOf(it.window.decorView) } ?: windows()).flatMap(::roots).flatMap { all(it.semanticsOwner.rootSemanticsNode) }
    }

    fun texts(): List<String> = nodes().flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)
    }

    /** Taps the first node that shows [text] (with its click merged in, as a button's label is). */
    fun click(text: String) {
        val node = nodes().first { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } &&
                n.config.getOrNull(SemanticsActions.OnClick) != null
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** The tap actions on screen, in the order their nodes stand (for targets that show no text). */
    fun clickables(activity: Activity? = null): List<() -> Boolean> = nodes(activity).mapNotNull { it.config.getOrNull(SemanticsActions.OnClick)?.action }

    /** Types [text] into the editable field at [index] of the window that shows [near]. */
    fun type(text: String, near: String, index: Int = 0) {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        val window = windows().map { window -> roots(window).flatMap { all(it.semanticsOwner.rootSemanticsNode) } }
            .first { nodes -> nodes.any { it.config.getOrNull(SemanticsActions.SetText) != null } &&
                nodes.any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == near } } }
        val field = window.filter { it.config.getOrNull(SemanticsActions.SetText) != null }[index]
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }
}
