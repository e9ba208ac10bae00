/*
 * Wraps a result-producing lambda as a Task that runs synchronously through execute, or
 * asynchronously through enqueue, which runs it on the Handler's thread and hands the result to a
 * listener.
 */
package co.dalvevel.sdk.shenas.internal.data.model

import android.os.Handler
import co.dalvevel.sdk.shenas.model.Result
import co.dalvevel.sdk.shenas.model.Task

internal class TaskManager(
    private val handler: Handler
) {

    fun <T> task(action: () -> Result<T>): Task<T> {
        return TaskImpl(handler, action)
    }

    internal class TaskImpl<T>(
        private val handler: Handler,
        private val action: () -> Result<T>
    ) : Task<T>() {

        private var execute = false

        override fun enqueue(listener: OnTaskCompleteListener<T>) {
            handler.post {
                listener.onTaskTaskCompleted(execute())
                // The flag is set only after the listener returns, and a direct execute call never
                // sets it.
                execute = true
            }
        }

        override fun isExecuted(): Boolean {
            return execute
        }

        override fun execute(): Result<T> {
            return action.invoke()
        }

    }

}
