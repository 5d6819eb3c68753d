package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.ww.track.R;

/**
 * Binding for layout renewal_fragment, the batch bar of the renewal device lists: select all, the
 * selected count and batch renew. It serves two generations of those pages: DeviceListFragment
 * works the bar through layoutBatch / layoutSelectAll / layoutBatchRenew / tvSelectedCount,
 * RenewalListFragment through llBottom / tvSelectAll / tvSelectCount / tvRenewal; both use
 * ivSelectAll. llBottom is the root (binding slot 0) and holds layoutBatch, so either page's
 * show/hide works.
 */
public class RenewalFragmentBinding extends LayoutBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layout_batch, 1);
        sViewsWithIds.put(R.id.layout_select_all, 2);
        sViewsWithIds.put(R.id.iv_select_all, 3);
        sViewsWithIds.put(R.id.tv_select_all, 4);
        sViewsWithIds.put(R.id.tv_selected_count, 5);
        sViewsWithIds.put(R.id.tv_select_count, 6);
        sViewsWithIds.put(R.id.layout_batch_renew, 7);
        sViewsWithIds.put(R.id.tv_renewal, 8);
    }

    @NonNull
    public final LinearLayout llBottom;
    @NonNull
    public final LinearLayout layoutBatch;
    @NonNull
    public final LinearLayout layoutSelectAll;
    @NonNull
    public final ImageView ivSelectAll;
    @NonNull
    public final TextView tvSelectAll;
    @NonNull
    public final TextView tvSelectedCount;
    @NonNull
    public final TextView tvSelectCount;
    @NonNull
    public final LinearLayout layoutBatchRenew;
    @NonNull
    public final TextView tvRenewal;

    public RenewalFragmentBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 9, null, sViewsWithIds));
    }

    private RenewalFragmentBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, bindings);
        this.llBottom = (LinearLayout) bindings[0];
        this.layoutBatch = (LinearLayout) bindings[1];
        this.layoutSelectAll = (LinearLayout) bindings[2];
        this.ivSelectAll = (ImageView) bindings[3];
        this.tvSelectAll = (TextView) bindings[4];
        this.tvSelectedCount = (TextView) bindings[5];
        this.tvSelectCount = (TextView) bindings[6];
        this.layoutBatchRenew = (LinearLayout) bindings[7];
        this.tvRenewal = (TextView) bindings[8];
    }
}
