/*
 * Shows the app's logo and name, a list of verification steps and a verified label, and re-runs
 * verification on pull-to-refresh and each time the view is created. The view model's verifyResult
 * updates both the adapter's step statuses and the label. Tapping a step navigates to that step's
 * destination, passing the step name in a bundle. The binding survives view recreation, so UI
 * setup runs once, while the observer is added for each view lifecycle.
 */
package co.taldetor.sdk.ui.verify

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import co.taldetor.sdk.MainViewModel
import co.taldetor.sdk.R
import co.taldetor.sdk.databinding.FragmentVerifyBinding
import co.taldetor.sdk.utils.gone
import co.taldetor.sdk.utils.handleResult
import co.taldetor.sdk.utils.visible
import co.dalvevel.sdk.shenas.model.start.Step

class VerifyFragment : Fragment() {

    /**
     * Scoped to the host activity, so the same instance outlives this fragment's views.
     */
    private val viewModel: MainViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
    }

    lateinit var binding: FragmentVerifyBinding

    val stepsAdapter = StepAdapter(::goToStep)

    internal fun goToStep(step: Step) {
        val bundle = Bundle().apply { putString("step", step.name) }
        val id = step.destinationId(bundle)
        // A null or zero id means the step has no destination, so the tap is ignored.
        if (id == null || id == 0) return
        // Only navigate while this fragment is still the current destination
        if (findNavController().currentDestination?.id == R.id.verifyFragment) {
            findNavController().navigate(id, bundle)
        }
    }

    private fun initUI(ui: FragmentVerifyBinding) {
        viewModel.metadata?.bitmapLogo?.let {
            ui.ivLogo.setImageBitmap(it)
        }
        viewModel.metadata?.appName.let {
            if (it != null) {
                ui.tvAppName.text = it
            }
        }
        ui.listSteps.adapter = stepsAdapter
        ui.listSteps.layoutManager = LinearLayoutManager(requireContext())

        ui.swipeRefresh.setOnRefreshListener {
            viewModel.verify()
        }
    }

    private fun subscribe() {
        // Turns the refresh spinner on before requesting, so it stays visible until a result
        // arrives.
        verify()

        viewModel.verifyResult.observe(viewLifecycleOwner,
            Observer {
                if (it != null) {
                    handleResult(it) {verify ->

                        if (verify != null)
                            stepsAdapter.updateStepStatus(
                                verify.successfulSteps,
                                verify.unsuccessfulSteps
                            )

                        // The label shows when the verified flag is true or a non-empty kycToken
                        // exists. A null verify falls to gone.
                        if (verify?.isVerified == true ||
                            verify?.kycToken.isNullOrEmpty().not()
                        ) {
                            binding.tvVerified.visible()
                        } else {
                            binding.tvVerified.gone()
                        }
                    }
                    // Runs outside the handleResult block, so any non-null result stops the
                    // spinner.
                    binding.swipeRefresh.isRefreshing = false
                }
            })
    }

    private fun verify() {
        binding.swipeRefresh.isRefreshing = true
        viewModel.verify()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Reusing the existing binding keeps initUI from running again when the view is recreated.
        if (!::binding.isInitialized){
            binding = FragmentVerifyBinding.inflate(inflater, container, false)
            initUI(binding)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribe()
    }
}
