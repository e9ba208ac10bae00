/*
 * Groups stateless helpers that the rest of the SDK calls one at a time: Jalali and Gregorian date
 * conversion, Persian digit normalisation, postal code and email checks, request header maps,
 * trace IDs, error dialogs and messages, and writing Base64 data to disk. No method touches shared
 * fields, so calls need no particular order. persianToGregorianDateV2 builds on
 * jalali_to_gregorian, and gregorian_to_jalali does the reverse arithmetic.
 */
package co.taldetor.sdk.utils

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import android.util.Patterns
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricManager
import co.taldetor.sdk.model.response.RmError
import com.google.gson.Gson
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

class Functions {

    /**
     * Expects "year/month/day" with numeric parts, so "1400/1/1" gives "2021-03-21" with month and
     * day padded to two digits. Any other number of slash-separated parts yields an empty string,
     * and a non-numeric part makes parseInt throw NumberFormatException.
     */
    fun persianToGregorianDateV2(date: String): String {

        val ymd = date.split("/")

        if(ymd.size == 3) {
            val ymdi = jalali_to_gregorian(
                Integer.parseInt(ymd[0]),
                Integer.parseInt(ymd[1]),
                Integer.parseInt(ymd[2])
            )

            return "${ymdi?.get(0)}-${ymdi?.get(1).toString().padStart(2, '0')}-${ymdi?.get(2).toString().padStart(2, '0')}"
        }

        return ""
    }

    // Converts a Jalali (Persian) date to a Gregorian [year, month, day]
    fun jalali_to_gregorian(jy: Int, jm: Int, jd: Int): IntArray? {
        val jy2 = jy + 1595
        // Counts days on one linear scale from the Jalali year, adding 31 per month for the first
        // six months and 30 per month after that, plus the day; 1400/1/1 sums to 738235.
        var days: Int =
            -355668 + 365 * jy2 + (jy2 / 33) * 8 + ((jy2 % 33) + 3) / 4 + jd + (if (jm < 7) (jm - 1) * 31 else (jm - 7) * 30 + 186)
        // Splits the day count into smaller and smaller whole cycles, adding the years each one
        // covers; 738235 becomes 2000 with 7750 days left, then 2020 with 445, then 2021 with day
        // index 79.
        var gy: Int = 400 * (days / 146097)
        days %= 146097
        if (days > 36524) {
            gy += 100 * (--days / 36524)
            days %= 36524
            if (days >= 365) days++
        }
        gy += 4 * (days / 1461)
        days %= 1461
        if (days > 365) {
            gy += ((days - 1) / 365)
            days = (days - 1) % 365
        }
        var gd: Int = days + 1
        // Index 0 holds a dummy 0, so the loop below leaves v as a 1-based month; February has 29
        // days only in Gregorian leap years.
        val sal_a: IntArray = intArrayOf(
            0, 31, (if (gy % 4 == 0 && gy % 100 != 0 || gy % 400 == 0) 29 else 28), 31,
            30, 31, 30, 31, 31, 30, 31, 30, 31
        )
        var v = 0
        // Subtracts month lengths until the remaining day fits; day 80 of 2021 loses 31 and 28 and
        // stops at month 3, day 21.
        while (v < 13) {
            val sal_a_v: Int = sal_a[v]
            if (gd <= sal_a_v) {
                break
            }
            gd -= sal_a_v
            v++
        }
        val gm = v
        return intArrayOf(gy, gm, gd)
    }

    /**
     * True only when BiometricManager reports BIOMETRIC_SUCCESS; any other status, such as no
     * enrolled credential or no hardware, gives false.
     */
    fun isDeviceSecured(context: Context): Boolean =
        BiometricManager.from(context).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS

    /**
     * Puts each error on its own bullet line; an empty list still shows the dialog, with an empty
     * message. Needs a Context that can host an AppCompat dialog.
     */
    fun showErrorsInDialog(errors: List<String>, context: Context) {
        var errorsStr = ""

        errors.forEach {
            errorsStr += "• $it\n"
        }

        val builder = AlertDialog.Builder(context).apply {
            setTitle("خطا")
            setMessage(errorsStr)
            setPositiveButton("تایید") { dialog, _ -> dialog?.dismiss() }
        }.create()

        builder.show()
    }

    /**
     * Rejects any length other than 10 first, so short strings are never indexed. It then fails on
     * a 0 or 2 in the first five digits, a 5 at index 4, a 0 at index 5, or four trailing zeros.
     * Unlike isPostalCodeValid, a 5 at indexes 0 to 3 passes: "1115611111" is true here and false
     * there.
     */
    fun validatePostalCode(postalCode: String): Boolean {
        return !(postalCode.length != 10 || postalCode[0].toString() == "0" || postalCode[1].toString() == "0" ||
                postalCode[2].toString() == "0" || postalCode[3].toString() == "0" || postalCode[4].toString() == "0" ||
                postalCode[0].toString() == "2" || postalCode[1].toString() == "2" || postalCode[2].toString() == "2" ||
                postalCode[3].toString() == "2" || postalCode[4].toString() == "2" || postalCode[4].toString() == "5" ||
                postalCode[5].toString() == "0" || (postalCode[6].toString() == "0" && postalCode[7].toString() == "0" &&
                        postalCode[8].toString() == "0" && postalCode[9].toString() == "0"))
    }

