/*
 * Lists this week and the three before it as replay rows, keeping the tapped week as the range
 * that SelectDialogHelper's confirm reads. weeks() finds the Monday at midnight of currentTime's
 * week and steps back 7 days per row. bindContent clears the choice on each show, so confirming
 * before a tap gives null and the dialog stays open.
 */
package dialog

import android.content.Context
import android.widget.LinearLayout
import model.TimeRange
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The replay's "by week" dialog: this week or one of the three before it (Monday to Sunday; this
 * week up to the current time), each labelled with the label and its dates.
 */
class WeekSelectHelper(context: Context, theme: Int) : SelectDialogHelper<WeekSelectHelper>(context, theme) {

    private var labelRes = 0
    private var currentTime = System.currentTimeMillis()
    private var chosen: TimeRange? = null

    fun setLabelRes(res: Int): WeekSelectHelper = also { labelRes = res }

    /** The time "this week" is counted from. */
    fun setCurrentTime(time: Long): WeekSelectHelper = also { currentTime = time }

    fun weeks(): List<TimeRange> {
        val monday = Calendar.getInstance().apply {
            timeInMillis = currentTime
            firstDayOfWeek = Calendar.MONDAY
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            // Steps back one day at a time, because setting firstDayOfWeek does not move the date;
            // a Wednesday lands on its Monday 00:00, and a Monday stays put.
            while (get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) add(Calendar.DAY_OF_YEAR, -1)
        }.timeInMillis
        return (0 until 4).map { back ->
            val cal = Calendar.getInstance().apply {
                timeInMillis = monday
                add(Calendar.DAY_OF_YEAR, -7 * back)
            }
            val start = cal.timeInMillis
            cal.add(Calendar.DAY_OF_YEAR, 7)
            // back = 2 runs from the Monday 14 days back to 1 ms before the following Monday; back
            // = 0 ends at currentTime.
            TimeRange(start, if (back == 0) currentTime else cal.timeInMillis - 1)
        }
    }

    override fun bindContent(content: LinearLayout) {
        chosen = null
        val date = SimpleDateFormat("MM-dd", Locale.getDefault())
        val label = if (labelRes != 0) context.getString(labelRes) else ""
        for (week in weeks()) {
            val row = choiceView("$label ${date.format(week.start)} ~ ${date.format(week.end)}")
            row.setOnClickListener {
                chosen = week
                markChosen(content, row)
            }
            content.addView(row)
        }
    }

    override fun pickedRange(): TimeRange? = chosen

    companion object {
        const val WEEK = 7 * 24 * 3600 * 1000L
    }
}
