/*
 * An in-memory table of user-facing text for the download, update and install flows, keyed by the
 * constants in R and held by a single process-wide object. updateLanguage stores the locale,
 * empties the table and refills it from the Persian or the English set. get looks a key up and
 * fills positional placeholders using that stored locale. The table starts empty, so
 * updateLanguage has to run before the first get, or every lookup counts as a missing key.
 */
package dev.kiki.common.internal.locale.strings

import dev.kiki.common.internal.annotaion.KikiInternalApi
import dev.kiki.common.internal.helper.isDebug
import java.util.Locale

/**
 * Both the table and the locale live on this object, so a language switch made anywhere changes
 * what every later get call returns.
 */
@KikiInternalApi
object Strings {
    /**
     * Only used to build the starting locale; it does not fill the table, which stays empty until
     * updateLanguage runs.
     */
    const val DEFAULT_LOCALE_NAME = "fa"

    /**
     * Holds the texts of exactly one language at a time, since updateLanguage clears it before
     * each refill; get reads it and never writes it.
     */
    private val stringsMap = hashMapOf<String, String>()

    /**
     * @see updateLanguage
     * */
    private var currentLocale: Locale = Locale(DEFAULT_LOCALE_NAME)

    /**
     * Fills the table with the Persian texts for the same keys the English set uses; put
     * overwrites any entry with the same key. The map returned by apply is not used by
     * updateLanguage.
     */
    private fun insertFaStrings() = stringsMap.apply {
        put(R.UPDATE, "به\u200cروزرسانی")
        put(R.KIKI_RELEASE_NOTE_ACTION, "تغییرات اخیر")
        put(R.KIKI_INSTALLATION_STATUS_SUCCESS_MESSAGE, "نصب با موفقیت انجام شد.")
        put(R.KIKI_INSTALLATION_STATUS_FAILURE_MESSAGE, "برنامه نصب نشد!")
        put(
            R.KIKI_INSTALLATION_STATUS_FAILURE_UNRESOLVED_INTENT, "این برنامه قابلیت نصب روی گوشی شما را ندارد!"
        )
        put(
            R.KIKI_INSTALLATION_STATUS_FAILURE_INSUFFICIENT_STORAGE_MESSAGE,
            "به دلیل ناکافی بودن حافظه نصب انجام نشد!"
        )
        put(
            R.KIKI_INSTALLATION_STATUS_FAILURE_UPDATE_INCOMPATIBLE,
            "به\u200cروزرسانی این برنامه امکان پذیر نیست. برنامه را از گوشی خود پاک کرده و دوباره نصب کنید."
        )
        put(
            R.KIKI_INSTALLATION_STATUS_FAILURE_STORAGE_PERMISSION_DENIED,
            "نصب این برنامه امکان پذیر نیست. دسترسی برنامه به فضای ذخیره\u200cسازی را فعال کنید."
        )
        put(
            R.KIKI_INSTALLATION_STATUS_FAILURE_OBB_INSTALL_FAILURE,
            "نصب فایل\u200cهای دیتا امکان پذیر نیست."
        )
        put(
            R.KIKI_INSTALLATION_STATUS_FAILURE_DUPLICATE_PACKAGE,
            "این بسته پیش از این روی گوشی شما نصب شده است."
        )
        put(R.KIKI_INSTALLATION_STATUS_CANCELED_MESSAGE, "نصب برنامه لغو شد!")
        put(R.KIKI_INSTALLATION_STATUS_NEGATIVE_BUTTON_TEXT, "باشه")
        put(R.KIKI_INSTALLATION_STATUS_FAILURE_CODE_TEXT, "خطای [&#8206;%d]")
        put(
            R.KIKI_INSTALLATION_STATUS_SAI_INVALID, "نصب بر روی دستگاه شما به دلیل وجود اشکال در فایل های برنامه انجام نشد!"
        )
        put(
            R.KIKI_INSTALLATION_STATUS_SAI_CONFLICT,
            "نصب این برنامه امکان پذیر نیست. برنامه را از گوشی خود پاک کرده و دوباره نصب کنید."
        )
        put(R.KIKI_INSTALLATION_STATUS_SAI_STORAGE, "نصب بر روی دستگاه شما به دلیل خطای حافظه انجام نشد!")
        put(R.KIKI_INSTALLATION_STATUS_SAI_INCOMPATIBLE, "این برنامه قابلیت نصب روی گوشی شما را ندارد!")
        put(R.KIKI_INSTALLATION_STATUS_SAI_CREATION, "نصب بر روی دستگاه شما انجام نشد!")
        put(
            R.KIKI_ENABLE_STORAGE_IN_SETTING,
            "برای نصب فایل\u200cهای دیتای برنامه نیاز است از تنظیمات بازار \n                 در گوشی خودتان دسترسی به فضای ذخیره\u200cسازی را فعال کنید."
        )
        put(R.KIKI_UPDATE_ACTION, "به\u200cروزرسانی")
        put(R.KIKI_NO_UPDATE_AVAILABLE_ACTION, "باشه")
        // The size unit suffixes are the same in both languages, so size labels read alike
        // whichever set is loaded.
        put(R.KIKI_SIZE_BYTES, "B")
        put(R.KIKI_SIZE_KBYTES, "KB")
        put(R.KIKI_SIZE_MBYTES, "MB")
        put(R.KIKI_SIZE_GBYTES, "GB")
        put(R.KIKI_SIZE_TBYTES, "TB")
        // A single %s placeholder, so get needs one replacement, for example "12 MB" gives "حجم:
        // 12 MB".
        put(R.KIKI_DOWNLOAD_SIZE_PLACE_HOLDER, "حجم: %s")
        // Positional placeholders let each language put the two arguments where its grammar needs
        // them; here both come before the Persian sentence.
        put(
            R.KIKI_UP_TO_DATE_DESCRIPTION_PLACE_HOLDER,
            "%1\$s %2\$s آخرین نسخه در دسترس هست."
        )
        put(R.KIKI_UP_TO_DATE_TITLE, "شما آخرین نسخه برنامه را نصب دارید.")
        put(R.KIKI_AVAILABLE_VERSION_PLACE_HOLDER, "به روزرسانی به: %s")
        put(R.KIKI_DOWNLOAD_IN_QUEUE, "در صف دانلود")
        put(R.KIKI_DOWNLOAD_PREPARING, "در حال دریافت اطلاعات مورد نیاز")
        // Same template in both sets: get(KIKI_DOWNLOADING_PERCENTAGE, "3 MB", "10 MB") yields "3
        // MB / 10 MB".
        put(R.KIKI_DOWNLOADING_PERCENTAGE, "%1\$s / %2\$s")
        put(R.KIKI_DOWNLOAD_CHECKING, "در حال آماده\u200cسازی")
        put(R.KIKI_FAILED_DOWNLOAD, "تلاش مجدد")
        put(R.KIKI_FREEUP_STORAGE_SPACE, "خالی کردن حافظه")
        put(R.KIKI_READY_INSTALL, "آماده\u200cی نصب")
        put(R.KIKI_INSTALL, "نصب")
        put(R.KIKI_TRY_AGAIN, "تلاش مجدد")
        put(R.KIKI_INSTALLING, "در حال نصب")
        put(R.KIKI_NETWORK_ERROR, "اتصال اینترنت برقرار نیست")
        put(R.KIKI_SERVER_ERROR, "خطا در ارتباط با سرور")
        put(R.KIKI_PROCESS_ERROR, "خطا در پردازش اطلاعات")
    }

