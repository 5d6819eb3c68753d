package dialog

import android.content.Context
import android.widget.LinearLayout
import model.ClickableData
import model.TimeRange
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The replay's "by day" dialog: one of the last seven days (today first), each named by its
 * weekday and date; a day the replay knows to have no track is greyed out.
 */
class DaySelectHelper(context: Context, theme: Int) : SelectDialogHelper<DaySelectHelper>(context, theme) {

    private var weekDays: List<String> = emptyList()
    private var chosen: TimeRange? = null
    private var withoutData: Set<Long> = emptySet()

    /** The names of the days of the week, Sunday first. */
    fun setWeekDays(days: List<String>): DaySelectHelper = also { weekDays = days }

    /** The last seven days as spans (today first), e.g. to ask which of them have data. */
    fun days(now: Long = System.currentTimeMillis()): List<ClickableData> = (0 until 7).map { back ->
        val start = Calendar.getInstance().apply {
            timeInMillis = now
            add(Calendar.DAY_OF_YEAR, -back)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        val end = if (back == 0) now else Calendar.getInstance().apply { timeInMillis = start; add(Calendar.DAY_OF_YEAR, 1) }.timeInMillis - 1
        ClickableData(start, end, 0)
    }

    /** The spans that have data (of those asked for); the other days are greyed out. */
    fun setClickableData(data: List<ClickableData>?) {
        val with = data?.map { it.start }?.toSet() ?: return
        withoutData = days().map { it.start }.filter { it !in with }.toSet()
    }

    override fun bindContent(content: LinearLayout) {
        chosen = null
        val date = SimpleDateFormat("MM-dd", Locale.getDefault())
        for (day in days()) {
            val weekday = Calendar.getInstance().apply { timeInMillis = day.start }.get(Calendar.DAY_OF_WEEK) - 1
            val name = weekDays.getOrNull(weekday) ?: ""
            val row = choiceView("$name ${date.format(day.start)}", day.start !in withoutData)
            row.setOnClickListener {
                chosen = TimeRange(day.start, day.end)
                markChosen(content, row)
            }
            content.addView(row)
        }
    }

    override fun pickedRange(): TimeRange? = chosen

    companion object {
        const val DAY = 24 * 3600 * 1000L
    }
}
