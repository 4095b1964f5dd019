package com.welvidor.natives.ivp.chatroom.viewflow

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The emotion panels' pager: pages of emotions swiped sideways, with a [ChgCircleFlowIndicator]
 * showing which page is on screen.
 */
class ViewFlow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ViewPager(context, attrs) {

    /** The indicator takes the adapter's page count now and follows every page change. */
    fun setFlowIndicator(indicator: ChgCircleFlowIndicator) {
        indicator.setCount(adapter?.count ?: 0)
        indicator.onSwitched(currentItem)
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = indicator.onSwitched(position)
        })
    }
}
