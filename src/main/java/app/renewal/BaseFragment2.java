package app.renewal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ww.appcore.bean.home.TabBean;
import com.ww.appcore.net.utils.LoadingDialogs;
import com.ww.track.R;
import com.ww.tracknew.utils.HomePageDataProcessHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import account.AppUser;
import databinding.ParentHost;
import kotlin.Unit;
import listitem.ListItem;

/**
 * A page of the home device list, drawn into its host's list views: the host (a tab page or a
 * picker screen) owns the layout (ParentHost: the list, a container and a bottom container for the
 * page's bars) and hands it to attach; the page fills the list with the account's devices, a page
 * of 20 at a time (the next when the list is scrolled to its end), filtered by the host's tab
 * (setTab) and search text (setSearchContent).
 * <p>
 * The pages of this base come from several versions of it and name its hooks differently; the base
 * calls every name, so each page overrides the ones it knows: building its views (onCreateBinding,
 * initViews, onInitView), its adapter (initAdapter, setupAdapter), its listeners (initListeners,
 * onPrepare, onViewBound / onViewCreated), the list changed (notifyListChanged /
 * notifyAdapterChanged), a page arrived (appendItems, then onDataLoaded), the empty view
 * (setEmptyVisible / setEmptyState / setEmptyUseEnabled), the host's lifecycle (onResume,
 * onPauseView, onDestroyView). Rows of tab 4 (renewal) are of type 2, others of type 1.
 */
public abstract class BaseFragment2 {

    /** The screen a page is shown on. */
    public interface Host {
        Context getContext();

        Activity getActivity();
    }

    public static final int TAB_ALL = 0;
    public static final int TAB_ONLINE = 1;
    public static final int TAB_OFFLINE = 2;
    public static final int TAB_RENEWAL = 4;
    /** Days of service left that put a device on the renewal tab. */
    public static final String RENEWAL_DAYS = "30";

    private Host host;
    private ParentHost parentHost;
    private HomePageDataProcessHelper helper;
    private final List<ListItem<HashMap<String, String>>> items = new ArrayList<>();
    private String accountId = AppUser.getAccountId();
    private String online = "";
    private String leaveDays = "";
    private String content = "";
    private TabBean tab;
    private boolean editMode;
    private boolean loading;
    private boolean requesting;
    private int generation;
    private int pageNo;
    private int total;

    // ---- hooks ----

    public void onCreateBinding() {
    }

    public void initViews() {
    }

    public void onInitView() {
    }

    public void initAdapter() {
    }

    public void setupAdapter() {
    }

    public void initListeners() {
    }

    public void onPrepare() {
    }

    public void onViewBound(View view) {
    }

    public void onViewCreated(View view) {
    }

    /** The host's tab changed: its id, the tab before and the new one. */
    public void onTabChanged(Integer newTabId, TabBean oldTab, TabBean newTab) {
    }

    public void notifyListChanged() {
    }

    public void notifyAdapterChanged() {
    }

    /** Adds a page of rows (as type) to the list. */
    public abstract void appendItems(ArrayList<HashMap<String, String>> tempList, int type);

    /** A page has been added. */
    public void onDataLoaded() {
    }

    public void setEmptyVisible(boolean visible) {
    }

    public void setEmptyState(boolean isEmpty) {
    }

    public void setEmptyUseEnabled(boolean isUse) {
    }

    /** Whether the first page loads as soon as the page is attached (else the host starts it). */
    public boolean shouldAutoLoad() {
        return true;
    }

    public void onResume() {
    }

    public void onPauseView() {
    }

    public void onDestroyView() {
        LoadingDialogs.hide(getCurrentContext());
    }

    // ---- the host's side ----

