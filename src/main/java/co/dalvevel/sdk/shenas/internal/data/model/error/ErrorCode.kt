/*
 * Maps each error case to a message template and a numeric code, and builds the matching exception
 * on demand. Every constant overrides exception the same way: it fills the template with the given
 * arguments using Locale.ENGLISH and wraps the text and the code in an InvalidFormatException.
 * Codes fall into three blocks: 8001 to 8008, 8101 to 8104 and 8201 to 8204.
 */
package co.dalvevel.sdk.shenas.internal.data.model.error

import co.dalvevel.sdk.shenas.model.exception.InvalidFormatException
import java.util.Locale

/**
 * message is a String.format template. Constants whose template holds %s need one argument, or
 * formatting throws a MissingFormatArgumentException, while extra arguments are ignored.
 */
internal enum class ErrorCode(val message: String, val code: Int) {

    /**
     * For example, INVALID_URL.exception("abc") yields an exception with message "abc is invalid
     * url." and code 8001.
     */
    INVALID_URL("%s is invalid url.", 8001) {
        override fun exception(vararg messageArgs: Any): Throwable {
            // Locale.ENGLISH keeps the formatted text the same whatever the device locale is.
            return InvalidFormatException(String.format(Locale.ENGLISH, message, *messageArgs), code)
        }
    },
    INVALID_API_KEY("%s is invalid api key.", 8002) {
        override fun exception(vararg messageArgs: Any): Throwable {
            return InvalidFormatException(String.format(Locale.ENGLISH, message, *messageArgs), code)
        }
    },
    INVALID_REQUEST_ID("%s is request id key.", 8003) {
        override fun exception(vararg messageArgs: Any): Throwable {
            return InvalidFormatException(String.format(Locale.ENGLISH, message, *messageArgs), code)
        }
    },
    INVALID_MOBILE_NUMBER("%s is invalid mobile number.", 8004) {
        override fun exception(vararg messageArgs: Any): Throwable {
            return InvalidFormatException(String.format(Locale.ENGLISH, message, *messageArgs), code)
        }
    },
    INVALID_NATIONAL_CODE("%s is invalid national code.", 8005) {
        override fun exception(vararg messageArgs: Any): Throwable {
            return InvalidFormatException(String.format(Locale.ENGLISH, message, *messageArgs), code)
        }
    },
    INVALID_SERIAL("%s is invalid serial.", 8006) {
        override fun exception(vararg messageArgs: Any): Throwable {
            return InvalidFormatException(String.format(Locale.ENGLISH, message, *messageArgs), code)
        }
    },
    INVALID_BIRTH_DATE("%s is invalid birth date.", 8007) {
        override fun exception(vararg messageArgs: Any): Throwable {
            return InvalidFormatException(String.format(Locale.ENGLISH, message, *messageArgs), code)
        }
    },
    /**
     * This template has no placeholder, so the message stays fixed no matter what arguments are
     * passed.
     */
    ANOTHER_START_REQUEST_PENDING("Another request is pending.", 8008) {
        override fun exception(vararg messageArgs: Any): Throwable {
            return InvalidFormatException(String.format(Locale.ENGLISH, message, *messageArgs), code)
        }
    },
    /**
     * The 81xx block starts here, and like the 82xx block below it still produces
     * InvalidFormatException.
     */
    BASE64_TO_BITMAP("Failed to convert to Bitmap", 8101) {
        override fun exception(vararg messageArgs: Any): Throwable {
            return InvalidFormatException(String.format(Locale.ENGLISH, message, *messageArgs), code)
        }
    },
    INVALID_VIDEO_FILE("Invalid VIDEO FILE", 8102) {
        override fun exception(vararg messageArgs: Any): Throwable {
            return InvalidFormatException(String.format(Locale.ENGLISH, message, *messageArgs), code)
        }
    },
    INVALID_VIDEO_LENGTH("Invalid VIDEO LENGTH", 8103) {
        override fun exception(vararg messageArgs: Any): Throwable {
            return InvalidFormatException(String.format(Locale.ENGLISH, message, *messageArgs), code)
        }
    },
    INVALID_VIDEO_SIZE("Invalid VIDEO SIZE", 8104) {
        override fun exception(vararg messageArgs: Any): Throwable {
            return InvalidFormatException(String.format(Locale.ENGLISH, message, *messageArgs), code)
        }
    },
    /**
     * Network codes also go through InvalidFormatException, so callers can tell them apart only by
     * code or message.
     */
    NETWORK_CONNECTION_ERROR("Connect error", 8201) {
        override fun exception(vararg messageArgs: Any): Throwable {
            return InvalidFormatException(String.format(Locale.ENGLISH, message, *messageArgs), code)
        }
    },
    NETWORK_TIMEOUT_ERROR("Timeout error", 8202) {
        override fun exception(vararg messageArgs: Any): Throwable {
            return InvalidFormatException(String.format(Locale.ENGLISH, message, *messageArgs), code)
        }
    },
    NETWORK_SSL_ERROR("SSL Error", 8203) {
        override fun exception(vararg messageArgs: Any): Throwable {
            return InvalidFormatException(String.format(Locale.ENGLISH, message, *messageArgs), code)
        }
    },
    NETWORK_IO_ERROR("IO Error", 8204) {
        override fun exception(vararg messageArgs: Any): Throwable {
            return InvalidFormatException(String.format(Locale.ENGLISH, message, *messageArgs), code)
        }
    };

    /**
     * Returns the Throwable without throwing it, so the caller decides whether to throw it or pass
     * it on.
     */
    abstract fun exception(vararg messageArgs: Any): Throwable
}
