/*
 * Calls loadMore when the list's last item becomes visible, by deriving a boolean from the layout
 * info and collecting it as a flow inside a LaunchedEffect.
 */
package app.common

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow

@Composable
fun LazyListState.OnBottomReached(loadMore: () -> Unit) {
    val isLastIndexVisible = remember {
        derivedStateOf {
            // With no visible item the list counts as reached the bottom
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
                ?: return@derivedStateOf true
            lastVisibleItem.index == layoutInfo.totalItemsCount - 1
        }
    }

    // snapshotFlow emits the initial value and then only changes, so loadMore runs once at start
    // if already at the bottom, and again on each false-to-true change.
    LaunchedEffect(isLastIndexVisible) {
        snapshotFlow { isLastIndexVisible.value }
            .collect { if (it) loadMore() }
    }
}
