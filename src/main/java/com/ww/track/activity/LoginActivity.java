/*
 * Entry login screen that holds a company login fragment and a personal login fragment, switched
 * by a title tab. initView picks header visibility from the system language and a company-login
 * setting. It then creates both fragments, selects type 0 and sets the agreement title, which
 * opens language selection when clicked. It also initializes app services, asks for the
 * notification permission on Android 13 and later, refreshes ConfigManager, and pushes title2
 * below the status bar. onActivityResult passes every result to ResultDispatcher and recreates the
 * screen when the result code is 1001.
 */
package com.ww.track.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import helper.AppInitializer;

import permission.PermissionRequestOptions;

import util.ImmersiveBarUtils;

import butterknife.BindView;

import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.fragment.CompanyLoginFragment;
import com.ww.track.fragment.PersonalLoginFragment;
import com.ww.track.utils.AgreementUtils;
import com.ww.track.widget.LoginTtitleTab;

import feature.FeatureFlags;

import java.util.ArrayList;
import java.util.List;

import app.permission.PermissionDialogHelper;

import listener.PermissionCallback;

import dispatch.ResultDispatcher;

import config.AppSettings;

import manager.ConfigManager;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.loginTitleTab)
    public LoginTtitleTab mLoginTitleTab;
    public CompanyLoginFragment companyLoginFragment;
    public PersonalLoginFragment personalLoginFragment;

    @Override
    public boolean isSwipeBackEnabled() {
        // Swipe-back is turned off for this screen.
        return false;
    }


    @Override
    public int getLayoutId() {
        getApplicationContext();
        return R.layout.activity_login;
    }


    @Override
    public void initView() {
        // For a supported system language the image title is shown and the tab is made INVISIBLE,
        // so it keeps its space; for any other language the image is GONE and the tab is shown.
        if (AppSettings.supportedLanguages.contains(com.blankj.utilcode.util.LanguageUtils.getSystemLanguage().getLanguage())) {
            findViewById(R.id.title).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.title)).setImageResource(R.mipmap.ic_login_title);
            findViewById(R.id.loginTitleTab).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.title).setVisibility(View.GONE);
            findViewById(R.id.loginTitleTab).setVisibility(View.VISIBLE);
        }
        // The loginTab container appears only when company login is enabled in AppSettings.
        if (AppSettings.isCompanyLoginEnabled()) {
            findViewById(R.id.loginTab).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.loginTab).setVisibility(View.GONE);
        }
        // Both fragments are created once here and reused by every showFragment call.
        companyLoginFragment = new CompanyLoginFragment();
        personalLoginFragment = new PersonalLoginFragment();

        // The listener is attached before the first setLoginType(0) call.
        mLoginTitleTab.setOnChangeListener(index -> {
            showFragment(index); // 切换显示 Fragment
        });
        mLoginTitleTab.setLoginType(0);
        updateTitle();

        setupLanguageClick();


        // Initialized with the application context rather than the activity.
        AppInitializer.getInstance().init(getApplicationContext());

        // Any exception from the permission prompt is printed and swallowed, so the ConfigManager
        // refresh and the margin change below still run.
        try {
            // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older
            // devices skip the prompt.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                List<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.POST_NOTIFICATIONS);
                // All three callbacks are empty, so granting, denying or cancelling leaves the
                // screen unchanged.
                PermissionDialogHelper.showPermissionRemind(context, permissions, PermissionRequestOptions.defaultRemindBean(),
                        new PermissionCallback() {
                            @Override
                            public void onGranted() {

                            }

                            @Override
                            public void onDenied(int code, List<String> permissions) {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ConfigManager.Holder.getInstance().refresh();

        // 顶部留出状态栏高度
        TextView titleText2 = (TextView) findViewById(R.id.title2);
        // The cast needs title2's parent to be a RelativeLayout. The status bar height is added to
        // the existing top margin; for example, 24px plus 10px gives 34px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleText2.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, ImmersiveBarUtils.getStatusBarHeight(context) + layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        titleText2.setLayoutParams(layoutParams);
    }

    /**
     * Sets title2 to the agreement title; when the feature flag is on, the view is hidden but its
     * text is still set.
     */
    public final void updateTitle() {
        String currentTitle = AgreementUtils.getAgreementTitle();
        if (FeatureFlags.Holder.getInstance().isEnabled() == Boolean.TRUE) {
            ((TextView) findViewById(R.id.title2)).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.title2)).setText(currentTitle);
    }

    /**
     * title2 opens SelectLanguageActivity with isSelectIp true, using request code 1000.
     */
    public final void setupLanguageClick() {
        findViewById(R.id.title2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSelectIp", true);
                Intent intent = new Intent(context, SelectLanguageActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1000);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the dispatcher first, whatever the request code.
        ResultDispatcher.getInstance(this).dispatch(requestCode, resultCode, data);
        // Result code 1001 triggers recreation whatever the request code was.
        if (resultCode == 1001) {
            this.recreate();
            // recreate() is only scheduled, so this call still updates the current instance's
            // title.
            updateTitle();
        }
    }


    public final void showFragment(int index) {
        // Index 0 shows the company fragment and any other index shows the personal one; replace
        // swaps out whatever fragment is in the container.
        if (index == 0) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flayout_content, companyLoginFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.flayout_content, personalLoginFragment).commit();
        }
    }
}
