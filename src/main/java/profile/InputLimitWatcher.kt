package profile

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

/**
 * Keeps an input within a number of characters and shows "count/max" in a counter view. Text past
 * the limit is cut off; onChanged, when given, hears the text after each change.
 */
class InputLimitWatcher(
    private val input: EditText,
    private val onChanged: ((Editable) -> Unit)?,
) : TextWatcher {
    private var maxLength = Int.MAX_VALUE
    private var counter: TextView? = null

    fun setMaxLength(maxLength: Int) {
        this.maxLength = maxLength
    }

    fun setCounterView(counter: TextView) {
        this.counter = counter
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        if (s.length > maxLength) {
            s.delete(maxLength, s.length)
            input.setSelection(s.length)
            return
        }
        counter?.text = "${s.length}/$maxLength"
        onChanged?.invoke(s)
    }
}
