/*
 * A screen with two buttons that each ask the activity-wide view model for a match result and show
 * its isMatch value beneath that button. Each button is disabled when its request starts and
 * enabled again when the returned data emits, after which the result goes through handleResult.
 * The binding is inflated only once and then reused, so the listeners and result texts are kept
 * when the view is created again.
 */
package co.taldetor.sdk.ui.matching

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import co.taldetor.sdk.MainViewModel
import co.taldetor.sdk.databinding.FragmentMatchingBinding
import co.taldetor.sdk.utils.disable
import co.taldetor.sdk.utils.enable
import co.taldetor.sdk.utils.handleResult

class MatchingFragment : Fragment() {

    private lateinit var binding: FragmentMatchingBinding

    /**
     * This is scoped to the activity, so it is shared with anything else that asks the same
     * activity for MainViewModel; being lazy, it must not be read before the fragment is attached.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity()).get(MainViewModel::class.java) }


    private fun FragmentMatchingBinding.initUI() {

        // The index passed here is 0 for the first button and 1 for the second.
        btnMatching1.setOnClickListener(MatchingClickListener(this, this@MatchingFragment, 0))

        btnMatching2.setOnClickListener(MatchingClickListener(this, this@MatchingFragment, 1))
    }

    companion object {
        @JvmStatic
        fun onMatching1Clicked(binding: FragmentMatchingBinding, fragment: MatchingFragment, view: View) = fragment.run { binding.run {
            btnMatching1.disable()
            // Tied to the view lifecycle so the observer is removed when the view is destroyed;
            // every click adds another observer on the returned data.
            viewModel.matching1().observe(viewLifecycleOwner) { result ->
                btnMatching1.enable()
                // The qualifier is needed because here the bare receiver is the binding,
                // not the fragment.
                fragment.handleResult(result) { matching ->
                    tvMatching1Result.text = "isMatch: ${matching?.isMatch}"
                }

            }
        } }

        @JvmStatic
        fun onMatching2Clicked(binding: FragmentMatchingBinding, fragment: MatchingFragment, view: View) = fragment.run { binding.run {
            btnMatching2.disable()
            viewModel.matching2().observe(viewLifecycleOwner) { result ->
                btnMatching2.enable()
                fragment.handleResult(result) { matching ->
                    tvMatching2Result.text = "isMatch: ${matching?.isMatch}"
                }

            }
        } }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // On a second onCreateView the existing root is returned unchanged, so initUI never
        // attaches listeners twice.
        if (!::binding.isInitialized) {
            binding = FragmentMatchingBinding.inflate(inflater, container, false)
            binding.initUI()
        }
        return binding.root
    }


}
