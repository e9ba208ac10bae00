/*
 * Runs the face-liveness screen. On the first view creation it shows an instructions dialog, and
 * confirming that dialog attaches a motion-captcha controller from the activity-scoped
 * MainViewModel to a child fragment and the start button. Captcha events come in through callback
 * and are posted to the view, where they are shown as a timer, an arrow and translated text. A
 * Synced status calls verify(). If the result lists LIVENESS, the code runs matching1 and then
 * matching2, or only matching2, and a match in matching2 navigates to video upload.
 */
package co.taldetor.sdk.ui.liveness

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import co.taldetor.sdk.MainViewModel
import co.taldetor.sdk.R
import co.taldetor.sdk.databinding.FragmentLivenessBinding
import co.taldetor.sdk.model.response.FailureData
import co.taldetor.sdk.model.response.RMBase
import co.taldetor.sdk.utils.LoadingScreen
import co.taldetor.sdk.utils.disable
import co.taldetor.sdk.utils.enable
import co.taldetor.sdk.utils.handleErrorResult
import co.taldetor.sdk.utils.handleResult
import co.taldetor.sdk.utils.handleResultError
import co.taldetor.sdk.utils.invisible
import co.taldetor.sdk.utils.visible
import co.dalvevel.sdk.shenas.model.Error
import co.dalvevel.sdk.shenas.model.liveness.FaceEventType
import co.dalvevel.sdk.shenas.model.liveness.MotionCaptchaCallback
import co.dalvevel.sdk.shenas.model.liveness.MotionCaptchaResult

class LivenessFragment : Fragment() {

    val TAG = "LivenessFragment"
    /**
     * Inflated only once per fragment instance, because onCreateView checks isInitialized, so the
     * same views are reused when the fragment's view is recreated.
     */
    private lateinit var binding: FragmentLivenessBinding

    // Get the instance of the current Activity and create ViewModelProvider
    internal val viewModel: MainViewModel by lazy {
        // Scoped to the activity, so this fragment shares the ViewModel and its state with the
        // activity's other fragments, and that state outlives this view.
        ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
    }


    /**
     * Called on every onCreateView and passes 1 as the request code.
     */
    private fun grantPermission() {
        // request the CAMERA permission
        ActivityCompat.requestPermissions(
            requireActivity(),
            arrayOf(
                android.Manifest.permission.CAMERA
            ),
            1
        )
    }

    /**
     * Resets all four arrows so that showArrow leaves at most one arrow visible.
     */
    private fun hideArrows() {
        binding.imgArrowBottom.visibility = View.GONE
        binding.imgArrowUp.visibility = View.GONE
        binding.imgArrowRight.visibility = View.GONE
        binding.imgArrowLeft.visibility = View.GONE
    }


    /**
     * Runs only when the binding is first inflated, so the instructions dialog appears once per
     * fragment instance and not on every view recreation.
     */
    private fun initUI(binding: FragmentLivenessBinding) {
        binding.showImageAlertDialog(
            "توجه",
            " جهت احراز هویت ، دوربین گوشی خود را روبروی صورت بدون عینک و ماسک قرار دهید و مطابق دستورالعمل ها در اپلیکیشن اقدام نمایید."
        )


    }


    private fun onMotionCaptchaEvent(result: MotionCaptchaResult) {
        // Posting moves the UI work onto the view's message queue. If the view is null, the event
        // is dropped.
        this.view?.post {
            // The countdown stays visible only while the remaining value is positive. Zero or a
            // negative value hides it.
            if (result.nextCommandTimeRemaining > 0) {
                binding.tvTimer.visible()
                binding.tvTimer.text = result.nextCommandTimeRemaining.toString()
            } else {
                binding.tvTimer.invisible()
            }

            // Builds "STATUS" or "STATUS\nTYPE: EVENTSTATUS". For example, Pending with a SMILE
            // event whose status is Success gives "Pending\nSMILE: Success" before translation.
            var message = result.status.name
            result.event.type?.let { message += "\n" + it + ": " + result.event.status }


            // show command arrow
            showArrow(result.event.type)

            // translate commands
            message = translateCommands(message)
            binding.tvCommand.text = message
            // Both Synced and SyncFailed end an attempt, so the start button that the click
            // handler disabled is enabled again for a retry.
            if (result.status === MotionCaptchaResult.ResultStatus.SyncFailed || result.status === MotionCaptchaResult.ResultStatus.Synced) {
                Log.d("result", result.status.name)
                binding.btnStart.enable()
            }

            // Only Synced moves on to server verification. SyncFailed just shows its text.
            if (result.status == MotionCaptchaResult.ResultStatus.Synced) {
                Log.d("Synced2", result.status.name)
                verify(binding)
            }
        }
    }

