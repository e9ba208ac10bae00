/*
 * Runs a timed liveness challenge: camera frames go to an ML Kit face detector, and FaceTracker
 * and HeadPoseDetector turn the first detected face into smile, eye and head-pose events. Those
 * events are scored against the active command of a LivenessChallenge. Control cycles through
 * three stages: a NextCommandTimer countdown announces the command and enables the trackers, a
 * StepTimer fails the step if it expires, and onStepResult disables the trackers, records the
 * outcome, then advances or fails the session. All progress reaches callback through one shared
 * MotionCaptchaResult, which start(id) replaces. stop cancels everything.
 */
package co.dalvevel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import co.dalvevel.sdk.shenas.model.liveness.FaceEventType
import co.dalvevel.sdk.shenas.model.liveness.MotionCaptchaCallback
import co.dalvevel.sdk.shenas.model.liveness.MotionCaptchaResult
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.google.mlkit.vision.face.FaceLandmark
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.Collections

/**
 * attemptLimit caps failed steps per session, commandCount is how many commands a retry appends,
 * timeLimit is the step window in ms, and retryDelay is the pause before the next countdown.
 */
internal class MotionCaptchaManager(
        attemptLimit: Int,
        private val commandCount: Int,
        private val timeLimit: Long,
        private val retryDelay: Long
        ) : EventListener, PositionListener, LandmarkListener, CallbackProvider {

    /**
     * Every report passes the same result object, so a listener sees it change between calls.
     */
    override var callback: MotionCaptchaCallback? = null
    private val faceTracker by lazy { FaceTracker() }
    private val landmarkTracker by lazy { HeadPoseDetector() }
    /**
     * Assigned once in init. All landmarks are requested because onFacesDetected reads the nose
     * base.
     */
    private val faceDetector: FaceDetector
    private val commandSequence by lazy { LivenessChallenge() }
    /**
     * Counts failed steps; reaching its limit fails the whole session.
     */
    private val attemptCounter = AttemptCounter(attemptLimit)

    private var nextCommandTimer: CountDownTimer? = null
    private var stepTimer: StepTimer? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /** The next countdown, queued by advance() after retryDelay; stop() and cancelTimers() drop it. */
    private val nextCommandStart = Runnable { startNextCommandTimer() }
    /**
     * Allows one retry per session: the first failed head-pose step appends fresh commands.
     * restart() re-arms it.
     */
    private var canRetry = true
    /**
     * Flips on each wrong rotation so that only every other wrong rotation fails a step. A
     * matching rotation sets it back to true.
     */
    private var rotationPending = true
    /**
     * Replaced with a fresh id on each start(id).
     */
    private var result = MotionCaptchaResult("")

    /**
     * Set by the first smile, or when a head-turn command begins, so that later smiles no longer
     * request a frame.
     */
    private var smiled = false
    /**
     * One-shot request that processFrame reads and clears to save the current frame into result.
     */
    private var captureFrame = false
    /**
     * Set when the last command completes; restart() clears it.
     */
    private var succeeded = false


    /**
     * Registers this manager with both trackers so that their eye, rotation and position events
     * come back through the overrides below.
     */
    init {
        faceDetector = FaceDetection.getClient(FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
                .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
                .enableTracking()
                .build())
        faceTracker.addListener(this)

        landmarkTracker.addLandmarkListener(this)
        landmarkTracker.addPositionListener(this)

        landmarkTracker.start()
        faceTracker.start()
    }

    /**
     * Disables tracking, drops every timer and the queued countdown, then reports the result as
     * cancelled.
     */
    override fun stop() {
        landmarkTracker.enabled = false
        faceTracker.enabled = false
        nextCommandTimer?.cancel()
        stepTimer?.cancel()
        mainHandler.removeCallbacks(nextCommandStart)
        result.cancel()
        callback?.onMotionCaptchaEvent(result)
    }

    /**
     * Only logs, so position never affects scoring. The Outside state dispatched from
     * onFacesDetected falls into the empty branch.
     */
    override fun onPositionEvent(event: ProcessState) {
        when (event) {
            ProcessState.Idle -> Log.i("liveness", "In")
            ProcessState.Running -> Log.i("liveness", "Out bottom")
            ProcessState.Finished -> Log.i("liveness", "Out top")
            else -> {
            }
        }
    }

    /**
     * Eye events never fail a step: a smile or closed eyes pass only when they match the active
     * command, and are otherwise ignored. Blink is only logged.
     */
    override fun onEyeEvent(event: LivenessEvent) {
        var smileResult = false
        if (event is LivenessEvent.Smile) {
            if (commandSequence.active.type == FaceEventType.SMILE) {
                onStepResult(true, event)
            }
            smileResult = true
        } else if (event is LivenessEvent.BothEyesClosed) {
            if (commandSequence.active.type == FaceEventType.EYES_CLOSE) {
                onStepResult(true, event)
            }
        }

        // The first smile of a session asks processFrame to save a frame, whether or not a smile
        // was requested.
        if (smileResult && !smiled) {
            smiled = true
            captureFrame = true
        }

        when (event) {
            is LivenessEvent.Smile -> Log.i("liveness", "Smiled")
            is LivenessEvent.Blink -> Log.i("liveness", "Blinked")
            is LivenessEvent.BothEyesClosed -> Log.i("liveness", "Eyes closed")
            else -> {
            }
        }
    }

    /**
     * The horizontal turns map crosswise: TurnRight satisfies ROTATE_LEFT and TurnLeft satisfies
     * ROTATE_RIGHT. Any other event leaves rotateResult null and is only logged.
     */
    override fun onRotationEvent(event: HeadPoseEvent) {
        var rotateResult: Boolean? = null
        if (event is HeadPoseEvent.HeadUp) {
            rotateResult = commandSequence.active.type == FaceEventType.ROTATE_UP
        } else if (event is HeadPoseEvent.HeadDown) {
            rotateResult = commandSequence.active.type == FaceEventType.ROTATE_DOWN
        } else if (event is HeadPoseEvent.TurnRight) {
            rotateResult = commandSequence.active.type == FaceEventType.ROTATE_LEFT
        } else if (event is HeadPoseEvent.TurnLeft) {
            rotateResult = commandSequence.active.type == FaceEventType.ROTATE_RIGHT
        }

        if (rotateResult != null) {
            //The rotation matches the active command: its state decides the step
            if (rotateResult) {
                // A matching rotation still fails the step when event.enabled is false.
                onStepResult(event.enabled, event)
                rotationPending = true
            }
            //A wrong rotation fails the step unless the previous one already did
            else if (rotationPending) {
                onStepResult(false, event)
                rotationPending = false
            } else {
                rotationPending = true
            }
        }

        when (event) {
            is HeadPoseEvent.HeadUp -> Log.i("liveness", "Rotate Up - " + event.enabled)
            is HeadPoseEvent.HeadDown -> Log.i("liveness", "Rotate Down - " + event.enabled)
            is HeadPoseEvent.TurnRight -> Log.i("liveness", "Rotate Left - " + event.enabled)
            is HeadPoseEvent.TurnLeft -> Log.i("liveness", "Rotate Right - " + event.enabled)
            else -> {
            }
        }
    }

    /**
     * Any running session is reset first, so calling start again discards progress and issues a
     * new command set.
     */
    override fun start(id: String) {
        restart()
        result = MotionCaptchaResult(id)

        if (!succeeded) {
            // set timer to activate first command
            cancelTimers()
            // The first command begins only after its own countdown, and the step timer starts
            // when that countdown finishes.
            startNextCommandTimer()
            callback?.onMotionCaptchaEvent(result)
        }
    }

    /**
     * Restart captcha and reset all params
     */
    private fun restart() {
        // Stopping the timers first keeps an old countdown or step timer from firing into the new
        // sequence.
        cancelTimers()
        commandSequence.generateCommands()

        attemptCounter.count = 0
        canRetry = true
        rotationPending = true
        smiled = false
        succeeded = false

        // The step timer is created here but started only in NextCommandTimer.onFinish, once per
        // command.
        stepTimer = StepTimer(timeLimit)
    }

    private fun onStepResult(success: Boolean, event: DetectionEvent?) {
        // Disabling the timers and trackers first keeps further frames from scoring the same step
        // twice.
        cancelTimers()

        if (success) {
            result.eventSuccess()
        } else {
            result.eventFail()
        }

        callback?.onMotionCaptchaEvent(result)

        //If first of captcha and response of first command was fail then second chance added.
        if (!success && canRetry && event != null) {
            // Only a failure raised by an event earns the retry; a StepTimer timeout passes null
            // and does not.
            canRetry = false

            // Only head-pose failures extend the sequence, appending commandCount new commands
            // after the existing ones. Both pools must therefore hold at least commandCount
            // entries, and shuffling reorders them in place.
            if (event is HeadPoseEvent) {
                // Shuffle the command pools
                Collections.shuffle(commandSequence.times)
                Collections.shuffle(commandSequence.directionTypes)

                // Generate new commands for captcha retry
                for (i in 0 until commandCount) {
                    val type = commandSequence.directionTypes[i]
                    val time = commandSequence.times[i]
                    commandSequence.commands.add(FaceCommand(type, time))
                }
            }
        }

        // Example with attemptLimit 2: the first failure makes count 1, and the sequence moves
        // past the failed command. The second makes count 2, which fails the session and resets it
        // without starting a new countdown.
        if (!success)
            attemptCounter.count++

        if (attemptCounter.count >= attemptCounter.limit) {
            result.fail()
            callback?.onMotionCaptchaEvent(result)
            restart()
        } else {
            advance()
        }
    }

    /**
     * Advances to the next command, or completes the captcha after the last one
     */
    private fun advance() {
        // With three commands, the index rising from 2 to 3 equals the size and marks completion;
        // otherwise the next command becomes active.
        commandSequence.commandIndex++
        if (commandSequence.commands.size == commandSequence.commandIndex) {
            commandSequence.completed = true
        } else {
            commandSequence.active = commandSequence.commands[commandSequence.commandIndex]
        }

        if (commandSequence.completed) {
            succeeded = true
            result.success()
            callback?.onMotionCaptchaEvent(result)

        } else {
            // The trackers stay disabled through this delay and the countdown, until
            // NextCommandTimer.onFinish enables them.
            mainHandler.postDelayed(nextCommandStart, retryDelay)
        }
    }

    /* --- Timers start --- */
    private fun startNextCommandTimer() {
        val commandTime = commandSequence.active.time
        // Integer division: a 3000 ms command ticks every 1000 ms, and the countdown runs for the
        // command's own time before the step begins.
        val interval = commandTime / 3

        nextCommandTimer = MotionCaptchaManager.NextCommandTimer(commandTime, this, interval).start()
    }

    /**
     * Also disables both trackers, so no events are raised between steps.
     */
    private fun cancelTimers() {
        nextCommandTimer?.cancel()
        stepTimer?.cancel()
        mainHandler.removeCallbacks(nextCommandStart)

        landmarkTracker.enabled = false
        faceTracker.enabled = false
    }
    /* --- Timers end --- */

    /*image analysis function caller*/
    override fun processFrame(frame: ByteArray, width: Int, height: Int, rotationDegees: Int, @InputImage.ImageFormat format: Int) {
        // Detection runs asynchronously and onFacesDetected receives the faces later. The capture
        // below therefore uses this frame, not the detection result.
        val image = InputImage.fromByteBuffer(ByteBuffer.wrap(frame),
                width,
                height,
                rotationDegees,
                format)
        /*success listener*/
        faceDetector.process(image).addOnSuccessListener(::onFacesDetected)

        /*capture frame image*/
        if (captureFrame) {
            // Cleared before compression, so a failed capture is not retried on the next frame.
            captureFrame = false
            try {
                val stream = ByteArrayOutputStream()
                // The bytes are treated as NV21 whatever format was passed. The JPEG round trip at
                // quality 90 yields a Bitmap, which is then rotated by rotationDegees.
                val yuv = YuvImage(image.byteBuffer!!.array(), ImageFormat.NV21, width, height, null)
                yuv.compressToJpeg(Rect(0, 0, width, height), 90, stream)
                val imageBytes = stream.toByteArray()
                var bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                val matrix = Matrix()
                matrix.postRotate(rotationDegees.toFloat())

                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                result.addFrame(bitmap)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


    /**
     * detects face and triggers eye and rotation events
     */
    private fun onFacesDetected(faces: List<Face>) {
        // Frames without faces change nothing, and only the first face is used.
        if (faces.isEmpty()) {
            return
        }

        val face = faces[0]
        // Eye and smile checks run only while a step is active: NextCommandTimer.onFinish enables
        // the tracker and cancelTimers disables it.
        if (faceTracker.enabled) {
            EyeSmileCheck(faceTracker, face)()
        }

        // Track whether the nose base stays inside the allowed bounds
        val landmark = face.getLandmark(FaceLandmark.NOSE_BASE)
        if (landmark != null) {
            val x = landmark.position.x
            val y = landmark.position.y
            // The state changes only on crossing a bound. Being inside needs strict inequalities,
            // so a point exactly on an edge keeps the current state. While all four bounds are 0,
            // as NextCommandTimer sets them, no point counts as inside.
            if (landmarkTracker.outOfBounds) {
                if (y > landmarkTracker.top && y < landmarkTracker.bottom && x > landmarkTracker.left && x < landmarkTracker.right) {
                    landmarkTracker.outOfBounds = false
                    landmarkTracker.dispatchPositionEvent(ProcessState.Idle)
                }
            } else if (y < landmarkTracker.top || y > landmarkTracker.bottom || x < landmarkTracker.left || x > landmarkTracker.right) {
                landmarkTracker.outOfBounds = true
                landmarkTracker.dispatchPositionEvent(ProcessState.Outside)
            }
        }

        if (landmarkTracker.enabled) {
            HeadPoseCheck(landmarkTracker, face)()
        }
    }

    /**
     * Captcha timer
     */
    inner class StepTimer(millis: Long) : CountDownTimer(millis, 1000) {

        override fun onTick(millisUntilFinished: Long) {}

        /**
         * A timeout fails the step with no event, so it never grants the head-pose retry.
         */
        override fun onFinish() {
            onStepResult(false, null)
        }
    }

    /**
     * A nested rather than inner class, so it reaches the manager's private state through the
     * manager passed in.
     */
    class NextCommandTimer(millis: Long, val manager: MotionCaptchaManager, interval: Long) : CountDownTimer(millis, interval) {

        /**
         * Decremented before each report, so the first tick reports 3.
         */
        var ticksRemaining: Int = 4

        override fun onFinish() {
            manager.apply {
                // The command type is published only once the countdown is over.
                result.event.type = commandSequence.active.type
                result.nextCommandTimeRemaining = 0
                callback?.onMotionCaptchaEvent(result)
                // Every command start saves a frame. For a head-turn command with no smile yet,
                // smiled is also set, so a later smile requests no extra frame.
                captureFrame = true

                if (!smiled && commandSequence.isHeadTurnCommand()) {
                    smiled = true
                    captureFrame = true
                }

                faceTracker.enabled = true

                // The nose bounds are zeroed at the start of each step.
                landmarkTracker.top = 0f
                landmarkTracker.bottom = 0f
                landmarkTracker.left = 0f
                landmarkTracker.right = 0f

                // The yaw and pitch histories are cleared only when the detector was off, so
                // angles from an earlier step do not carry into this one.
                if (!landmarkTracker.enabled) {
                    landmarkTracker.yaw.values.clear()
                    landmarkTracker.pitch.values.clear()
                    landmarkTracker.enabled = true
                }

                // Restarts the single StepTimer made in restart() for the full timeLimit.
                stepTimer?.start()
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            manager.apply {
                // A null type and unknown() tell the callback that this report is a countdown
                // tick, not a command.
                result.nextCommandTimeRemaining = --ticksRemaining
                result.event.type = null
                result.event.unknown()
                callback?.onMotionCaptchaEvent(result)
            }

        }
    }
}
