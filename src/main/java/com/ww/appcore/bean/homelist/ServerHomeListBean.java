package com.ww.appcore.bean.homelist;

import java.util.List;

/**
 * The home list layout chosen on the server: all available fields, and for each line the field
 * codes it shows (statusLine 1 shows the status line).
 */
public class ServerHomeListBean {
    private List<HomeListSetting> settingList;
    private List<String> mainTitleLine;
    private List<String> subTitleLine;
    private List<String> travelLine;
    private List<String> sensorLine;
    private List<String> bottomTitleLine;
    private int statusLine;

    public List<HomeListSetting> getSettingList() {
        return settingList;
    }

    public List<String> getMainTitleLine() {
        return mainTitleLine;
    }

    public List<String> getSubTitleLine() {
        return subTitleLine;
    }

    public List<String> getTravelLine() {
        return travelLine;
    }

    public List<String> getSensorLine() {
        return sensorLine;
    }

    public List<String> getBottomTitleLine() {
        return bottomTitleLine;
    }

    public int getStatusLine() {
        return statusLine;
    }
}