    /**
     * The English counterpart of insertFaStrings, used for every language other than Persian; it
     * puts the same keys, so callers never need to know which set is loaded.
     */
    private fun insertEnStrings() = stringsMap.apply {
        put(R.UPDATE, "Update")
        put(R.KIKI_RELEASE_NOTE_ACTION, "Release Notes")
        put(R.KIKI_INSTALLATION_STATUS_SUCCESS_MESSAGE, "Installed successfully on your device.")
        put(R.KIKI_INSTALLATION_STATUS_FAILURE_MESSAGE, "The installation failed!")
        put(R.KIKI_INSTALLATION_STATUS_FAILURE_UNRESOLVED_INTENT, "This app couldn't be installed!")
        put(R.KIKI_INSTALLATION_STATUS_FAILURE_INSUFFICIENT_STORAGE_MESSAGE, "Installation failed due to insufficient storage")
        put(R.KIKI_INSTALLATION_STATUS_FAILURE_UPDATE_INCOMPATIBLE, "This app cannot be updated, delete and reinstall App.")
        put(R.KIKI_INSTALLATION_STATUS_FAILURE_STORAGE_PERMISSION_DENIED, "Cannot install app, allow App to access your phone storage.")
        put(R.KIKI_INSTALLATION_STATUS_FAILURE_OBB_INSTALL_FAILURE, "Cannot install data (obb) files.")
        put(R.KIKI_INSTALLATION_STATUS_FAILURE_DUPLICATE_PACKAGE, "The package already exists.")
        put(R.KIKI_INSTALLATION_STATUS_CANCELED_MESSAGE, "Installation was canceled!")
        put(R.KIKI_INSTALLATION_STATUS_NEGATIVE_BUTTON_TEXT, "Done")
        put(R.KIKI_INSTALLATION_STATUS_FAILURE_CODE_TEXT, "Error [%d]")
        put(R.KIKI_INSTALLATION_STATUS_SAI_INVALID, "Installation failed because one or more of the APKs was invalid.")
        put(R.KIKI_INSTALLATION_STATUS_SAI_CONFLICT, "Installation failed because it conflicts with another package already installed on the device.")
        put(R.KIKI_INSTALLATION_STATUS_SAI_STORAGE, "Installation failed because of storage issues.")
        put(R.KIKI_INSTALLATION_STATUS_SAI_INCOMPATIBLE, "Installation failed because it is fundamentally incompatible with this device.")
        put(R.KIKI_INSTALLATION_STATUS_SAI_CREATION, "Installation failed because of unexpected error.")
        put(
            R.KIKI_ENABLE_STORAGE_IN_SETTING,
            "In order to install application data files you have to activate storage permission from Application settings on your phone."
        )
        put(R.KIKI_UPDATE_ACTION, "Update")
        put(R.KIKI_NO_UPDATE_AVAILABLE_ACTION, "OK")
        put(R.KIKI_SIZE_BYTES, "B")
        put(R.KIKI_SIZE_KBYTES, "KB")
        put(R.KIKI_SIZE_MBYTES, "MB")
        put(R.KIKI_SIZE_GBYTES, "GB")
        put(R.KIKI_SIZE_TBYTES, "TB")
        // Example: get(KIKI_DOWNLOAD_SIZE_PLACE_HOLDER, "12 MB") gives "Download Size: 12 MB".
        put(R.KIKI_DOWNLOAD_SIZE_PLACE_HOLDER, "Download Size: %s")
        // With the arguments "MyApp" and "2.1", this yields "MyApp 2.1 is currently the newest
        // version available."
        put(
            R.KIKI_UP_TO_DATE_DESCRIPTION_PLACE_HOLDER,
            "%1\$s %2\$s is currently the newest version available."
        )
        put(R.KIKI_UP_TO_DATE_TITLE, "You're up to date!")
        put(R.KIKI_AVAILABLE_VERSION_PLACE_HOLDER, "Update to: %s")
        put(R.KIKI_DOWNLOAD_IN_QUEUE, "Queued")
        put(R.KIKI_DOWNLOAD_PREPARING, "Prepare for download")
        put(R.KIKI_DOWNLOADING_PERCENTAGE, "%1\$s / %2\$s")
        put(R.KIKI_DOWNLOAD_CHECKING, "Checking")
        put(R.KIKI_FAILED_DOWNLOAD, "Retry")
        put(R.KIKI_FREEUP_STORAGE_SPACE, "Free up space")
        put(R.KIKI_READY_INSTALL, "Ready to install")
        put(R.KIKI_INSTALL, "Install")
        put(R.KIKI_TRY_AGAIN, "Try again")
        put(R.KIKI_INSTALLING, "Installing")
        put(R.KIKI_NETWORK_ERROR, "No Network Connection")
        put(R.KIKI_SERVER_ERROR, "Server Error")
        put(R.KIKI_PROCESS_ERROR, "Error In Client")
    }

