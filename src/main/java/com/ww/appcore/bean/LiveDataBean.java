package com.ww.appcore.bean;

/**
 * A value posted through LiveData together with a tag that tells the observer which request
 * (e.g. which side of a transfer screen) it answers.
 */
public class LiveDataBean<T> {
    private T t;
    private Object tag;

    public LiveDataBean() {
    }

    public LiveDataBean(T t, Object tag) {
        this.t = t;
        this.tag = tag;
    }

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
