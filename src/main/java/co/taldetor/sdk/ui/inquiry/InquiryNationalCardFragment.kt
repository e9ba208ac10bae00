/*
 * Collects national card details for an inquiry, pre-filled from OCR results held in the
 * activity-scoped MainViewModel. The inflated view is kept across view recreation, so typed text
 * survives a return from the back stack. A tap goes through InquiryClickListener to
 * handleInquiryClick, which reads the fields via verify and copies them into the view model. It
 * then disables the button and observes inquiryNationalCard(); each result re-enables the button,
 * and handleResult pops back on success.
 */
package co.taldetor.sdk.ui.inquiry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import co.taldetor.sdk.MainViewModel
import co.taldetor.sdk.databinding.FragmentInquiryNationalCardBinding
import co.taldetor.sdk.utils.disable
import co.taldetor.sdk.utils.enable
import co.taldetor.sdk.utils.handleResult

class InquiryNationalCardFragment : Fragment() {

    /**
     * Inflated once and reused, so it outlives the first view.
     */
    private lateinit var binding: FragmentInquiryNationalCardBinding

    /**
     * Scoped to the activity, so OCR data and inquiry fields are shared with other fragments of
     * that activity. The fragment must be attached on first access.
     */
    private val viewModel: MainViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returning the existing root keeps the user's input and skips refilling it from OCR.
        if (!::binding.isInitialized) {
            binding = FragmentInquiryNationalCardBinding.inflate(inflater, container, false)
            initUI(binding)
        }
        return binding.root
    }

    private fun initUI(binding: FragmentInquiryNationalCardBinding) {
        binding.tvStepTitle.text = arguments?.getString("step")
        // Only empty fields are filled; a missing OCR result gives an empty string.
        if (binding.etBirthDate.text.isNullOrEmpty()) {
            binding.etBirthDate.setText(viewModel.frontNationalCardOcr?.birthDate ?: "")
        }
        if (binding.etSerial.text.isNullOrEmpty()) {
            binding.etSerial.setText(viewModel.backNationalCardOcr?.serial ?: "")
        }
        if (binding.etNationalCode.text.isNullOrEmpty()) {
            binding.etNationalCode.setText(viewModel.frontNationalCardOcr?.nationalCode ?: "")
        }
        binding.btnInquiryNational.setOnClickListener(InquiryClickListener(this, 0))
    }

    companion object {
        @JvmStatic
        fun InquiryNationalCardFragment.handleInquiryClick(view: View) {
            // Values are written into the view model before the request, which reads them from
            // there.
            verify { nationalCode, birthDate, serial ->
                viewModel.smSaveEkycData.nationalCode = nationalCode
                viewModel.birthDate = birthDate
                viewModel.serialNumber = serial

                // Blocks repeat taps until a result arrives.
                binding.btnInquiryNational.disable()

                viewModel.inquiryNationalCard().observe(viewLifecycleOwner)
                { result ->
                    binding.btnInquiryNational.enable()
                    handleResult(result) {
                        findNavController().popBackStack()
                    }
                }
            }
        }
    }

    /**
     * Passes national code, birth date and serial in that order, with no checks, so empty fields
     * go through as empty strings.
     */
    private fun verify(function: (String, String, String) -> Unit) {
        val nationalCode = binding.etNationalCode.text.toString()
        val birthDate = binding.etBirthDate.text.toString()
        val serial = binding.etSerial.text.toString()

        function.invoke(nationalCode, birthDate, serial)
    }
}
