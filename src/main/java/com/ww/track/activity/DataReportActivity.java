/*
 * Shows one report at a time: initViews wires the tab group to loadReport, and each load refills
 * the shared reports list that the adapter draws from. The tab's index is both the report number
 * sent to the server and the adapter's mode. Only a tab change moves mode, so a reply that arrives
 * after the user has switched tabs is dropped instead of drawn.
 */
package com.ww.track.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ww.appcore.bean.BaseBean;
import com.ww.appcore.bean.DataReportBean;
import com.ww.track.R;
import com.ww.track.adapter.DataReportAdapter;
import com.ww.track.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import api.ApiObserver;
import api.ApiService;
import api.RxUtils;
import app.widget.ToolbarController;
import util.Logger;

/**
 * A device's data report (extra "imei"): one of five reports picked by tab (0 mileage, 1 daily,
 * 2 stays, 3 ACC, 4 fuel), its rows shown by DataReportAdapter in the matching mode.
 */
public class DataReportActivity extends BaseActivity {

    public String imei;
    /**
     * Starts at 0, so the first load asks for the mileage report; the tab listener compares
     * against it to skip re-checking the same tab.
     */
    public int mode = 0;
    /**
     * Handed to the adapter by reference in initViews; loadReport clears and refills it in place,
     * so it must stay the same list object.
     */
    public final List<DataReportBean> reports = new ArrayList<>();
    public DataReportAdapter adapter;
    public RecyclerView reportList;
    public TextView emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_data_report;
    }

    @Override
    public void initViews() {
        imei = getIntent().getStringExtra("imei");
        ToolbarController toolbar = new ToolbarController(this, (Toolbar) findViewById(R.id.toolbar));
        toolbar.setBackEnabled(true);
        toolbar.setTitle(getResString(R.string.txt_data_report));
        reportList = findViewById(R.id.report_list);
        emptyView = findViewById(R.id.tv_report_empty);
        adapter = new DataReportAdapter(reports);
        reportList.setLayoutManager(new LinearLayoutManager(this));
        reportList.setAdapter(adapter);
        RadioGroup modes = findViewById(R.id.report_modes);
        modes.setOnCheckedChangeListener((group, checkedId) -> {
            // The tab's position among the group's children gives the mode, not its view id; e.g.
            // checking the third button gives 2, stays. If the checked view is not a direct child,
            // the index is -1 and the guard skips it.
            int index = group.indexOfChild(group.findViewById(checkedId));
            if (index >= 0 && index != mode) {
                mode = index;
                loadReport();
            }
        });
        loadReport();
    }

    /** Loads the report of the current mode; the rows switch to that mode with it. */
    public void loadReport() {
        // Remembers which report this request is for; e.g. ask 1, switch to 3 before the reply,
        // then the reply for 1 no longer matches mode and is ignored.
        final int asked = mode;
        showLoading();
        ApiService.getInstance().getDataReport(imei, asked)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiObserver<BaseBean<List<DataReportBean>>>(this, Boolean.FALSE) {
                    @Override
                    public void onFailure(String msg) {
                        // On failure the rows of the previous report stay as they were; only the
                        // message is shown.
                        hideLoading();
                        Logger.log("getDataReport ==>" + msg);
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(BaseBean<List<DataReportBean>> result) {
                        hideLoading();
                        if (asked != mode) {
                            return;
                        }
                        // Cleared before the code check, so a non-zero code or null data leaves an
                        // empty list and shows the empty view, plus the server's message when
                        // there is one.
                        reports.clear();
                        if (result != null && result.getCode() == 0 && result.getData() != null) {
                            reports.addAll(result.getData());
                        } else if (result != null && result.getResultBean() != null) {
                            showToast(result.getResultBean().getResult());
                        }
                        // Mode and rows change together, so rows are never drawn in another
                        // report's layout.
                        adapter.setMode(asked);
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(reports.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
