package model;

/**
 * A span of the replay timeline that can be tapped (one that has track or video data): start and
 * end in milliseconds and its kind.
 */
public class ClickableData {
    private final long start;
    private final long end;
    private final int type;

    public ClickableData(long start, long end, int type) {
        this.start = start;
        this.end = end;
        this.type = type;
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
}
