/*
 * BaseControlViewModel that takes its Session from the switchmap AppConfig singleton and supplies
 * an empty, insertion-ordered parameter map.
 */
package control

import bundle.ControlBundle
import controlbase.BaseControlViewModel
import session.Session
import switchmap.AppConfig

class ControlPresenter(controlBundle: ControlBundle) : BaseControlViewModel(controlBundle) {

    override fun createSession(): Session = AppConfig.getInstance().getSession()

    override fun buildParams() = LinkedHashMap<String, Any>()
}
