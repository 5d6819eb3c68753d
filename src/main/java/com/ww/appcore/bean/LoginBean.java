package com.ww.appcore.bean;

/**
 * Reply to a login: the status envelope (code 0 account login, 1 device login) and the account
 * that signed in.
 */
public class LoginBean {
    private ResultBeanBean resultBean;
    /** Account type, kept as band_account_type. */
    private int type;
    private String accountId;
    private String realUserId;
    private String userName;
    private String accountName;
    private String wechatOpenid;
    private String facebookOpenid;
    private int riskUserAdminType;
    private String defaultTreeFirstOrgId;
    private String defaultTreeRootId;
    private String defaultTreeFirstOrgName;
    private boolean isEmail;
    /** "1": the account may use Bluetooth devices (Mine's Bluetooth row). */
    private String bluetoothPermission;
    /** The account may send command tasks (Mine's command task row). */
    private boolean netInstructPermission;
    /** The server offers the GPS bot to the account (Mine's GPS-bot row and prompt). */
    private boolean gpsBotPromptEnabled;

    public ResultBeanBean getResultBean() {
        return resultBean;
    }

    public int getType() {
        return type;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getRealUserId() {
        return realUserId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getWechatOpenid() {
        return wechatOpenid;
    }

    public String getFacebookOpenid() {
        return facebookOpenid;
    }

    public int getRiskUserAdminType() {
        return riskUserAdminType;
    }

    public String getDefaultTreeFirstOrgId() {
        return defaultTreeFirstOrgId;
    }

    public String getDefaultTreeRootId() {
        return defaultTreeRootId;
    }

    public String getDefaultTreeFirstOrgName() {
        return defaultTreeFirstOrgName;
    }

    public boolean isEmail() {
        return isEmail;
    }

    public String getBluetoothPermission() {
        return bluetoothPermission;
    }

    public boolean isNetInstructPermission() {
        return netInstructPermission;
    }

    public boolean isGpsBotPromptEnabled() {
        return gpsBotPromptEnabled;
    }

    /**
     * Status of the login: code and message.
     */
    public static class ResultBeanBean {
        private int code;
        private String result;

        public int getCode() {
            return code;
        }

        public String getResult() {
            return result;
        }
    }
}
