/*
 * Lazily starts one background HandlerThread on first access and exposes its Handler.
 */
package co.dalvevel

import android.os.Handler
import android.os.HandlerThread

object HandlerHolder {
    val handler by lazy {
        val thread = HandlerThread("ShenasSdkThread")
        thread.start()
        Handler(thread.looper)
    }
}
