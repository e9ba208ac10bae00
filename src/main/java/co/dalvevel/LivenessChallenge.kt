/*
 * Builds a three-step face challenge as soon as it is created: one smile and then two different
 * head rotations, each paired with a duration drawn from the shuffled time list.
 */
package co.dalvevel

import co.dalvevel.sdk.shenas.model.liveness.FaceEventType

class LivenessChallenge {

    lateinit var commands: ArrayList<FaceCommand>
    lateinit var active: FaceCommand

    var commandIndex: Int = 0

    var completed: Boolean = false

    val times =
        arrayListOf(
            2500L, 2750L,
            3000L, 3250L, 3500L, 3750L, 4000L,
            4250L, 4500L, 4750L, 5000L, 5250L, 5500L
        )

    val directionTypes = arrayListOf(
        FaceEventType.ROTATE_DOWN,
        FaceEventType.ROTATE_UP,
        FaceEventType.ROTATE_LEFT,
        FaceEventType.ROTATE_RIGHT
    )

    init {
        generateCommands()
    }

    fun isHeadTurnCommand(): Boolean {
        // Any type other than closing the eyes or smiling counts as a head turn, so both rotations
        // built below return true.
        return !(active.type == FaceEventType.EYES_CLOSE || active.type == FaceEventType.SMILE)
    }

    // One smile followed by two random head movements, each with a random duration
    fun generateCommands() {

        // The smile takes times[4] and the rotations take times[0] and times[1], so after
        // shuffling all three durations differ. Likewise the two directions never repeat.
        times.shuffle()
        directionTypes.shuffle()
        commands = ArrayList<FaceCommand>()

        commands.add(FaceCommand(FaceEventType.SMILE, times[4]))
        for (i in 0 until 2) {
            commands.add(FaceCommand(directionTypes[i], times[i]))
        }

        commandIndex = 0
        active = commands[commandIndex]
        completed = false
    }


}
