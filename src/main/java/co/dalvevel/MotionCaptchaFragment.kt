/*
 * Hosts the camera preview for a motion captcha and feeds it to a LivenessController. Its only
 * view is a front-facing CameraView built in code. Each preview frame and any camera error go to
 * controller, and stopping the fragment cancels the captcha. controller must be set before frames
 * arrive; while it is null, frames and errors are dropped.
 */
package co.dalvevel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import co.dalvevel.sdk.shenas.model.liveness.LivenessController
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.controls.Audio
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.controls.Mode

class MotionCaptchaFragment : Fragment() {
    var controller: LivenessController? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return createCameraView(requireContext())
    }

    /**
     * Leaving the screen cancels the session, so the controller stops its manager and drops queued
     * worker tasks instead of waiting for frames that no longer come.
     */
    override fun onStop() {
        super.onStop()
        controller?.cancelMotionCaptcha()
    }

    private fun createCameraView(context: Context): CameraView {
        return CameraView(context).also { cameraView ->
            cameraView.facing = Facing.FRONT
            cameraView.mode = Mode.PICTURE
            cameraView.audio = Audio.OFF
            cameraView.flash = Flash.OFF
            cameraView.useDeviceOrientation = false
            // The view will not ask for camera permission itself, so the host must have granted it
            // before the fragment starts.
            cameraView.setRequestPermissions(false)
            cameraView.addFrameProcessor { frame ->
                controller?.process(
                    frame.getData(),
                    frame.getSize().getWidth(),
                    frame.getSize().getHeight(),
                    frame.getFormat()
                )
            }
            // Binding to the fragment lifecycle lets CameraView open and close the camera with the
            // fragment, so no manual open or close calls are made here.
            cameraView.setLifecycleOwner(this)
            cameraView.addCameraListener(object : CameraListener() {
                override fun onCameraError(exception: CameraException) {
                    controller?.onCameraError(exception)
                }
            })
        }
    }
}