    /**
     * @see updateLanguage
     * */
    fun get(key: String, vararg replacement: String = emptyArray()): String {
        // A missing key fails loudly in debug builds, so an absent entry shows up during
        // development, while other builds fall back to an empty template.
        val string = stringsMap[key] ?: when (isDebug()) {
            true -> throw IllegalStateException("Requested string not found, key=$key")
            else -> ""
        }

        // String.format fills %s and positional placeholders in order. Extra replacements are
        // ignored, too few raise MissingFormatArgumentException, and the empty fallback always
        // comes out empty.
        return string.format(currentLocale, *replacement)
    }

    /**
     * Changes the language for all later get calls; entries already fetched by callers are plain
     * strings and do not change.
     */
    fun updateLanguage(locale: Locale) {
        currentLocale = locale
        // Clearing first means a key present only in the previous set cannot survive the switch
        // and show text from the wrong language.
        stringsMap.clear()

        when {
            // Only the language part is compared, so Locale("fa", "IR") and Locale("fa") both pick
            // Persian, while "en", "de" or any other code falls to English.
            locale.language == "fa" -> insertFaStrings()
            else -> insertEnStrings()
        }
    }

    /**
     * Key constants that callers pass to get; each insert function registers a text under every
     * one of them, and a key missing from the loaded set triggers the debug exception in get.
     */
    object R {
        const val UPDATE = ""
        const val KIKI_RELEASE_NOTE_ACTION = "kiki_release_note_action"
        const val KIKI_INSTALLATION_STATUS_SUCCESS_MESSAGE = "kiki_installation_status_success_message"
        const val KIKI_INSTALLATION_STATUS_FAILURE_MESSAGE = "kiki_installation_status_failure_message"
        const val KIKI_INSTALLATION_STATUS_FAILURE_UNRESOLVED_INTENT = "kiki_installation_status_failure_unresolved_intent"
        const val KIKI_INSTALLATION_STATUS_FAILURE_INSUFFICIENT_STORAGE_MESSAGE = "kiki_installation_status_failure_insufficient_storage_message"
        const val KIKI_INSTALLATION_STATUS_FAILURE_UPDATE_INCOMPATIBLE = "kiki_installation_status_failure_update_incompatible"
        const val KIKI_INSTALLATION_STATUS_FAILURE_STORAGE_PERMISSION_DENIED = "kiki_installation_status_failure_storage_permission_denied"
        const val KIKI_INSTALLATION_STATUS_FAILURE_OBB_INSTALL_FAILURE = "kiki_installation_status_failure_obb_install_failure"
        const val KIKI_INSTALLATION_STATUS_FAILURE_DUPLICATE_PACKAGE = "kiki_installation_status_failure_duplicate_package"
        const val KIKI_INSTALLATION_STATUS_CANCELED_MESSAGE = "kiki_installation_status_canceled_message"
        const val KIKI_INSTALLATION_STATUS_NEGATIVE_BUTTON_TEXT = "kiki_installation_status_negative_button_text"
        const val KIKI_INSTALLATION_STATUS_FAILURE_CODE_TEXT = "kiki_installation_status_failure_code_text"
        const val KIKI_INSTALLATION_STATUS_SAI_INVALID = "kiki_installation_status_sai_invalid"
        const val KIKI_INSTALLATION_STATUS_SAI_CONFLICT = "kiki_installation_status_sai_conflict"
        const val KIKI_INSTALLATION_STATUS_SAI_STORAGE = "kiki_installation_status_sai_storage"
        const val KIKI_INSTALLATION_STATUS_SAI_INCOMPATIBLE = "kiki_installation_status_sai_incompatible"
        const val KIKI_INSTALLATION_STATUS_SAI_CREATION = "kiki_installation_status_sai_creation"
        const val KIKI_ENABLE_STORAGE_IN_SETTING = "kiki_enable_storage_in_setting"
        const val KIKI_UPDATE_ACTION = "kiki_update_action"
        const val KIKI_NO_UPDATE_AVAILABLE_ACTION = "kiki_no_update_available_action"
        const val KIKI_SIZE_BYTES = "kiki_size_bytes"
        const val KIKI_SIZE_KBYTES = "kiki_size_kbytes"
        const val KIKI_SIZE_MBYTES = "kiki_size_mbytes"
        const val KIKI_SIZE_GBYTES = "kiki_size_gbytes"
        const val KIKI_SIZE_TBYTES = "kiki_size_tbytes"
        const val KIKI_DOWNLOAD_SIZE_PLACE_HOLDER = "kiki_download_size_place_holder"
        const val KIKI_UP_TO_DATE_DESCRIPTION_PLACE_HOLDER = "kiki_up_to_date_description_place_holder"
        const val KIKI_UP_TO_DATE_TITLE = "kiki_up_to_date_title"
        const val KIKI_AVAILABLE_VERSION_PLACE_HOLDER = "kiki_available_version_place_holder"
        const val KIKI_DOWNLOAD_IN_QUEUE = "kiki_download_in_queue"
        const val KIKI_DOWNLOAD_PREPARING = "kiki_download_preparing"
        const val KIKI_DOWNLOADING_PERCENTAGE = "kiki_downloading_percentage"
        const val KIKI_DOWNLOAD_CHECKING = "kiki_download_checking"
        const val KIKI_FAILED_DOWNLOAD = "kiki_failed_download"
        const val KIKI_FREEUP_STORAGE_SPACE = "kiki_freeup_storage_space"
        const val KIKI_READY_INSTALL = "kiki_ready_install"
        const val KIKI_INSTALL = "kiki_install"
        const val KIKI_TRY_AGAIN = "kiki_try_again"
        const val KIKI_INSTALLING = "kiki_installing"
        const val KIKI_NETWORK_ERROR = "kiki_network_error"
        const val KIKI_SERVER_ERROR = "kiki_server_error"
        /**
         * The key text differs from the constant's name, so a search for the raw key has to use
         * the string value.
         */
        const val KIKI_PROCESS_ERROR = "kiki_client_process_error"
    }
}
