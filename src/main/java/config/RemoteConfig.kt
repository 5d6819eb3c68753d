package config

import common.AppConfig

/**
 * Entries of the Mine tab that the server may switch off for an app (business permission,
 * language choice, map switch). Each is kept in the settings store under its key; a switch that
 * was never stored is null ("not configured"), which the Mine tab treats as not disabled.
 */
class RemoteConfig private constructor() {

    val disableBusiness: Boolean?
        get() = read(KEY_DISABLE_BUSINESS)

    val disableLanguage: Boolean?
        get() = read(KEY_DISABLE_LANGUAGE)

    val disableMapSwitch: Boolean?
        get() = read(KEY_DISABLE_MAP_SWITCH)

    /** Stores the server's switches; a null value removes that switch. */
    fun update(disableBusiness: Boolean?, disableLanguage: Boolean?, disableMapSwitch: Boolean?) {
        write(KEY_DISABLE_BUSINESS, disableBusiness)
        write(KEY_DISABLE_LANGUAGE, disableLanguage)
        write(KEY_DISABLE_MAP_SWITCH, disableMapSwitch)
    }

    private fun read(key: String): Boolean? {
        val config = AppConfig.getInstance()
        return if (config.preferences.contains(key)) config.getBoolean(key) else null
    }

    private fun write(key: String, value: Boolean?) {
        if (value == null) {
            AppConfig.getInstance().remove(key)
        } else {
            AppConfig.getInstance().putBoolean(key, value)
        }
    }

    companion object {
        const val KEY_DISABLE_BUSINESS = "remote_disable_business"
        const val KEY_DISABLE_LANGUAGE = "remote_disable_language"
        const val KEY_DISABLE_MAP_SWITCH = "remote_disable_map_switch"

        private val INSTANCE = RemoteConfig()

        fun getInstance(): RemoteConfig = INSTANCE
    }
}
