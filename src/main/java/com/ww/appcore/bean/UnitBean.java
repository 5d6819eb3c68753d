package com.ww.appcore.bean;

/**
 * A unit system the user can choose (1001 metric, 1002 imperial) and whether it is the chosen one.
 */
public class UnitBean {
    private final String name;
    private final int type;
    private boolean checked;

    public UnitBean(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
