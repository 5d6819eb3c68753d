/*
 * Fetches a per-device event-count report for a time range and an optional type, and lists it.
 * initView sets up ReportTimeTypeDialog once. The dialog's time and type listeners write
 * startTime, endTime, typeId and typeName into fields, and its confirm listener calls load, which
 * reads those same fields. load first rewrites the period line from the fields, then requests the
 * report and replaces records with the reply. The first load in initView uses the fields as they
 * stand after createDialog.
 */
package com.ww.tracknew.wkactivity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ww.appcore.bean.BaseBean;
import com.ww.appcore.bean.ListResult;
import com.ww.appcore.bean.ReportRecord;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.utils.recycler.adapter.AppCommonAdapter;
import com.ww.tracknew.utils.recyclerview.RecyclerViewAdapterHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import api.ApiObserver;
import api.ApiService;
import app.widget.ToolbarController;
import api.RxUtils;
import dialog.ReportTimeTypeDialog;
import kotlin.Unit;

/**
 * Reports (Mine tab): per device, how often an event type happened in a period. The period (a
 * preset or a picked start and end) and the type are chosen in ReportTimeTypeDialog, opened from
 * the period line; the report of this month over all types shows first, and each confirm loads
 * the report again.
 */
public class ReportFormsActivity extends BaseActivity {

    public ReportTimeTypeDialog filterDialog;
    public TextView periodText;
    /**
     * Final list handed to the adapter, so it is always filled in place and never replaced.
     */
    public final ArrayList<ReportRecord> records = new ArrayList<>();
    public AppCommonAdapter<ReportRecord> adapter;
    /**
     * Held in milliseconds, as showFilter passes startTime and endTime straight to millis2String.
     * They are sent to the server unchanged.
     */
    public long startTime;
    public long endTime;
    /**
     * An empty typeId means all types: load leaves typeId out of the request, and an empty
     * typeName makes showFilter show the all-types label.
     */
    public String typeId = "";
    public String typeName = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_forms;
    }

    @Override
    public void initView() {
        ToolbarController toolbar = new ToolbarController(this, (Toolbar) findViewById(R.id.toolbar));
        toolbar.showLeftIcon(true);
        toolbar.setTitle(getString(R.string.report_title));
        periodText = findViewById(R.id.tv_report_period);
        adapter = RecyclerViewAdapterHelper.createAdapter(this, (RecyclerView) findViewById(R.id.recycler_view), records,
                R.layout.item_report_record, (holder, record) -> {
                    // A device with an empty name is shown by its IMEI instead.
                    holder.setText(R.id.tv_report_device, TextUtils.isEmpty(record.getDeviceName()) ? record.getImei() : record.getDeviceName());
                    holder.setText(R.id.tv_report_imei, record.getImei());
                    holder.setText(R.id.tv_report_type_name, record.getTypeName());
                    holder.setText(R.id.tv_report_count, String.valueOf(record.getCount()));
                    return Unit.INSTANCE;
                }, null);

        filterDialog = new ReportTimeTypeDialog(this);
        // Before the screen starts: the type picker's result launcher is registered here.
        filterDialog.registerResultLauncher(this);
        filterDialog.setTimeChangeListener((start, end) -> {
            startTime = start;
            endTime = end;
            return Unit.INSTANCE;
        });
        filterDialog.setTypeChangeListner((id, name) -> {
            // Null becomes an empty string, so the emptiness checks in load and showFilter treat
            // it as all types.
            typeId = id != null ? id : "";
            typeName = name != null ? name : "";
            return Unit.INSTANCE;
        });
        // Each confirm reloads using whatever the listeners last stored.
        filterDialog.setConfirmListener(v -> load());
        filterDialog.createDialog();
        // The dialog is built once above and only shown again here, so earlier choices stay in it.
        periodText.setOnClickListener(v -> filterDialog.show());
        load();
    }

    /** Loads the report of the chosen period and type. */
    public void load() {
        // The period line is updated before the request, so it shows the chosen filter even if the
        // load fails.
        showFilter();
        Map<String, Object> params = new HashMap<>();
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        // The type is sent only when one is chosen.
        if (!TextUtils.isEmpty(typeId)) {
            params.put("typeId", typeId);
        }
        ApiService.getInstance().getReportForms(params)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiObserver<BaseBean<ListResult<ReportRecord>>>(this, true) {
                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onSuccess(BaseBean<ListResult<ReportRecord>> reply) {
                        // The list is cleared before the reply is checked. A non-zero code or
                        // missing data therefore leaves the list empty, shows the empty view, and
                        // toasts the server's message if there is one.
                        records.clear();
                        if (reply != null && reply.getCode() == 0 && reply.getData() != null && reply.getData().getRecords() != null) {
                            records.addAll(reply.getData().getRecords());
                        } else if (reply != null && reply.getResultBean() != null) {
                            ToastUtils.showShort(reply.getResultBean().getResult());
                        }
                        adapter.notifyDataSetChanged();
                        findViewById(R.id.tv_report_empty).setVisibility(records.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // On a call error, the previous records and empty view stay as they were.
                        ToastUtils.showShort(errorMsg);
                    }
                });
    }

    private void showFilter() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // The line reads: start, separator, end, a centred dot, then the type name or the
        // all-types label.
        String type = TextUtils.isEmpty(typeName) ? getString(R.string.report_type_all) : typeName;
        periodText.setText(TimeUtils.millis2String(startTime, format) + " " + getString(R.string.timeSeparator) + " "
                + TimeUtils.millis2String(endTime, format) + "  ·  " + type);
    }
}
