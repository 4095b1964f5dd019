/*
 * Panel built on BasePanel from a control bundle, adding nothing.
 */
package control2

import panel.BasePanel
import player.ControlBundle

class ControlPanel(controlBundle: ControlBundle) : BasePanel(controlBundle) {



}
