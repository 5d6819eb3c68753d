package com.ww.track.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;

import com.ww.track.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import util.ImmersiveBarUtils;

import com.ww.track.R;

import util.ImmersiveBarUtils;

/**
 * Base of the app's fragments: inflates getLayoutId(), binds the @BindView fields, then runs the
 * init hook the fragment overrides (init, initData, initView or initViews). Resource, loading,
 * toast and navigation helpers go through the host screen.
 */
public abstract class BaseFragment extends Fragment {

    public Activity activity;
    public Context context;
    public Context mContext;
    public View rootView;
    public Unbinder unbinder;

    public abstract int getLayoutId();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.mContext = context;
        this.activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        initData();
        initView();
        initViews();
    }

    public void init() {
    }

    public void initData() {
    }

    public void initView() {
    }

    public void initViews() {
    }

    /** Whether the host may close now; a fragment that must finish something first says no. */
    public boolean canFinish() {
        return true;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    /** The fragment's root view (its layout), or null before it is created. */
    public View getContentView() {
        return rootView;
    }

    /** The screen hosting the fragment (null once detached). */
    public Context getHostContext() {
        return getContext();
    }

    public String getResString(int id) {
        return requireContext().getString(id);
    }

    public String getStringRes(int id) {
        return getResString(id);
    }

    public int getResColor(int id) {
        return ContextCompat.getColor(requireContext(), id);
    }

    public Drawable getResDrawable(int id) {
        return ContextCompat.getDrawable(requireContext(), id);
    }

    /** A view of this fragment's layout by id (null before the view exists). */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View root = getView() != null ? getView() : rootView;
        return root != null ? (T) root.findViewById(id) : null;
    }

    /** A white status bar with dark content over this fragment's screen. */
    public void initStatusBar() {
        if (getActivity() != null) {
            ImmersiveBarUtils.setStatusBarColor(getActivity(), getResColor(R.color.white));
        }
    }

    public void showLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading();
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, false);
    }

    /** Starts cls; isFinish closes the host screen after it. */
    public void openActivity(Class<?> cls, boolean isFinish) {
        startActivity(new Intent(requireContext(), cls));
        if (isFinish && getActivity() != null) {
            getActivity().finish();
        }
    }
}
