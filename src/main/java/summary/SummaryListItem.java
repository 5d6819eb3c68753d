package summary;

/**
 * Item of a home page statistics grid: which grid position it serves and the layout its cell is
 * drawn with.
 */
public class SummaryListItem {
    private final int parentPosition;
    private final int layoutRes;

    public SummaryListItem(int parentPosition, int layoutRes) {
        this.parentPosition = parentPosition;
        this.layoutRes = layoutRes;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public int getLayoutRes() {
        return layoutRes;
    }
}