    /**
     * Joins the mobile number and the current epoch milliseconds with '#', so the same number in
     * the same millisecond gives the same ID; Base64.DEFAULT line-wraps the output and ends it
     * with a newline.
     */
    fun createTraceId(mobile: String): String =
        Base64.encodeToString("$mobile#${System.currentTimeMillis()}".toByteArray(), Base64.DEFAULT)

    /**
     * Fixed values plus the caller's device code and mobile number, in a read-only map.
     */
    fun getHeaders(deviceCode: String, mobileNumber: String): Map<String, String> =
        mapOf(
            "Authorization" to "AUTHORIZATION_TOKEN_PLACEHOLDER",
            "keyword" to "onlinecreatedepositrequest3",
            "clientid" to "oc",
            "processkey" to "12356",
            "clientip" to "192.168.1.1",
            "Content-Type" to "application/json",
            "DeviceCode" to deviceCode,
            "MobileNumber" to mobileNumber
        )

    fun getSignHeaders(authorization: String, processKey: String): Map<String, String> {
        return mapOf(
            "Authorization" to authorization,
            "processkey" to processKey
        )
    }

    fun isValidEmail(target: CharSequence): Boolean {
        return if (TextUtils.isEmpty(target)) {
            false
        } else {
            Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }

    /**
     * After the same length check, rejects a 0, 2 or 5 anywhere in the first six digits, then
     * rejects four trailing zeros.
     */
    fun isPostalCodeValid(postalCode: String): Boolean {
        if (postalCode.length != 10) {
            // Invalid format
            return false
        }

        val invalidPostalCodePatternList: List<String> = listOf("0", "2", "5")
        val invalidPostalCodeIndexList: List<Int> = listOf(0, 1, 2, 3, 4)
        val invalidPostalCodeIndex5List: List<Int> = listOf(6, 7, 8, 9)
        invalidPostalCodeIndexList.forEach {
            if (invalidPostalCodePatternList.contains("${postalCode[it]}"))
                return false
        }

        if (invalidPostalCodePatternList.contains("${postalCode[5]}"))
            return false

        // The code fails when the last four characters are all '0'.
        if (invalidPostalCodeIndex5List.all { "${postalCode[it]}" == "0" })
            return false

        return true
    }

    /**
     * Gson returns null for an empty body, and a null message also falls back to the fixed text,
     * while malformed JSON makes fromJson throw JsonSyntaxException.
     */
    fun getErrorMessage(errorBody: String): String {
        val error = Gson().fromJson(errorBody, RmError::class.java)
        error?.ResponseMessage?.let { message ->
            return message
        } ?: run {
            return "سرویس دهنده قادر به پاسخگویی نمی باشد، لطفا چند دقیقه صبر کرده و سپس مجددا از بخش خدمات، گزینه <<ثبت امضای دیجیتال>> یا <<کارتابل تسهیلات>> تلاش نمایید."
        }
    }

    fun gregorian_to_jalali(gy: Int, gm: Int, gd: Int): IntArray? {
        // Holds the cumulative days before each month and is read at gm - 1, so gm outside 1 to 12
        // throws ArrayIndexOutOfBoundsException.
        val g_d_m: IntArray = intArrayOf(0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334)
        var j_d_m: IntArray? = null
        // Uses the next year for leap counting after February, so a leap day counts only once it
        // has passed.
        val gy2 = if (gm > 2) gy + 1 else gy
        var days =
            355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + g_d_m.get(
                gm - 1
            );
        // 2021-03-21 sums to 1093902 days, which leaves 1375, then 1399 with 366 days, which the
        // block below turns into 1400 with index 0.
        var jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += ((days - 1) / 365);
            days = (days - 1) % 365;
        }
        // Day indexes 0 to 185 fall in the six 31-day months and the rest in 30-day months, so
        // index 0 gives month 1, day 1.
        val jm = if (days < 186) 1 + (days / 31) else 7 + ((days - 186) / 30)
        val jd = 1 + if (days < 186) (days % 31) else ((days - 186) % 30)
        j_d_m = intArrayOf(jy, jm, jd)
        return j_d_m;
    }

    /**
     * Maps Persian digits to ASCII one character at a time and leaves every other character
     * unchanged, so "۱۴۰۰/۱/۱" becomes "1400/1/1".
     */
    fun persianToEnglish(persianStr: String): String {
        var retStr = ""
        for (i in 0 until persianStr.length) {
            var temp = persianStr.get(i)
            when (temp) {
                '۰' -> temp = '0'
                '۱' -> temp = '1'
                '۲' -> temp = '2'
                '۳' -> temp = '3'
                '۴' -> temp = '4'
                '۵' -> temp = '5'
                '۶' -> temp = '6'
                '۷' -> temp = '7'
                '۸' -> temp = '8'
                '۹' -> temp = '9'
            }

            retStr += "$temp"
        }
        return retStr
    }

    /**
     * Creates the directory when needed and truncates any existing file. Decode or write errors
     * reach the caller because there is no catch, while close failures are only printed.
     */
    fun saveBase64StringToFile(base64Str: String?, filePath: String?, fileName: String?) {
        var stream: OutputStream? = null
        var fos: FileOutputStream? = null
        try {
            val directory = File(filePath)
            if (!directory.exists()) directory.mkdirs()
            val file = File(filePath, fileName)
            fos = FileOutputStream(file)
            stream = BufferedOutputStream(fos)
            stream.write(Base64.decode(base64Str, Base64.DEFAULT))
        } finally {
            try {
                // Closing the buffered stream flushes the decoded bytes before fos is closed.
                stream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
