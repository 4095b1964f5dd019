package com.welvidor.natives.ivp.mainpage.mine

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.welvidor.natives.ivp.income.ComposeNodes
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The node of the activity's Compose screen (merged tree) whose text is [text], or that [match]es. */
fun Activity.composeNode(text: String? = null, match: (SemanticsNode) -> Boolean = { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }): SemanticsNode {
    fun root(v: View): ViewRootForTest? = v as? ViewRootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
    fun find(n: SemanticsNode): SemanticsNode? = if (match(n)) n else n.children.firstNotNullOfOrNull(::find)
    ComposeNodes.restartUiDispatcher()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    return find(root(window.decorView)!!.semanticsOwner.rootSemanticsNode) ?: error("no node \"$text\" on $this")
}

/** Taps the Compose node whose text is [text]; the clock runs on so that the screen recomposes. */
fun Activity.tapCompose(text: String) {
    composeNode(text).config[SemanticsActions.OnClick].action!!.invoke()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

/** Types [value] into the Compose screen's (first) text field, and waits until the field shows it. */
fun Activity.typeCompose(value: String) {
    val field = { composeNode { it.config.getOrNull(SemanticsActions.SetText) != null } }
    field().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
    repeat(50) {
        if (field().config.getOrNull(SemanticsProperties.EditableText)?.text == value) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
}
