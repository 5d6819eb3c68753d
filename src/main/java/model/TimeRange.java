package model;

/**
 * A time span picked on the replay timeline, start and end in milliseconds.
 */
public class TimeRange {
    private final long start;
    private final long end;

    public TimeRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    @Override
    public String toString() {
        return "TimeRange{start=" + start + ", end=" + end + '}';
    }
}
