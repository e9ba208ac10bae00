/*
 * Keeps one shared loading dialog reference. displayLoadingWithText builds a fresh untitled,
 * transparent dialog showing the given text and stores it in dialog. hideLoading dismisses only
 * the dialog from the latest call.
 */
package co.taldetor.sdk.utils

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.TextView
import co.taldetor.sdk.R

object LoadingScreen {

    var dialog: Dialog? = null

    /**
     * A null context fails at the !! before anything is shown, while errors from show itself are
     * silently ignored.
     */
    fun displayLoadingWithText(context: Context?, text: String?, cancelable: Boolean) {
        dialog = Dialog(context!!)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.layout_loading_screen)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCancelable(cancelable)
        dialog!!.findViewById<TextView>(R.id.text).text = text
        try {
            dialog!!.show()
        } catch (exception: Exception) {
        }
    }

    fun hideLoading() {
        try {
            dialog?.dismiss()
        } catch (exception: Exception) {
        }
    }

}
