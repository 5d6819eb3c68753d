package com.ww.tracknew.utils.renewal.bean;

/**
 * Display data of a currency on the renewal screen: its icon.
 */
public class CurrencyInfoBean {
    private int icon;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
