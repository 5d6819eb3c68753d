package com.ww.appcore.bean.homelist;

/**
 * One field shown on a device row of the home list: which line it goes on (viewLocation, e.g.
 * "mainTitleLine"), the field code (compressFields), its kind, name, example value and remark.
 */
public class HomeListSetting {
    private String code;
    private String name;
    private String viewLocation;
    private String compressFields;
    private String fieldType;
    private String exampleValue;
    private String remark;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getViewLocation() {
        return viewLocation;
    }

    public void setViewLocation(String viewLocation) {
        this.viewLocation = viewLocation;
    }

    public String getCompressFields() {
        return compressFields;
    }

    public void setCompressFields(String compressFields) {
        this.compressFields = compressFields;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getExampleValue() {
        return exampleValue;
    }

    public void setExampleValue(String exampleValue) {
        this.exampleValue = exampleValue;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
