package com.ww.track.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ww.appcore.net.utils.LoadingDialogs;
import com.ww.track.presenter.BasePresenter;

import account.AppUser;
import ui.ViewUtils;

/**
 * Base of the device list pages (the status list, the grouped list, the older picker): inflates
 * getLayoutId(), makes the presenter and the callback the presenter reports to, then runs the
 * page's hooks in the order initView, initPresenter, initData. The callback is made by
 * createCallback (or, by its older name, createView). The host screen tells the page whose devices
 * to list (mAccountId) and whether the login is a device's (isImeiLogin).
 */
public abstract class VehicleListBaseFragment<V, P extends BasePresenter<V>> extends Fragment {

    public View rootView;
    /** The account whose devices the page lists. */
    public int mAccountId;
    /** True when logged in with a device IMEI: the page then shows that device only. */
    public boolean isImeiLogin = AppUser.isImeiLogin();

    private P presenter;
    private V callback;
    private Activity loadingShownOn;

    public abstract int getLayoutId();

    public abstract P createPresenter();

    /** The callback the presenter reports to. */
    public V createCallback() {
        return createView();
    }

    /** The callback, by the name the status list gives it. */
    public V createView() {
        return null;
    }

    public void initView() {
    }

    public void initPresenter() {
    }

    public void initData() {
    }

    public P getPresenter() {
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = createPresenter();
        callback = createCallback();
        if (presenter != null) {
            presenter.attachView(callback);
        }
        initView();
        initPresenter();
        initData();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
        hideLoading();
        super.onDestroyView();
    }

    public <T extends View> T findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public String getStringRes(int id) {
        return requireContext().getString(id);
    }

    public String getResString(int id) {
        return getStringRes(id);
    }

    /** A spinner over the screen until hideLoading. */
    public void showLoading() {
        if (loadingShownOn == null && getActivity() != null) {
            loadingShownOn = getActivity();
            LoadingDialogs.show(loadingShownOn);
        }
    }

    public void hideLoading() {
        if (loadingShownOn != null) {
            LoadingDialogs.hide(loadingShownOn);
            loadingShownOn = null;
        }
    }

    /** Starts cls with the extras; through the launcher when given, so its result comes back there. */
    public void launchActivity(Class<?> cls, Bundle bundle, ActivityResultLauncher<Intent> launcher) {
        ViewUtils.launchActivity(getContext(), cls, bundle, launcher);
    }
}
