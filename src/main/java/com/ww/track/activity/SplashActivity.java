/*
 * Launch screen that stores privacy consent, starts the SDK and startup work, colours its views
 * for dark or light theme, and then routes to the main or login screen. attachBaseContext wraps
 * the context with the saved language before anything else runs. onCreate calls agreePrivacy,
 * which persists consent and calls navigateNext; a pooled task then waits until at least 1.5 s
 * after app launch, opens MainActivity or LoginActivity, and finishes. Each lifecycle override
 * builds an AspectJ join point from the static parts set up in the static block, and hands it to
 * LifecycleAspect in a finally block. privacyAgreed keeps a later night-mode configuration change
 * from repeating consent and navigation.
 */
package com.ww.track.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import api.ApiConstants;

import app.permission.LifecycleAspect;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.ww.track.App;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.utils.LanguageUtils;
import com.ww.track.widget.TextViewSpace;
import com.ww.tracknew.utils.DeviceHelper;

import common.AppConfig;
import util.Logger;
import common.ThreadPoolManager;

import env.EnvUtils;

import sdk.SdkInitializer;

import startup.AppStartManager;

public class SplashActivity extends AppCompatActivity {
    /**
     * Filled by initJoinPoints from the static block, so they are set before any lifecycle
     * override calls Factory.makeJP with them.
     */
    public static JoinPoint.StaticPart onCreatePart = null;
    public static JoinPoint.StaticPart onConfigurationChangedPart = null;
    public static JoinPoint.StaticPart onDestroyPart = null;
    /**
     * Set by ButterKnife.bind in onCreate and released in onDestroy; stays null if onCreate fails
     * before binding.
     */
    public Unbinder unbinder;
    public DeviceHelper deviceHelper;
    /**
     * Raised only at the end of agreePrivacy, after consent is stored, the SDK is started and
     * navigation is requested; onConfigurationChanged reads it to skip a second run.
     */
    private boolean privacyAgreed;

    static {
        initJoinPoints();
    }

