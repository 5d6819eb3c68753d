package com.ww.appcore.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One linked event (an alarm or instruction that triggers actions on related devices), as listed
 * in the linked event screen and as saved from the add / edit screen. active is "1" when on, "0"
 * when off; conditionType "3" means the event is triggered by instructions, otherwise by alarm
 * types.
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

    public void setId(String id) {
        this.id = id;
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

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    /** The instructions of an instruction-triggered event; empty (never null) when none. */
    public List<String> getInstructions() {
        return instructions != null ? instructions : new ArrayList<String>();
    }

    public void setInstructions(List<String> instructions) {
        this.instructions = instructions;
    }

    /** The triggers; empty (never null) when none. */
    public List<TriggerCondition> getTriggerConditions() {
        return triggerConditions != null ? triggerConditions : new ArrayList<TriggerCondition>();
    }

    public void setTriggerConditions(List<TriggerCondition> triggerConditions) {
        this.triggerConditions = triggerConditions;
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
     * A trigger of the event: the alarm type (0 for an instruction) with its name, where it must
     * happen (scopeId), the fences or routes it is limited to, and the instruction text of an
     * instruction trigger.
     */
    public static class TriggerCondition {
        private int alarmTypeId;
        private String alarmTypeName;
        private String scopeId;
        private String instruction;
        private List<AssociationFenceRouteBean> fenceRoutes;

        public int getAlarmTypeId() {
            return alarmTypeId;
        }

        public void setAlarmTypeId(int alarmTypeId) {
            this.alarmTypeId = alarmTypeId;
        }

        public String getAlarmTypeName() {
            return alarmTypeName;
        }

        public void setAlarmTypeName(String alarmTypeName) {
            this.alarmTypeName = alarmTypeName;
        }

        public String getScopeId() {
            return scopeId;
        }

        public void setScopeId(String scopeId) {
            this.scopeId = scopeId;
        }

        public String getInstruction() {
            return instruction;
        }

        public void setInstruction(String instruction) {
            this.instruction = instruction;
        }

        /** Empty (never null) when none. */
        public List<AssociationFenceRouteBean> getFenceRoutes() {
            return fenceRoutes != null ? fenceRoutes : new ArrayList<AssociationFenceRouteBean>();
        }

        public void setFenceRoutes(List<AssociationFenceRouteBean> fenceRoutes) {
            this.fenceRoutes = fenceRoutes;
        }
    }
}
