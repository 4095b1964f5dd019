// Stand-in for EasyFloat's com.lzf.easyfloat.enums.ShowPattern (EasyFloat is served by no reachable
// registry): where a floating window lives. CURRENT_ACTIVITY puts it over the activity it was built
// with; FOREGROUND puts it in an application overlay window.
package com.lzf.easyfloat.enums

enum class ShowPattern {
    CURRENT_ACTIVITY,
    FOREGROUND,
}
