/*
 * Shows the history of sent instructions, one row per InstructionBean. Each row shows the name,
 * the getImei value, send time, sender, status, request and response. getStatusText maps status
 * codes to localized text, and TimeFormatter formats the times. setItems swaps in a new list.
 */
package com.ww.track.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ww.appcore.bean.HistoryInstructions;
import com.ww.track.R;

import app.widget.TimeFormatter;

import java.util.List;

public class HistoryInstructionAdapter extends RecyclerView.Adapter<HistoryInstructionAdapter.HistoryHolder> {


    public List<HistoryInstructions.InstructionBean> items;
    public Context context;

    public HistoryInstructionAdapter(List<HistoryInstructions.InstructionBean> items) {

        this.items = items;
    }

    /**
     * Maps 1 to replied, 0 to sent and -1 to failed, and any other code, e.g. 2, keeps the initial
     * sent text. It reads context, which only onCreateViewHolder sets, so it must not run before
     * the first holder is created.
     */
    public final String getStatusText(int status){
        String result = context.getString(R.string.instruction_status_sent);
        switch (status){
            case 1:
                result = context.getString(R.string.instruction_status_replied);
                break;
            case 0:
                result = context.getString(R.string.instruction_status_sent);
                break;
            case -1:
                result = context.getString(R.string.instruction_status_failed);
                break;
        }
        return result;
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_history_instruction, parent, false);
        return new HistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryHolder viewHolder, int position) {
        HistoryInstructions.InstructionBean bean = items.get(position);

        viewHolder.nameIv.setText(bean.getInstructionName());
        viewHolder.imeiTv.setText(bean.getImei());
        viewHolder.timeTv.setText(TimeFormatter.format(bean.getSendTime()));
        viewHolder.sendTv.setText(bean.getSenderRiskAccount());
        viewHolder.statusTv.setText(getStatusText(bean.getStatus()));
        viewHolder.styleTv.setText(bean.getRequest());
        // TextUtils.isEmpty treats null the same as "", so a missing response shows as blank.
        viewHolder.responseMsgTv.setText(TextUtils.isEmpty(bean.getResponse())?"":bean.getResponse());
        // A response time of zero or below leaves the field blank instead of being formatted.
        viewHolder.responseTimeTv.setText(bean.getResponseTime()>0?TimeFormatter.format(bean.getResponseTime()):"");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class HistoryHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        public TextView nameIv;
        @BindView(R.id.imeiTv)
        public TextView imeiTv;
        @BindView(butterknife.R.id.time)
        public TextView timeTv;
        @BindView(R.id.sendTv)
        public TextView sendTv;
        @BindView(R.id.statusTv)
        public TextView statusTv;
        @BindView(R.id.styleTv)
        public TextView styleTv;
        @BindView(R.id.responseMsgTv)
        public TextView responseMsgTv;
        @BindView(R.id.responseTimeTv)
        public TextView responseTimeTv;


        public HistoryHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    /**
     * Replaces the list the adapter reads without notifying it. The caller must call a notify
     * method for the RecyclerView to show the new items.
     */
    public void setItems(List<HistoryInstructions.InstructionBean> items) {
        this.items = items;
    }
}
