package me.leefeng.lfrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the lfrecyclerview library's LFRecyclerView (the library is not served): a small
 * working replacement on platform / androidx views. A vertical LinearLayout holds a refresh header,
 * a RecyclerView (vertical LinearLayoutManager) with an optional "no data" text over it, and a
 * load-more footer.
 * <ul>
 * <li>Refresh (when enabled): pulling down past 60dp while the list is at its top shows the header
 * and calls LFRecyclerViewListener.onRefresh(); stopRefresh hides the header.</li>
 * <li>Load more (when enabled): with auto load-more, scrolling down to the last row, or pulling up
 * past 60dp at the bottom, calls onLoadMore() and shows the footer; without it, the footer reads
 * "Load more" and a click on it loads. stopLoadMore hides the footer.</li>
 * <li>A click or long click on a row whose item view has no click listener of its own reaches the
 * OnItemClickListener with the row's adapter position.</li>
 * <li>Scrolling reports the list's horizontal and vertical scroll offsets to
 * LFRecyclerViewScrollChange.</li>
 * </ul>
 */
public class LFRecyclerView extends LinearLayout {

    private static final int PULL_DISTANCE_DP = 60;

    private final RecyclerView recyclerView;
    private final LinearLayout headerView;
    private final TextView headerText;
    private final TextView timeView;
    private final TextView footerView;
    private final TextView noDataView;
    private final int touchSlop;
    private final int pullDistance;

    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean autoLoadMore;
    private boolean noDataShow;
    private boolean refreshing;
    private boolean loadingMore;
    private long lastRefreshTime;

    private OnItemClickListener itemClickListener;
    private LFRecyclerViewListener recyclerViewListener;
    private LFRecyclerViewScrollChange scrollChangeListener;
    private RecyclerView.Adapter<?> adapter;

