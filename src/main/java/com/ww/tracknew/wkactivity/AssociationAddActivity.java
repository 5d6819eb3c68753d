/*
 * Builds a linked event from the name field and the trigger panel's rows, then posts it as JSON.
 * initView reads the "id" and "isEdit" extras and binds the panel. In edit mode loadEvent fetches
 * the saved event and fill turns its conditions into panel rows; in add mode the panel starts with
 * one blank row. save reads the filled rows back, maps each to a TriggerCondition and collects the
 * instruction texts. Only a reply with code 0 sets RESULT_OK and finishes; other replies go
 * through showReplyMessage.
 */
package com.ww.tracknew.wkactivity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ww.appcore.bean.AssociationAddBean;
import com.ww.appcore.bean.AssociationFenceRouteBean;
import com.ww.appcore.bean.BaseBean;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.tracknew.utils.associationevent.bean.AssociationCommonKeyValueBean;
import com.ww.tracknew.utils.associationevent.bean.EventTypeBean;

import java.util.ArrayList;
import java.util.List;

import api.ApiObserver;
import api.ApiService;
import api.RxUtils;
import app.widget.ToolbarController;
import association.AssociationEventPanel;
import association.AssociationScopes;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Adds a linked event, or edits one when opened with its "id" and isEdit: the event's name and its
 * one to five trigger rows (AssociationEventPanel). Saving sends the whole event to the server and
 * closes the screen.
 */
public class AssociationAddActivity extends BaseActivity {

    /** Trigger type of an instruction row; an event with one is triggered by instructions. */
    public static final String TYPE_INSTRUCTION = "0";
    /** conditionType of an event triggered by instructions, and of one triggered by alarms. */
    public static final String CONDITION_INSTRUCTION = "3";
    public static final String CONDITION_ALARM = "1";

