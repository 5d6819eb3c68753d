package com.ww.appcore.bean;

import java.util.List;

/**
 * Generic server reply: code 0 is success, data or result carries the payload of type T
 * (result is the message text when T is String), resultBean the status envelope, and imeiSet
 * the IMEIs a device transfer refused.
 */
public class BaseBean<T> {
    private int code;
    private T data;
    private T result;
    private MessageResult.ResultBean resultBean;
    private List<String> imeiSet;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public T getResult() {
        return result;
    }

    public MessageResult.ResultBean getResultBean() {
        return resultBean;
    }

    public List<String> getImeiSet() {
        return imeiSet;
    }
}
