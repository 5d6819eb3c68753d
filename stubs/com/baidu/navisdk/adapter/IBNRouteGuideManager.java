package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.navisdk.adapter.struct.BNGuideConfig;

/**
 * Stand-in for the Baidu navigation SDK's IBNRouteGuideManager (the SDK is not served): the
 * guidance page and its lifecycle. BaiduNaviManagerFactory.getRouteGuideManager returns the
 * stand-in implementation (BaiduNaviManagerFactory.StandInRouteGuideManager).
 */
public interface IBNRouteGuideManager {

    View onCreate(Activity activity, BNGuideConfig config);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy(boolean isNeedDestroyNavi);

    void onBackPressed(boolean isFromBackKey, boolean showExitDialog);

    void onConfigurationChanged(Configuration newConfig);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void resetEndNodeInNavi(BNRoutePlanNode endNode);

    void setNaviListener(IBNaviListener listener);

    void setNaviViewListener(IBNaviViewListener listener);

    Bundle getNaviResultInfo();
}
