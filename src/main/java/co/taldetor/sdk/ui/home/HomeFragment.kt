/*
 * Home screen that collects a URL, a key and a phone number and starts a session through
 * MainViewModel. On success it moves to the ekyc screen. onStartClick is an extension on
 * HomeFragment so that it can reach viewModel and the private verify. It validates the form and
 * stores the key, phone and card choice in the view model. It then disables the clicked view while
 * it observes start(), and enables it again when a result arrives. The binding is inflated once
 * and reused.
 */
package co.taldetor.sdk.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import co.taldetor.sdk.MainViewModel
import co.taldetor.sdk.R
import co.taldetor.sdk.databinding.FragmentHomeBinding
import co.taldetor.sdk.ui.form.FormClickListener
import co.taldetor.sdk.utils.handleResult

class HomeFragment : Fragment() {

    private lateinit var binding: FragmentHomeBinding

    /**
     * Scoped to the activity, so other fragments of the same activity share this instance. The
     * first access must come while the fragment is attached, or requireActivity throws.
     */
    internal val viewModel: MainViewModel by lazy {
        ViewModelProvider(requireActivity())[MainViewModel::class.java]
    }

    private fun initUI(binding: FragmentHomeBinding) {
        // The callback runs only when all three fields are filled; the key and phone start the
        // session.
        binding.btnStart.setOnClickListener(FormClickListener(this, binding, 1))
        // the resume button has no action
        binding.btnResume.setOnClickListener(HomeClickListener())
    }

    companion object {
        @JvmStatic
        fun HomeFragment.onStartClick(binding: FragmentHomeBinding, view: View) {
            // The URL argument is ignored here; only the key and phone reach the view model.
            verify(binding) { _, key, phone ->
                viewModel.ekycAppKey = key
                viewModel.smSaveEkycData.mobileNumber = phone
                viewModel.userHasNationalCard = binding.cbWithCard.isChecked
                // Disabled while start() is pending and enabled again on any emitted result,
                // failed or not.
                view.isEnabled = false
                // Each click calls start() again and adds an observer tied to the view lifecycle,
                // so that observer goes away when the view is destroyed.
                viewModel.start().observe(viewLifecycleOwner) {
                    view.isEnabled = true
                    // The resume button is enabled only inside the block given to handleResult,
                    // just before navigating.
                    handleResult(it) {
                        binding.btnResume.isEnabled = true
                        findNavController().navigate(R.id.action_homeFragment_to_ekycFragment)
                    }
                }
            }
        }

        @JvmStatic
        fun onResumeClick(view: View) { }
    }

    // simple form validation
    private fun verify(binding: FragmentHomeBinding, function: (String, String, String) -> Unit) {
        // Fields are checked in order: URL, then key, then phone. The first empty one gets the
        // error and stops the check, so later fields keep their old error. For example, a filled
        // URL with an empty key clears tilUrl, marks tilKey and leaves tilPhoneNumber untouched.
        if (binding.etUrl.text.isNullOrEmpty()) {
            binding.tilUrl.error = getString(R.string.home_err_empty)
            return
        } else {
            binding.tilUrl.error = ""
        }

        if (binding.etKey.text.isNullOrEmpty()) {
            binding.tilKey.error = getString(R.string.home_err_empty)
            return
        } else {
            binding.tilKey.error = ""
        }

        if (binding.etPhoneNumber.text.isNullOrEmpty()) {
            binding.tilPhoneNumber.error = getString(R.string.home_err_empty)
            return
        } else {
            binding.tilPhoneNumber.error = ""
        }

        // The callback gets the texts in the order URL, key, phone.
        function(
            binding.etUrl.text.toString(),
            binding.etKey.text.toString(),
            binding.etPhoneNumber.text.toString()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The same view is reused when the fragment comes back from the back stack, so the
        // listeners are set only once.
        if (!::binding.isInitialized) {
            binding = FragmentHomeBinding.inflate(inflater, container, false)
            initUI(binding)
        }
        return binding.root
    }

}
