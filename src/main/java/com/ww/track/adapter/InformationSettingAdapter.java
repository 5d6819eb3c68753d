/*
 * Shows information settings as a list of titled switches, one per InformationSettingBean. Each
 * switch tap goes to an OnSwitchChangeListener with the state from SwitchButton, the bean and its
 * position. A value of 1 turns the switch on and every other value leaves it off. Holders are made
 * non-recyclable at bind time, and the divider is hidden under the last row.
 */
package com.ww.track.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ww.appcore.bean.InformationSettingBean;
import com.ww.track.R;
import com.ww.track.widget.SwitchButton;

import java.util.List;

public class InformationSettingAdapter extends RecyclerView.Adapter<InformationSettingAdapter.AlarmHolder> {


    public List<InformationSettingBean> items;

    public OnSwitchChangeListener listener;
    public Context context;
    public boolean enabled = false;

    public InformationSettingAdapter(List<InformationSettingBean> items) {

        this.items = items;
    }

    @Override
    public AlarmHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_information_setting, parent, false);
        return new AlarmHolder(view);
    }

    @Override
    public void onBindViewHolder(AlarmHolder viewHolder, int position) {
        // Marking the holder non-recyclable keeps RecyclerView from reusing it for another
        // position, so each row keeps the switch state and click handler set here.
        viewHolder.setIsRecyclable(false);
        InformationSettingBean bean = items.get(position);

        viewHolder.titleTv.setText(bean.getDetail().getName());
        viewHolder.titleTv.setTextColor(context.getResources().getColor(R.color.black));
        // The last row has no divider
        if (position == items.size() - 1) {
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }
        viewHolder.switchButton.setChecked(bean.getValue() == 1);
        // The handler calls listener without a null check, so setListener has to be called before
        // any switch is tapped. It passes the bean and position captured at bind time.
        viewHolder.switchButton.setBtnOnClickListener(new SwitchButton.OnBtnClickListener() {
            @Override
            public void onBtnClick(SwitchButton sBtn, boolean currentState) {
                listener.onSwitchChanged(currentState, bean, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class AlarmHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.titleTv)
        public TextView titleTv;
        @BindView(R.id.line)
        public View line;
        @BindView(R.id.switchButton)
        public SwitchButton switchButton;


        public AlarmHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    public interface OnSwitchChangeListener {
        void onSwitchChanged(boolean isChecked, InformationSettingBean bean, int position);
    }

    /**
     * Replaces the single listener. Handlers already attached read the field when tapped, so they
     * use the new one.
     */
    public void setListener(OnSwitchChangeListener listener) {
        this.listener = listener;
    }
}