    /** Shows the page in host's views and, unless the page waits for its host, loads it. */
    public final void attach(@NonNull Host host, @NonNull ParentHost parentHost) {
        this.host = host;
        this.parentHost = parentHost;
        helper = new HomePageDataProcessHelper(host.getContext());
        for (int type = 1; type <= 2; type++) {
            helper.setItemLayout(type, itemLayout(type));
        }
        onCreateBinding();
        initViews();
        onInitView();
        initAdapter();
        setupAdapter();
        initListeners();
        onPrepare();
        onViewBound(parentHost.getRoot());
        onViewCreated(parentHost.getRoot());
        parentHost.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager && !items.isEmpty()
                        && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= items.size() - 1) {
                    loadMore();
                }
            }
        });
        if (shouldAutoLoad()) {
            refreshData();
        }
    }

    /**
     * The row layout of a row type for this page: the pickers, the renewal list and the home list
     * each bind their own row views.
     */
    private int itemLayout(int type) {
        if (this instanceof SelectMultiFragment || this instanceof SelectSingleFragment) {
            return R.layout.item_device_select;
        }
        if (getClass().getSimpleName().equals("RenewalListFragment")) {
            return R.layout.item_renewal_list;
        }
        return type == 2 ? R.layout.item_home_list_renew : R.layout.item_home_list;
    }

    /** The host's tab: 0 all, 1 online, 2 offline, 4 renewal (needs paying or 30 days left at most). */
    public void setTab(TabBean newTab) {
        TabBean oldTab = tab;
        tab = newTab;
        int id = newTab != null ? newTab.getId() : TAB_ALL;
        online = id == TAB_ONLINE ? "1" : id == TAB_OFFLINE ? "0" : "";
        leaveDays = id == TAB_RENEWAL ? RENEWAL_DAYS : "";
        editMode = id == TAB_RENEWAL;
        onTabChanged(newTab != null ? newTab.getId() : null, oldTab, newTab);
        refreshData();
    }

    /** The host's search text: rows whose name or IMEI contains it. */
    public void setSearchContent(CharSequence text) {
        content = text == null ? "" : text.toString().trim();
        refreshData();
    }

    // ---- loading ----

    /** Empties the list and loads its first page again. */
    public void refreshData() {
        clearData();
        pageNo = 0;
        total = Integer.MAX_VALUE;
        generation++;
        requesting = false;
        loadMore();
    }

    /** Loads the next page, if there is one and none is on its way. */
    public void loadMore() {
        if (helper == null || requesting || items.size() >= total) {
            return;
        }
        requesting = true;
        int asked = generation;
        helper.loadHomeList(filters(), pageNo + 1, (rows, count, ok, message) -> {
            if (asked != generation) {
                return Unit.INSTANCE;
            }
            requesting = false;
            if (!ok) {
                total = items.size();
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message);
                }
            } else {
                pageNo++;
                total = count;
                appendItems(new ArrayList<>(rows), tab != null && tab.getId() == TAB_RENEWAL ? 2 : 1);
            }
            listChanged();
            onDataLoaded();
            return Unit.INSTANCE;
        });
    }

    /** The filters of the list: accountId, and online, leaveDays and content when set. */
    public Map<String, String> filters() {
        Map<String, String> params = new HashMap<>();
        if (accountId != null) {
            params.put("accountId", accountId);
        }
        if (!online.isEmpty()) {
            params.put("online", online);
        }
        if (!leaveDays.isEmpty()) {
            params.put("leaveDays", leaveDays);
        }
        if (!content.isEmpty()) {
            params.put("content", content);
        }
        return params;
    }

    public void clearData() {
        items.clear();
        listChanged();
    }

    private void listChanged() {
        notifyListChanged();
        notifyAdapterChanged();
        boolean empty = items.isEmpty();
        setEmptyVisible(empty);
        setEmptyState(empty);
        setEmptyUseEnabled(empty);
    }

    // ---- what the pages read ----

    public List<ListItem<HashMap<String, String>>> getDataList() {
        return items;
    }

    public List<ListItem<HashMap<String, String>>> getItems() {
        return items;
    }

    public String getAccountId() {
        return accountId;
    }

    /** Lists another account's devices (or the same again), from the first page. */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
        if (helper != null) {
            refreshData();
        }
    }

    public void refreshAccount(String accountId) {
        setAccountId(accountId);
    }

    public String getOnline() {
        return online;
    }

    public String getLeaveDays() {
        return leaveDays;
    }

    public CharSequence getContent() {
        return content;
    }

    public CharSequence getSearchContent() {
        return content;
    }

    /** True on the renewal tab, where rows are picked for renewal. */
    public boolean isEditMode() {
        return editMode;
    }

    public int getTotal() {
        return total == Integer.MAX_VALUE ? items.size() : total;
    }

    public HomePageDataProcessHelper getDataProcessHelper() {
        return helper;
    }

    public HomePageDataProcessHelper getHelper() {
        return helper;
    }

    public ParentHost getParentHost() {
        return parentHost;
    }

    public ParentHost getParentBinding() {
        return parentHost;
    }

    public Host getHost() {
        return host;
    }

    public Host getHostDelegate() {
        return host;
    }

    public Context getHostContext() {
        return host != null ? host.getContext() : null;
    }

    public Context getCurrentContext() {
        return getHostContext();
    }

    public String getString(int resId) {
        return getHostContext().getString(resId);
    }

    // ---- screen helpers ----

    public void showLoading() {
        if (!loading) {
            loading = true;
            LoadingDialogs.show(getCurrentContext());
        }
    }

    public void hideLoading() {
        if (loading) {
            loading = false;
            LoadingDialogs.hide(getCurrentContext());
        }
    }

    /** True while the page shows its spinner (an action is on its way). */
    public boolean isLoading() {
        return loading;
    }

    /** Starts cls with the extras; isFinish closes the host screen after it. */
    public void openActivity(Class<?> cls, boolean isFinish, Bundle bundle) {
        Activity activity = host.getActivity();
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    public void launchActivity(Class<?> cls, boolean isFinish, Bundle bundle) {
        openActivity(cls, isFinish, bundle);
    }
}
