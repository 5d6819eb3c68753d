package presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ww.appcore.bean.BaseBean;
import com.ww.appcore.bean.DevListCount;
import com.ww.appcore.net.utils.LoadingDialogs;
import com.ww.track.model.VehicleListModel;
import com.ww.track.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import api.ApiCallback;
import api.DeviceListApi;
import api.RxUtils;
import callback.DeviceListCallback;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter of the grouped device list and of the older device picker: the account's groups and
 * devices, a page of devices by status with the tab counts, and search. Each reply goes to both
 * names the pages know it by (see DeviceListCallback). The account is the session's; a group
 * id of null, "" or "-1" means every group.
 */
public class VehicleListPresenter extends BasePresenter<DeviceListCallback> {

    private final Context context;
    private final VehicleListModel model;
    private final Map<String, CompositeDisposable> pendingLists = new HashMap<>();
    private final Map<String, CompositeDisposable> pendingSearches = new HashMap<>();
    private String lastKeyword;
    private String lastGroup;
    private List<Map<String, String>> lastResult;

    public VehicleListPresenter(Context context) {
        this.context = context;
        this.model = new VehicleListModel(context);
    }

    /** The account's groups with their device counts. */
    public void loadGroups(String groupId) {
        model.getGroupList(0, groups -> {
            DeviceListCallback view = getView();
            if (view != null) {
                view.onGroupList(groups);
                view.onGroupsLoaded(groups);
            }
        });
    }

    /** Every device of the group; showLoading puts a spinner over the screen meanwhile. */
    public void loadDevices(String groupId, boolean showLoading) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", "");
        if (!isAll(groupId)) {
            params.put("groupId", groupId);
        }
        if (showLoading) {
            LoadingDialogs.show(context);
        }
        track(pendingLists, groupId, DeviceListApi.getInstance().searchDeviceList(params)
                .compose(RxUtils.applySchedulers(context))
                .doFinally(() -> {
                    if (showLoading) {
                        LoadingDialogs.hide(context);
                    }
                })
                .subscribe(bean -> {
                    DeviceListCallback view = getView();
                    if (view != null) {
                        view.onDeviceList(VehicleListModel.label(bean.getCode() == 0 ? bean.getData() : null), groupId);
                    }
                }, error -> failed(error.getMessage())));
    }

    /**
     * A page of the group's devices by status (-1 all, 120 online, 10 offline with lastAcceptTime
     * days 1, 7, 8 or -1; 30 needs paying, 31 / 32 expires within 30 / 7 days, 33 either), answered
     * with the key "" + pageSize + pageNo + target + status + lastAcceptTime. The first page also
     * brings the tab counts.
     */
    public void loadDevices(boolean showLoading, int pageSize, int pageNo, Object target, int status, int lastAcceptTime) {
        String group = target == null ? null : String.valueOf(target);
        String requestKey = "" + pageSize + pageNo + target + status + lastAcceptTime;
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("online", String.valueOf(status));
        params.put("leaveDays", String.valueOf(lastAcceptTime));
        if (!isAll(group)) {
            params.put("groupId", group);
        }
        if (showLoading) {
            LoadingDialogs.show(context);
        }
        track(pendingLists, group, DeviceListApi.getInstance().getDeviceList(params)
                .compose(RxUtils.applySchedulers(context))
                .doFinally(() -> {
                    if (showLoading) {
                        LoadingDialogs.hide(context);
                    }
                })
                .subscribe(bean -> {
                    DeviceListCallback view = getView();
                    if (view != null) {
                        view.onListLoaded(VehicleListModel.label(bean.getCode() == 0 ? bean.getData() : null), requestKey);
                    }
                }, error -> failed(error.getMessage())));
        if (pageNo == 1) {
            loadCount(group);
        }
    }

    private void loadCount(String group) {
        Map<String, String> params = new HashMap<>();
        if (!isAll(group)) {
            params.put("groupId", group);
        }
        DeviceListApi.getInstance().getDeviceCount(params)
                .compose(RxUtils.applySchedulers(context))
                .subscribe(new ApiCallback<BaseBean<DevListCount>>() {
                    @Override
                    public void onSuccess(BaseBean<DevListCount> bean) {
                        DeviceListCallback view = getView();
                        if (view != null && bean.getCode() == 0 && bean.getData() != null) {
                            view.onDeviceCount(bean.getData());
                            view.onCountLoaded(bean.getData());
                        }
                    }
                });
    }

    /**
     * Devices of the group whose name, IMEI or plate contains key. With filter false a keyword that
     * only adds characters to the last one is answered from the last result without a request;
     * true always asks the server.
     */
    public void search(String key, String target, boolean filter) {
        String keyword = key == null ? "" : key.trim();
        String group = isAll(target) ? "" : target;
        cancelRequest(false, target);
        if (!filter && lastResult != null && group.equals(lastGroup) && lastKeyword != null
                && keyword.toLowerCase(Locale.ROOT).contains(lastKeyword.toLowerCase(Locale.ROOT))) {
            deliverSearch(VehicleListModel.filter(lastResult, keyword));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        if (!group.isEmpty()) {
            params.put("groupId", group);
        }
        track(pendingSearches, target, DeviceListApi.getInstance().searchDeviceList(params)
                .compose(RxUtils.applySchedulers(context))
                .subscribe(bean -> {
                    List<Map<String, String>> rows = VehicleListModel.label(bean.getCode() == 0 ? bean.getData() : null);
                    lastKeyword = keyword;
                    lastGroup = group;
                    lastResult = rows;
                    deliverSearch(new ArrayList<>(rows));
                }, error -> failed(error.getMessage())));
    }

    private void deliverSearch(List<Map<String, String>> rows) {
        DeviceListCallback view = getView();
        if (view != null) {
            view.onSearchResult(rows);
            view.onSearchLoaded(rows);
        }
    }

    /**
     * Drops the replies still pending for target: its page requests when cancelList is true,
     * otherwise its searches (so a late search cannot replace the list just asked for).
     */
    public void cancelRequest(boolean cancelList, Object target) {
        CompositeDisposable pending = (cancelList ? pendingLists : pendingSearches).get(String.valueOf(target));
        if (pending != null) {
            pending.clear();
        }
    }

    @Override
    public void detachView() {
        for (CompositeDisposable d : pendingLists.values()) {
            d.clear();
        }
        for (CompositeDisposable d : pendingSearches.values()) {
            d.clear();
        }
        super.detachView();
    }

    private static void track(Map<String, CompositeDisposable> pending, String target, Disposable d) {
        CompositeDisposable set = pending.get(String.valueOf(target));
        if (set == null) {
            set = new CompositeDisposable();
            pending.put(String.valueOf(target), set);
        }
        set.add(d);
    }

    private static boolean isAll(String groupId) {
        return TextUtils.isEmpty(groupId) || "-1".equals(groupId) || "null".equals(groupId);
    }

    private static void failed(String message) {
        if (!TextUtils.isEmpty(message)) {
            com.blankj.utilcode.util.ToastUtils.showShort(message);
        }
    }
}
