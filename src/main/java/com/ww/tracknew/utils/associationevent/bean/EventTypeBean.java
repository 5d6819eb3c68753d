/*
 * Holds one trigger row of a linked-event editor: the chosen alarm type and its name, the typed
 * instruction text, the scope, and the fence or route list, together with the Android views that
 * show the row. The data fields are reached through plain getters and setters. The views are
 * marked transient, so Java serialization of a bean carries only the data. Identity rests on the
 * final tag alone, so a new bean built with the same tag finds or removes a row in a list or set,
 * whatever its other fields hold.
 */
package com.ww.tracknew.utils.associationevent.bean;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ww.appcore.bean.AssociationFenceRouteBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One trigger row of a linked event being edited: the alarm type it waits for, the scope (where it
 * must happen), the fences or routes it is limited to, the text typed for an instruction trigger
 * (format), and the views of its row. A row is identified by its tag, set when it is made; two
 * beans with the same tag are the same row.
 */
public class EventTypeBean {
    /**
     * Final and set only by the constructor, so the key used by equals and hashCode cannot change
     * while the bean sits in a HashSet or serves as a map key.
     */
    private final String tag;
    private String alarmTypeId;
    private String typeName;
    private String format;
    private AssociationCommonKeyValueBean scopeBean;
    /**
     * Final, so every getFenceRouteList call hands back this one list object; the reference can't
     * be swapped, and callers can only change its contents.
     */
    private final ArrayList<AssociationFenceRouteBean> fenceRouteList = new ArrayList<>();

    /**
     * transient keeps this and the other view fields out of Java serialization, so a bean read
     * back has its data but null views.
     */
    private transient View view;
    private transient View viewDelete;
    private transient View viewDeleteScope;
    private transient View viewDeleteFence;
    private transient View layoutCommand;
    private transient View lineCommand;
    private transient EditText inputView;
    private transient TextView fence;
    private transient View layoutFence;
    private transient View lineFence;
    private transient TextView labelFence;
    private transient View layoutScope;
    private transient View lineScope;
    private transient TextView scope;
    private transient View lineType;

    /**
     * The tag may be null; equals then matches only other beans whose tag is also null.
     */
    public EventTypeBean(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public String getAlarmTypeId() {
        return alarmTypeId;
    }

    public void setAlarmTypeId(String alarmTypeId) {
        this.alarmTypeId = alarmTypeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * Where the alarm must happen (inside fences, on routes, ...), or null while none is chosen.
     */
    public AssociationCommonKeyValueBean getScopeBean() {
        return scopeBean;
    }

    public void setScopeBean(AssociationCommonKeyValueBean scopeBean) {
        this.scopeBean = scopeBean;
    }

    /**
     * The chosen fences or routes; the caller changes this list in place.
     */
    public List<AssociationFenceRouteBean> getFenceRouteList() {
        return fenceRouteList;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public View getViewDelete() {
        return viewDelete;
    }

    public void setViewDelete(View viewDelete) {
        this.viewDelete = viewDelete;
    }

    public View getViewDeleteScope() {
        return viewDeleteScope;
    }

    public void setViewDeleteScope(View viewDeleteScope) {
        this.viewDeleteScope = viewDeleteScope;
    }

    public View getViewDeleteFence() {
        return viewDeleteFence;
    }

    public void setViewDeleteFence(View viewDeleteFence) {
        this.viewDeleteFence = viewDeleteFence;
    }

    public View getLayoutCommand() {
        return layoutCommand;
    }

    public void setLayoutCommand(View layoutCommand) {
        this.layoutCommand = layoutCommand;
    }

    public View getLineCommand() {
        return lineCommand;
    }

    public void setLineCommand(View lineCommand) {
        this.lineCommand = lineCommand;
    }

    public EditText getInputView() {
        return inputView;
    }

    public void setInputView(EditText inputView) {
        this.inputView = inputView;
    }

    public TextView getFence() {
        return fence;
    }

    public void setFence(TextView fence) {
        this.fence = fence;
    }

    public View getLayoutFence() {
        return layoutFence;
    }

    public void setLayoutFence(View layoutFence) {
        this.layoutFence = layoutFence;
    }

    public View getLineFence() {
        return lineFence;
    }

    public void setLineFence(View lineFence) {
        this.lineFence = lineFence;
    }

    public TextView getLabelFence() {
        return labelFence;
    }

    public void setLabelFence(TextView labelFence) {
        this.labelFence = labelFence;
    }

    public View getLayoutScope() {
        return layoutScope;
    }

    public void setLayoutScope(View layoutScope) {
        this.layoutScope = layoutScope;
    }

    public View getLineScope() {
        return lineScope;
    }

    public void setLineScope(View lineScope) {
        this.lineScope = lineScope;
    }

    public TextView getScope() {
        return scope;
    }

    public void setScope(TextView scope) {
        this.scope = scope;
    }

    public View getLineType() {
        return lineType;
    }

    public void setLineType(View lineType) {
        this.lineType = lineType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so an instance of a subclass never equals an
        // EventTypeBean even with the same tag.
        if (o == null || getClass() != o.getClass()) return false;
        EventTypeBean that = (EventTypeBean) o;
        // Only the tag is compared: two beans with tag "a" are equal even if one has alarm type
        // "1" and the other "2". Two beans with null tags are equal too.
        return tag != null ? tag.equals(that.tag) : that.tag == null;
    }

    @Override
    public int hashCode() {
        // Hashes the tag alone, with 0 for a null tag, in line with equals, so equal beans land in
        // the same hash bucket.
        return tag != null ? tag.hashCode() : 0;
    }
}
