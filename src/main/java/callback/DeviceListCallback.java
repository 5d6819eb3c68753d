package callback;

import com.ww.appcore.bean.DevListCount;
import com.ww.appcore.bean.GroupBean;

import java.util.List;
import java.util.Map;

/**
 * What a device list page receives from presenter.VehicleListPresenter. The presenter calls both
 * names of each reply, since the pages implement one or the other: the grouped list
 * (onDeviceList / onGroupList / onDeviceCount / onSearchResult) and the older picker
 * (onListLoaded / onGroupsLoaded / onCountLoaded / onSearchLoaded). Each does nothing unless
 * implemented.
 */
public interface DeviceListCallback {

    /** The devices of a group (null: all groups). */
    default void onDeviceList(List<Map<String, String>> devList, String groupId) {
    }

    default void onGroupList(List<GroupBean> groupList) {
    }

    default void onDeviceCount(DevListCount devListCount) {
    }

    default void onSearchResult(List<Map<String, String>> searchList) {
    }

    /** A page of devices; requestKey tells which request it answers. */
    default void onListLoaded(List<Map<String, String>> mapList, String requestKey) {
    }

    default void onGroupsLoaded(List<GroupBean> groupList) {
    }

    default void onCountLoaded(DevListCount value) {
    }

    default void onSearchLoaded(List<Map<String, String>> mapList) {
    }
}
