/*
 * Runs a loan-contract signing flow once, when the fragment's view is first created. It checks the
 * contract path held by the activity-scoped ContractViewModel and that the device is secured, then
 * downloads the contract as a Base64 string. It writes that string to a PDF in app-internal
 * storage, passes the PDF to EidSDK for signing into a second PDF, and uploads the signed file. On
 * success the host activity finishes with RESULT_OK and a filePathSigned extra; any failure shows
 * a message and ends the chain. Each step starts only from the previous step's LiveData observer
 * or signing callback, so the order is fixed.
 */
package co.taldetor.sdk.ui.contractLoan

import android.Manifest
import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import co.taldetor.sdk.ContractViewModel
import co.taldetor.sdk.R
import co.taldetor.sdk.Retrofit.ResultResponse
import co.taldetor.sdk.databinding.FragmentStartContractBinding
import co.taldetor.sdk.model.send.SMGetContractLoanFile
import co.taldetor.sdk.utils.Functions
import co.taldetor.sdk.utils.LoadingScreen
import co.taldetor.sdk.utils.showDialogMessage
import co.taldetor.sdk.utils.showErrorMessage
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.melvomex.eid.sdk.EidSDK
import com.melvomex.eid.sdk.OnFileResponse
import java.io.File

class StartContractFragment : Fragment() {

    //region Class Variables

    private lateinit var binding: FragmentStartContractBinding
    private val TAG = "StartContractFragment"

