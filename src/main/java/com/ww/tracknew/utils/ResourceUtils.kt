package com.ww.tracknew.utils

import androidx.annotation.StringRes
import com.ww.track.App

/**
 * The app's string resources, read without a screen at hand.
 */
class ResourceUtils {
    companion object {
        @JvmStatic
        fun getString(@StringRes id: Int): String = App.getInstance().getString(id)
    }
}
