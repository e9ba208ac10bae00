/*
 * Formats typed digits as a yyyy/MM/dd date while the user types. onTextChanged strips all
 * non-digits and stores the slashed result in updatedText, then afterTextChanged replaces the
 * field's whole content with it.
 */
package co.taldetor.sdk.utils

import android.text.Editable
import android.text.TextWatcher
import java.util.Locale

class DateMask : TextWatcher {
    private var editing: Boolean = false
    private var updatedText: String? = null

    override fun afterTextChanged(editable: Editable) {
        // The clear and insert below re-enter this watcher; the editing flag set here makes those
        // nested calls return without touching the text.
        if (editing) return
        editing = true

        editable.clear()
        editable.insert(0, updatedText)

        editing = false
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        if (text.toString() == updatedText || editing) {
            return
        }

        var digits = text.toString().replace("\\D".toRegex(), "")
        val digitCount = digits.length

        // Extra digits are cut off; the original length still selects the full yyyy/MM/dd layout
        if (digitCount > MAX_LENGTH) {
            digits = digits.substring(0, MAX_LENGTH)
        }

        // The layout follows the digit count: four or fewer stay bare, five or six give yyyy/MM,
        // and more give yyyy/MM/dd, so "20235" becomes "2023/5" and "2023051" becomes "2023/05/1".
        if (digitCount <= 6) {
            if (digitCount > 4)
                updatedText =
                String.format(Locale.US, "%s/%s", digits.substring(0, 4), digits.substring(4))
            else
                updatedText = String.format(Locale.US, "%s", digits)
        } else
            updatedText = String.format(
                Locale.US, "%s/%s/%s",
                digits.substring(0, 4), digits.substring(4, 6), digits.substring(6)
            )
    }

    companion object {
        private const val MAX_LENGTH = 8
        private const val MIN_LENGTH = 2
    }
}
