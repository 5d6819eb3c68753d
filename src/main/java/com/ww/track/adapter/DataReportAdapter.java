/*
 * Shows DataReportBean records in a RecyclerView, where each row holds five table sections and
 * only the one picked by mode is visible. onCreateViewHolder inflates item_data_report, keeps the
 * parent's Context for later string lookups, and lets the holder bind its views. onBindViewHolder
 * then fills every section from the bean at that position and sets which section is visible. The
 * adapter reads items and mode directly at bind time, so a change to either appears only after the
 * RecyclerView is notified and rebinds.
 */
package com.ww.track.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ww.appcore.bean.DataReportBean;
import com.ww.track.R;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import unit.UnitFormatUtil;

public class DataReportAdapter extends RecyclerView.Adapter<DataReportAdapter.AlarmHolder> {


    /**
     * Holds the list passed to the constructor directly. getItemCount and binding read it live, so
     * edits the caller makes later show up only after a notify call.
     */
    public List<DataReportBean> items;
    /**
     * Set in onCreateViewHolder and used in onBindViewHolder for the ACC and oil status strings,
     * so it is null until the first holder is created.
     */
    public Context context;
    // Selects the shown section: 0 mileage, 1 daily, 2 stay, 3 ACC, 4 oil
    public int mode;
    public boolean enabled = false;

    public DataReportAdapter(List<DataReportBean> items) {

        this.items = items;
    }

    @Override
    public AlarmHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_data_report, parent, false);
        return new AlarmHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(AlarmHolder viewHolder, int position) {
        DataReportBean bean = items.get(position);

        // For mode 0 to 4 exactly one section is visible. Any other value hides all five, while
        // their text is still filled below.
        viewHolder.layout_mile.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        viewHolder.layout_daily.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        viewHolder.layout_stay.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        viewHolder.layout_acc.setVisibility(mode == 3 ? View.VISIBLE : View.GONE);
        viewHolder.layout_oil.setVisibility(mode == 4 ? View.VISIBLE : View.GONE);

        viewHolder.mile_date.setText(bean.getDate());
        // Miles are rounded to one decimal before formatNumber and the km unit text, e.g. 12.34
        // becomes "12.3". Locale.CHINA fixes a dot as the decimal separator whatever the device
        // locale.
        viewHolder.mile_mile.setText(UnitFormatUtil.formatNumber(String.format(Locale.CHINA, "%.1f", bean.getMiles())) + UnitFormatUtil.getUnitText("km"));
        // Appending "" turns the count into a String, so it is shown as text. Otherwise it would
        // go to the setText overload that treats an int as a string resource id.
        viewHolder.mile_overspeed_num.setText(bean.getOverspeedNo() + "");
        viewHolder.mile_stay_num.setText(bean.getStayNo() + "");

        // Timestamps are milliseconds, formatted as yyyy-MM-dd HH:mm in the device's default time
        // zone, e.g. 0 shows as 1970-01-01 00:00 in UTC.
        viewHolder.location_time_daily.setText(TimeUtils.millis2String(bean.getGpsTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        viewHolder.sign_time_daily.setText(TimeUtils.millis2String(bean.getHeartTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        viewHolder.mile_daily.setText(UnitFormatUtil.formatNumber(String.format(Locale.CHINA, "%.1f", bean.getMileage())) + UnitFormatUtil.getUnitText("km"));
        viewHolder.during_daily.setText(bean.getDurationDesc());
        viewHolder.acc_daily.setText(bean.getAccTimeDesc());
        viewHolder.address_daily.setText(bean.getAddress());

        // The stay and ACC sections read the same start and end fields from the bean, so one
        // record's times appear in whichever of the two is visible.
        viewHolder.stay_start_time.setText(TimeUtils.millis2String(bean.getStartTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        viewHolder.stay_end_time.setText(TimeUtils.millis2String(bean.getEndTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        viewHolder.stay_during_time.setText(bean.getStayTimeDesc());
        viewHolder.stay_address.setText(bean.getAddress());

        // true selects the acc_on string and false selects acc_off.
        viewHolder.acc_status.setText(bean.isAccStatus() ? context.getString(R.string.acc_on) : context.getString(R.string.acc_off));
        viewHolder.acc_start_time.setText(TimeUtils.millis2String(bean.getStartTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        viewHolder.acc_end_time.setText(TimeUtils.millis2String(bean.getEndTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        viewHolder.acc_during.setText(bean.getTimeDesc());

        // Only an oil type equal to "1" reads as refuel. Any other value reads as drop, including
        // null, which TextUtils.equals accepts.
        viewHolder.oil_status.setText(TextUtils.equals(bean.getOilType(), "1") ? context.getString(R.string.oil_refuel) : context.getString(R.string.oil_drop));
        viewHolder.oil_change.setText(bean.getOilVariance());
        viewHolder.oil_address.setText(bean.getOilAddress());
        // Oil times are in seconds
        viewHolder.oil_start_time.setText(TimeUtils.millis2String(bean.getOilStartTime() * 1000L, new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        // The 1000L factor converts seconds to milliseconds in long arithmetic, e.g. 1,000,000,000
        // s becomes 1,000,000,000,000 ms, a value beyond int range.
        viewHolder.oil_end_time.setText(TimeUtils.millis2String(bean.getOilEndTime() * 1000L, new SimpleDateFormat("yyyy-MM-dd HH:mm")));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class AlarmHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_mile)
        public TableLayout layout_mile;
        @BindView(R.id.layout_daily)
        public TableLayout layout_daily;
        @BindView(R.id.layout_stay)
        public TableLayout layout_stay;
        @BindView(R.id.layout_acc)
        public TableLayout layout_acc;

        @BindView(R.id.mile_date)
        public TextView mile_date;
        @BindView(R.id.mile_mile)
        public TextView mile_mile;
        @BindView(R.id.mile_overspeed_num)
        public TextView mile_overspeed_num;
        @BindView(R.id.mile_stay_num)
        public TextView mile_stay_num;

        @BindView(R.id.location_time_daily)
        public TextView location_time_daily;
        @BindView(R.id.sign_time_daily)
        public TextView sign_time_daily;
        @BindView(R.id.mile_daily)
        public TextView mile_daily;
        @BindView(R.id.during_daily)
        public TextView during_daily;
        @BindView(R.id.acc_daily)
        public TextView acc_daily;
        @BindView(R.id.address_daily)
        public TextView address_daily;

        @BindView(R.id.stay_start_time)
        public TextView stay_start_time;
        @BindView(R.id.stay_end_time)
        public TextView stay_end_time;
        @BindView(R.id.stay_during_time)
        public TextView stay_during_time;
        @BindView(R.id.stay_address)
        public TextView stay_address;

        @BindView(R.id.acc_status)
        public TextView acc_status;
        @BindView(R.id.acc_start_time)
        public TextView acc_start_time;
        @BindView(R.id.acc_end_time)
        public TextView acc_end_time;
        @BindView(R.id.acc_during)
        public TextView acc_during;

        @BindView(R.id.oil_status)
        public TextView oil_status;
        @BindView(R.id.layout_oil)
        public View layout_oil;
        @BindView(R.id.oil_change)
        public TextView oil_change;
        @BindView(R.id.oil_start_time)
        public TextView oil_start_time;
        @BindView(R.id.oil_end_time)
        public TextView oil_end_time;
        @BindView(R.id.oil_address)
        public TextView oil_address;


        public AlarmHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    /**
     * Changes only the field. Rows already on screen keep their old section until the adapter is
     * notified and rebinds them.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

}
