/*
 * Hosts the promissory flow's navigation graph. It fills PromissoryViewModel from required intent
 * extras and may point RetrofitClient at a passed base URL. Back steps back within three inner
 * destinations and otherwise asks before leaving, while the close icon always asks. Clicks go to
 * listener objects. The companion's @JvmStatic functions give outside code access to the private
 * exit and back actions, and both of its confirm functions finish without setting a result.
 */
package co.taldetor.sdk

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import co.taldetor.sdk.Retrofit.RetrofitClient

class PromissoryActivity : AppCompatActivity(R.layout.activity_promissory) {
    private val viewModel: PromissoryViewModel by lazy {
        ViewModelProvider(this)[PromissoryViewModel::class.java]
    }
    private val TAG = "PromissoryActivity"

    override fun onBackPressed() {
        handleBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        WindowCompat.setDecorFitsSystemWindows(window, false)
        // secretData, processKey, fileId and mobileNumber are all required; a missing one throws
        // NullPointerException during creation.
        val secretData = intent.getStringExtra("secretData")
        val processKey = intent.getStringExtra("processKey")
        val mobileNumber = intent.getStringExtra("mobileNumber")
        val fileId = intent.getStringExtra("fileId")
        viewModel.authorization = "Bearer ${secretData!!}"
        viewModel.processKey = processKey!!
        viewModel.fileId = fileId!!
        viewModel.mobileNumber = mobileNumber!!
        // Get base url
        val baseUrl = intent.getStringExtra("baseUrl")
        // Only a non-null, non-empty baseUrl replaces RetrofitClient's base URL.
        if (baseUrl != null && baseUrl != ""){
            RetrofitClient.updateBaseUrl(baseUrl)
        }
        // The two icons share one listener class and differ only in the index passed: 0 for the
        // close icon, 1 for the back icon.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener(PromissoryViewClickListener(this, 0))
        findViewById<ImageView>(R.id.imgBack).setOnClickListener(PromissoryViewClickListener(this, 1))
    }

    /**
     * On showFeeFragment, for example, back pops to the previous destination; on any unlisted
     * destination it shows the exit dialog instead. currentDestination is asserted non-null, so an
     * empty back stack throws.
     */
    private fun handleBackPressed() {
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        val currentDestinationId = navController.currentDestination!!.id

        when (currentDestinationId) {
            R.id.getCustomerAddressInfoFragment,
            R.id.getCreateDepositeInfoFragment,
            R.id.showFeeFragment -> {
                navController.popBackStack()
            }

            else -> {
                finishActivityDialog()
            }
        }
    }

    /**
     * The positive button is handled by PromissoryDialogClickListener with index 1; the negative
     * button only dismisses.
     */
    private fun finishActivityDialog(){
        val exitDialog = AlertDialog.Builder(this)
            .setTitle("اتمام فرایند")
            .setMessage("آیا میخواهید از فرایند خارج شوید؟")
            .setPositiveButton("بله", PromissoryDialogClickListener(this, 1))
            .setNegativeButton("خیر") { dialog, _ ->
                dialog?.dismiss()
            }
            .create()

        exitDialog.show()
    }

    /**
     * Not cancelable; its confirm button goes to PromissoryDialogClickListener with index 0.
     */
    private fun showDialogMessage(message: String) {
        val alertDialog = AlertDialog.Builder(this)
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton("تایید", PromissoryDialogClickListener(this, 0))
            .create()
        alertDialog.show()
    }

    companion object {
        @JvmStatic
        fun onExitConfirmClick(activity: PromissoryActivity, dialog: android.content.DialogInterface?, which: Int) {
            dialog?.dismiss()
            activity.finish()
        }

        @JvmStatic
        fun onCloseClick(activity: PromissoryActivity, view: android.view.View) {
            activity.finishActivityDialog()
        }

        @JvmStatic
        fun onBackClick(activity: PromissoryActivity, view: android.view.View) {
            activity.handleBackPressed()
        }

        @JvmStatic
        fun onMessageDialogConfirm(activity: PromissoryActivity, dialog: android.content.DialogInterface?, which: Int) {
            dialog?.dismiss()
            activity.finish()
        }
    }
}
