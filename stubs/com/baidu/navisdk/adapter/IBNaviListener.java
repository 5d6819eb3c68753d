package com.baidu.navisdk.adapter;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

import com.baidu.navisdk.adapter.struct.BNHighwayInfo;
import com.baidu.navisdk.adapter.struct.BNRoadCondition;
import com.baidu.navisdk.adapter.struct.BNaviInfo;
import com.baidu.navisdk.adapter.struct.BNaviLocation;
import com.baidu.navisdk.ui.routeguide.model.RGLineItem;

import java.util.List;

/**
 * Stand-in for the Baidu navigation SDK's IBNaviListener (the SDK is not served): the guidance
 * events. The stand-in never guides, so the only one it sends is onNaviGuideEnd, when the
 * guidance page is left with Back (see BaiduNaviManagerFactory).
 */
public interface IBNaviListener {

    enum DayNightMode {
        DAY,
        NIGHT
    }

    enum MapStateMode {
        BROWSE,
        NAVI
    }

    enum Action {
        SHOW,
        UPDATE,
        HIDE
    }

    void onLocationChange(BNaviLocation naviLocation);

    void onMapStateChange(MapStateMode mapStateMode);

    void onGuideInfoUpdate(BNaviInfo naviInfo);

    void onRoadNameUpdate(String name);

    void onSpeedUpdate(int speed, int overSpeed);

    void onViaListRemainInfoUpdate(Message msg);

    void onEnlargeMapUpdate(Action action, View enlargeMap, String remainDistance, int progress,
                            String roadName, Bitmap turnIcon);

    void onStartYawing(String flag);

    void onOverSpeed(int speed, int isOverSpeed);

    void onPreferChanged(int preferType);

    void onMainSideBridgeUpdate(int type);

    void onYawingSuccess();

    void onYawingArriveViaPoint(int index);

    void onNotificationShow(String msg);

    void onDayNightChanged(DayNightMode style);

    void onHeavyTraffic();

    void onRoadConditionInfoUpdate(double totalLength, List<BNRoadCondition> trafficInfo);

    void onLaneInfoUpdate(Action action, List<? extends RGLineItem> laneItems);

    void onRemainInfoUpdate(int remainDistance, int remainTime);

    void onHighWayInfoUpdate(Action action, BNHighwayInfo info);

    void onFastExitWayInfoUpdate(Action action, String name, int dist, String id);

    void onNaviGuideEnd();

    void onArriveDestination();

    void onArrivedWayPoint(int index);
}
