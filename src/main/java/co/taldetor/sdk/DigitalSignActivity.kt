/*
 * Hosts the digital signature flow inside a navigation graph. onCreate copies the launching
 * intent's extras into MainViewModel and may point RetrofitClient at another base URL. It then
 * initializes DigitalSignClass for the mobile number and jumps to the certificate screen when the
 * number is registered and EidSDK already holds a certificate. The signing step reports back
 * through onActivityResult with request code 110; its outcome is logged through the view model and
 * then shown in a dialog. The shown finishing paths set RESULT_OK with either an exitProcess or a
 * signatureStatus string extra for the caller.
 */
package co.taldetor.sdk

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import co.taldetor.sdk.Retrofit.ResultResponse
import co.taldetor.sdk.Retrofit.RetrofitClient
import co.taldetor.sdk.model.PayDigitalSignData
import co.taldetor.sdk.model.send.SmLogResultSign
import co.taldetor.sdk.utils.DigitalSignClass
import com.google.gson.Gson
import com.melvomex.eid.sdk.EidSDK

class DigitalSignActivity : AppCompatActivity(R.layout.activity_sign) {

    /**
     * Assigned at the start of onCreate, before either place that navigates through it, so it must
     * stay the first thing set up.
     */
    private lateinit var navController: NavController
    /**
     * Created on first access and scoped to this activity by ViewModelProvider, so it outlives
     * configuration changes.
     */
    private val viewModel: MainViewModel by lazy {
        ViewModelProvider(this)[MainViewModel::class.java]
    }

    private val TAG = "MainActivity"

    /**
     * System back goes to the same exit confirmation as the icons instead of leaving at once.
     */
    override fun onBackPressed() {
        handleBackPressed()
    }

    private fun handleBackPressed() {
        finishActivityDialog()
    }

    /**
     * Only request code 110 is handled, and only for RESULT_OK or RESULT_CANCELED; any other code
     * or result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 110 && resultCode == RESULT_OK){
            logResultSign(true)
            // With a certificate, the message keeps the activity open and the certificate screen
            // is shown. Without one, confirming the message finishes the activity with
            // signatureStatus "true".
            if (EidSDK.getCertificate() != null){
                showDialogMessageWithoutExit("گواهی امضای دیجیتال صادر گردید.")
                navController.navigate(R.id.action_startUi_to_certificateFragment)
            }else{
                showDialogMessage("گواهی امضای دیجیتال صادر گردید.", true)
            }
        }else if (requestCode == 110 && resultCode == RESULT_CANCELED){
            // A cancelled sign is logged as failure, and confirming the message finishes the
            // activity with signatureStatus "false".
            logResultSign(false)
            showDialogMessage("باتوجه به احراز هویت موفق، شما تا 24 ساعت فرصت دارید تا امضا دیجیتال خود را ثبت کنید. در صورت عدم اقدام در این مدت، مبلغ به حساب شما بازگشت داده میشود و لازم است مجدداً احراز هویت کنید.", false)
        }
    }

    /**
     * Wraps the outcome in SmLogResultSign and passes it to viewModel.logResultSign. The returned
     * result is observed with this activity as lifecycle owner, and neither Success nor Error
     * changes the screen or the activity result.
     */
    private fun logResultSign(isSuccessSign: Boolean) {
            val data = SmLogResultSign()
            data.signatureIsSuccess = isSuccessSign
            val signatureResult = viewModel.logResultSign(data)
            signatureResult.observe(this) { resultResponse ->
                when (resultResponse) {
                    is ResultResponse.Success -> {

                    }

                    is ResultResponse.Error -> {

                    }
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the layout has no fragment under this id or holds a fragment of
        // another type.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_digital_sign_fragment) as NavHostFragment
        navController = navHostFragment.navController

        WindowCompat.setDecorFitsSystemWindows(window, false)

        val mobileNumber = intent.getStringExtra("mobileNumber")
        val secretData = intent.getStringExtra("secretData")
        val isSignPaid = intent.getBooleanExtra("isSignPaid", false)
        val processKey = intent.getStringExtra("processKey")
        val requestId = intent.getStringExtra("requestId")
        val billPaymentStatusHistory = intent.getBooleanExtra("billPaymentStatus", false)
        val ekycAppKey = intent.getStringExtra("ekycAppKey")
        val digitalSignLicense = intent.getStringExtra("digitalSignLicense")
        Log.d("billPaymentStatus1",billPaymentStatusHistory.toString())
        viewModel.ekycAppKey = ekycAppKey
        viewModel.digitalSignLicense = digitalSignLicense
        viewModel.billPaymentHistoryStatus = billPaymentStatusHistory
        viewModel.requestId = requestId
        viewModel.isSignPaid = isSignPaid
        // The token is prefixed here, so viewModel.authorization already holds a full Bearer
        // header value.
        viewModel.authorization = "Bearer $secretData"
        // processKey is required: a launch without it throws NullPointerException here.
        viewModel.processKey = processKey!!
        Log.d("billPaymentStatus2",viewModel.billPaymentHistoryStatus.toString())

        val baseUrl = intent.getStringExtra("baseUrl")
        // An absent or empty baseUrl leaves RetrofitClient's current base URL unchanged.
        if (baseUrl != null && baseUrl != ""){
            RetrofitClient.updateBaseUrl(baseUrl)
        }
        // Payment data is read only for paid signs. The extra is a JSON string that Gson maps onto
        // PayDigitalSignData.
        if (viewModel.isSignPaid){
            val payDigitalSignDataString = intent.getStringExtra("payDigitalSignData")
            Log.d(TAG, "payDigitalSignDataMap: $payDigitalSignDataString")

            val gson = Gson()
            val payDigitalSignData = gson.fromJson(payDigitalSignDataString, PayDigitalSignData::class.java)

            viewModel.payDigitalSignData = payDigitalSignData
        }
        // A fixed number is used when none is passed, so the non-null assertions on mobileNumber
        // below cannot fail.
        if (mobileNumber != null){
            viewModel.smSaveEkycData.mobileNumber = mobileNumber
        }else{
            viewModel.smSaveEkycData.mobileNumber = "09000000000"
        }

        // Initialization runs before isRegisteredSign is queried. digitalSignLicense must be
        // present, or the !! throws.
        DigitalSignClass().initializeSign(this, viewModel.smSaveEkycData.mobileNumber!!, viewModel.digitalSignLicense!!)

        Log.d(TAG, "onCreate: mobileNumber $mobileNumber")

        val isRegistered = DigitalSignClass().isRegisteredSign(viewModel.smSaveEkycData.mobileNumber)

        Log.d(TAG, "onCreate: isRegistered $isRegistered")

        // Skipping the start screen needs both a registration for this number and a certificate
        // held by EidSDK. Otherwise the graph's start destination stays shown.
        if (isRegistered){
            if (EidSDK.getCertificate() != null){
                viewModel.hasCertificate = true
                navController.navigate(R.id.action_startUi_to_certificateFragment)
            }
        }

        // Both icons end in the same exit confirmation; the back icon reaches it by way of
        // handleBackPressed.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            closeClickHandler(this, it)
        }
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            backClickHandler(this, it)
        }
    }

