// Stand-in for EasyFloat's com.lzf.easyfloat.data.FloatConfig (EasyFloat is served by no reachable
// registry): the settings of one floating window, filled by EasyFloat.Builder.
package com.lzf.easyfloat.data

import android.view.Gravity
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import floatwindow.FloatWindowBuilder
import floatwindow.WindowAnimator

class FloatConfig {
    var layoutId: Int = 0
    var invokeView: ((android.view.View) -> Unit)? = null
    var floatTag: String? = null
    var dragEnable: Boolean = true
    var immersionStatusBar: Boolean = false
    var showPattern: ShowPattern = ShowPattern.CURRENT_ACTIVITY
    var sidePattern: SidePattern = SidePattern.DEFAULT
    var gravity: Int = Gravity.START or Gravity.TOP
    var offsetX: Int = 0
    var offsetY: Int = 0
    var locationX: Int = 0
    var locationY: Int = 0
    /** Builds the enter and exit animations; null shows and dismisses without animation. */
    var floatAnimator: WindowAnimator? = null
    var callbacks: FloatWindowBuilder.FloatConfig2? = null
}
