package com.ww.track.presenter;

/**
 * Base of the list presenters: holds the view (the callback the page made) while the page is
 * shown; replies arriving after the page went away find no view and are dropped.
 */
public abstract class BasePresenter<V> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }
}
