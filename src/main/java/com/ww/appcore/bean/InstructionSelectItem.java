package com.ww.appcore.bean;

/**
 * One option of a "select" instruction parameter: the text shown, the value sent, and whether it
 * is picked.
 */
public class InstructionSelectItem {
    private String key;
    private String value;
    private boolean select;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
