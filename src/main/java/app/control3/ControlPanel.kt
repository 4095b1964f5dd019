/*
 * Passes its ControlBundle unchanged to BaseControlPanel and adds no behavior of its own.
 */
package app.control3

import app.controlbase.BaseControlPanel
import app.bundle.ControlBundle

class ControlPanel(controlBundle: ControlBundle) : BaseControlPanel(controlBundle)
