/*
 * Runs a promissory-document signing flow inside a fragment. When its view is first created, it
 * checks for a file id and a secured device, then fetches the PDF for that id. The returned Base64
 * content is saved to the app's internal files directory, signed through EidSDK into a second
 * file, and uploaded with the id and mobile number. A successful upload returns RESULT_OK to the
 * hosting activity and finishes it, and every failure path shows an error message. State is shared
 * through the activity-scoped view model, so fileId and mobileNumber must be set there before this
 * view is created.
 */
package co.taldetor.sdk.ui.promissory

import android.Manifest
import android.app.Activity.RESULT_OK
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
import co.taldetor.sdk.PromissoryViewModel
import co.taldetor.sdk.R
import co.taldetor.sdk.Retrofit.ResultResponse
import co.taldetor.sdk.databinding.FragmentStartPromissoryBinding
import co.taldetor.sdk.model.send.SmGetPromissoryPdfById
import co.taldetor.sdk.utils.Functions
import co.taldetor.sdk.utils.LoadingScreen
import co.taldetor.sdk.utils.showDialogMessage
import co.taldetor.sdk.utils.showErrorMessage
import com.melvomex.eid.model.SignaturePosition
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.melvomex.eid.sdk.EidSDK
import com.melvomex.eid.sdk.OnFileResponse
import java.io.File

class StartPromissoryFragment : Fragment() {

    /**
     * Kept after the first inflation, so later onCreateView calls reuse the same layout and
     * initUI, and with it the whole network flow, starts only once per fragment instance.
     */
    private var binding: FragmentStartPromissoryBinding? = null
    private val TAG: String = "StartPromissoryFragment"
    /**
     * Scoped to requireActivity(), so it is the same instance the hosting activity uses. Because
     * it is lazy, its first access must happen while the fragment is attached.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity())[PromissoryViewModel::class.java] }

    /**
     * Request code passed with PERMISSIONS_STORAGE to requestPermissions in
     * verifyStoragePermissions, so the permission result can be matched to this request.
     */
    val REQUEST_EXTERNAL_STORAGE = 1

    val PERMISSIONS_STORAGE = arrayOf<String>(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )



