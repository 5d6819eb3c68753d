package com.ww.appcore.bean;

/**
 * Reply to checking a WeChat or Facebook sign-in: whether the social account is bound to a user
 * (hasBoundToUser 1), and if so that user's name and a login token.
 */
public class CheckAuthResult {
    private ResultBean resultBean;
    private int hasBoundToUser;
    private String userName;
    private String appLoginToken;

    public ResultBean getResultBean() {
        return resultBean;
    }

    public int getHasBoundToUser() {
        return hasBoundToUser;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppLoginToken() {
        return appLoginToken;
    }

    /**
     * Status of the check: code and message.
     */
    public static class ResultBean {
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
