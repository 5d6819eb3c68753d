package model;

import java.util.ArrayList;
import java.util.List;

import track.TravelPoint;
import video.VideoTimeItem;

/**
 * The track of a time range as the server sends it for a replay: the range (ms), its points in
 * time order (stops among them, with an index), the trips it falls into and the device's video
 * segments of the range.
 */
public class TrackData {
    private long start;
    private long end;
    private List<TravelPoint> items = new ArrayList<>();
    private List<TravelData.Data> trips = new ArrayList<>();
    private List<VideoTimeItem> videos = new ArrayList<>();

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public List<TravelPoint> getItems() {
        return items == null ? new ArrayList<>() : items;
    }

    public List<TravelData.Data> getTrips() {
        return trips == null ? new ArrayList<>() : trips;
    }

    public List<VideoTimeItem> getVideos() {
        return videos == null ? new ArrayList<>() : videos;
    }
}
