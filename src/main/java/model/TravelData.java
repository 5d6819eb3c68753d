package model;

import java.util.ArrayList;
import java.util.List;

import track.TravelPoint;

/**
 * A track to replay: its kind and its data, i.e. the time span (milliseconds) and the points.
 */
public class TravelData {
    private int type;
    private Data data;

    public TravelData() {
    }

    public TravelData(int type, Data data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The span of a track, start and end in milliseconds, and its points in time order.
     */
    public static class Data {
        private long start;
        private long end;
        private List<TravelPoint> items = new ArrayList<>();

        public Data() {
        }

        public Data(long start, long end, List<TravelPoint> items) {
            this.start = start;
            this.end = end;
            this.items = items;
        }

        public long getStart() {
            return start;
        }

        public long getEnd() {
            return end;
        }

        public List<TravelPoint> getItems() {
            return items;
        }
    }
}
