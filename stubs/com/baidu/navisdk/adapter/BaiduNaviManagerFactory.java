package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.navisdk.adapter.struct.BNGuideConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu navigation SDK's BaiduNaviManagerFactory (the SDK is not served): hands
 * out one route-plan, one route-guide and one voice manager per process. There is no real
 * guidance: the guide page is an empty view, the managers keep what they are given as data, route
 * planning reports a plain outcome to the caller's handler, and Back on the guide page ends the
 * guidance (IBNaviListener.onNaviGuideEnd), which is how the page is closed.
 */
public class BaiduNaviManagerFactory {

    private static final StandInRouteGuideManager routeGuideManager = new StandInRouteGuideManager();
    private static final StandInRoutePlanManager routePlanManager = new StandInRoutePlanManager();
    private static final StandInTTSManager ttsManager = new StandInTTSManager();

    private BaiduNaviManagerFactory() {
    }

    public static IBNRouteGuideManager getRouteGuideManager() {
        return routeGuideManager;
    }

    public static IBNRoutePlanManager getRoutePlanManager() {
        return routePlanManager;
    }

    public static IBNTTSManager getTTSManager() {
        return ttsManager;
    }

    /**
     * The guide manager: keeps the listeners and the end node; its page is an empty FrameLayout.
     */
    public static class StandInRouteGuideManager implements IBNRouteGuideManager {

        private IBNaviListener naviListener;
        private IBNaviViewListener naviViewListener;
        private BNRoutePlanNode endNode;
        private BNGuideConfig config;

        StandInRouteGuideManager() {
        }

        @Override
        public View onCreate(Activity activity, BNGuideConfig config) {
            this.config = config;
            return new FrameLayout(activity);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy(boolean isNeedDestroyNavi) {
        }

        /**
         * Ends the guidance: the navigation listener hears onNaviGuideEnd.
         */
        @Override
        public void onBackPressed(boolean isFromBackKey, boolean showExitDialog) {
            if (naviListener != null) {
                naviListener.onNaviGuideEnd();
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        /**
         * Consumes no key.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void resetEndNodeInNavi(BNRoutePlanNode endNode) {
            this.endNode = endNode;
        }

        @Override
        public void setNaviListener(IBNaviListener listener) {
            naviListener = listener;
        }

        @Override
        public void setNaviViewListener(IBNaviViewListener listener) {
            naviViewListener = listener;
        }

        /**
         * An empty bundle: no trip was driven.
         */
        @Override
        public Bundle getNaviResultInfo() {
            return new Bundle();
        }

        /**
         * Stand-in getter: the node last given to resetEndNodeInNavi, or null.
         */
        public BNRoutePlanNode getEndNode() {
            return endNode;
        }

        /**
         * Stand-in getter: the config last given to onCreate, or null.
         */
        public BNGuideConfig getGuideConfig() {
            return config;
        }

        public IBNaviListener getNaviListener() {
            return naviListener;
        }

        public IBNaviViewListener getNaviViewListener() {
            return naviViewListener;
        }
    }

    /**
     * The route planner: a plan with at least two nodes and no null node succeeds, any other
     * fails. The handler gets MSG_NAVI_ROUTE_PLAN_START, then SUCCESS or FAILED.
     */
    public static class StandInRoutePlanManager implements IBNRoutePlanManager {

        private List<BNRoutePlanNode> lastNodes = new ArrayList<>();

        StandInRoutePlanManager() {
        }

        @Override
        public void routeplanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle params, Handler handler) {
            lastNodes = nodes == null ? new ArrayList<BNRoutePlanNode>() : new ArrayList<>(nodes);
            boolean ok = lastNodes.size() >= 2 && !lastNodes.contains(null);
            if (handler != null) {
                handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_START);
                handler.sendEmptyMessage(ok ? MSG_NAVI_ROUTE_PLAN_SUCCESS : MSG_NAVI_ROUTE_PLAN_FAILED);
            }
        }

        /**
         * Stand-in getter: the nodes of the last plan asked for.
         */
        public List<BNRoutePlanNode> getLastNodes() {
            return lastNodes;
        }
    }

    /**
     * The voice manager: keeps the listener and handler; nothing is spoken.
     */
    public static class StandInTTSManager implements IBNTTSManager {

        private IOnTTSPlayStateChangedListener listener;
        private Handler handler;

        StandInTTSManager() {
        }

        @Override
        public void setOnTTSStateChangedListener(IOnTTSPlayStateChangedListener listener) {
            this.listener = listener;
        }

        @Override
        public void setOnTTSStateChangedHandler(Handler handler) {
            this.handler = handler;
        }
    }
}
