package floatwindow

import com.lzf.easyfloat.widget.BaseSwitchView

/**
 * onClick gets no arguments, unlike onSwitchChanged.
 */
interface SwitchListener {

    /**
     * 滑动按钮选择状态变化回调
     * @param isChecked 是否选中
     * @param baseSwitchView 按钮视图
     */
    fun onSwitchChanged(isChecked: Boolean, baseSwitchView: BaseSwitchView)

    /**
     * 按钮点击回调
     */
    fun onClick()
}
