/*
 * Keeps the choices in two parallel lists, ids and names, which setAlarmTypes rebuilds together.
 * Index 0 is always the "all" entry with id "", and each later index pairs a type's id with its
 * name. The inner adapter reads both lists by position and compares each id with selectedId to
 * mark one row. A tap stores the id, closes the dialog and then tells the listener.
 */
package com.ww.track.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ww.appcore.bean.AlarmTypeBean;
import com.ww.track.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarm-type filter: "all alarms" and then each alarm type, one of them chosen (marked). A tap
 * closes the dialog and reports the tapped type's id ("" for all).
 */
public class AlarmFilterDialog extends Dialog {

    /** Told the alarm type id picked ("" for all types). */
    public interface OnAlarmTypePickedListener {
        void onAlarmTypePicked(String alarmTypeId);
    }

    public RecyclerView mRecyclerView;

    /**
     * Always the same length as names; position i in both lists describes row i.
     */
    private final List<String> ids = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private String selectedId = "";
    private OnAlarmTypePickedListener listener;

    public AlarmFilterDialog(Context context) {
        super(context, R.style.AlertDialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alarm_filter, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(new TypeAdapter());
    }

    /** The types to offer after "all alarms", and the id chosen now ("" or null for all). */
    public void setAlarmTypes(List<AlarmTypeBean.AlarmType> types, String selectedId) {
        ids.clear();
        names.clear();
        ids.add("");
        names.add(getContext().getString(R.string.alarm_filter_all));
        if (types != null) {
            for (AlarmTypeBean.AlarmType type : types) {
                ids.add(String.valueOf(type.getAlarmTypeId()));
                names.add(type.getName());
            }
        }
        // A null choice becomes "", so it marks the "all" row; the rows compare this value with
        // equals.
        this.selectedId = selectedId == null ? "" : selectedId;
        // The lists are changed in place, so the adapter must be told, or it keeps showing the old
        // rows.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    public void setOnAlarmTypePickedListener(OnAlarmTypePickedListener listener) {
        this.listener = listener;
    }

    private final class TypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CheckedTextView row = (CheckedTextView) holder.itemView;
            String id = ids.get(position);
            row.setText(names.get(position));
            // Ids are compared as strings: a type id 12 becomes "12" and matches a selectedId of
            // "12". An id not in the list leaves every row unchecked.
            row.setChecked(id.equals(selectedId));
            row.setOnClickListener(v -> {
                // A tap on the row already chosen still reports its id; this dialog does not
                // filter out a repeat pick.
                selectedId = id;
                dismiss();
                if (listener != null) {
                    listener.onAlarmTypePicked(id);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero before setAlarmTypes runs. After that it is at least 1, because the "all" row
            // is always added.
            return ids.size();
        }
    }
}
