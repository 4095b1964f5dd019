// Stand-in for EasyFloat's com.lzf.easyfloat.widget.BaseSwitchView (EasyFloat is served by no
// reachable registry): the base view of a switch shown in a floating window. The app names it only as
// a parameter type.
package com.lzf.easyfloat.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

abstract class BaseSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs)
