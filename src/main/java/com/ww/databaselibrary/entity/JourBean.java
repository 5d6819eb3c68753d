package com.ww.databaselibrary.entity;

import java.util.List;

/**
 * Bundle of local journals handed to a log export: the user, crash logs, pushes and server
 * exchanges.
 */
public class JourBean {
    private final UserBean userInfo;
    private final List<CrashBean> logList;
    private final List<PushBean> pushLog;
    private final List<ApiBean> apiJour;

    public JourBean(UserBean userInfo, List<CrashBean> logList, List<PushBean> pushLog, List<ApiBean> apiJour) {
        this.userInfo = userInfo;
        this.logList = logList;
        this.pushLog = pushLog;
        this.apiJour = apiJour;
    }

    public UserBean getUserInfo() {
        return userInfo;
    }

    public List<CrashBean> getLogList() {
        return logList;
    }

    public List<PushBean> getPushLog() {
        return pushLog;
    }

    public List<ApiBean> getApiJour() {
        return apiJour;
    }
}
