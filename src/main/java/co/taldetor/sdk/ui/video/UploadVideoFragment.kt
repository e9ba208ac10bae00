/*
 * Records a video of at most ten seconds while showing a spoken captcha phrase, uploads it through
 * the activity-wide view model, then runs matching3 and moves to the sign screen only on a
 * reported match. The capture button starts recording, the countdown and the indicator pulse
 * together. When the countdown finishes it stops the camera, whose onVideoTaken callback starts
 * the upload. A successful upload then triggers matching3. The timer and animator are kept in
 * fields so the recording and the later teardown can cancel them.
 */
package co.taldetor.sdk.ui.video

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import co.taldetor.sdk.MainViewModel
import co.taldetor.sdk.R
import co.taldetor.sdk.databinding.FragmentUploadVideoBinding
import co.taldetor.sdk.model.response.FailureData
import co.taldetor.sdk.model.response.RMBase
import co.taldetor.sdk.utils.LoadingScreen
import co.taldetor.sdk.utils.gone
import co.taldetor.sdk.utils.handleErrorResult
import co.taldetor.sdk.utils.handleResult
import co.taldetor.sdk.utils.visible
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.size.Size
import java.io.File

class UploadVideoFragment : Fragment() {
    /**
     * Scoped to the activity, so metadata set by other screens of the same activity is visible
     * here.
     */
    private val viewModel: MainViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
    }

    //data binding
    private lateinit var binding: FragmentUploadVideoBinding

    //count down
    private var timer: CountDownTimer? = null

    private var animator: ValueAnimator? = null
    internal val TAG = "UploadVideoFragment"

    private fun initUI(binding: FragmentUploadVideoBinding) {
        // With metadata null, Kotlin's nullable string concatenation writes the word null on both
        // lines rather than failing.
        binding.tvCaptchaPhrase.text = viewModel.metadata?.voiceCaptchaText + "\n" + viewModel.metadata?.voiceCaptchaParams

        binding.btnCapture.setOnClickListener { this.startCaptureVideo() }
        binding.cameraView.apply {
            // Bits per second, so roughly 800 kbps.
            setVideoBitRate(800000)
            // keep only sizes below 720 in at least one dimension
            setVideoSize { sizes: List<Size> ->
                val list: MutableList<Size> = ArrayList()
                for (size in sizes) {
                    // For example, 640x480 passes, but 1280x720 and 1920x1080 are dropped because
                    // neither side is under 720.
                    if (size.height < 720 || size.width < 720) {
                        list.add(size)
                    }
                }
                list
            }
            addCameraListener(object : CameraListener() {
                override fun onVideoTaken(result: VideoResult) {
                    super.onVideoTaken(result)
                    // Fires only after stopVideo, so the upload starts once the countdown has
                    // ended.
                    uploadVideo(result.file)
                }
            })
        }
    }

    internal fun matching3() {
        Log.i(TAG, "matching3()")
        LoadingScreen.displayLoadingWithText(
            requireContext(),
            resources.getString(R.string.loading_message),
            false
        )
        viewModel.matching3().observe(viewLifecycleOwner) { result ->
            LoadingScreen.hideLoading()
            // The button returns on every result, so a failed match can be retried with a new
            // recording.
            binding.btnCapture.visible()
            handleResult(result) {
                if (result.isSuccessful) {
                    val data = result.getDataOrNull()!!
                    Log.i(TAG, "matching3: ${data.similarity}")
                    Log.i(TAG, "matching3: ${data.isMatch}")
                    Log.i(TAG, "matching3: ${data.threshold}")
                    // A non-match is routed through handleErrorResult as a failure with empty
                    // texts and code -1.
                    if (result.isSuccessful && data.isMatch)
                        findNavController().navigate(R.id.action_uploadVideoFragment_to_signFragment)
                    else
                        handleErrorResult(RMBase().apply {
                            this.isSuccess = false
                            this.failureData = FailureData("", "", -1)
                        })
                }
            }
        }
    }

    private fun startAnimation() {
        // By fraction, alpha holds 0.8 for the first third, climbs to 1 over the next sixth, then
        // holds at 1. REVERSE plays this back, so one full pulse lasts one second.
        animator = ValueAnimator.ofFloat(0.8f, 0.8f, 0.8f, 1f, 1f, 1f, 1f)
        animator?.apply {
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 500
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animation: ValueAnimator -> binding.ivIndicator.alpha = animation.animatedValue as Float }
            start()
        }
    }

    private fun startCaptureVideo() {
        binding.btnCapture.gone()
        binding.tvTimer.visible()
        // The same cache file name is reused, so each take overwrites the previous one.
        binding.cameraView.takeVideo(File(requireActivity().cacheDir.absolutePath, "video"))
        startCountDown()
        startAnimation()
    }

    private fun startCountDown() {
        // Ticks every second over ten seconds. Integer division floors, so 9990 ms remaining shows
        // 9.
        timer = object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds: Long = millisUntilFinished / 1000
                binding.tvTimer.text = "$seconds"
            }

            override fun onFinish() {
                // Stopping the camera here leads to onVideoTaken and then the upload.
                stopCapturingVideo()
            }
        }
        timer?.start()
    }

    private fun stopCapturingVideo() {
        binding.tvTimer.gone()
        binding.ivIndicator.alpha = 0f
        binding.cameraView.stopVideo()
        animator?.cancel()
    }

    private fun uploadVideo(file: File) {
        LoadingScreen.displayLoadingWithText(
            requireContext(),
            resources.getString(R.string.loading_message),
            false
        )
        viewModel.uploadVideo(file).observe(viewLifecycleOwner) {
            LoadingScreen.hideLoading()
            handleResult(it) { _ ->
                if (it.isSuccessful)
                    // matching3 is only attempted after the upload reports success.
                    matching3()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding survives view recreation, so initUI and its camera listener are not
        // registered twice.
        if (!::binding.isInitialized) {
            binding = FragmentUploadVideoBinding.inflate(inflater, container, false)
            initUI(binding)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Ties opening and closing the camera to the view lifecycle rather than the fragment's.
        binding.cameraView.setLifecycleOwner(viewLifecycleOwner)
    }

    override fun onDestroy() {
        // A recording left unfinished stops its countdown and pulse with the screen.
        timer?.cancel()
        animator?.cancel()
        super.onDestroy()
    }
}
