// Stand-in for EasyFloat's com.lzf.easyfloat.enums.SidePattern (EasyFloat is served by no reachable
// registry): the edge a floating window settles on after a drag. The stand-in keeps the value for
// the window's animator; it moves no window to an edge.
package com.lzf.easyfloat.enums

enum class SidePattern {
    DEFAULT,
    RESULT_HORIZONTAL,
}
