package user

import common.AppConfig

/**
 * The signed-in user's paid services. The pay flag (AppConfig "pay_flag", set at login for
 * accounts that bought in-app navigation) decides whether navigating to a device is guided in
 * the app or handed to a map app.
 */
class UserManager private constructor() {

    /** True when the account has in-app navigation; null when the login did not say. */
    val payFlag: Boolean?
        get() {
            val config = AppConfig.getInstance()
            return if (config.preferences.contains(KEY_PAY_FLAG)) config.getBoolean(KEY_PAY_FLAG) else null
        }

    companion object {
        const val KEY_PAY_FLAG = "pay_flag"

        private val instance = UserManager()

        @JvmStatic
        fun getInstance(): UserManager = instance
    }
}
