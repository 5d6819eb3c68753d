package com.ww.track.viewlayer;

import com.ww.appcore.bean.DevListCount;
import com.ww.appcore.bean.GroupBean;

import java.util.List;
import java.util.Map;

/**
 * What the status device list shows of its presenter's replies: a page of devices, the tab
 * counts, a search result and the groups.
 */
public interface VehicelListChildView {

    void onVehicleList(List<Map<String, String>> list);

    void onListCount(DevListCount devListCount);

    void onSearchList(List<Map<String, String>> list);

    void onGroupList(List<GroupBean> list);
}
