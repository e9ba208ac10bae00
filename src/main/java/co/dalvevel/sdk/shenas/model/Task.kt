package co.dalvevel.sdk.shenas.model

import androidx.annotation.Keep

abstract class Task<T> {
    /**
     * Non-blocking counterpart of execute, whose outcome goes to the listener as a Result.
     */
    abstract fun enqueue(onTaskCompleteListener: OnTaskCompleteListener<T>)

    /**
     * Executes the operation associated with the task and blocks current thread.
     *
     */
    abstract fun execute(): Result<T>

    /**
     * Returns `true` if this task is executed.
     */
    abstract fun isExecuted(): Boolean

    /**
     *  Callback for task execution complete
     */
    interface OnTaskCompleteListener<T> {
        /**
         * Event gets triggered when task is completed
         *
         */
        fun onTaskTaskCompleted(data: Result<T>)
    }
}

/**
 * Adapts a Kotlin lambda to the listener interface; Keep retains it during shrinking.
 */
@Keep
fun <T> Task<T>.enqueue(listener: (Result<T>) -> Unit) {
    enqueue(object : Task.OnTaskCompleteListener<T> {
        override fun onTaskTaskCompleted(data: Result<T>) {
            listener(data)
        }
    })
}
