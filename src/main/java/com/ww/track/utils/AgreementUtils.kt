package com.ww.track.utils

import account.AppUser
import app.widget.UrlBuilder
import common.AppConfig
import java.util.Locale

/**
 * The account's language and session values the screens and server calls use. The language and
 * region are the ones chosen on the language screen, else the system's (LanguageUtils). The
 * session values come from the login cache in AppConfig: the token from "token"
 * (AppUser.KEY_TOKEN), the account name from "accountName", the agreement (account) id from
 * "accountId".
 */
object AgreementUtils {

    /** This build is the standard version, not the regional one (regional fences, read-only SIM). */
    private const val REGIONAL_VERSION = false

    /** The devices of this build report GPS, WIFI and base-station fixes, so the location types say so. */
    private const val MULTI_LOCATION = true

    /** Path of the per-device results of an instruction task. */
    const val TASK_DEVICE_HISTORY_PATH = "rest/instructTask/deviceHistory"

    private var locale: Locale? = null

    @JvmStatic
    val instance: AgreementUtils
        get() = this

    /** The login screen's language entry: the current language, named in itself. */
    @JvmStatic
    fun getAgreementTitle(): String {
        val locale = Locale(LanguageUtils.getLanguage(), LanguageUtils.getCountry())
        return locale.getDisplayLanguage(locale)
    }

    /** Re-reads the chosen language and region (after the language screen changed them). */
    @JvmStatic
    fun init() {
        locale = Locale(LanguageUtils.getLanguage(), LanguageUtils.getCountry())
    }

    /** The language code the server calls send ("zh", "en", ...). */
    @JvmStatic
    fun getLanguage(): String = LanguageUtils.getLanguage()

    @JvmStatic
    fun getCurrentLanguage(): String = getLanguage()

    /** The language string the alarm detail call sends as its version argument. */
    @JvmStatic
    fun getVersion(): String = getLanguage()

    @JvmStatic
    fun isChinese(): Boolean = getLanguage().startsWith("zh", ignoreCase = true)

    /** Simplified Chinese: Chinese outside Taiwan, Hong Kong and Macau. */
    @JvmStatic
    fun isZhSimLanguage(): Boolean {
        if (!isChinese()) return false
        val country = LanguageUtils.getCountry().uppercase(Locale.ROOT)
        return country != "TW" && country != "HK" && country != "MO"
    }

    /** The Locale of a language code, with the chosen region when the language is the current one. */
    @JvmStatic
    fun getLocale(language: String?): Locale {
        if (language.isNullOrEmpty()) {
            return locale ?: Locale(getLanguage(), LanguageUtils.getCountry()).also { locale = it }
        }
        return if (language == getLanguage()) Locale(language, LanguageUtils.getCountry()) else Locale(language)
    }

    @JvmStatic
    fun toLocale(language: String?): Locale = getLocale(language)

    @JvmStatic
    fun isRegionalVersion(): Boolean = REGIONAL_VERSION

    @JvmStatic
    fun supportsMultiLocation(): Boolean = MULTI_LOCATION

    /** The user agreement page is in Chinese, so its link is live in Chinese only. */
    @JvmStatic
    fun isAgreementEnabled(): Boolean = isChinese()

    @JvmStatic
    fun getToken(): String = AppUser.getToken()

    @JvmStatic
    fun getUserToken(): String = getToken()

    @JvmStatic
    fun getAccessToken(): String = getToken()

    /** The signature the instruction calls carry: the session token. */
    @JvmStatic
    fun getSignature(): String = getToken()

    /** The login name of the account. */
    @JvmStatic
    fun getAccount(): String = AppConfig.getInstance().getString("accountName")

    /** The id the feature switches and the device verification are kept under: the account id. */
    @JvmStatic
    fun getAgreementId(): String = AppConfig.getInstance().getString("accountId")

    /** The full URL of the per-device results of an instruction task. */
    @JvmStatic
    fun getHistoryUrl(): String = UrlBuilder.build(TASK_DEVICE_HISTORY_PATH)
}
