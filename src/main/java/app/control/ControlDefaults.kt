/*
 * Supplies a BaseControlViewModel with an empty parameter map, created anew on each read, and
 * AppConfig.getInstance().config as its config.
 */
package app.control

import basecontrol.BaseControlViewModel
import controlbundle.ControlBundle
import controlconfig.ControlConfig
import switchmap.AppConfig

class ControlDefaults(
    controlBundle: ControlBundle
) : BaseControlViewModel(controlBundle) {

    override val params: LinkedHashMap<String, Any>
        get() = LinkedHashMap()

    override val config: ControlConfig
        get() = AppConfig.getInstance().config

}
