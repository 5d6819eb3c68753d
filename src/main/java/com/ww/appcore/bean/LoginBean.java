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
