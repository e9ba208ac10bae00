/*
 * Reads display fields and validity dates out of an X.509 certificate. The name, email and serial
 * getters take the subject DN text, split it on ", " and collect the value after a fixed-length
 * key prefix from each matching part, so a value that itself contains ", " is cut short. The date
 * getters format the start or end date into month, day and year strings, pass them to
 * Functions.gregorian_to_jalali and join the returned array with slashes. Apart from the two date
 * getters, every method prints the stack trace of any exception and then rethrows it.
 */
package co.taldetor.sdk.utils

import android.content.ContentValues.TAG
import android.util.Log
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat

data class DigitalSignCertificate(val certificate: X509Certificate) {
    /**
     * Builds the name in the order the parts appear in the DN: a GIVENNAME value is appended
     * directly and a SURNAME value after a space. So "GIVENNAME=A, SURNAME=B" gives "A B", while a
     * DN with no given name yields a leading space before the surname.
     */
    fun getSureName(): String {
        try {
            var name = ""
            Log.d(TAG, "getSureName: " + certificate.subjectDN.toString())
            Log.d(TAG, "certifcate: " + certificate)
            val subjectText = certificate.subjectDN.toString()
            val subjectParts = subjectText.split(", ").toTypedArray()
            for (key in subjectParts) {
                if (key.contains("GIVENNAME=")) {
                    name = name + (key.substring(10))
                    Log.d(TAG, "GIVENNAME: " + (key.substring(10)))
                }
                if (key.contains("SURNAME=")) {
                    name = name + " " + key.substring(8)
                    Log.d(TAG, "SURNAME: " + (key.substring(8)))
                }
            }
            return name
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * Concatenates the value of every CN part with its double quotes removed; with no CN part the
     * result is an empty string.
     */
    fun getLatinSureName(): String {
        try {
            var name = ""
            val subjectText = certificate.subjectDN.toString()
            val subjectParts = subjectText.split(", ").toTypedArray()
            for (key in subjectParts) {
                if (key.contains("CN=")) {
                    Log.d(TAG, "Common Name: " + (key.substring(3)))
                    name = name + (key.substring(3).filter { it != '\"' })
                }
            }
            return name
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * Returns the joined values of all EMAILADDRESS parts, or an empty string when there are none;
     * the 13 skipped characters are the length of "EMAILADDRESS=".
     */
    fun getEmailAddress(): String {
        try {
            var name = ""
            val subjectText = certificate.subjectDN.toString()
            val subjectParts = subjectText.split(", ").toTypedArray()
            for (key in subjectParts) {
                if (key.contains("EMAILADDRESS=")) {
                    Log.d(TAG, "EMAILADDRESS: " + (key.substring(13)))
                    name = name + (key.substring(13))
                }
            }
            return name
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * Reads the SERIALNUMBER attribute of the subject DN, not the certificate's own serial number;
     * its prefix is also 13 characters long, and no match gives an empty string.
     */
    fun getSerialNumber(): String {
        try {
            var name = ""
            val subjectText = certificate.subjectDN.toString()
            val subjectParts = subjectText.split(", ").toTypedArray()
            for (key in subjectParts) {
                if (key.contains("SERIALNUMBER=")) {
                    Log.d(TAG, "SERIALNUMBER: " + (key.substring(13)))
                    name = name + (key.substring(13))
                }
            }
            return name
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * Works on the certificate passed as an argument, not the wrapped one. It only logs the
     * subject parts, the notBefore date converted by Functions.gregorian_to_jalali and the raw
     * notAfter, then returns an empty string when nothing throws.
     */
    fun getGivenName(certificate: X509Certificate): String {
        try {
            val subjectText = certificate.subjectDN.toString()
            val subjectParts = subjectText.split(", ").toTypedArray()
            for (key in subjectParts) {
                if (key.contains("CN=")) {
                    Log.d(TAG, "Common Name: " + (key.substring(3)))
                }

                if (key.contains("EMAILADDRESS=")) {
                    Log.d(TAG, "EMAILADDRESS: " + (key.substring(14)))
                }

                if (key.contains("SERIALNUMBER=")) {
                    Log.d(TAG, "SERIALNUMBER: " + (key.substring(13)))
                }

                if (key.contains("GIVENNAME=")) {
                    Log.d(TAG, "GIVENNAME: " + (key.substring(10)))
                }

                if (key.contains("SURNAME=")) {
                    Log.d(TAG, "SURNAME: " + (key.substring(8)))
                }

                if (key.contains("C=")) {
                    Log.d(TAG, "Country: " + (key.substring(2)))
                }
            }

            val start = certificate.notBefore
            val df = SimpleDateFormat("MM")
            val monthStr = df.format(start)
            df.applyPattern("dd")
            val dayStr = df.format(start)
            df.applyPattern("yyyy")
            val yearStr = df.format(start)
            Log.v("output   ", "$yearStr/$monthStr/$dayStr")

            val functions = Functions()
            val intArray = functions.gregorian_to_jalali(yearStr.toInt(), monthStr.toInt(), dayStr.toInt())

            Log.d("TAG", "notBefore: ${intArray?.get(0) ?: ""}/${intArray?.get(1) ?: ""}/${intArray?.get(2) ?: ""}")
            Log.d("TAG", "notAfter: ${certificate.notAfter}")
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
        return ""
    }

    /**
     * Returns the signature algorithm name the certificate reports, for example SHA256withRSA.
     */
    fun getAlgorithm(): String {
        try {
            return certificate.sigAlgName
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * Each SimpleDateFormat here uses the device's default time zone, so the day can differ from
     * the UTC date near midnight. The converted parts are joined with slashes, and a null array
     * from gregorian_to_jalali produces "null/null/null".
     */
    fun getStartCertificateDate(): String {
        val start = certificate.notBefore
        var df = SimpleDateFormat("MM")
        val monthStr = df.format(start)
        df = SimpleDateFormat("dd")
        val dayStr = df.format(start)
        df = SimpleDateFormat("yyyy")
        val yearStr = df.format(start)

        val functions = Functions()
        val arrDate = functions.gregorian_to_jalali(yearStr.toInt(), monthStr.toInt(), dayStr.toInt())
        return "${arrDate?.get(0)}/${arrDate?.get(1)}/${arrDate?.get(2)}"
    }

    /**
     * Mirrors getStartCertificateDate, but for notAfter.
     */
    fun getEndCertificateDate(): String {
        val end = certificate.notAfter
        var df = SimpleDateFormat("MM")
        val monthStop = df.format(end)
        df = SimpleDateFormat("dd")
        val dayStop = df.format(end)
        df = SimpleDateFormat("yyyy")
        val yearStop = df.format(end)
        val functions = Functions()
        val arrDate = functions.gregorian_to_jalali(yearStop.toInt(), monthStop.toInt(), dayStop.toInt())
        return "${arrDate?.get(0)}/${arrDate?.get(1)}/${arrDate?.get(2)}"
    }
}