    private fun showArrow(type: FaceEventType?) {
        hideArrows()
        // A null type, or one without an arrow such as SMILE, reaches else and leaves every arrow
        // hidden.
        when (type) {
            FaceEventType.ROTATE_DOWN -> {
                binding.imgArrowBottom.visibility = View.VISIBLE
            }

            FaceEventType.ROTATE_UP -> {
                binding.imgArrowUp.visibility = View.VISIBLE
            }

            FaceEventType.ROTATE_LEFT -> {
                binding.imgArrowLeft.visibility = View.VISIBLE
            }

            FaceEventType.ROTATE_RIGHT -> {
                binding.imgArrowRight.visibility = View.VISIBLE
            }

            else -> {}
        }
    }

    // translate commands to persian
    private fun translateCommands(command: String?): String {
        // Replacement order matters. "Successful" must be replaced before "Success", or it would
        // become the translation of "Success" followed by "ful". "SyncFailed" must come before
        // "Failed" so that it gets its own text. "null" removes the text produced when a null
        // event status is concatenated. Syncing and Synced become empty, and the trailing + ""
        // makes the result a non-null String.
        return command?.replace("null", "")
            ?.replace("Syncing", "")
            ?.replace("Synced", "")
            ?.replace("SyncFailed", "تایید نشد")
            ?.replace("Pending", "درحال پردازش")
            ?.replace("SMILE", "لبخند بزنید")
            ?.replace("Successful", "موفق")
            ?.replace("Success", "موفق")
            ?.replace("Failed", "ناموفق")
            ?.replace("ROTATE_DOWN", "سرتان را به پایین حرکت دهید")
            ?.replace("ROTATE_UP", "سرتان را به بالا حرکت دهید")
            ?.replace("ROTATE_LEFT", "سرتان را به چپ حرکت دهید")
            ?.replace("ROTATE_RIGHT", "سرتان را به راست حرکت دهید") + ""
    }


    /**
     * Kept as a single instance so the controller holds the same callback for the fragment's whole
     * lifetime. Events are forwarded to the fragment's handler.
     */
    private val callback = object : MotionCaptchaCallback {
        override fun onMotionCaptchaEvent(result: MotionCaptchaResult) {
            this@LivenessFragment.onMotionCaptchaEvent(result)
        }

        override fun onError(error: Error) {
            // Library errors go to the shared error handler with their code and message.
            handleResultError(error.code, error.message)
        }
    }

    private fun verify(binding: FragmentLivenessBinding) {
        // One observer, and no replay of the previous attempt's result: a retry matches once.
        viewModel.verifyResult.removeObservers(viewLifecycleOwner)
        viewModel.verifyResult.value = null
        // The request starts before the observer is attached. The null written just above is
        // skipped by the null check below, so only the new result is handled.
        viewModel.verify()
        viewModel.verifyResult.observe(viewLifecycleOwner, Observer {
            it?.let { res ->
                handleResult(
                    res
                ) { verify ->
                    val livenessStep =
                        verify?.successfulSteps!!.find { item -> item == "LIVENESS" }
                    // When LIVENESS is not among the successful steps, nothing else happens apart
                    // from the log line.
                    if (livenessStep != null) {
                        // Users with a national card need matching1 before matching2, unless
                        // matching1 already passed in an earlier attempt.
                        if (viewModel.userHasNationalCard!!) {
                            if (!matching1IsDone) {
                                matching1()
                            } else {
                                matching2()
                            }
                        } else {
                            matching2()
                        }
                    }
                    Log.d(TAG, "onMotionCaptchaEvent: " + verify?.successfulSteps)
                }
            }
        })
    }


    /**
     * Set only after matching1 reports a match. A later retry then skips straight to matching2.
     */
    var matching1IsDone = false
    fun matching1() {
        LoadingScreen.displayLoadingWithText(
            requireContext(),
            resources.getString(R.string.loading_message), false
        )
        Log.i(TAG, "matching1()")
        // Each call observes a new LiveData returned by the ViewModel. The loading overlay is
        // hidden on every emission, whatever the outcome.
        viewModel.matching1().observe(viewLifecycleOwner, Observer { result ->
            LoadingScreen.hideLoading()

            handleResult(result) {
                if (result.isSuccessful) {
                    val matchingData = result.getDataOrNull()!!

                    Log.i(TAG, "matching1: ${matchingData.similarity}")
                    Log.i(TAG, "matching1: ${matchingData.isMatch}")
                    Log.i(TAG, "matching1: ${matchingData.threshold}")
                    // A missing match is reported as a generic failure. The RMBase is built here
                    // with isSuccess false and FailureData("", "", -1), and passed to
                    // handleErrorResult.
                    if (result.isSuccessful && matchingData.isMatch!!) {
                        matching1IsDone = true
                        matching2()
                    } else {
                        handleErrorResult(RMBase().apply {
                            isSuccess = false
                            failureData = FailureData("", "", -1)
                        })
                    }
                }
            }
        })
    }


