package com.ww.track.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens: sets the layout of getLayoutId() (or lets bindLayout set it, for data
 * binding), binds the @BindView fields, then runs the init hook the screen overrides (the screens
 * name it initViews, initView, initContent, initPage or onSetupViews). Also gives the screens their
 * resource, loading, toast and navigation helpers.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public Context mContext;
    public Activity activity;
    public Context context;
    public View rootView;
    public Unbinder unbinder;
    public Dialog loadingDialog;

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        activity = this;
        context = this;
        if (!bindLayout(getLayoutId())) {
            setContentView(getLayoutId());
        }
        rootView = findViewById(android.R.id.content);
        unbinder = ButterKnife.bind(this);
        initViews();
        initView();
        initContent();
        initPage();
        onSetupViews();
    }

    /**
     * Sets the content view itself and returns true (data-binding screens), or returns false so
     * the base sets getLayoutId() as the content view.
     */
    public boolean bindLayout(int layoutResID) {
        return false;
    }

    public void initViews() {
    }

    public void initView() {
    }

    public void initContent() {
    }

    public void initPage() {
    }

    public void onSetupViews() {
    }

    public void observeViewModel() {
    }

    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void onDestroy() {
        hideLoading();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    public static boolean isDarkTheme(Context context) {
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    public boolean isDarkMode() {
        return isDarkTheme(this);
    }

    public int getResColor(int id) {
        return ContextCompat.getColor(this, id);
    }

    public String getResString(int id) {
        return getString(id);
    }

    public int getColorRes(int id) {
        return getResColor(id);
    }

    public String getStringRes(int id) {
        return getResString(id);
    }

    public int getColorById(int id) {
        return getResColor(id);
    }

    public String getStringById(int id) {
        return getResString(id);
    }

    public String resString(int id) {
        return getResString(id);
    }

    /** Shows a modal spinner until hideLoading; a second call while it shows does nothing. */
    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showProgress() {
        showLoading();
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void hideProgress() {
        hideLoading();
    }

    public void dismissProgress() {
        hideProgress();
    }

    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    /** Shows the message of a failed call; an empty one shows nothing. */
    public void showErrorToast(String msg) {
        if (msg != null && !msg.isEmpty()) {
            showToast(msg);
        }
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, false);
    }

    /** Starts cls; isFinish closes this screen after it. */
    public void openActivity(Class<?> cls, boolean isFinish) {
        openActivity(cls, isFinish, null);
    }

    public void openActivity(Class<?> cls, boolean isFinish, Bundle bundle) {
        startActivity(newIntent(cls, bundle));
        if (isFinish) {
            finish();
        }
    }

    /** Starts cls for a result under requestCode. */
    public void openActivity(Class<?> cls, boolean isFinish, Bundle bundle, int requestCode) {
        startActivityForResult(newIntent(cls, bundle), requestCode);
        if (isFinish) {
            finish();
        }
    }

    private Intent newIntent(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}
