/*
 * Supplies device and app identifiers for DeviceInfoSource from Android secure settings, Build
 * constants and the package manager. Every property is read again on each access.
 */
package co.dalvevel

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings

class DeviceInfoProvider(val context: Context) : DeviceInfoSource{

    override val androidId: String
        @SuppressLint("HardwareIds")
        get() = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).toString()


    /**
     * Falls back to the manufacturer, then to "-", only when the brand is null.
     */
    override val brand: String
        get() = Build.BRAND ?: Build.MANUFACTURER ?: "-"

    override val readModel: String
        get() = Build.MODEL

    /**
     * Returns "Na" when the app's own package cannot be found, and otherwise the version code as a
     * decimal string.
     */
    override val appVersion: String
        get() {
            var appversion = "Na"
            try {
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                // From API 28 the long version code is read, because the int versionCode is
                // deprecated there.
                appversion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo.longVersionCode.toString()
                } else {
                    packageInfo.versionCode.toString()
                }
            } catch (e: PackageManager.NameNotFoundException) { }

            return appversion
        }

    override val sdkVersion: String
        get() = Build.VERSION.SDK_INT.toString()

}
