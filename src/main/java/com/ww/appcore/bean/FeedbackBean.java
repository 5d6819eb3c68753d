package com.ww.appcore.bean;

/**
 * Reply to sending feedback: the status envelope only.
 */
public class FeedbackBean {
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
