package com.ww.track.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ww.track.base.BaseFragment;

/**
 * Base of the presenter-driven pages (the statistics page): makes the page's presenter P and the
 * callback C it reports to, joins them, and asks the page to load once its views are set up
 * (after the init hooks). The presenter is let go with the page.
 */
public abstract class MBaseFragment<C, P extends MBaseFragment.Presenter<C>> extends BaseFragment {

    /** A presenter that reports to a callback of the page. */
    public interface Presenter<C> {
        void attach(C callback);

        void detach();
    }

    private P presenter;

    public abstract P createPresenter();

    public abstract C createStatisticsCallback();

    /** Starts the page's first load; the views are set up by then. */
    public abstract void loadData();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (presenter == null) {
            presenter = createPresenter();
            presenter.attach(createStatisticsCallback());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    public P getPresenter() {
        return presenter;
    }

    /** The page's own view (its layout's root). */
    public View getContentView() {
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
