package com.ww.appcore.bean;

/**
 * Reply to sending an instruction: the status envelope and the device's answer (data.code 0 when
 * the device accepted it, data.value its reply text).
 */
public class InstructionResultBean {
    private ResultBeanBean resultBean;
    private DataBean data;

    public ResultBeanBean getResultBean() {
        return resultBean;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Status of the call: code and message.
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

    /**
     * The device's answer.
     */
    public static class DataBean {
        private int code;
        private String value;

        public int getCode() {
            return code;
        }

        public String getValue() {
            return value;
        }
    }
}
