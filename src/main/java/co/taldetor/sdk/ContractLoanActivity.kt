/*
 * Hosts a multi-step contract flow whose screens come from a navigation host and share one
 * ContractViewModel. In onCreate, the intent extras are copied into that view model, and
 * RetrofitClient's base URL is changed only when a non-empty one is supplied. The system back key
 * and the back icon both go through handleBackPressed. On the three inner steps that pops one
 * screen. On any other screen it opens the same exit confirmation as the close icon.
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

class ContractLoanActivity : AppCompatActivity(R.layout.activity_contract) {

    /**
     * Lazy, so the provider is only queried after the activity exists; scoped to this activity, so
     * it survives configuration changes and is shared with anything using the same owner.
     */
    private val viewModel: ContractViewModel by lazy {
        ViewModelProvider(this)[ContractViewModel::class.java]
    }

    private val TAG = "ContractLoanActivity"

    /**
     * Only the positive button finishes the activity; the negative one just closes the dialog and
     * leaves the current screen in place.
     */
    private fun finishActivityDialog() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle("اتمام فرایند")
            .setMessage("آیا میخواهید از فرایند خارج شوید؟")
            .setPositiveButton("بله") { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            .setNegativeButton("خیر") { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Sends the system back key through the same rule as the on-screen back icon.
        handleBackPressed()
    }

    private fun handleBackPressed() {
        // The !! on currentDestination throws if the navigation host has no current destination.
        val navController =
            Navigation.findNavController(this, R.id.nav_contract_fragment)

        // Inner steps go back one screen; anywhere else asks before leaving the flow
        if (navController.currentDestination!!.id == R.id.getCustomerAddressInfoFragment ||
            navController.currentDestination!!.id == R.id.getCreateDepositeInfoFragment ||
            navController.currentDestination!!.id == R.id.showFeeFragment
        ) {
            navController.popBackStack()
        }else{
            finishActivityDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        WindowCompat.setDecorFitsSystemWindows(window,false)

        // All five of these extras are required: a missing one makes the !! below throw, crashing
        // onCreate.
        val secretData = intent.getStringExtra("secretData")
        val processKey = intent.getStringExtra("processKey")
        val mobileNumber = intent.getStringExtra("mobileNumber")
        val contractPath = intent.getStringExtra("contractPath")
        val requestId = intent.getStringExtra("requestId")

        viewModel.apply {
            // The raw secret becomes a bearer header value, e.g. "abc" gives "Bearer abc".
            authorization = "Bearer ${secretData!!}"
            this.processKey = processKey!!
            this.mobileNumber = mobileNumber!!
            this.contractPath = contractPath!!
            this.requestId = requestId!!
        }

        val baseUrl = intent.getStringExtra("baseUrl")

        // A null or empty extra keeps whatever base URL RetrofitClient already holds.
        if (baseUrl != null && baseUrl != "") {
            RetrofitClient.updateBaseUrl(baseUrl)

        }

        val btnClose = findViewById<ImageView>(R.id.imgClose)
        btnClose.setOnClickListener {
            finishActivityDialog()
        }
        val btnBack = findViewById<ImageView>(R.id.imgBack)
        btnBack.setOnClickListener {
            handleBackPressed()
        }
    }


    /**
     * Not cancelable, so the confirm button is the only way out, and it also finishes the
     * activity.
     */
    private fun showDialogMessage(message: String) {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton("تایید") { dialog, which ->
                dialog.dismiss()
                finish()
            }
            .create()
            .show()
    }


}
