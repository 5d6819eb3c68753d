package video;

/**
 * A segment on the replay video timeline: start and end in milliseconds, its kind (2 and 3 are
 * local video) and extra data (e.g. a TravelTimeItemBean with the alarm in it).
 */
public class VideoTimeItem {
    private final long start;
    private final long end;
    private final int type;
    private final Object data;

    public VideoTimeItem(long start, long end, int type, Object data) {
        this.start = start;
        this.end = end;
        this.type = type;
        this.data = data;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
