package com.ww.appcore.bean;

import java.util.List;

/**
 * One page of the instructions sent to a device.
 */
public class HistoryInstructions {
    private List<InstructionBean> data;

    public List<InstructionBean> getData() {
        return data;
    }

    /**
     * One sent instruction: what, to which device, by whom, when (milliseconds), its state and the
     * device's reply. responseTime 0 means no reply yet.
     */
    public static class InstructionBean {
        private String imei;
        private String instructionName;
        private String request;
        private String response;
        private long sendTime;
        private long responseTime;
        private String senderRiskAccount;
        private int status;

        public String getImei() {
            return imei;
        }

        public String getInstructionName() {
            return instructionName;
        }

        public String getRequest() {
            return request;
        }

        public String getResponse() {
            return response;
        }

        public long getSendTime() {
            return sendTime;
        }

        public long getResponseTime() {
            return responseTime;
        }

        public String getSenderRiskAccount() {
            return senderRiskAccount;
        }

        public int getStatus() {
            return status;
        }
    }
}
