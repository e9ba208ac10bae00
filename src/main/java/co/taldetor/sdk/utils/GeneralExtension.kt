/*
 * Turns error codes and Result values into modal AlertDialogs, and for some codes ends the host
 * Activity with RESULT_OK and an exit extra; it also adds small View and Context helpers.
 * handleResult and handleResultInBottom pass a failed Result's code to handleResultError or
 * handleResultErrorBottom. Those ask canRetry whether the code is retryable and get the text from
 * errorCodeToErrorMessage. showErrorMessage and handleErrorResult instead use errorCodeToMessage,
 * which handles HTTP-style codes. Nothing is shared between calls, but the dialogs call
 * requireContext or requireActivity, so the Fragment must be attached both when a dialog is built
 * and when its button is clicked.
 */
package co.taldetor.sdk.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.graphics.Point
import android.util.Log
import android.util.TypedValue
import android.view.Display
import android.view.Gravity
import android.view.View
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import co.taldetor.sdk.DialogClickRouter
import co.taldetor.sdk.const_.Consts
import co.taldetor.sdk.model.response.RMBase
import co.dalvevel.sdk.shenas.model.Result
import java.io.Serializable

/**
 * Passes resolveRefs as true, so a theme reference is followed through to its final value. The
 * Boolean that resolveAttribute returns is ignored, so if colorPrimary is missing the caller gets
 * whatever data already held.
 */
fun Context.getPrimaryColor(): Int {
    val typedValue = TypedValue()
    val theme: Resources.Theme = theme
    theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)

    return typedValue.data

}

/**
 * GONE takes the view out of layout, while invisible() below keeps its space.
 */
fun View.gone() {
    visibility = View.GONE
}

fun View.enable() {
    isEnabled = true
}

