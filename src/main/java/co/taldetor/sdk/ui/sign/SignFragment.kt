/*
 * Collects a drawn signature, uploads it through the activity-scoped MainViewModel and moves to
 * the result screen when the upload succeeds. The view binding is inflated once and kept across
 * view recreation. Assigning it wires the export button through FormClickListener. The fragment
 * also holds an eKYC verification flow, shown under a loading overlay, and a helper that decodes a
 * Base64 string into a file in app storage.
 */
package co.taldetor.sdk.ui.sign

import android.content.ContextWrapper
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import co.taldetor.sdk.MainViewModel
import co.taldetor.sdk.R
import co.taldetor.sdk.databinding.FragmentSignBinding
import co.taldetor.sdk.ui.form.FormClickListener
import co.taldetor.sdk.utils.LoadingScreen
import co.taldetor.sdk.utils.handleResult
import co.taldetor.sdk.utils.showDialogMessage
import com.melvomex.eid.sdk.EidSDK
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import unnamed.RmGetEkyc
import unnamed.RmGetRealInquiry

class SignFragment : Fragment() {

    private var isReadySign: Boolean = false
    private val TAG = "ResultFragment"
    /**
     * Scoped to the activity, so every fragment of the same activity that asks for MainViewModel
     * gets this same instance and its state.
     */
    private val viewModel: MainViewModel by lazy {
        ViewModelProvider(requireActivity())[MainViewModel::class.java]
    }
    private var ekycData: RmGetEkyc = RmGetEkyc()
    private var signature: String = ""
    private var customerPhoto: String = ""
    private var realInquiryData: RmGetRealInquiry = RmGetRealInquiry()
    private var accessToken: String = ""
    private var binding: FragmentSignBinding? = null
        set(value) {
            field = value
            value?.let {
                initUI(it)
            }
        }

    private fun initUI(binding: FragmentSignBinding) {
        binding.btnExport.setOnClickListener(FormClickListener(binding, this, 3))
    }

    companion object {
        @JvmStatic
        fun onExportClicked(binding: FragmentSignBinding, fragment: SignFragment, view: View) = with(fragment) {
            // Nothing is uploaded unless the signature view reports a valid signature. The clicked
            // view stays disabled until a result arrives, which blocks duplicate uploads, and is
            // enabled again for failures as well as successes.
            if (binding.signInputView.isValidSignature) {
                view.isEnabled = false

                // Observing with viewLifecycleOwner stops delivery once the fragment's view is
                // destroyed.
                viewModel.uploadSign(binding.signInputView.export())
                    .observe(viewLifecycleOwner) { result ->
                        view.isEnabled = true
                        handleResult(result) {
                            findNavController().navigate(R.id.action_signFragment_to_resultFragment)
                        }
                    }
            } else {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.sign_err_invalid_sign),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    @Throws(IOException::class)
    private fun saveSignatureFile() {
        // The file goes to the app's internal files directory under a fixed name, so each save
        // overwrites the previous one.
        val filesDir = ContextWrapper(context).filesDir
        saveBase64StringToFile(this.signature, filesDir.path, "gss_eid_signature.png")
    }

    private fun verifyEkyc() {
        LoadingScreen.displayLoadingWithText(
            requireContext(),
            resources.getString(R.string.loading_message),
            false
        )
        // verify is started before the observer is attached. Null values from verifyResult are
        // ignored.
        viewModel.verify()
        viewModel.verifyResult.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            handleResult(it) { result ->
                if (result?.isVerified != true && result?.kycToken.isNullOrEmpty()) {
                    LoadingScreen.hideLoading()
                    showDialogMessage(resources.getString(R.string.fail_result))
                } else if (!EidSDK.getUser().traceId.isNullOrEmpty())
                    showDialogMessage(resources.getString(R.string.is_submit_sign))
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns the same root view if a binding already exists, rather than inflating a new
        // layout.
        return binding?.root ?: FragmentSignBinding.inflate(inflater, container, false).let {
            binding = it
            it.root
        }
    }

    @Throws(IOException::class)
    fun saveBase64StringToFile(base64Str: String?, filePath: String?, fileName: String?) {
        var outputStream: OutputStream? = null
        var fileOutputStream: FileOutputStream? = null
        try {
            val file = File(filePath)
            if (!file.exists()) {
                file.mkdirs()
            }
            val outputFile = File(filePath, fileName)
            fileOutputStream = FileOutputStream(outputFile)
            outputStream = BufferedOutputStream(fileOutputStream)
            outputStream.write(Base64.decode(base64Str, Base64.DEFAULT))
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            fileOutputStream?.let {
                try {
                    it.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
