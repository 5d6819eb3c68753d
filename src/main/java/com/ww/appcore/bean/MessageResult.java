package com.ww.appcore.bean;

/**
 * Plain reply of a server call that returns no data: a top-level code and the status envelope.
 */
public class MessageResult {
    private int code;
    private ResultBean resultBean;

    public int getCode() {
        return code;
    }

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
