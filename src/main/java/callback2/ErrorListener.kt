/*
 * Callback pair reporting completion, or failure with an event code.
 */
package callback2

interface ErrorListener {

    fun onComplete()

    fun onError(eventCode: String)

}
