/*
 * Shows the alarm-handling screen by putting one of two fragments into the window's root content
 * view and passing the launching intent's extras to it as arguments. DeviceCapabilityChecker and
 * the map_switch flag from AppConfig together choose the fragment. onKeyDown and onDestroy each
 * build a join point from the static parts set up in the static block. They hand it to
 * MethodTraceAspect in a finally block, so the trace runs whether the body returns or throws.
 */
package com.ww.track.activity;

import org.aspectj.lang.JoinPoint;

import android.content.pm.ActivityInfo;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import common.AppConfig;

import org.aspectj.runtime.internal.Conversions;

import com.ww.appcore.bean.IEvent;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.fragment.AlarmInfoFragment;
import com.ww.track.fragment.AlarmInfoGoogleFragment;

import com.blankj.utilcode.util.ScreenUtils;

import org.aspectj.runtime.reflect.Factory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.permission.MethodTraceAspect;

import device.DeviceCapabilityChecker;

/**
 * 警报处理页面
 */
public class AlarmInfoActivity extends BaseActivity {
    //切面织入的连接点
    public static JoinPoint.StaticPart onKeyDownJoinPoint = null;
    public static JoinPoint.StaticPart onDestroyJoinPoint = null;

    static {
        initJoinPoints();
    }

    /**
     * Runs once from the static initializer, so both static parts exist before any instance method
     * builds a join point from them.
     */
    public static void initJoinPoints() {
        Factory factory = new Factory("AlarmInfoActivity.java", AlarmInfoActivity.class);
        onKeyDownJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onKeyDown", "com.ww.track.activity.AlarmInfoActivity", "int:android.view.KeyEvent",
                        "keyCode:event", "", "boolean"), 93);
        onDestroyJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.ww.track.activity.AlarmInfoActivity", "", "", "", "void"), 108);
    }

    @Override
    public void initContent() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment;
        boolean switch_map = AppConfig.getInstance().getBoolean("map_switch");
        // AlarmInfoFragment is used only when the device check passes and map_switch is false;
        // otherwise AlarmInfoGoogleFragment is used.
        if (DeviceCapabilityChecker.isSupported() && !switch_map) {
            fragment = new AlarmInfoFragment();
        } else {
            fragment = new AlarmInfoGoogleFragment();
        }
        try {
            // An exception here is swallowed, so the fragment is still shown, just without the
            // intent's extras.
            fragment.setArguments(getIntent().getExtras());
        } catch (Exception e) {

        }
        transaction.replace(android.R.id.content, fragment);
        transaction.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm_info_layout;
    }

    @Override
    public void onDestroy() {
        JoinPoint joinPoint = Factory.makeJP(onDestroyJoinPoint, this, this);
        try {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
        } finally {
            MethodTraceAspect.aspectOf().afterExecution(joinPoint);
        }
    }

    @Subscribe
    public void onEvent(IEvent event) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // keyCode is boxed with Conversions.intObject so it can go into the join point's Object
        // argument list.
        JoinPoint joinPoint = Factory.makeJP(onKeyDownJoinPoint, this, this, Conversions.intObject(keyCode), event);
        try {
            /**
             * 全屏时按返回键先切回竖屏
             */
            if ((keyCode == KeyEvent.KEYCODE_BACK) && ScreenUtils.isFullScreen(this)) {
                // Returning true without calling super consumes the back press, so leaving full
                // screen takes the place of the default back handling.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } finally {
            MethodTraceAspect.aspectOf().afterExecution(joinPoint);
        }
    }

}
