/*
 * Relays vehicle list, group list, count and search requests from the view to VehicleListModel,
 * then hands each asynchronous result back to the attached VehicelListChildView. Every method
 * builds an OnHttpResultListener that reads getView() when the result arrives and delivers only if
 * it is non-null, so a result that comes back after the view is gone is dropped. The two list
 * requests both report through onVehicleList, and the two search requests both report through
 * onSearchList.
 */
package com.ww.track.presenter;

import android.content.Context;

import com.ww.appcore.bean.DevListCount;
import com.ww.appcore.bean.GroupBean;
import com.ww.appcore.net.callback.OnHttpResultListener;
import com.ww.track.model.VehicleListModel;
import com.ww.track.viewlayer.VehicelListChildView;

import java.util.List;
import java.util.Map;

public class VehicleListChildPresenter extends BasePresenter<VehicelListChildView> {

    private VehicleListModel listModel;

    public VehicleListChildPresenter(Context context) {
        // One model is built from the context and reused by every request. No view is needed at
        // construction, because getView() is read only inside each callback.
        listModel = new VehicleListModel(context);
    }

    public void getVehicleList(int groupId, int pageSize, int pageIndex , int onLineState, int sourceCode) {
        // Paging and filter values pass through unchanged, so their meaning and valid ranges are
        // decided by the model.
        listModel.getVehicleList(groupId,pageSize,pageIndex ,onLineState, sourceCode, new OnHttpResultListener<List<Map<String, String>>>() {
            @Override
            public void onResult(List<Map<String, String>> data) {
                if (getView() != null) {
                    getView().onVehicleList(data);
                }
            }
        });
    }

    public void getVehicleListIchapp(int groupId,boolean isAll) {
        // isAll is passed to the model after the listener, unlike the other calls. Both list
        // methods feed onVehicleList, so the view cannot tell which request produced a given list.
        listModel.getVehicleListIchapp(groupId, new OnHttpResultListener<List<Map<String, String>>>() {
            @Override
            public void onResult(List<Map<String, String>> data) {
                if (getView() != null) {
                    getView().onVehicleList(data);
                }
            }
        },isAll);
    }

    public void getGroupList(int sourceCode) {

        listModel.getGroupList(sourceCode, new OnHttpResultListener<List<GroupBean>>() {
            @Override
            public void onResult(List<GroupBean> groupBeans) {
                if (getView() != null) {
                    getView().onGroupList(groupBeans);
                }
            }
        });
    }

    public void getListCount(int sourceCode) {
        listModel.getListCount(sourceCode, new OnHttpResultListener<DevListCount>() {
            @Override
            public void onResult(DevListCount devListCount) {
                if (getView() != null) {
                    getView().onListCount(devListCount);
                }
            }
        });
    }


    public void getSearchList(String key,int sourceCode, boolean isNet) {
        listModel.getSearchList(key,sourceCode,isNet, new OnHttpResultListener<List<Map<String, String>>>() {
            @Override
            public void onResult(List<Map<String, String>> data) {
                if (getView() != null) {
                    getView().onSearchList(data);
                }
            }
        });
    }
    public void getIchacheSearchList(String key,int sourceCode,boolean isNet) {
        // Follows the same delivery path as getSearchList, so the view sees the results of both
        // searches through onSearchList alone.
        listModel.getIchacheSearchList(key,sourceCode,isNet,new OnHttpResultListener<List<Map<String, String>>>() {
            @Override
            public void onResult(List<Map<String, String>> data) {
                if (getView() != null) {
                    getView().onSearchList(data);
                }
            }
        });
    }
}
