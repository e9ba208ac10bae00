/*
 * The form where the user enters national code, birth date parts and a serial. When the user has a
 * card, it first shows progress indicators and starts the front and back OCR requests, whose
 * results pre-fill the fields. The static handleClick takes the binding, the fragment and the
 * clicked view. It marks blank fields, stores the trimmed values on the shared MainViewModel, then
 * runs the card inquiry and, after it, the mobile inquiry before navigating to liveness. The
 * loading screen and the disabled button span the whole chain.
 */
package co.taldetor.sdk.ui.ocr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import co.taldetor.sdk.MainViewModel
import co.taldetor.sdk.R
import co.taldetor.sdk.databinding.FragmentOcrBinding
import co.taldetor.sdk.ui.form.FormClickListener
import co.taldetor.sdk.utils.LoadingScreen
import co.taldetor.sdk.utils.gone
import co.taldetor.sdk.utils.handleResult
import co.taldetor.sdk.utils.visible
import com.google.android.material.textfield.TextInputLayout

/**
 * The card data form: national code, birth date and the card serial (or, without a card, the
 * birth-certificate serial). With a card it is filled from the card OCR; next runs both inquiries.
 */
class OcrFragment : Fragment() {

    private lateinit var binding: FragmentOcrBinding

    /**
     * Scoped to the activity, so the card choice and entered data are shared with the other
     * fragments of that activity.
     */
    private val viewModel: MainViewModel by lazy {
        ViewModelProvider(requireActivity())[MainViewModel::class.java]
    }

    private fun initUI(binding: FragmentOcrBinding) {
        // Comparing with true treats a null choice the same as having no card.
        if (viewModel.userHasNationalCard == true) {
            binding.layBookIdSerial.gone()
            binding.indicatorNationalCode.visible()
            binding.indicatorBirthDate.visible()
            // Observed with the view lifecycle, so results that arrive after the view is destroyed
            // are not delivered.
            viewModel.frontNationalCardOcr().observe(viewLifecycleOwner) { result ->
                binding.indicatorNationalCode.gone()
                binding.indicatorBirthDate.gone()
                // The OCR only pre-fills the form, so a failed read leaves the fields to the user.
                result.dataOrNull?.let { ocr ->
                    binding.edtNationalCode.setText(ocr.nationalCode)
                    // Only a three-part slash date fills the fields, e.g. 1370/05/12 gives 1370,
                    // 05 and 12; any other shape leaves them as they are.
                    ocr.birthDate?.split("/")?.takeIf { it.size == 3 }?.let {
                        binding.edtYear.setText(it[0])
                        binding.edtMonth.setText(it[1])
                        binding.edtDay.setText(it[2])
                    }
                }
            }
            binding.indicatorNationalCardSerial.visible()
            viewModel.backNationalCardOcr().observe(viewLifecycleOwner) { result ->
                binding.indicatorNationalCardSerial.gone()
                // A missing serial leaves the field untouched.
                result.dataOrNull?.serial?.let { binding.edtNationalCardSerial.setText(it) }
            }
        } else {
            // Without a card only the book-id serial fields stay visible.
            binding.tilMationalCardSerial.gone()
        }
        binding.btnNext.setOnClickListener(FormClickListener(binding, this, 2))
    }

    companion object {
        @JvmStatic
        fun handleClick(binding: FragmentOcrBinding, fragment: OcrFragment, view: View) = with(fragment) {
            val withCard = viewModel.userHasNationalCard == true
            val serials = if (withCard) listOf(binding.edtNationalCardSerial to binding.tilMationalCardSerial)
            else listOf(binding.edtBookIdSerial2Digits to binding.tilBookIdSerial2Digits,
                binding.edtBookIdSerial6Digits to binding.tilBookIdSerial6Digits)
            val fields = listOf<Pair<EditText, TextInputLayout?>>(binding.edtNationalCode to binding.tilNationalCode,
                binding.edtYear to null, binding.edtMonth to null, binding.edtDay to null) + serials
            // Every empty field is marked (on its TextInputLayout when it has one); nothing is sent
            // until all are filled.
            var filled = true
            for ((field, layout) in fields) {
                // Blank means null, empty or whitespace only. A filled field gets null, which
                // clears any earlier error on it.
                val error = if (field.text.isNullOrBlank()) getString(R.string.home_err_empty).also { filled = false } else null
                if (layout != null) layout.error = error else field.error = error
            }
            if (!filled) return@with

            viewModel.smSaveEkycData.nationalCode = binding.edtNationalCode.text.toString().trim()
            // Stored as the trimmed parts joined with slashes, e.g. 1370, 5 and 12 give 1370/5/12,
            // without padding.
            viewModel.birthDate = "${binding.edtYear.text.trim()}/${binding.edtMonth.text.trim()}/${binding.edtDay.text.trim()}"
            // Without a card the two-digit part comes first, e.g. 12 and 345678 give 12345678.
            viewModel.serialNumber = serials.joinToString("") { it.first.text.toString().trim() }

            // Disabling the button stops a second tap from starting a parallel inquiry while this
            // chain runs.
            view.isEnabled = false
            LoadingScreen.displayLoadingWithText(requireContext(), resources.getString(R.string.loading_message), false)
            viewModel.inquiryNationalCard().observe(viewLifecycleOwner) { inquiry ->
                if (inquiry.isFailed) {
                    LoadingScreen.hideLoading()
                    view.isEnabled = true
                }
                handleResult(inquiry) {
                    viewModel.inquiryMobile().observe(viewLifecycleOwner) { mobile ->
                        LoadingScreen.hideLoading()
                        view.isEnabled = true
                        handleResult(mobile) {
                            findNavController().navigate(R.id.action_ocrFragment_to_livenessFragment)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated and filled once, so coming back keeps what was read or typed.
        if (!::binding.isInitialized) {
            binding = FragmentOcrBinding.inflate(inflater, container, false)
            // initUI starts the OCR requests, so they run once per fragment instance and not again
            // each time the view is recreated.
            initUI(binding)
        }
        return binding.root
    }
}
