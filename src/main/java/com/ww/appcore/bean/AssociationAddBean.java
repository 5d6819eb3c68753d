package com.ww.appcore.bean;

import java.util.List;

/**
 * One linked event (an alarm or instruction that triggers actions on related devices), as listed
 * in the linked event screen. active is "1" when on, "0" when off; conditionType "3" means the
 * event is triggered by instructions, otherwise by alarm types.
 */
public class AssociationAddBean {
    private String id;
    private String active;
    private String eventName;
    private String conditionType;
    private List<String> instructions;
    private List<TriggerCondition> triggerConditions;
    private String relatedDevicesNum;
    private String operator;
    private String operationTimeDesc;

    public String getId() {
        return id;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getEventName() {
        return eventName;
    }

    public String getConditionType() {
        return conditionType;
    }

    public List<String> getInstructions() {
        return instructions;
    }

    public List<TriggerCondition> getTriggerConditions() {
        return triggerConditions;
    }

    public String getRelatedDevicesNum() {
        return relatedDevicesNum;
    }

    public String getOperator() {
        return operator;
    }

    public String getOperationTimeDesc() {
        return operationTimeDesc;
    }

    /**
     * An alarm type that triggers the event.
     */
    public static class TriggerCondition {
        private int alarmTypeId;
        private String alarmTypeName;

        public int getAlarmTypeId() {
            return alarmTypeId;
        }

        public String getAlarmTypeName() {
            return alarmTypeName;
        }
    }
}