    /**
     * Shows the loading overlay, then observes the view model's response with the view's lifecycle
     * owner, so results stop arriving once the view is destroyed. Every branch below hides the
     * overlay before doing anything else.
     */
    private fun getPromissoryByPdfId(binding: FragmentStartPromissoryBinding) {
        LoadingScreen.displayLoadingWithText(
            requireContext(),
            "" + resources.getString(R.string.loading_message),
            false
        )
        val requestData = SmGetPromissoryPdfById()
        requestData.fileId = viewModel.fileId


        val data = viewModel.getPromissoryPdfById(requestData)
        data.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ResultResponse.Success -> {
                    val resultData = result.data
                    Log.d(TAG, "getPromissoryPdfById: $resultData")

                    // A Success response can still report failure. A missing isSuccess counts as
                    // false, and safe calls turn any missing level of
                    // value.getPromissoryPdfByIdResData.file into null.
                    val isSuccess = resultData.get("isSuccess")?.asBoolean ?: false
                    val value = resultData.get("value") as? JsonObject
                    val file = value?.getAsJsonObject("getPromissoryPdfByIdResData")
                        ?.get("file")?.asString

                    // Saving must come before signing, because signPromissoryFile reads the file
                    // from the same path that savePromissoryFile writes.
                    if (isSuccess && !file.isNullOrEmpty()) {
                        LoadingScreen.hideLoading()
                        savePromissoryFile(file)
                        Log.d(TAG, "getPromissoryPdfById2")
                        signPromissoryFile()
                        Log.d(TAG, "getPromissoryPdfById3")
                    } else {
                        LoadingScreen.hideLoading()
                        // Takes the message of the first error object. When errors is absent,
                        // empty or has no message, the text falls back to "Unknown error".
                        val errorMessage = (resultData.get("errors") as? JsonArray)
                            ?.firstOrNull()?.asJsonObject?.get("message")?.asString
                            ?: "Unknown error"

                        showErrorMessage(
                            200,
                            errorMessage,
                            "uploadSignedFile"
                        )
                        Log.d(TAG, "getPromissoryPdfById4")



                    }
                }

                is ResultResponse.Error -> {
                    // Transport-level failure: the response's own code and message are passed
                    // through, with the same fallback text when there is no message.
                    LoadingScreen.hideLoading()
                    Log.d(TAG, "getPromissoryPdfById: OnError")

                    showErrorMessage(
                        result.code,
                        result.message ?: "Unknown error",
                            "uploadSignedFile"

                    )
                }
            }
        }
    }

    private fun isDeviceSecured(): Boolean {
        return Functions().isDeviceSecured(requireContext())
    }


    /**
     * Fetches the document only when fileId is non-empty and the device is secured. Otherwise it
     * shows a dialog and the flow stops here.
     */
    private fun initUI(binding: FragmentStartPromissoryBinding) {
        if (viewModel.fileId != ""){
            if (!isDeviceSecured()){
                showDialogMessage(
                "لطفا اثر انگشت یا Face ID خود را در تنظیمات تلفن همراه خود ثبت نمایید. "
            )
            }
            else{
                getPromissoryByPdfId(binding)
            }
        }
        else{
            showDialogMessage("فرآبند امضا با خطا مواجه شد. لطفا بعدا تلاش نمایید.")
        }
    }


    private fun savePromissoryFile(file: String) {


        Log.d(TAG, "savePromissoryFile1")
        val dirPath: String =
            ContextWrapper(context).getFilesDir().path
        // The name must match the paths that signPromissoryFile builds. For example, fileId 42
        // gives Doc_42.pdf here, and the signed copy becomes Doc_42_signed.pdf.
        val fileName: String = "Doc_" + viewModel.fileId + ".pdf"
        Functions().saveBase64StringToFile(file,dirPath, fileName)
        Log.d(TAG, "savePromissoryFile2")
    }

    private fun signPromissoryFile() {
        // Rebuilds the same internal-storage path that savePromissoryFile used, instead of
        // receiving it as a parameter.
        val dirPath: String = ContextWrapper(context).getFilesDir().path
        val sourceFile = dirPath + "/Doc_" +  viewModel.fileId + ".pdf"
        val destinationFile = dirPath + "/Doc_" +  viewModel.fileId + "_signed.pdf"

        val sourcePdf = File(sourceFile)
        val destinationPdf = File(destinationFile)
        // The same placement values are used for every document, whatever its page layout.
        val position = SignaturePosition(500f, 450f, 50f, 50f, 0)
        EidSDK.eidSignWithVisualPdf(
            sourcePdf,
            destinationPdf,
            position,
            requireActivity(),
            true,
            object : OnFileResponse {
                // Upload starts only after the signed file is reported written, and it uses the
                // destination path.
                override fun onSuccess() {
                    Log.d(TAG, "onSuccess: $destinationFile")
                    uploadSignedFile(destinationFile)
                }

                // Signing failure reports the error with code 400. The loading overlay was already
                // hidden before signing began.
                override fun onError(e: Throwable) {
                    Log.d(TAG, "onError: ${e.message}")
                    showErrorMessage(
                        400,
                        "امضا ثبت نشد. لطفا زمان دیگر تلاش نمایید.",
                        "uploadSignedFile"
                    )
                }
            })
    }

    /**
     * Sends the signed PDF along with the view model's fileId and mobileNumber, and shows the
     * overlay until a response arrives.
     */
    private fun uploadSignedFile(signedFilePath: String) {
        Log.d(TAG, "uploadSignedFile1")
        val signedPdf = File(signedFilePath)
        Log.d(TAG, "uploadSignedFile2")
        LoadingScreen.displayLoadingWithText(
            requireContext(),
            "" + resources.getString(R.string.loading_message),
            false
        )
        Log.d(TAG, "uploadSignedFile3")
        val data = viewModel.uploadPromissorySignedPdf(
            viewModel.fileId,
            viewModel.mobileNumber,
            signedPdf
        )

        data.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ResultResponse.Success -> {
                    Log.d(TAG, "uploadSignedFile4")
                    val resultData = result.data
                    Log.d(TAG, "uploadSignedFile: $resultData")

                    val isSuccess = resultData.get("isSuccess")?.asBoolean ?: false
                    val errors = resultData.get("errors") as? JsonArray

                    // On success, the activity result carries the boolean extra "uploadSignedFile"
                    // set to true, and finishing the activity ends the flow.
                    if (isSuccess) {
                        Log.d(TAG, "uploadSignedFile5")
                        LoadingScreen.hideLoading()


                        val resultIntent = Intent()
                        resultIntent.putExtra("uploadSignedFile", true)
                        requireActivity().setResult(RESULT_OK, resultIntent)
                        Log.d(TAG, "uploadSignedFile6")
                        requireActivity().finish()
                        Log.d(TAG, "uploadSignedFile7")
                    } else {
                        Log.d(TAG, "uploadSignedFile8")
                        LoadingScreen.hideLoading()

                        // Uses the same first-error-message extraction and "Unknown error"
                        // fallback as the fetch step.
                        val errorMessage = errors?.firstOrNull()
                            ?.asJsonObject
                            ?.get("message")
                            ?.asString ?: "Unknown error"
                        showErrorMessage(
                            200,
                            errorMessage,
                            "uploadSignedFile"
                        )
                    }
                }

                is ResultResponse.Error -> {
                    Log.d(TAG, "uploadSignedFile9 Error")
                    LoadingScreen.hideLoading()

                    Log.d(TAG, "uploadSignedFile: OnError")

                    showErrorMessage(
                        result.code,
                        result.message ?: "Unknown error",
                        "uploadSignedFile"
                    )
                }
            }
        }
    }



    /**
     * The null check makes inflation and initUI happen once. A recreated view gets the existing
     * root back instead of a fresh layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (binding == null) {
            binding = FragmentStartPromissoryBinding.inflate(inflater, container, false)
            initUI(binding!!)
        }
        return binding!!.getRoot()
    }

    /**
     * Checks only the write permission but requests both storage permissions. When write access is
     * already granted, it just shows a toast.
     */
    fun verifyStoragePermissions() {
        // Check if we have write permission
        val permission = ContextCompat.checkSelfPermission(requireActivity(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                requireActivity(),
                PERMISSIONS_STORAGE,
                REQUEST_EXTERNAL_STORAGE
            )
        } else {
            Toast.makeText(requireContext(), "Permission is granted", Toast.LENGTH_LONG).show()
        }
    }

}
