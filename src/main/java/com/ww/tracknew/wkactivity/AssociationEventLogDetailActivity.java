/*
 * Fills the detail page once, in initView. The parcelable "data" extra fills five text views when
 * it is present. The "json" extra goes through indent into the diff view, whether or not the log
 * row came. setText turns null into an empty string, so a missing field leaves its view blank.
 */
package com.ww.tracknew.wkactivity;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.ww.appcore.bean.AssociationLogBean;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;

import app.widget.ToolbarController;

/**
 * One run of a linked event: the log row it was opened from ("data") and what changed, the JSON
 * "json" shown indented.
 */
public class AssociationEventLogDetailActivity extends BaseActivity {

    public AssociationLogBean log;

    @Override
    public int getLayoutId() {
        return R.layout.activity_association_log_detail;
    }

    @Override
    public void initView() {
        ToolbarController toolbar = new ToolbarController(this, (Toolbar) findViewById(R.id.toolbar));
        toolbar.showLeftIcon(true);
        toolbar.setTitle(getString(R.string.association_log_detail));
        log = getIntent().getParcelableExtra("data");
        if (log != null) {
            setText(R.id.tv_event_name, log.getEventName());
            // The trigger descriptions show one per line; a null list shows nothing.
            setText(R.id.tv_trigger_condition, log.getTriggerConditionDesc() != null
                    ? TextUtils.join("\n", log.getTriggerConditionDesc()) : "");
            setText(R.id.tv_related_devices, log.getRelatedDevicesNum());
            setText(R.id.tv_operator, log.getOperator());
            setText(R.id.tv_operation_time, log.getOperationTimeDesc());
        }
        setText(R.id.tv_diff, indent(getIntent().getStringExtra("json")));
    }

    /** The JSON indented; text that is no JSON as it is, none as "". */
    public static String indent(String json) {
        // The literal text "null" is treated like a missing extra.
        if (TextUtils.isEmpty(json) || "null".equals(json)) {
            return "";
        }
        try {
            // The text is parsed and printed again with Gson's pretty printing, e.g. {"a":1}
            // becomes an indented multi-line block.
            return new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(json));
        } catch (RuntimeException notJson) {
            return json;
        }
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text != null ? text : "");
    }
}
