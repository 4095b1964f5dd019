/*
 * Single-method callback receiving the entered text as a String.
 */
package sheet

interface TextCallback {
    fun onTextEntered(text: String)
}