    // Builds the join point descriptors used by the woven lifecycle methods.
    public static void initJoinPoints() {
        Factory factory = new Factory("SplashActivity.java", SplashActivity.class);
        onCreatePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.ww.track.activity.SplashActivity", "android.os.Bundle",
                "savedInstanceState", "", "void"), 75);
        onConfigurationChangedPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onConfigurationChanged", "com.ww.track.activity.SplashActivity",
                "android.content.res.Configuration", "newConfig", "", "void"), 240);
        onDestroyPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.ww.track.activity.SplashActivity", "", "", "", "void"),
                280);
    }

    public final void enterApp() {
        navigateNext();
    }

    @Override
    public void attachBaseContext(Context context) {
        // The locale is applied before super.attachBaseContext so every resource this activity
        // loads uses the stored language and country.
        String language = LanguageUtils.getLanguage();
        String country = LanguageUtils.getCountry();
        Logger.log("language = " + language);
        super.attachBaseContext(LanguageUtils.wrapContext(context, language, country));
    }

    public final void agreePrivacy() {
        // Consent is written to AppConfig before the SDK starts, so the stored flag is already set
        // when SdkInitializer.init runs.
        AppConfig.getInstance().put("IS_AGREE_PRIVACY", Boolean.TRUE);
        SdkInitializer.init();
        enterApp();
        privacyAgreed = true;
    }

    /**
     * deviceHelper is only created in onCreate, so calling this before onCreate would fail on a
     * null field.
     */
    public final void initDevice() {
        deviceHelper.init();
    }

    public final void navigateNext() {
        // Read on the calling thread and captured by the task: -1 sends the user to LoginActivity,
        // and any other value goes to MainActivity.
        int isLogin = AppConfig.getInstance().getInt("isLogin");
        Logger.log("isLogin = " + isLogin);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Keep the splash screen visible for at least 1.5 s after launch.
                long elapsed = System.currentTimeMillis() - App.getInstance().getLaunchTime();
                // Example: launched 400 ms ago gives a 1100 ms sleep, while 2000 ms ago gives no
                // sleep; an interrupt only prints the trace and navigation goes ahead at once.
                if (elapsed < 1500L) {
                    try {
                        Thread.sleep(1500L - elapsed);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (isLogin != -1) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    // Launch extras are forwarded to MainActivity; the null check avoids passing
                    // null to putExtras.
                    if (SplashActivity.this.getIntent().getExtras() != null) {
                        intent.putExtras(SplashActivity.this.getIntent().getExtras());
                    }
                    SplashActivity.this.startActivity(intent);
                } else {
                    SplashActivity.this.startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                }
                // Finishing removes the splash from the back stack, so pressing back from the next
                // screen does not return here.
                SplashActivity.this.finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        try {
            // The join point is built before the body runs, and the finally block passes it to the
            // aspect whether the body returns or throws.
            JoinPoint joinPoint = Factory.makeJP(onConfigurationChangedPart, this, this, configuration);
            try {
                super.onConfigurationChanged(configuration);
                // 0x30 is Configuration.UI_MODE_NIGHT_MASK; 16 is UI_MODE_NIGHT_NO and 32 is
                // UI_MODE_NIGHT_YES. Both call agreePrivacy unless it has already run, and an
                // undefined night mode (0) skips it.
                int nightMode = configuration.uiMode & 0x30;
                if (privacyAgreed) {
                    // Consent and navigation were already handled for this screen.
                } else if (nightMode != 16) {
                    if (nightMode == 32) {
                        agreePrivacy();
                    }
                } else {
                    agreePrivacy();
                }
            } finally {
                LifecycleAspect.aspectOf().afterExecution(joinPoint);
            }
        } catch (Throwable undeclared) {
            // Any Throwable, checked or not, leaves unchanged through rethrow.
            throw rethrow(undeclared);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onCreatePart, this, this, bundle);
            try {
                super.onCreate(bundle);
                setContentView(R.layout.activity_splash);
                // Must follow setContentView, because ButterKnife looks up views in the inflated
                // layout.
                unbinder = ButterKnife.bind(this);
                deviceHelper = new DeviceHelper(this);
                // Any Exception from consent, SDK start or the theme colouring is swallowed, so
                // setup still continues with initDevice and the startup manager.
                try {
                    // Here consent is recorded and navigation scheduled unconditionally, on every
                    // creation of this screen.
                    agreePrivacy();
                    // Dark theme gives a black background with white texts; otherwise a white
                    // background with black texts.
                    if (BaseActivity.isDarkTheme(this)) {
                        findViewById(R.id.splash_root).setBackgroundColor(getResources().getColor(R.color.black));
                        ((TextView) findViewById(R.id.appNameTv)).setTextColor(getResources().getColor(R.color.white));
                        ((TextViewSpace) findViewById(R.id.appTipsTv)).setTextColor(getResources().getColor(R.color.white));
                    } else {
                        findViewById(R.id.splash_root).setBackgroundColor(getResources().getColor(R.color.white));
                        ((TextView) findViewById(R.id.appNameTv)).setTextColor(getResources().getColor(R.color.black));
                        ((TextViewSpace) findViewById(R.id.appTipsTv)).setTextColor(getResources().getColor(R.color.black));
                    }
                } catch (Exception e) {}
                initDevice();
                AppStartManager.getInstance().start();
                // Only when the base host counts as a test environment, a short toast shows that
                // host.
                if (EnvUtils.isTestEnv(ApiConstants.BASE_HOST)) {
                    ToastUtils.showShort("\u5f53\u524d\u662f\u6d4b\u8bd5\u73af\u5883\u57df\u540d:" + ApiConstants.BASE_HOST);
                }
            } finally {
                LifecycleAspect.aspectOf().afterExecution(joinPoint);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public void onDestroy() {
        try {
            JoinPoint joinPoint = Factory.makeJP(onDestroyPart, this, this);
            try {
                super.onDestroy();
                // The local copy is null-checked because binding may never have happened.
                Unbinder unbinder = this.unbinder;
                if (unbinder != null) {
                    unbinder.unbind();
                }
            } finally {
                LifecycleAspect.aspectOf().afterExecution(joinPoint);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * The generic cast is unchecked after erasure, so checked throwables propagate without a
     * throws clause; it never returns, and the RuntimeException type only lets callers write
     * throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
