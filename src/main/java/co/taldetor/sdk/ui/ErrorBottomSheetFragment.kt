/*
 * Shows a message and one button in a bottom sheet. The caller sets the public fields before the
 * sheet is shown, because onCreateView reads them only when it builds the view. A click runs the
 * optional callback and then closes the sheet.
 */
package co.taldetor.sdk.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ErrorBottomSheetFragment : BottomSheetDialogFragment() {

    var message: String? = null
    var onButtonClick: (() -> Unit)? = null
    var buttonLabel: String? = null
    var canRetry: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflated = inflater.inflate(android.R.layout.simple_list_item_1, container, false)
        // simple_list_item_1 is a bare TextView, so wrap it to have room for the button
        val layout = inflated as? ViewGroup ?: LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(inflated)
        }
        // The search runs through the wrapper and still finds the inflated TextView, because that
        // view carries the text1 id.
        val tv = layout.findViewById<TextView>(android.R.id.text1)
        val btn = Button(context)
        tv.text = message
        btn.text = buttonLabel
        btn.setOnClickListener {
            // When no callback is set, the click only dismisses the sheet.
            onButtonClick?.invoke()
            dismiss()
        }

        layout.addView(btn)
        return layout
    }
}