    /**
     * Scoped to the host activity, so contractPath and the network calls are shared with any other
     * fragment of that activity that uses the same ViewModel.
     */
    private val viewModel: ContractViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ContractViewModel::class.java)
    }

    //endregion

    //region Init UI

    private fun initUI(uiBinding: FragmentStartContractBinding) {
        // An empty contractPath ends the flow with an error dialog. A non-empty path must be
        // secured first, or the user gets a dialog asking them to enroll a biometric, and nothing
        // is downloaded.
        if (viewModel.contractPath != "") {
            if (isDeviceSecured()) {
                getContractLoanFile()
            } else {
                showDialogMessage(
                    "لطفا اثر انگشت یا Face ID خود را در تنظیمات تلفن همراه خود ثبت نمایید. "
                )
            }
        } else {
            showDialogMessage(
                "فرآبند امضا با خطا مواجه شد. لطفا بعدا تلاش نمایید."
            )
        }
    }

    //endregion

    //region Private Functions

    private fun isDeviceSecured(): Boolean {
        return Functions().isDeviceSecured(requireContext())
    }

    // Get Contract Loan File
    private fun getContractLoanFile() {
        // The loading overlay stays up until one of the observer branches below hides it. Every
        // branch hides it before it shows a message or moves on.
        LoadingScreen.displayLoadingWithText(
            requireContext(),
            resources.getString(R.string.loading_message),
            false
        )
        val request = SMGetContractLoanFile()
        request.path = viewModel.contractPath
        val call = viewModel.getContractLoanFile(request)
        // Each call returns new LiveData, observed against the view lifecycle, so results arrive
        // only while the view exists.
        call.observe(viewLifecycleOwner) { response ->
            when (response) {
                is ResultResponse.Success -> {
                    val defaultValue = "Unknown error"
                    val data = response.data
                    Log.d(TAG, "getContractLoanFile: $data")
                    // A missing isSuccess counts as failure. A missing or non-object value gives a
                    // null file, which also falls to the error branch.
                    val isSuccess = data.get("isSuccess")?.asBoolean ?: false
                    val base64File = (data.get("value") as? JsonObject)?.get("file")?.asString
                    if (isSuccess && base64File != null && base64File != "") {
                        LoadingScreen.hideLoading()
                        // The save must finish before signing, because signContractFile rebuilds
                        // the same Doc_<folder>.pdf path and reads that file.
                        saveContractFile(base64File)
                        Log.d(TAG, "getContractLoanFile2")
                        signContractFile()
                        Log.d(TAG, "getContractLoanFile3")
                    } else {
                        LoadingScreen.hideLoading()
                        // Only the first entry of the errors array is shown. A missing or empty
                        // array, or one with no message, falls back to "Unknown error".
                        val messages = data.get("errors") as? JsonArray
                        val message =
                            messages?.firstOrNull()?.asJsonObject?.get("message")?.asString
                        val messageValue = message ?: defaultValue
                        // Code 200 is passed here because the HTTP call itself succeeded and only
                        // the response body reported a failure.
                        showErrorMessage(
                            200,
                            messageValue,
                            "uploadSignedFile"
                        )
                        Log.d(TAG, "getContractLoanFile4")
                    }
                }
                is ResultResponse.Error -> {
                    val defaultValue = "Unknown error"

                    LoadingScreen.hideLoading()
                    Log.d(TAG, "getContractLoanFile: OnError")

                    showErrorMessage(
                        response.code,
                        response.message ?: defaultValue,
                        "uploadSignedFile"
                    )
                }
            }
        }
    }


    private fun saveContractFile(base64File: String) {
        Log.d(TAG, "saveContractFile1")
        // The app-private files directory. Signing reads and writes under this same directory.
        val destinationInternalStoragePath = ContextWrapper(context).filesDir.path
        Log.d(TAG, "saveContractFile2$destinationInternalStoragePath")
        // Takes the third "/"-separated segment of contractPath. "a/b/c" gives "c", while "/a/b/c"
        // gives "b" because of the leading empty segment. A path with fewer than three segments
        // throws IndexOutOfBoundsException.
        val folder = viewModel.contractPath.split("/")[2]
        Log.d(TAG, "saveContractFile3$folder")
        val sourceFileName = "Doc_$folder.pdf"
        Log.d(TAG, "saveContractFile4$sourceFileName")
        Functions().saveBase64StringToFile(
            base64File,
            destinationInternalStoragePath,
            sourceFileName
        )
        Log.d(TAG, "saveContractFile12")
    }

    private fun signContractFile() {
        Log.d(TAG, "signContractFile")
        // This must match the folder and name computation in saveContractFile, or the signer will
        // look for a file that was never written.
        val folder = viewModel.contractPath.split("/")[2]
        val internalStoragePath = ContextWrapper(context).filesDir.path

        Log.d(TAG, "signContractFileInternalStoragePath$internalStoragePath")
        val sourcePath = "$internalStoragePath/Doc_$folder.pdf"
        Log.d(TAG, "saveContractFileSourcePath$sourcePath")
        // The signed copy is written beside the source as Doc_<folder>_signed.pdf, so the unsigned
        // file is left in place.
        val destinationPath = "$internalStoragePath/Doc_${folder}_signed.pdf"
        Log.d(TAG, "saveContractFileDestinationPath$destinationPath")
        Log.d(TAG, "signContractFile2")
        val sourcePdfFile = File(sourcePath)
        val destinationPdfFile = File(destinationPath)

        // Signing finishes through the OnFileResponse callback, not a return value. Only onSuccess
        // continues the flow, to the upload.
        EidSDK.eidSignPdf(sourcePdfFile, destinationPdfFile, requireActivity(), true,
            object : OnFileResponse {
                override fun onError(throwable: Throwable) {
                    Log.d(TAG, "onError: ${throwable.message}")
                    // A signing failure reports code 400 and stops the flow. No loading overlay is
                    // open at this point, since it was hidden before saving.
                    showErrorMessage(
                        400,
                        "امضا ثبت نشد. لطفا زمان دیگر تلاش نمایید.",
                        "uploadSignedFile"
                    )
                }

                override fun onSuccess() {
                    Log.d(TAG, "onSuccess: $destinationPath")
                    uploadSignedFile(destinationPath)
                }
            })
    }

    private fun uploadSignedFile(destinationPath: String) {
        Log.d(TAG, "uploadSignedFile1")
        // Uploads the file at the path produced by signing. No check is made here that the file
        // exists.
        val uploadSignedPdfFile = File(destinationPath)
        Log.d(TAG, "uploadSignedPdfFile$uploadSignedPdfFile")

        LoadingScreen.displayLoadingWithText(
            requireContext(),
            resources.getString(R.string.loading_message),
            false
        )
        Log.d(TAG, "uploadSignedFile2")
        val call = viewModel.uploadContractLoanSigned(uploadSignedPdfFile)

        call.observe(viewLifecycleOwner) { response ->
            when (response) {
                is ResultResponse.Success -> {
                    val defaultValue = "Unknown error"
                    Log.d(TAG, "uploadSignedFile3")
                    val data = response.data
                    Log.d(TAG, "uploadSignedFile4: $data")
                    val isSuccess = data.get("isSuccess")?.asBoolean ?: false
                    val messages = data.get("errors") as? JsonArray
                    // Only an isSuccess of true finishes the activity. Otherwise the first server
                    // error message, or "Unknown error", is shown and the user stays on this
                    // screen.
                    if (isSuccess) {
                        Log.d(TAG, "uploadSignedFile5")
                        LoadingScreen.hideLoading()
                        // filePath may be null if value or filePath is absent. The extra is then
                        // put as null, but the result is still RESULT_OK.
                        val filePath = data.get("value")?.asJsonObject?.get("filePath")?.asString

                        val resultIntent = Intent()
                        resultIntent.putExtra("filePathSigned", filePath)
                        // The result is set before finish so the caller receives it when this
                        // activity closes.
                        requireActivity().setResult(Activity.RESULT_OK, resultIntent)
                        Log.d(TAG, "uploadSignedFile7")
                        requireActivity().finish()
                        Log.d(TAG, "uploadSignedFile8")

                    } else {
                        Log.d(TAG, "uploadSignedFile9")
                        LoadingScreen.hideLoading()
                        val message =
                            messages?.firstOrNull()?.asJsonObject?.get("message")?.asString
                        val messageValue = message ?: defaultValue
                        showErrorMessage(
                            200,
                            messageValue,
                            "uploadSignedFile"
                        )
                    }
                }
                is ResultResponse.Error -> {
                    val defaultValue = "Unknown error"
                    Log.d(TAG, "uploadSignedFile10 Error")
                    LoadingScreen.hideLoading()
                    Log.d(TAG, "uploadSignedFile: OnError")
                    showErrorMessage(
                        response.code,
                        response.message ?: defaultValue,
                        "uploadSignedFile"
                    )
                }
            }
        }
    }


    //endregion

    //region LifeCycle

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        if (!::binding.isInitialized) {
            // The binding is created and initUI runs only on the first onCreateView. When the view
            // is recreated, for example after returning from the back stack, the old binding is
            // reused and the download and signing flow does not start again.
            binding = FragmentStartContractBinding.inflate(inflater, container, false)
            initUI(binding)
        }
        return binding.root
    }

    //endregion
    fun verifyStoragePermissions() {
        // Check if we have write permission
        val writePermission = ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        // When write access is missing, both read and write storage permissions are requested with
        // REQUEST_EXTERNAL_STORAGE. The outcome arrives through the activity's permission-result
        // callback, not through a return value here.
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                requireActivity(),
                PERMISSIONS_STORAGE,
                REQUEST_EXTERNAL_STORAGE
            )
        } else {
            Toast.makeText(requireContext(), "Permission is granted", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The request code used by verifyStoragePermissions, so a permission result can be matched to
     * that request.
     */
    val REQUEST_EXTERNAL_STORAGE = 1
    val PERMISSIONS_STORAGE = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

}
