/*
 * Holds body-slimming parameters for an effect control. Each setter stores its value in a field
 * and at once pushes it through setParam under a fixed key. buildParams later builds the full set
 * from those fields, so a rebuilt map matches what was sent piece by piece. The slim preset is
 * taken from the global app configuration.
 */
package app.slim

import app.control.BaseControlViewModel
import app.effect.ControlBundle
import app.preset.SlimConfig
import switchmap.AppConfig

class BodySlimControl(controlBundle: ControlBundle) : BaseControlViewModel(controlBundle) {
    /**
     * These values feed buildParams until a setter changes them; shoulder strength starts at 0.5
     * and the rest start at zero.
     */
    private var debug = false
    private var bodySlimStrength = 0.0
    private var legSlimStrength = 0.0
    private var waistSlimStrength = 0.0
    private var hipSlimStrength = 0.0
    private var headSlim = 0.0
    private var legSlim = 0.0
    private var shoulderSlimStrength = 0.5

    fun setBodySlimStrength(bodySlimStrength: Double) {
        this.bodySlimStrength = bodySlimStrength
        setParam("BodySlimStrength", bodySlimStrength)
    }

    fun setDebug(debug: Boolean) {
        this.debug = debug
        // Debug is sent as 1 or 0, the same form buildParams uses.
        setParam("Debug", if (debug) 1 else 0)
    }

    fun setHeadSlim(value: Double) {
        headSlim = value
        setParam("HeadSlim", value)
    }

    fun setHipSlimStrength(hipSlimStrength: Double) {
        this.hipSlimStrength = hipSlimStrength
        setParam("HipSlimStrength", hipSlimStrength)
    }

    fun setLegSlim(value: Double) {
        legSlim = value
        setParam("LegSlim", value)
    }

    fun setLegSlimStrength(legSlimStrength: Double) {
        this.legSlimStrength = legSlimStrength
        setParam("LegSlimStrength", legSlimStrength)
    }

    fun setShoulderSlimStrength(shoulderSlimStrength: Double) {
        this.shoulderSlimStrength = shoulderSlimStrength
        setParam("ShoulderSlimStrength", shoulderSlimStrength)
    }

    fun setWaistSlimStrength(waistSlimStrength: Double) {
        this.waistSlimStrength = waistSlimStrength
        setParam("WaistSlimStrength", waistSlimStrength)
    }

    override fun buildParams(): LinkedHashMap<String, Any> {
        // Insertion order is kept, so clearSlim, which is always 1 and has no setter, comes first,
        // followed by Debug and then the strengths in the order written.
        val params = linkedMapOf<String, Any>()
        params["clearSlim"] = 1
        params["Debug"] = if (debug) 1 else 0
        params["BodySlimStrength"] = bodySlimStrength
        params["LegSlimStrength"] = legSlimStrength
        params["WaistSlimStrength"] = waistSlimStrength
        params["ShoulderSlimStrength"] =
            shoulderSlimStrength
        params["HipSlimStrength"] = hipSlimStrength
        params["HeadSlim"] = headSlim
        params["LegSlim"] = legSlim
        return params
    }

    fun getLegSlim() = legSlim

    fun getLegSlimStrength() = legSlimStrength

    override fun getSlimPreset(): SlimConfig {
        // Nothing is cached here; each call asks AppConfig again.
        return AppConfig.getInstance().slimConfig
    }

    fun getShoulderSlimStrength() = shoulderSlimStrength

    fun getWaistSlimStrength() = waistSlimStrength

    fun getBodySlimStrength() = bodySlimStrength

    fun isDebug() = debug

    fun getHeadSlim() = headSlim

    fun getHipSlimStrength() = hipSlimStrength
}
