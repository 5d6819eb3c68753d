package track;

/**
 * Where a replay stands: the index of the current point among all points, that point, and the
 * share of the track already played.
 */
public class ProgressInfo {
    private final int index;
    private final int total;
    private final TravelPoint point;

    public ProgressInfo(int index, int total, TravelPoint point) {
        this.index = index;
        this.total = total;
        this.point = point;
    }

    public int getIndex() {
        return index;
    }

    public int getTotal() {
        return total;
    }

    public TravelPoint getPoint() {
        return point;
    }

    /**
     * Played share from 0 to 1: index over the last index; 0 for a track of one point or none.
     */
    public float getFraction() {
        if (total <= 1 || index <= 0) {
            return 0f;
        }
        return Math.min(1f, (float) index / (total - 1));
    }

    public boolean isEnd() {
        return total > 0 && index >= total - 1;
    }
}