    /**
     * Not cancelable, so the confirm button is the only way out. It passes signatureStatus to
     * signStatusDialogHandler, which finishes the activity.
     */
    private fun showDialogMessage(message: String, signatureStatus: Boolean?) {
        val alertDialog = AlertDialog.Builder(this)
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton("تایید") { dialog, which ->
                signStatusDialogHandler(signatureStatus, this, dialog, which)
            }
            .create()
        alertDialog.show()
    }

    /**
     * Confirming only dismisses the dialog, and the activity stays open; this is used after a
     * successful sign that moves to the certificate screen.
     */
    private fun showDialogMessageWithoutExit(message: String){
        val alertDialog = AlertDialog.Builder(this)
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton("تایید") { dialog, _ ->
                dialog?.dismiss()
            }
            .create()
        alertDialog.show()
    }

    /**
     * The positive button is handled by DialogClickRouter with code 0; the negative button only
     * dismisses.
     */
    private fun finishActivityDialog(){
        val exitDialog = AlertDialog.Builder(this)
            .setTitle("اتمام فرایند")
            .setMessage("آیا میخواهید از فرایند خارج شوید؟")
            .setPositiveButton("بله", DialogClickRouter(this, 0))
            .setNegativeButton("خیر") { dialog, _ ->
                dialog?.dismiss()
            }
            .create()

        exitDialog.show()
    }

    private fun closeClickHandler(activity: DigitalSignActivity, view: View) {
        activity.finishActivityDialog()
    }

    private fun backClickHandler(activity: DigitalSignActivity, view: View) {
        activity.handleBackPressed()
    }

    companion object {
        @JvmStatic
        fun onExitConfirmClick(activity: DigitalSignActivity, dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
            activity.setResult(Activity.RESULT_OK, android.content.Intent().also { it.putExtra("exitProcess", "true") })
            activity.finish()
        }
    }

    /**
     * Finishes with RESULT_OK and the status as a string. true gives "true" and false gives
     * "false", while a null status gives "null" through Kotlin's nullable toString.
     */
    private fun signStatusDialogHandler(signatureStatus: Boolean?, activity: DigitalSignActivity, dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        activity.setResult(
            Activity.RESULT_OK,
            Intent().also { result ->
                result.putExtra(
                    "signatureStatus",
                    signatureStatus.toString()
                )
            })
        activity.finish()
    }
}
