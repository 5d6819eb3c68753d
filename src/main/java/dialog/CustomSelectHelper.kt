/*
 * Supplies the content and the result of a range dialog whose frame comes from SelectDialogHelper.
 * bindContent adds a row of preset buttons and two rows showing the start and end Calendars, and
 * pickedRange reads those same two Calendars. Presets and row pickers write into the Calendars in
 * place, and the refreshers list lets a preset click redraw both rows.
 */
package dialog

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import model.TimeRange
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The replay's custom range dialog: a start and an end the user picks (a date, then a time), or
 * fills at once with a preset (today, yesterday, this week, this month); from today 00:00 to now
 * until changed.
 */
class CustomSelectHelper(context: Context, theme: Int) : SelectDialogHelper<CustomSelectHelper>(context, theme) {

    /**
     * Empty by default, which gives no preset buttons. A button's position is its preset index, so
     * the labels must come in the order today, yesterday, week, month.
     */
    private var presetLabels = IntArray(0)
    /**
     * A label of 0 leaves its row without a label prefix (see addRow).
     */
    private var rangeLabels = IntArray(2)
    private val start = Calendar.getInstance()
    private val end = Calendar.getInstance()
    /**
     * One redraw closure per row. It is cleared on each bindContent so that closures from rows of
     * an earlier build are not kept.
     */
    private val refreshers = ArrayList<() -> Unit>()

    /** Labels of the presets: today, yesterday, this week, this month. */
    fun setTimeLabels(today: Int, yesterday: Int, week: Int, month: Int): CustomSelectHelper =
        also { presetLabels = intArrayOf(today, yesterday, week, month) }

    /** Labels of the start and the end row. */
    fun setRangeLabels(startLabel: Int, endLabel: Int): CustomSelectHelper = also { rangeLabels = intArrayOf(startLabel, endLabel) }

    override fun bindContent(content: LinearLayout) {
        refreshers.clear()
        // Every build starts from today, so a range picked during an earlier showing is discarded.
        preset(PRESET_TODAY)
        val presets = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        presetLabels.forEachIndexed { i, label ->
            presets.addView(choiceView(context.getString(label)).apply {
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                setOnClickListener {
                    preset(i)
                    // The preset has already changed the Calendars; this only redraws the row
                    // texts.
                    refreshers.forEach { it() }
                }
            })
        }
        content.addView(presets)
        addRow(content, rangeLabels[0], start)
        addRow(content, rangeLabels[1], end)
    }

    /** Fills the range with preset index (see setTimeLabels); the end is never after now. */
    private fun preset(index: Int) {
        // start becomes today 00:00 and end becomes now. The today preset, or any index not
        // matched below, keeps exactly that.
        val now = System.currentTimeMillis()
        start.timeInMillis = now
        start.set(Calendar.HOUR_OF_DAY, 0)
        start.set(Calendar.MINUTE, 0)
        start.set(Calendar.SECOND, 0)
        start.set(Calendar.MILLISECOND, 0)
        end.timeInMillis = now
        when (index) {
            PRESET_YESTERDAY -> {
                // end is 1 ms before today 00:00 and start moves back one day, giving yesterday
                // 00:00 to 23:59:59.999.
                end.timeInMillis = start.timeInMillis - 1
                start.add(Calendar.DAY_OF_YEAR, -1)
            }
            // Steps back one day at a time until Monday, at most six steps; a start that is
            // already a Monday stays put. end stays now.
            PRESET_WEEK -> while (start.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) start.add(Calendar.DAY_OF_YEAR, -1)
            // The first of the current month, 00:00, until now.
            PRESET_MONTH -> start.set(Calendar.DAY_OF_MONTH, 1)
        }
    }

    private fun addRow(content: LinearLayout, label: Int, time: Calendar) {
        // The rows show minutes; seconds and millis set by a preset stay in the Calendar but are
        // not displayed.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        val labelText = if (label != 0) context.getString(label) + ": " else ""
        val row: TextView = choiceView("")
        // The closure captures the Calendar itself, so every edit shows both on the row and in
        // pickedRange.
        val refresh = { row.text = labelText + format.format(time.time) }
        refresh()
        refreshers.add(refresh)
        row.setOnClickListener {
            DatePickerDialog(context, { _, y, m, d ->
                time.set(y, m, d)
                refresh()
                // The time picker opens only after a date is chosen; cancelling it keeps the new
                // date with the old time. The last argument selects 24-hour mode.
                TimePickerDialog(context, { _, h, min ->
                    time.set(Calendar.HOUR_OF_DAY, h)
                    time.set(Calendar.MINUTE, min)
                    refresh()
                }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), true).show()
            }, time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH)).show()
        }
        content.addView(row)
    }

    override fun pickedRange(): TimeRange = TimeRange(start.timeInMillis, end.timeInMillis)

    companion object {
        const val PRESET_TODAY = 0
        const val PRESET_YESTERDAY = 1
        const val PRESET_WEEK = 2
        const val PRESET_MONTH = 3
    }
}
