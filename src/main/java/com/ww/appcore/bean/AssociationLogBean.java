/*
 * Holds one linked-event log entry and makes it Parcelable so it can be handed between components.
 * writeToParcel and the Parcel constructor must stay in lockstep: five string or list fields
 * first, then diff. Because JsonElement cannot go into a Parcel directly, diff travels as its JSON
 * text and is rebuilt with Gson's JsonParser on the reading side. Getters only, so values come
 * from deserialization or from a parcel.
 */
package com.ww.appcore.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * One run of a linked event: its name, what triggered it, how many devices it acted on, who
 * made it and when, plus diff, the JSON of what changed (shown on the detail screen).
 */
public class AssociationLogBean implements Parcelable {
    private String eventName;
    private List<String> triggerConditionDesc;
    private String relatedDevicesNum;
    private String operator;
    private String operationTimeDesc;
    /**
     * Any JSON shape (object, array, primitive or JsonNull) fits here. A JsonNull round-trips as
     * the text "null" and comes back as JsonNull, while a Java null stays null.
     */
    private JsonElement diff;

    public AssociationLogBean() {
    }

    protected AssociationLogBean(Parcel in) {
        eventName = in.readString();
        // The writer never writes a null list, so after a round trip this is an empty list where
        // the sender had null.
        triggerConditionDesc = in.createStringArrayList();
        relatedDevicesNum = in.readString();
        operator = in.readString();
        operationTimeDesc = in.readString();
        // A null string means diff was null; the guard keeps it null instead of handing null to
        // parseString.
        String diffJson = in.readString();
        diff = diffJson == null ? null : JsonParser.parseString(diffJson);
    }

    public String getEventName() {
        return eventName;
    }

    public List<String> getTriggerConditionDesc() {
        return triggerConditionDesc;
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

    public JsonElement getDiff() {
        return diff;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventName);
        // An empty list is written in place of null, so readers of a parcelled copy never see a
        // null trigger list.
        dest.writeStringList(triggerConditionDesc != null ? triggerConditionDesc : new ArrayList<String>());
        dest.writeString(relatedDevicesNum);
        dest.writeString(operator);
        dest.writeString(operationTimeDesc);
        // Serialized as compact JSON text; the constructor re-parses it, so only the structure
        // survives, not the original formatting.
        dest.writeString(diff != null ? diff.toString() : null);
    }

    public static final Creator<AssociationLogBean> CREATOR = new Creator<AssociationLogBean>() {
        @Override
        public AssociationLogBean createFromParcel(Parcel in) {
            return new AssociationLogBean(in);
        }

        @Override
        public AssociationLogBean[] newArray(int size) {
            return new AssociationLogBean[size];
        }
    };
}