    fun matching2() {
        Log.i(TAG, "matching2()")
        LoadingScreen.displayLoadingWithText(
            requireContext(),
            resources.getString(R.string.loading_message), false
        )
        viewModel.matching2().observe(viewLifecycleOwner, Observer { result ->
            LoadingScreen.hideLoading()
            // The start button is enabled again on any result, so the user can retry the captcha
            // after a failed match.
            binding.btnStart.enable()

            handleResult(result) {
                if (result.isSuccessful) {
                    val matchingData = result.getDataOrNull()!!

                    Log.i(TAG, "matching2: ${matchingData.similarity}")
                    Log.i(TAG, "matching2: ${matchingData.isMatch}")
                    Log.i(TAG, "matching2: ${matchingData.threshold}")
                    if (result.isSuccessful && matchingData.isMatch!!) {
                        // A match here completes the liveness stage and moves to video upload.
                        findNavController().navigate(R.id.action_livenessFragment_to_uploadVideoFragment)
                    } else {
                        handleErrorResult(RMBase().apply {
                            isSuccess = false
                            failureData = FailureData("", "", -1)
                        })
                    }
                }
            }
        })
    }

    private var animator: ValueAnimator? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The guard keeps initUI, and so the dialog, from running again when the view is
        // recreated.
        if (!this::binding.isInitialized) {
            binding = FragmentLivenessBinding.inflate(inflater, container, false)
            initUI(binding)
        }
        grantPermission()
        // Hides the activity's back button each time this view is created.
        requireActivity().findViewById<View>(R.id.imgBack).visibility = View.GONE
        return binding.root
    }

    // show helper dialog at first
    @SuppressLint("MissingInflatedId")
    fun FragmentLivenessBinding.showImageAlertDialog(title: String, message: String) {
        val builder = AlertDialog.Builder(requireContext())

        val dialogView =
            LayoutInflater.from(requireContext()).inflate(R.layout.dialog_image_text, null)
        val titleView = TextView(context).apply {
            text = title
            textSize = 20f
            setTypeface(ResourcesCompat.getFont(context, R.font.iransans), Typeface.BOLD)
            setTextColor(ContextCompat.getColor(context, R.color.black))
            gravity = Gravity.CENTER
            setPadding(20, 30, 20, 10)
        }

        val imageSuccess = dialogView.findViewById<ImageView>(R.id.dialogImageSuccess)
        val imageError = dialogView.findViewById<ImageView>(R.id.dialogImageError)
        val textView = dialogView.findViewById<TextView>(R.id.dialogText)

        imageSuccess.setBackgroundResource(R.drawable.liveness_success)
        imageError.setBackgroundResource(R.drawable.liveness_error)
        textView.text = message

        builder.setView(dialogView)
            .setCustomTitle(titleView)
            .setCancelable(false)
            .setPositiveButton("تایید") { dialog, which ->
                dialog.dismiss()

                // Color.parseColor throws on a null or unrecognised borderColor. The catch then
                // leaves the card's existing color unchanged.
                try {
                    materialCardView.setCardBackgroundColor(
                        Color.parseColor(
                            viewModel.metadata?.borderColor
                        )
                    )
                } catch (e: Exception) {

                }
                val motionCaptchaController = viewModel.getMotionCaptchaController()
                // The callback is registered before the button can start the captcha, so no events
                // are missed.
                motionCaptchaController.setCallback(callback)
                btnStart.setOnClickListener {
                    // The button disables itself on each start. It is enabled again by Synced, by
                    // SyncFailed, or by a matching2 result.
                    it.disable()
                    motionCaptchaController.startMotionCaptcha()
                }
                val motionCaptchaFragment = motionCaptchaController.motionCaptchaFragment
                // commitAllowingStateLoss lets the transaction go through even if the fragment's
                // state has already been saved when the dialog button is pressed.
                childFragmentManager.beginTransaction()
                    .replace(R.id.fragmentContainer, motionCaptchaFragment)
                    .commitAllowingStateLoss()
            }
            .create()
            .show()
    }

}
