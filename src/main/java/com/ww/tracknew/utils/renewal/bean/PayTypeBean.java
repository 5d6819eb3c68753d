package com.ww.tracknew.utils.renewal.bean;

/**
 * A payment method on the renewal screen: its pay type code, title and icon resources, and
 * whether it is the chosen one.
 */
public class PayTypeBean {
    private final String payType;
    private final int titleRes;
    private final int iconRes;
    private boolean checked;

    public PayTypeBean(String payType, int titleRes, int iconRes, boolean checked) {
        this.payType = payType;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.checked = checked;
    }

    public String getPayType() {
        return payType;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
