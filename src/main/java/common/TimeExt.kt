package common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * This time (milliseconds) as text, by default "yyyy-MM-dd HH:mm:ss".
 */
fun Long.formatTime(format: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())): String =
    format.format(Date(this))
