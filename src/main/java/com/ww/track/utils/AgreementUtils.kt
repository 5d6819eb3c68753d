package com.ww.track.utils

import java.util.Locale

/**
 * The account's language and session values the screens and server calls use.
 */
object AgreementUtils {

    @JvmStatic
    val instance: AgreementUtils
        get() = this

    /** The login screen's language entry: the current language, named in itself. */
    @JvmStatic
    fun getAgreementTitle(): String {
        val locale = Locale(LanguageUtils.getLanguage(), LanguageUtils.getCountry())
        return locale.getDisplayLanguage(locale)
    }
}
