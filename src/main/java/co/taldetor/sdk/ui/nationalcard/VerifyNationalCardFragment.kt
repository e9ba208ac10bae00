/*
 * Walks the user through photographing a national card in two steps, front then back. A capture
 * click disables the button and takes a picture. The picture becomes a bitmap, which is sent with
 * the current isFront flag to the activity-scoped MainViewModel. The LiveData result re-enables
 * the button; on success the screen switches to the back-side texts and image, or, once the back
 * has passed, opens the OCR screen. The binding and isFront last across view recreation because
 * the binding is built only once.
 */
package co.taldetor.sdk.ui.nationalcard

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import co.taldetor.sdk.MainViewModel
import co.taldetor.sdk.R
import co.taldetor.sdk.databinding.FragmentSignNationalCardBinding
import co.taldetor.sdk.utils.disable
import co.taldetor.sdk.utils.enable
import co.taldetor.sdk.utils.gone
import co.taldetor.sdk.utils.handleResult
import co.taldetor.sdk.utils.visible
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.PictureResult

internal class VerifyNationalCardFragment : Fragment() {
    lateinit var binding: FragmentSignNationalCardBinding
    private val TAG = "VerifyNationalCardFragm"
    /**
     * Scoped to the activity, so every fragment of that activity gets the same instance and its
     * state.
     */
    private val viewModel: MainViewModel by lazy {
        ViewModelProvider(requireActivity())[MainViewModel::class.java]
    }
    /**
     * Starts true and becomes false only after a successful front check. It is sent with each
     * bitmap and picks the branch taken on success.
     */
    var isFront = true

    @SuppressLint("SetTextI18n")
    private fun initUI(binding: FragmentSignNationalCardBinding) {
        Log.i(TAG, "initUI isFront: $isFront")
        binding.ivPlaceHolder.setImageResource(R.drawable.ic_national_card_verification_front)
        binding.tvStepTitle.text = "تصویر روی کارت ملی"
        binding.btnCapture.text = "گرفتن عکس روی کارت ملی"
        binding.btnCapture.setOnClickListener {
            onCaptureClick(binding, it)
        }
        binding.cameraView.addCameraListener(object : CameraListener() {
            override fun onPictureTaken(result: PictureResult) {
                this@VerifyNationalCardFragment.onPictureTaken(result)
            }
        })
    }

    private fun onCaptureClick(binding: FragmentSignNationalCardBinding, view: View) {
        // Blocks a second takePicture while one is pending; the button is enabled again only when
        // a verification result arrives.
        view.disable()
        binding.tvProcessing.visible()
        binding.cameraView.takePicture()
    }

    fun onPictureTaken(result: PictureResult) {
        // The callback parameter allows null, and a null bitmap is forwarded as is.
        result.toBitmap { verifyCapturedCard(it) }
    }

    private fun verifyCapturedCard(bitmap: Bitmap?) {
        // Each capture adds a new observer tied to the view lifecycle, so it is removed when the
        // view is destroyed.
        viewModel.verifyNationalCard(bitmap, isFront).observe(viewLifecycleOwner) {
            binding.tvProcessing.gone()
            binding.btnCapture.enable()
            handleResult(it) {
                if (isFront) {
                    binding.ivPlaceHolder.setImageResource(R.drawable.ic_national_card_verification_back)
                    binding.tvStepTitle.text = "تصویر پشت کارت ملی"
                    binding.btnCapture.text = "گرفتن عکس پشت کارت ملی"
                    isFront = false
                } else {
                    findNavController().navigate(R.id.action_nationalCardFragment_to_ocrFragment)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Keeps the back-step texts on return from the back stack. Without the check, initUI would
        // reset the screen to the front step while isFront may already be false, and would add a
        // second camera listener.
        if (!::binding.isInitialized) {
            binding = FragmentSignNationalCardBinding.inflate(inflater, container, false)
            initUI(binding)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.cameraView.apply {
            // Opens and closes the camera together with the fragment's view.
            setLifecycleOwner(viewLifecycleOwner)
        }
    }
}
