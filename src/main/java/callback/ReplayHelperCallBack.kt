package callback

import track.ProgressInfo
import track.TravelPoint

/**
 * The map side of a track replay (one for the Baidu map, one for the Google map): draws the track,
 * moves the device along it and hears where the replay stands.
 */
interface ReplayHelperCallBack {

    /** The track to draw (stop points are those with an index). */
    fun setTravelPoints(points: List<TravelPoint>)

    /** Removes the drawn track and the device. */
    fun clearRoute()

    /** The device is shown at this point of the track. */
    fun replayProgress(index: Int)

    /** The user moved the replay to index (of endPoint points); startPoint is where it stood. */
    fun dragToProgress(index: Int, startPoint: ProgressInfo?, endPoint: Int)

    /** finished: the replay came to rest (its end, a pause or a stop); false: it runs. */
    fun replayStatus(finished: Boolean)

    /** Fits the whole track into the part of the map left free by the panels. */
    fun showBestInMap()

    /** The panels' margins over the map (left, top, right, bottom, in pixels). */
    fun setScreenPointOffset(offset: Array<Int>)

    /** true: the traffic layer on; false: off. */
    fun setMapType(type: Boolean)
}
