/*
 * Keeps one integer style and reports it in the control map under the key "style". setStyle stores
 * a new value and also passes it to updateControl. The style theme is taken from the feature
 * reporter of the shared AppConfig instance.
 */
package ui.style

import bundle.ControlBundle
import control.BaseControlViewModel
import java.util.LinkedHashMap
import app.report.FeatureReporter
import switchmap.AppConfig

class StyleControl(controlBundle: ControlBundle) : BaseControlViewModel(controlBundle) {

    /**
     * This is -1 until setStyle is first called, and buildControlMap reports it unchanged.
     */
    private var style: Int = -1

    override fun buildControlMap(): LinkedHashMap<String, Any> {
        return LinkedHashMap<String, Any>().apply {
            put("style", style)
        }
    }

    fun setStyle(style: Int) {
        this.style = style
        updateControl("style", style)
    }

    override fun createStyleTheme(): FeatureReporter {
        return AppConfig.Companion.instance().featureReporter()
    }

    fun getStyle(): Int {
        return style
    }

}