    public AssociationEventPanel panel;
    public EditText nameEdit;
    public String eventId;
    public boolean isEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_association_add;
    }

    @Override
    public void initView() {
        eventId = getIntent().getStringExtra("id");
        // Edit mode needs both the flag and a non-empty id. A flag without an id opens add mode,
        // and save then sends a null id.
        isEdit = getIntent().getBooleanExtra("isEdit", false) && !TextUtils.isEmpty(eventId);
        ToolbarController toolbar = new ToolbarController(this, (Toolbar) findViewById(R.id.toolbar));
        toolbar.showLeftIcon(true);
        toolbar.setTitle(getString(isEdit ? R.string.association_edit_title : R.string.association_add_title));

        nameEdit = findViewById(R.id.et_event_name);
        View addRow = findViewById(R.id.tv_add_trigger);
        panel = new AssociationEventPanel(this);
        // Before the screen starts: the panel registers its pickers' result launchers here.
        panel.bind((LinearLayout) findViewById(R.id.layout_triggers), addRow, this);
        // Passing null asks the panel for a blank row. The same call seeds the first row below and
        // after a failed load.
        addRow.setOnClickListener(v -> panel.addItem(null));
        findViewById(R.id.btn_save).setOnClickListener(v -> save());

        // A new event starts with one blank row so there is something to fill in.
        if (isEdit) {
            loadEvent();
        } else {
            panel.addItem(null);
        }
    }

    /** Edit: the saved event fills the name and the rows. */
    public void loadEvent() {
        ApiService.getInstance().getAssociationDetail(eventId)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiObserver<BaseBean<AssociationAddBean>>(this, true) {
                    @Override
                    public void onSuccess(BaseBean<AssociationAddBean> reply) {
                        // Success needs a non-null reply, code 0 and data. Any other reply shows
                        // the server's text and falls back to one blank row, so the form stays
                        // usable.
                        if (reply != null && reply.getCode() == 0 && reply.getData() != null) {
                            fill(reply.getData());
                        } else {
                            showReplyMessage(reply);
                            panel.addItem(null);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // A request failure also leaves one blank row.
                        ToastUtils.showShort(errorMsg);
                        panel.addItem(null);
                    }
                });
    }

    public void fill(AssociationAddBean event) {
        nameEdit.setText(event.getEventName());
        ArrayList<EventTypeBean> rows = new ArrayList<>();
        // Each row gets its own tag string, counted up from the nanosecond clock. For three
        // conditions and a start t, the tags are t, t+1 and t+2. The pickers hand their results
        // back with the row's tag.
        long tag = System.nanoTime();
        for (AssociationAddBean.TriggerCondition condition : event.getTriggerConditions()) {
            EventTypeBean row = new EventTypeBean(String.valueOf(tag++));
            // The type id is kept as text here; save parses it back to an int.
            row.setAlarmTypeId(String.valueOf(condition.getAlarmTypeId()));
            row.setTypeName(condition.getAlarmTypeName());
            row.setScopeBean(AssociationScopes.INSTANCE.scopeOf(condition.getScopeId()));
            row.setFormat(condition.getInstruction());
            // The row's existing fence/route list is filled, not replaced.
            row.getFenceRouteList().addAll(condition.getFenceRoutes());
            rows.add(row);
        }
        panel.setItems(rows);
        // An event that comes back with no conditions still gets one blank row.
        if (panel.eventTypes.isEmpty()) {
            panel.addItem(null);
        }
    }

    /**
     * Needs a name and at least one row with a type; an instruction row needs its instruction.
     * Rows without a type are left out.
     */
    public void save() {
        // The name is trimmed, so a name of only spaces counts as empty.
        String name = nameEdit.getText().toString().trim();
        if (name.isEmpty()) {
            ToastUtils.showShort(getString(R.string.association_name_empty));
            return;
        }
        List<EventTypeBean> rows = panel.getFilledItems();
        if (rows.isEmpty()) {
            ToastUtils.showShort(getString(R.string.association_trigger_empty));
            return;
        }
        // A non-null common item makes the whole event CONDITION_INSTRUCTION ("3"); otherwise it
        // is CONDITION_ALARM ("1").
        boolean byInstruction = panel.findCommonItem() != null;
        List<AssociationAddBean.TriggerCondition> conditions = new ArrayList<>();
        List<String> instructions = new ArrayList<>();
        for (EventTypeBean row : rows) {
            AssociationAddBean.TriggerCondition condition = new AssociationAddBean.TriggerCondition();
            // A type id that is not a number, e.g. "abc", is sent as -1 instead of stopping the
            // save; "0" is sent as 0.
            try {
                condition.setAlarmTypeId(Integer.parseInt(row.getAlarmTypeId()));
            } catch (NumberFormatException notANumber) {
                condition.setAlarmTypeId(-1);
            }
            condition.setAlarmTypeName(row.getTypeName());
            AssociationCommonKeyValueBean scope = row.getScopeBean();
            condition.setScopeId(scope != null ? scope.getId() : null);
            // The request gets a copy of the row's list, so later edits to the row do not touch
            // it.
            condition.setFenceRoutes(new ArrayList<AssociationFenceRouteBean>(row.getFenceRouteList()));
            // A row whose type id is "0" must carry a non-blank instruction. One blank instruction
            // stops the whole save with a toast before any request, whatever the other rows hold.
            if (TYPE_INSTRUCTION.equals(row.getAlarmTypeId())) {
                String instruction = row.getFormat() != null ? row.getFormat().trim() : "";
                if (instruction.isEmpty()) {
                    ToastUtils.showShort(getString(R.string.association_instruction_empty));
                    return;
                }
                condition.setInstruction(instruction);
                // Instruction texts are gathered in row order and sent both per condition and in
                // the event's instructions list.
                instructions.add(instruction);
            }
            conditions.add(condition);
        }
        AssociationAddBean event = new AssociationAddBean();
        // Add mode sends a null id; edit mode sends the id the screen was opened with.
        event.setId(isEdit ? eventId : null);
        event.setEventName(name);
        event.setConditionType(byInstruction ? CONDITION_INSTRUCTION : CONDITION_ALARM);
        event.setTriggerConditions(conditions);
        event.setInstructions(instructions);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(event));
        ApiService.getInstance().saveAssociation(body)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiObserver<BaseBean<String>>(this, true) {
                    @Override
                    public void onSuccess(BaseBean<String> reply) {
                        // Only code 0 counts as saved; RESULT_OK lets the opening screen know a
                        // change was stored.
                        if (reply != null && reply.getCode() == 0) {
                            ToastUtils.showShort(getString(R.string.association_saved));
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showReplyMessage(reply);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastUtils.showShort(errorMsg);
                    }
                });
    }

    /**
     * The non-empty resultBean text is preferred, then a String result. A null reply, or one
     * without either, shows no toast.
     */
    private void showReplyMessage(BaseBean<?> reply) {
        if (reply != null && reply.getResultBean() != null && !TextUtils.isEmpty(reply.getResultBean().getResult())) {
            ToastUtils.showShort(reply.getResultBean().getResult());
        } else if (reply != null && reply.getResult() instanceof String) {
            ToastUtils.showShort((String) reply.getResult());
        }
    }
}