    private float downY;
    private boolean pulling;

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateNoData();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateNoData();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateNoData();
        }
    };

    private final ItemClickHandler itemClickHandler = new ItemClickHandler();

    public LFRecyclerView(Context context) {
        this(context, null);
    }

    public LFRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = Math.round(PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);

        headerView = new LinearLayout(context);
        headerView.setOrientation(VERTICAL);
        headerView.setGravity(Gravity.CENTER);
        headerView.setPadding(0, padding, 0, padding);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        timeView = new TextView(context);
        timeView.setGravity(Gravity.CENTER);
        headerView.addView(headerText);
        headerView.addView(timeView);
        headerView.setVisibility(GONE);
        addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout body = new FrameLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        body.addView(recyclerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        noDataView = new TextView(context);
        noDataView.setText("No data");
        noDataView.setGravity(Gravity.CENTER);
        noDataView.setVisibility(GONE);
        body.addView(noDataView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(body, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, padding, 0, padding);
        footerView.setVisibility(GONE);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loadingMore) {
                    loadMore();
                }
            }
        });
        addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (scrollChangeListener != null) {
                    scrollChangeListener.onRecyclerViewScrollChange(rv,
                            rv.computeHorizontalScrollOffset(), rv.computeVerticalScrollOffset());
                }
                if (dy > 0 && autoLoadMore && isLastRowVisible()) {
                    loadMore();
                }
            }
        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (!view.hasOnClickListeners()) {
                    view.setOnClickListener(itemClickHandler);
                    view.setOnLongClickListener(itemClickHandler);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        updateFooter();
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        updateNoData();
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setLFRecyclerViewListener(LFRecyclerViewListener listener) {
        recyclerViewListener = listener;
    }

    public void setScrollChangeListener(LFRecyclerViewScrollChange listener) {
        scrollChangeListener = listener;
    }

    /**
     * Whether pulling down refreshes.
     */
    public void setRefresh(boolean enabled) {
        refreshEnabled = enabled;
    }

    /**
     * Whether the list can load more; turning it off also ends a load in progress.
     */
    public void setLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
        if (!enabled) {
            loadingMore = false;
        }
        updateFooter();
    }

    /**
     * Whether reaching the end loads more by itself (else the footer must be clicked).
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
        updateFooter();
    }

    /**
     * Hides the "last refreshed" time in the refresh header.
     */
    public void hideTimeView() {
        timeView.setVisibility(GONE);
    }

    /**
     * Shows a "No data" text over the list while the adapter is empty.
     */
    public void setNoDateShow() {
        noDataShow = true;
        updateNoData();
    }

    /**
     * Ends a refresh: the header goes away. success only decides whether the refresh time is kept.
     */
    public void stopRefresh(boolean success) {
        refreshing = false;
        if (success) {
            lastRefreshTime = System.currentTimeMillis();
        }
        headerView.setVisibility(GONE);
    }

    /**
     * Ends a load-more: the footer goes back to its idle state.
     */
    public void stopLoadMore() {
        loadingMore = false;
        updateFooter();
    }

    /**
     * Starts a refresh as a pull does: shows the header and calls onRefresh. Does nothing while
     * refresh is off or a refresh is running. (Not called by the app; the pull gesture uses it,
     * and tests may.)
     */
    public void startRefresh() {
        if (!refreshEnabled || refreshing) {
            return;
        }
        refreshing = true;
        headerText.setText("Refreshing...");
        if (lastRefreshTime > 0) {
            timeView.setText("Last refreshed " + new SimpleDateFormat("HH:mm", Locale.getDefault())
                    .format(new Date(lastRefreshTime)));
        } else {
            timeView.setText("");
        }
        headerView.setVisibility(VISIBLE);
        if (recyclerViewListener != null) {
            recyclerViewListener.onRefresh();
        }
    }

    private void loadMore() {
        if (!loadMoreEnabled || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        updateFooter();
        if (recyclerViewListener != null) {
            recyclerViewListener.onLoadMore();
        }
    }

    private boolean isLastRowVisible() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (adapter == null || !(manager instanceof LinearLayoutManager)) {
            return false;
        }
        int count = adapter.getItemCount();
        return count > 0 && ((LinearLayoutManager) manager).findLastVisibleItemPosition() == count - 1;
    }

    private void updateFooter() {
        if (!loadMoreEnabled) {
            footerView.setVisibility(GONE);
        } else if (loadingMore) {
            footerView.setText("Loading...");
            footerView.setVisibility(VISIBLE);
        } else if (!autoLoadMore) {
            footerView.setText("Load more");
            footerView.setVisibility(VISIBLE);
        } else {
            footerView.setVisibility(GONE);
        }
    }

    private void updateNoData() {
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        noDataView.setVisibility(noDataShow && empty ? VISIBLE : GONE);
    }

    /**
     * Whether a drag of dy pixels (positive: down) from the touch-down point starts a pull: down
     * at the top of the list to refresh, up at its bottom to load more.
     */
    private boolean startsPull(float dy) {
        if (dy > touchSlop) {
            return refreshEnabled && !refreshing && !recyclerView.canScrollVertically(-1);
        }
        if (dy < -touchSlop) {
            return loadMoreEnabled && !loadingMore && !recyclerView.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling) {
                    pulling = startsPull(event.getY() - downY);
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no row took the touch (e.g. an empty list): keep the gesture.
                downY = event.getY();
                pulling = false;
                return refreshEnabled || loadMoreEnabled;
            case MotionEvent.ACTION_MOVE:
                if (!pulling) {
                    pulling = startsPull(dy);
                }
                if (pulling && dy > 0 && refreshEnabled && !refreshing) {
                    headerText.setText(dy >= pullDistance ? "Release to refresh" : "Pull to refresh");
                    timeView.setText("");
                    headerView.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling) {
                    pulling = false;
                    if (dy >= pullDistance) {
                        startRefresh();
                    } else {
                        if (!refreshing) {
                            headerView.setVisibility(GONE);
                        }
                        if (dy <= -pullDistance) {
                            loadMore();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (!refreshing) {
                    headerView.setVisibility(GONE);
                }
                return true;
            default:
                return true;
        }
    }

    private class ItemClickHandler implements OnClickListener, OnLongClickListener {
        @Override
        public void onClick(View v) {
            int position = recyclerView.getChildAdapterPosition(v);
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onClick(position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = recyclerView.getChildAdapterPosition(v);
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onLongClick(position);
                return true;
            }
            return false;
        }
    }

    /**
     * Told when the list should refresh (pull down) and load its next page (end reached).
     */
    public interface LFRecyclerViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Told the list's scroll offsets whenever it scrolls.
     */
    public interface LFRecyclerViewScrollChange {
        void onRecyclerViewScrollChange(View view, int scrollX, int scrollY);
    }
}
