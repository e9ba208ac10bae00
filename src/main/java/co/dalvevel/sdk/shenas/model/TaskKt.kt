@file:JvmName("TaskKt")

package co.dalvevel.sdk.shenas.model

import androidx.annotation.Keep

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
