package floatwindow

import android.view.MotionEvent

/**
 * Only the event is passed, not the view that was touched.
 */
interface TouchListener {

    /**
     * 窗口触摸事件回调
     * @param event 窗口触摸事件
     */
    fun onTouch(event: MotionEvent)

}
