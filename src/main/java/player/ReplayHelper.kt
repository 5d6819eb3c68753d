package player

import android.os.Handler
import android.os.Looper
import callback.ReplayHelperCallBack
import track.ProgressInfo
import track.TravelPoint
import ui.ViewUtils

/**
 * Plays a track back on the map: steps the device from point to point so that the whole track
 * takes the chosen number of seconds (the speed), and tells the map side (ReplayHelperCallBack)
 * each point, each jump and when it starts (replayStatus(false)) or comes to rest (true).
 */
class ReplayHelper {

    private var callback: ReplayHelperCallBack? = null
    private val points = ArrayList<TravelPoint>()
    private val handler = Handler(Looper.getMainLooper())
    private val step = object : Runnable {
        override fun run() {
            if (!playing) return
            if (index >= points.size - 1) {
                stopAtRest()
                return
            }
            index++
            callback?.replayProgress(index)
            if (index >= points.size - 1) stopAtRest() else handler.postDelayed(this, stepMillis())
        }
    }

    /** Seconds the whole track takes to play. */
    private var speed = DEFAULT_SPEED
    private var index = 0
    private var playing = false

    /** 0: the progress follows the time line; 1: it follows the points. */
    private var progressMode = 0

    fun setMapCallback(callback: ReplayHelperCallBack) {
        this.callback = callback
        if (points.isNotEmpty()) {
            callback.setTravelPoints(points)
            callback.replayProgress(index)
        }
    }

    fun setSpeed(speed: Long) {
        if (speed > 0) this.speed = speed
        if (playing) {
            handler.removeCallbacks(step)
            handler.postDelayed(step, stepMillis())
        }
    }

    fun setProgressMode(mode: Int?) {
        progressMode = mode ?: 0
    }

    /** The track to play (drawn at once); keepPosition keeps the current point when it still exists. */
    fun setTravelPoints(list: List<TravelPoint>, keepPosition: Boolean) {
        pauseReplay()
        points.clear()
        points.addAll(list)
        if (!keepPosition || index >= points.size) index = 0
        callback?.setTravelPoints(points)
    }

    fun setCurrentIndex(index: Int) {
        if (points.isEmpty()) return
        this.index = index.coerceIn(0, points.size - 1)
        callback?.replayProgress(this.index)
    }

    /** Plays from the current point (from the start when it stands at the end). */
    fun playReplay() {
        if (points.size < 2 || playing) return
        if (index >= points.size - 1) {
            index = 0
            callback?.replayProgress(index)
        }
        playing = true
        callback?.replayStatus(false)
        handler.postDelayed(step, stepMillis())
    }

    fun pauseReplay() {
        if (!playing) return
        stopAtRest()
    }

    fun stopReplay() {
        pauseReplay()
    }

    /** Jumps to the point at the time (ms); play: go on playing from there. */
    fun seekTo(timeMills: Long, play: Boolean) {
        if (points.isEmpty()) return
        val from = ProgressInfo(index, points.size, points[index])
        index = indexAt(timeMills)
        callback?.dragToProgress(index, from, points.size)
        if (play) playReplay() else pauseReplay()
    }

    /**
     * Shows the point at the time (ms) without changing whether it plays; only while the progress
     * follows the time line (mode 0).
     */
    fun seekToTime(timeMills: Long) {
        if (points.isEmpty() || progressMode != 0) return
        index = indexAt(timeMills)
        callback?.replayProgress(index)
    }

    /** The user moved the progress to the point index. */
    fun dragTo(index: Int) {
        if (points.isEmpty()) return
        val from = ProgressInfo(this.index, points.size, points[this.index])
        this.index = index.coerceIn(0, points.size - 1)
        callback?.dragToProgress(this.index, from, points.size)
    }

    fun clearRoute() {
        pauseReplay()
        points.clear()
        index = 0
        callback?.clearRoute()
    }

    /** The last point at or before the time (ms); the first point for an earlier time. */
    private fun indexAt(timeMills: Long): Int {
        var found = 0
        points.forEachIndexed { i, p -> if (ViewUtils.normalizeTime(p.time) <= timeMills) found = i }
        return found
    }

    private fun stepMillis(): Long = (speed * 1000 / (points.size - 1).coerceAtLeast(1)).coerceAtLeast(MIN_STEP_MILLIS)

    private fun stopAtRest() {
        playing = false
        handler.removeCallbacks(step)
        callback?.replayStatus(true)
    }

    companion object {
        const val DEFAULT_SPEED = 7L
        const val MIN_STEP_MILLIS = 16L
    }
}
