/*
 * Single-method callback that is handed one Event per call.
 */
package callback2

import event.Event

interface EventListener {

    fun onEvent(eventPkg: Event)

}