fun View.disable() {
    isEnabled = false
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * The dialog cannot be cancelled, so its single button is the only way out. With the default
 * isFinishActivity = true, the click ends the Activity. With false, it only dismisses the dialog.
 */
fun Fragment.showDialogMessage(message: String?, isFinishActivity: Boolean = true) {
    val builder = AlertDialog.Builder(requireContext())
    builder.setMessage(message)
        .setCancelable(false)
        .setNegativeButton("تایید") { dialog, _ ->
            if (dialog != null) {
                dialog.dismiss()
            }
            if (isFinishActivity) {
                val returnIntent = Intent()
                // The extra is stored as the String "true", not a Boolean, so it must be read back
                // as a string.
                returnIntent.putExtra("exitProcess", "true")
                requireActivity().setResult(Activity.RESULT_OK, returnIntent)
                requireActivity().finish()
            }
        }
    val dialog = builder.create()
    dialog.show()
}

/**
 * The button label depends only on code 401. For code 400 or 200, message must be non-null,
 * because errorCodeToMessage applies !! to it.
 */
fun Fragment.showErrorMessage(code: Int?, message: String?, intentVariable: String? = null) {

    val btnText: String
    val text: String?
    if (code == 401) {
        btnText = "احراز هویت مجدد"
    } else {
        btnText = "تایید"
    }

    text = errorCodeToMessage(code, message)

    val dialog = AlertDialog.Builder(requireContext())
        .setMessage(text)
        .setCancelable(false)
        .setNegativeButton(btnText) { dialogInterface, _ ->
            if (dialogInterface != null) {
                dialogInterface.dismiss()
            }

            val returnIntent = Intent()
            // a given key gets false, otherwise "exitProcess" gets "true"
            val value: Serializable = if (intentVariable != null) false else "true"
            // Typing value as Serializable lets one putExtra overload store either the Boolean or
            // the String.
            returnIntent.putExtra(intentVariable ?: "exitProcess", value)
            requireActivity().setResult(Activity.RESULT_OK, returnIntent)
            requireActivity().finish()
        }
        .create()
    // The attributes are changed in the show listener, after the window exists. With BOTTOM
    // gravity, y = 200 is a raw pixel offset up from the bottom edge, not dp.
    dialog.setOnShowListener {
        val window: Window? = dialog.window
        if (window != null) {
            val lp = window.attributes
            lp.apply {
                gravity = Gravity.BOTTOM
                y = 200
            }
            window.attributes = lp
        }
    }

    dialog.show()
}

/**
 * failureData must be non-null, since both reads use !!. Button clicks go to a DialogClickRouter
 * built with this Fragment and 1.
 */
fun Fragment.handleErrorResult(rmBase: RMBase) {
    val text = errorCodeToMessage(rmBase.failureData!!.code, rmBase.failureData!!.message)
    AlertDialog.Builder(requireContext())
        .setMessage(text)
        .setCancelable(false)
        .setNegativeButton("احراز هویت مجدد", DialogClickRouter(this, 1))
        .create()
        .show()
}

/**
 * The parameters match DialogInterface.OnClickListener. which is ignored, and every call finishes
 * the Activity with exitProcess set to "true".
 */
fun Fragment.handleErrorResultClick(dialog: DialogInterface?, which: Int) {
    if (dialog != null) {
        dialog.dismiss()
    }

    val returnIntent = Intent()
    returnIntent.putExtra("exitProcess", "true")
    requireActivity().setResult(Activity.RESULT_OK, returnIntent)
    requireActivity().finish()
}

/**
 * The two checks are separate ifs, so a Result with neither flag set does nothing. action gets
 * dataOrNull, so it can receive null even on success.
 */
fun <L : Any> Fragment.handleResultInBottom(result: Result<L>, action: (L?) -> Unit) {

    if (result.isFailed) {
        val error = result.errorOrException
        // If errorOrException is null, the code passed on is null and handleResultErrorBottom
        // throws on its code!!.
        handleResultErrorBottom(error?.code, error?.message)
    }

    if (result.isSuccessful) {
        action(result.dataOrNull)
    }
}

fun Fragment.handleResultErrorBottom(code: Int?, errorMessage: String?) {
    Log.d("EKYC Result code", "$code")
    Log.d("EKYC Result message", "$errorMessage")

    // code must be non-null. canRetry decides both the button label and whether the click finishes
    // the Activity.
    val canRetry = canRetry(code!!)
    val btnText: String

    var text: String? = errorCodeToErrorMessage(code)
    if (canRetry) {
        btnText = "تایید"
    } else {
        // Only non-retryable codes get this extra line added to the text. Because text is a var,
        // the append builds a new string.
        text += "\nلطفا فرایند را مجددا انجام دهید."
        btnText = "احراز هویت مجدد"
    }


    // Retryable dialogs can be cancelled without the button. Non-retryable ones force the click
    // that finishes the Activity.
    val dialog = AlertDialog.Builder(requireContext())
        .setMessage(text)
        .setCancelable(canRetry)
        .setNegativeButton(btnText) { dialogInterface, _ ->
            if (dialogInterface != null) {
                dialogInterface.dismiss()
            }

            if (!canRetry) {
                val returnIntent = Intent()
                returnIntent.putExtra("exitProcess", "true")
                requireActivity().setResult(Activity.RESULT_OK, returnIntent)
                requireActivity().finish()
            }
        }
        .create()
    // Attributes are set before show(). gap is 250dp in pixels, e.g. density 2.0 gives 500px, so a
    // 1920px-tall display gives y = 1420, counted from the top.
    val window: Window? = dialog.window
    if (window != null) {
        val lp = window.attributes
        // The size comes from defaultDisplay.getSize, which is the area usable by the app, so y is
        // measured within that area.
        val display: Display = requireActivity().windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val gap =
            (250 * resources.displayMetrics.density).toInt() // 250dp in pixels
        lp.gravity = Gravity.TOP
        lp.y = size.y - gap
        window.attributes = lp
    }

    dialog.show()

}

/**
 * Same flow as handleResultInBottom, but errors use handleResultError, whose dialog keeps the
 * default window position.
 */
fun <L : Any> Fragment.handleResult(result: Result<L>, action: (L?) -> Unit) {

    if (result.isFailed) {
        val error = result.errorOrException
        handleResultError(error?.code, error?.message)
    }
    if (result.isSuccessful) {
        action(result.dataOrNull)
    }
}

/**
 * Same logic as handleResultErrorBottom, without the appended line or the window positioning.
 */
fun Fragment.handleResultError(code: Int?, errorMessage: String?) {
    Log.d("EKYC Result code", "$code")
    Log.d("EKYC Result message", "$errorMessage")

    val canRetry = canRetry(code!!)
    val btnText: String

    // The text comes only from the code, and errorMessage is only logged. For example, 2007 shows
    // its mapped text whatever the server sent.
    val text: String = errorCodeToErrorMessage(code)
    if (canRetry)
        btnText = "تایید"
    else
        btnText = "احراز هویت مجدد"

    val dialog = AlertDialog.Builder(requireContext())
        .setMessage(text)
        .setCancelable(canRetry)
        .setNegativeButton(btnText) { dialogInterface, _ ->
            if (dialogInterface != null) {
                dialogInterface.dismiss()
            }

            if (!canRetry) {
                val returnIntent = Intent()
                returnIntent.putExtra("exitProcess", "true")
                requireActivity().setResult(Activity.RESULT_OK, returnIntent)
                requireActivity().finish()
            }
        }
        .create()

    dialog.show()
}

/**
 * Only the listed codes return true. For example, 2006 gives true, while 2007 or any unlisted code
 * gives false, and the dialog then finishes the Activity.
 */
fun canRetry(code: Int): Boolean {
    val retryable: Boolean
    retryable = when (code) {
        0, 1001, 2006, 2008, 2009, 2016, 2020, 2021, 2022, 3003, 3005, 3006, 3007, 3009, 3010, 3013, 8005, 8006, 8007, 8201, 8202, 8203, 8204 -> true
        else -> false
    }

    return retryable
}

/**
 * A null code, and any code not listed, falls to the else branch. Codes 2012, 2020, 3005 and 3006
 * map to the same text as that branch.
 */
fun errorCodeToErrorMessage(errorCode: Int?): String {
    val errorMessage: String
    errorMessage = when (errorCode) {
        0 -> "خطای سمت سرور"
        1001 -> "خطای سمت سرور"
        1002 -> "دسترسی نامعتبر"
        1003 -> "درخواست نادرست"
        1004 -> "منبع درخواستی پیدا نشد"
        1005 -> "دسترسی غیر مجاز"
        1006 -> "فایل مورد نیاز ارسال نشد"
        1007 -> "فایل درخواستی پیدا نشد"
        2001 -> "نام کاربری (Username) تکراری است"
        2002 -> "شریک تجاری (Merchant) پیدا نشد"
        2003 -> "شریک تجاری (Merchant) غیرفعال است"
        2004 -> "مشتری (Client) پیدا نشد"
        2005 -> "قرارداد (Contract) پیدا نشد"
        2006 -> "خطا در آپلود فایل"
        2007 -> "درخواست احراز هویت موردنظر پیدا نشد"
        2008 -> "خطا در بررسی عکس کارت ملی"
        2009 -> "خطا در ثبت اطلاعات مرحله Liveness"
        2010 -> "مراحل پیش نیاز انجام نشده"
        2011 -> "خطا در انجام مرحله تطابق عکس کارت ملی و کاربر"
        2012 -> "سرویس دهنده قادر به ارایه سرویس نیست. لطفاً پس از چند دقیقه مجدد اقدام کنید."
        2013 -> "خطا در انجام مرحله تطابق تصویر کارت ملی با ثبت احوال"
        2014 -> "مراحل پیش نیاز تطابق تصویر کارت ملی با ثبت احوال انجام نشده"
        2015 -> "مراحل پیش\u200cنیاز استخراج اطلاعات کارت ملی انجام نشده"
        2016 -> "خطا در استخراج اطلاعات کارت ملی"
        2017 -> "کلید کلاینت (Client key) در ریکوئست ارسال نشده"
        2018 -> "کلاینت غیرفعال است"
        2019 -> "مرحله قبلا انجام شده است"
        2020 -> "سرویس دهنده قادر به ارایه سرویس نیست. لطفاً پس از چند دقیقه مجدد اقدام کنید."
        2021 -> "خطا در انجام مرحله آپلود ویدیو"
        2022 -> "خطا در انجام مرحله آپلود امضا"
        2023 -> "همه مراحل موردنیاز برای احراز هویت انجام نشده"
        2024 -> "زمان احراز هویت منقضی شده"
        2025 -> "درخواست احراز هویت منقضی شده"
        2026 -> "احراز هویت برای درخواست فعلی، قبلا با موفقیت به پایان رسیده"
        2027 -> "ورژن اپلیکیشن ارسالی نامعتبر است"
        2028 -> "شناسه اپلیکیشن (appId) ارسال نشده"
        2029 -> "شناسه اپلیکیشن (appId) نامعتبر است"
        2032 -> "کلاینت منقضی شده"
        2034 -> "شروع مرحله\u200cی تعریف نشده"
        2035 -> "کاربر (User) پیدا نشد"
        2036 -> "اندازه فایل نامعتبر است"
        3003 -> "خطا در تشخیص کارت ملی"
        3004 -> "خطای label نامعتبر در ریکوئست"
        3005 -> "سرویس دهنده قادر به ارایه سرویس نیست. لطفاً پس از چند دقیقه مجدد اقدام کنید."
        3006 -> "سرویس دهنده قادر به ارایه سرویس نیست. لطفاً پس از چند دقیقه مجدد اقدام کنید."
        3007 -> "خطای سرویس شباهت\u200cسنجی"
        3008 -> "دسترسی به سرویس درخواستی مجاز نیست"
        3009 -> "خطای مغایرت کدملی وارد شده با کدملی استعلامی"
        3010 -> "کدملی نامعتبر است"
        3011 -> "شماره موبایل نامعتبر است"
        3012 -> "ایمیل نامعتبر است"
        3013 -> "تاریخ تولد نامعتبر است"
        3014 -> "تعداد درخواست احراز هویت روزانه بیشتر از حد مجاز"
        3015 -> "تعداد درخواست احراز هویت ماهانه بیشتر از حد مجاز"
        3016 -> "تعداد تلاش مجدد برای استعلام ثبت احوال بیشتر از حد مجاز"
        3017 -> "تعداد تلاش مجدد برای استعلام مالکیت شماره موبایل بیشتر از حد مجاز"
        3018 -> "فایل نامعتبر است"
        3019 -> "آدرس (URL) نامعتبر است"
        3020 -> "شماره موبایل نامعتبر است"
        8001 -> "آدرس (URL) وارد شده اشتباه است"
        8002 -> "کد اپ (App key) وارد شده اشتباه است. (برای دریافت App key به پنل مراجعه کنید)"
        8003 -> "شماره موبایل نامعتبر است"
        8004 -> "شماره تلفن وارد شده صحیح نمی باشد. (فرمت صحیح 09xxxxxxxxx است)"
        8005 -> "کد ملی وارد شده صحیح نمی باشد."
        8006 -> "سریال کارت ملی وارد شده صحیح نمی باشد."
        8007 -> "تاریخ تولد وارد شده صحیح نمی باشد.(فرمت صحیح yyyy/mm/dd است)"
        8101 -> "خطا در دیکد عکس"
        8102 -> "فایل ویدیوئی معتبر نمی باشد."
        8103 -> "طول فایل ویدیویی استاندارد لازم ندارد."
        8104 -> "حجم فایل ویدیویی استاندارد لازم ندارد. "
        8201 -> "خطای شبکه رخ داده است."
        8202 -> "ارتباط با سرور قطع می باشد."
        8203 -> "ارتباط با سرور قطع می باشد."
        8204 -> "خطای شبکه رخ داده است."
        else -> {
            "سرویس دهنده قادر به ارایه سرویس نیست. لطفاً پس از چند دقیقه مجدد اقدام کنید."
        }
    }
    return errorMessage
}

/**
 * A null code reaches the final else. Code 0 builds a new Consts each call to read
 * networkErrorMessage. Codes 400 and 200 return the caller's message as is, and -1 has its own
 * fixed text.
 */
fun errorCodeToMessage(code: Int?, message: String?): String {
    val text: String
    if (code == 0) {
        text = Consts().networkErrorMessage
    } else if (code == 400 || code == 200) {
        // The !! throws if a 400 or 200 code arrives with a null message.
        text = message!!
    } else if (code == 401) {
        text = "احراز هویت نامعتبر!"
    } else if (code == 500) {
        text = "سرور پاسخگو نمی باشد!"
    } else if (code == -1) {
        text = "عدم تطابق تصویر با عکس روی کارت ملی!"
    } else {
        text = "خطا در عملیات!"
    }

    return text
}
