package com.baidu.navisdk.adapter;

/**
 * Stand-in for the Baidu navigation SDK's IBNaviViewListener (the SDK is not served): taps on the
 * guidance page. The stand-in page has no controls, so none of these is ever sent.
 */
public interface IBNaviViewListener {

    enum Action {
        OPEN_SETTING,
        CONTINUE_NAVI
    }

    void onMapClicked(double x, double y);

    void onMapMoved();

    void onMainInfoPanCLick();

    void onNaviBackClick();

    void onRefreshBtnClick();

    void onFloatViewClicked();

    void onFullViewButtonClick(boolean show);

    void onNaviTurnClick();

    void onFullViewWindowClick(boolean show);

    void onNaviSettingClick();

    void onBottomBarClick(Action action);

    void onZoomLevelChange(int type);
}
