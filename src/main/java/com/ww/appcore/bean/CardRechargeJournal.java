/*
 * Plain holder for one journal entry, exposing getters only. With no setters and no constructor
 * arguments, fields are filled only by reflective deserialization of a reply.
 */
package com.ww.appcore.bean;

/**
 * One entry of the recharge card journal. operationTypeCode: "1" recharge, "2" consumption,
 * "3"/"5" direct, "4" refund, "6" direct charge, "7" red packet, "8" insurance.
 * operationTime is in seconds.
 */
public class CardRechargeJournal {
    private String operationId;
    /**
     * Numbers arrive as strings; parse them before doing any arithmetic.
     */
    private String balanceAfterOperation;
    private String changeNum;
    private String deviceNum;
    private String operationUserName;
    private String operationType;
    /**
     * Compare as text, for example "1".equals(code), so a null code matches no type.
     */
    private String operationTypeCode;
    private String cardType;
    /**
     * Seconds: multiply by 1000 before using millisecond APIs, so 60 becomes 60000.
     */
    private long operationTime;

    public String getOperationId() {
        return operationId;
    }

    public String getBalanceAfterOperation() {
        return balanceAfterOperation;
    }

    public String getChangeNum() {
        return changeNum;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public String getOperationUserName() {
        return operationUserName;
    }

    public String getOperationType() {
        return operationType;
    }

    public String getOperationTypeCode() {
        return operationTypeCode;
    }

    public String getCardType() {
        return cardType;
    }

    public long getOperationTime() {
        return operationTime;
    }
}
