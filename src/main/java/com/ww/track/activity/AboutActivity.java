package com.ww.track.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import agreement.AgreementConfig;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ClipboardUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.utils.AgreementUtils;

import common.AppConfig;
import common.AppVersionUtils;
import util.ImmersiveBarUtils;

import app.widget.ToolbarController;

import java.util.Calendar;

import tools.ShareHelper;

import v4.DebugMode;

/**
 * Description 关于界面
 */
public class AboutActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.version_tv)
    public TextView versionTv;

    @BindView(R.id.about_tv)
    public TextView announceTv;

    @BindView(R.id.user_agree)
    public View user_agree;

    /**
     * Static accessor for the base class context, used from the anonymous click listener below to
     * give the share helper a context.
     */
    public static Context getActivityContext(AboutActivity activity) {
        return activity.mContext;
    }

    @OnClick({R.id.version_tv})
    public void clickVersion() {
        // Every value comes from the app config, so an entry that was never written shows up as
        // whatever getString returns for a missing key.
        String log = AppConfig.getInstance().getString("log");

        long curTime = System.currentTimeMillis(); //获取当前时间
        String token1 = AppConfig.getInstance().getString("deviceToken_fcm");
        String newToken = AppConfig.getInstance().getString("deviceToken");

        // Fields are joined into one line, each after a label such as token=> or time=>, with the
        // time in epoch milliseconds.
        ClipboardUtils.copyText("token=>" + newToken + " token1=>" + token1 + " time=>" + curTime + " log=>" + log);

        ToastUtils.showShort("log copy successful");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    /**
     * 初始化View
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void initViews() {
        ImmersiveBarUtils.setStatusBarColor(this, getResColor(R.color.bg_color));
        ToolbarController helper = new ToolbarController(this, mToolbar);
        helper.setBackVisible(true);
        helper.setTitle(getResString(R.string.about));

        // The version text is the localized prefix, then V, then the package version name; for
        // example, a version name of 2.3.1 shows the prefix followed by V2.3.1.
        String versionName = AppVersionUtils.getVersionName(this);
        String version_name = getResString(R.string.version_name);
        versionTv.setText(version_name + "V" + versionName);

        // Called before the agreement entry is hidden and the gesture listeners are set.
        AgreementUtils.init();

        // The user-agreement entry is hidden, so moveToUserAgree cannot be reached from the screen
        // unless something makes the view visible again.
        user_agree.setVisibility(View.GONE);

        this.findViewById(R.id.about_imv).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Reads the persisted log flag and writes back its inverse, so each long press
                // toggles it; the toast reports the new state.
                Boolean openLog = AppConfig.getInstance().getBoolean("IS_OPEN_LOG");

                AppConfig.getInstance().putBoolean("IS_OPEN_LOG", !openLog);

                ToastUtils.showShort(!openLog ? "log open" : "log close");

                // Returning true consumes the long press, so the plain click listener set below
                // does not also fire for it.
                return true;
            }
        });

        this.findViewById(R.id.about_imv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Debug mode is flipped and then read back for the toast, so the message shows the
                // state after the flip.
                DebugMode.setEnabled(!DebugMode.isEnabled());
                ToastUtils.showShort(DebugMode.isEnabled() ? "已开启" : "已关闭");
                new ShareHelper().init(getActivityContext(AboutActivity.this));

                new ShareHelper().start();
            }
        });

        int year = Calendar.getInstance().get(Calendar.YEAR);

        TextView com_notice = (TextView) this.findViewById(R.id.com_notice);
        com_notice.setText(String.format("Copyright\u00A9%s All rights reserved.", year));
    }

    @OnClick(R.id.about_tv)
    public void moveToPrivacyProtocol() {
        // Opens the privacy page without any extras.
        openActivity(PrivacyProtocolActivity.class, false);
    }

    @OnClick(R.id.user_agree)
    public void moveToUserAgree() {
        Intent intent = new Intent(this, PrivacyProtocolActivity.class);
        // The agreement URL is a format string filled with three values in order: the owner names,
        // the localized app string and the site host. The title extra is passed alongside it.
        intent.putExtra("url", String.format(AgreementConfig.userAgreementUrl,
                "Sample Corp/Sample Holdings",
                getResString(R.string.ww_app_enum),
                "www.sample-corp.example"));

        intent.putExtra("title", "用户协议");

        startActivity(intent);
    }
}
