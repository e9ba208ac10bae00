/*
 * Wraps static EidSDK calls for the digital signature flow and turns exceptions into false or null
 * results instead of letting them propagate. initializeSign hands the license key and phone number
 * to EidSDK.init. isRegisteredSign judges registration from the user that getUserInfo returns, and
 * cancelSignCertificate logs that user out.
 */
package co.taldetor.sdk.utils

import android.content.ContentValues.TAG
import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.melvomex.eid.model.Config
import com.melvomex.eid.model.User
import com.melvomex.eid.sdk.EidSDK

class DigitalSignClass {
    fun initializeSign(context: Context, mobileNumber: String, digitalSignLicense: String): Boolean {
        try {
            EidSDK.init(
                context, Config(
                    apiKey = digitalSignLicense,
                    phone = mobileNumber
                )
            )
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Returns whatever the callback has stored by the time EidSDK.isCertificateValid returns: null
     * if the callback has not run yet, and false if the call throws.
     */
    fun isCertificateValid(context: AppCompatActivity): Boolean? {
        try {
            var isCertificateValid: Boolean? = null
            EidSDK.isCertificateValid(context) { certificate, error ->
                isCertificateValid = certificate
            }
            return isCertificateValid
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * With no phone number, a non-empty trace id is enough. Otherwise a null user fails, and the
     * stored phone must be non-null, exactly 11 characters and equal to the argument. The trace id
     * must also be non-null and certificateIsExpired false. A null certificateIsExpired makes the
     * !! throw, which the catch turns into false.
     */
    fun isRegisteredSign(phoneNumber: String?): Boolean {
        try {
            val userInfo = getUserInfo()
            if(phoneNumber == null) {
                return !((userInfo?.traceId ?: "").isNullOrEmpty())
            }
            if((userInfo?.phoneNumber ?: null)== null || userInfo?.traceId== null || userInfo?.phoneNumber?.length!=11 ||userInfo?.phoneNumber != phoneNumber|| userInfo?.certificateIsExpired!!)
                return false
            Log.d(TAG,"isRegisteredSign: true"+phoneNumber)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    fun cancelSignCertificate(): Boolean {
        try {
            EidSDK.logOut()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    fun getUserInfo(): User? {
        try {
            return EidSDK.getUser()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
