/*
 * Asks for a phone ownership inquiry for a national code, pre-filled once from the front card OCR
 * in the shared activity-scoped MainViewModel. Like the national card screen, it keeps its first
 * inflated view so input survives view recreation. A tap is routed through InquiryClickListener to
 * handleInquiryClick. That stores the code, disables the button and observes inquiryMobile(),
 * re-enabling on each result and popping back when handleResult succeeds.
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
import co.taldetor.sdk.databinding.FragmentInquiryPhoneOwnershipBinding
import co.taldetor.sdk.utils.disable
import co.taldetor.sdk.utils.enable
import co.taldetor.sdk.utils.handleResult

class InquiryPhoneOwnershipFragment : Fragment() {

    private lateinit var binding: FragmentInquiryPhoneOwnershipBinding

    private val viewModel: MainViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new view is inflated only the first time; later calls return the same root.
        if (!::binding.isInitialized) {
            binding = FragmentInquiryPhoneOwnershipBinding.inflate(inflater, container, false)
            initUI(binding)
        }
        return binding.root
    }

    private fun initUI(binding: FragmentInquiryPhoneOwnershipBinding) {
        binding.tvStepTitle.text = arguments?.getString("step")
        // Unlike the national card screen, this overwrites the field, though only for a fresh
        // binding.
        binding.etNationalCode.setText(viewModel.frontNationalCardOcr?.nationalCode ?: "")
        binding.btnInquiryMobile.setOnClickListener(InquiryClickListener(this, 1))
    }

    companion object {
        @JvmStatic
        fun InquiryPhoneOwnershipFragment.handleInquiryClick(view: View) {
            verify { nationalCode ->
                viewModel.smSaveEkycData.nationalCode = nationalCode

                // Stops duplicate requests while one is pending.
                binding.btnInquiryMobile.disable()

                viewModel.inquiryMobile().observe(viewLifecycleOwner)
                { result ->
                    binding.btnInquiryMobile.enable()
                    handleResult(result) {
                        findNavController().popBackStack()
                    }
                }
            }
        }
    }

    /**
     * With an empty field nothing happens: no request is made and the button stays enabled.
     */
    private fun verify(action: (nationalCode: String) -> Unit) {
        val nationalCode = binding.etNationalCode.text
        if (!nationalCode.isNullOrEmpty()) {
            action.invoke(nationalCode.toString())
        }
    }
}
