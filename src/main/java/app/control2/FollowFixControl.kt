/*
 * Exposes one boolean, follow, as control state: states() reports its current value under a single
 * key, and assigning follow pushes that value plus the opposite fix flags through the inherited
 * setParam.
 */
package app.control2

import java.util.LinkedHashMap
import app.control.BaseControl
import app.bundle.ControlBundle

class FollowFixControl(controlBundle: ControlBundle): BaseControl(controlBundle) {


    override fun states(): LinkedHashMap<String, Any> {
        return LinkedHashMap<String, Any>().apply {
            put("{\"thing\":\"<global>\",\"param\":\"follow\"}", follow)
        }
    }

    /**
     * The initializer does not run the custom setter, so no parameters are sent until follow is
     * first assigned.
     */
    var follow: Boolean = true
        set(value) {
            field = value
            setParam("{\"thing\":\"<global>\",\"param\":\"follow\"}", if (value) 1.0 else 0.0)
            setParam("{\"thing\":\"<global>\",\"param\":\"is_fix_x\"}", if (value) 0.0 else 1.0)
            setParam("{\"thing\":\"<global>\",\"param\":\"is_fix_y\"}", if (value) 0.0 else 1.0)
            setParam("{\"thing\":\"<global>\",\"param\":\"is_fix_z\"}", if (value) 0.0 else 1.0)
            setParam("fix_rotation", if (value) 0.0 else 1.0)
        }

}
