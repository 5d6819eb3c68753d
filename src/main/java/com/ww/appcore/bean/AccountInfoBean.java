package com.ww.appcore.bean;

/**
 * Server reply to creating a sub-account: only the status envelope is read.
 */
public class AccountInfoBean {
    private ResultBean resultBean;

    public ResultBean getResultBean() {
        return resultBean;
    }

    /**
     * Status of the call: code 0 is success, otherwise result holds the message.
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
