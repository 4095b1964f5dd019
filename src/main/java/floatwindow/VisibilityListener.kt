package floatwindow

/**
 * One callback covers both showing and hiding.
 */
interface VisibilityListener {

    /**
     * 显示状态改变回调
     * @param isShow 是否显示
     */
    fun onVisibilityChanged(isShow: Boolean)

}
