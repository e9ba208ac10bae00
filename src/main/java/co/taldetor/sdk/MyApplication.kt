/*
 * Application subclass whose onCreate adds nothing beyond the base class.
 */
package co.taldetor.sdk

import android.app.Application

class MyApplication: Application() {

    override fun onCreate() {
        super.onCreate()
    }
}
