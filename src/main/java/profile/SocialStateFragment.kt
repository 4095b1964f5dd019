package profile

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

/**
 * Keeps the text of [editText] at most [setMaxLength] characters, cutting off what goes beyond,
 * and shows "length/max" in [counter] after every change.
 */
class SocialStateFragment(
    private val editText: EditText,
    var counter: TextView?,
) : TextWatcher {

    private var maxLength = Int.MAX_VALUE

    fun setMaxLength(maxLength: Int) {
        this.maxLength = maxLength
        updateCounter(editText.text?.length ?: 0)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        s ?: return
        if (s.length > maxLength) {
            // Cutting re-enters this watcher once with the shortened text.
            s.delete(maxLength, s.length)
            return
        }
        updateCounter(s.length)
    }

    private fun updateCounter(length: Int) {
        if (maxLength != Int.MAX_VALUE) {
            counter?.text = "$length/$maxLength"
        }
    }
}
