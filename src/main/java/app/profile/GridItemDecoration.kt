/*
 * Spaces a two-column grid with a 1dp gap. Outer rows get the full gap on their outer side. Inner
 * edges get half a gap from each neighbour, so two adjoining halves add up to one gap.
 */
package app.profile

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.ScreenUtils

class GridItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State) {
        val spacing = ScreenUtils.dpToPx(view.context, 1f)

        // The first two adapter positions form the top row, which gets the full top gap.
        val position = parent.getChildAdapterPosition(view)
        // top margin
        if (position < 2) {
            outRect.top = spacing
        } else {
            outRect.top = spacing / 2
        }
        // bottom margin
        if (position >= state.itemCount - 2) {
            // The last two positions count as the bottom row; with 6 items, positions 4 and 5 get
            // the full bottom gap.
            outRect.bottom = spacing
        } else {
            outRect.bottom = spacing / 2
        }

        // Even positions are taken as the left column and odd ones as the right, so outer left and
        // right edges stay flush at 0.
        if (position % 2 == 0) {
            // left margin
            outRect.left = 0
            // right margin
            outRect.right = spacing / 2
        } else {
            // left margin
            outRect.left = spacing / 2
            // right margin
            outRect.right = 0
        }
    }
}
