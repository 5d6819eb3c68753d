/*
 * Shows a paged, pull-to-refresh list of instruction history records for one device imei. The imei
 * comes from a sticky EventBus event of type 30, read when initView registers the activity.
 * onRefresh resets to page 1 and onLoadMore moves to the next page, and both go through
 * loadHistory. loadHistory's success path replaces or appends to instructionList depending on
 * isLoadMore, while its failure path undoes the page increment. Both paths stop the list's refresh
 * and load-more indicators and update the empty-state view.
 */
package com.ww.track.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;

import util.ImmersiveBarUtils;
import util.Logger;

import butterknife.BindView;

import com.ww.appcore.bean.HistoryInstructions;
import com.ww.appcore.bean.IEvent;
import com.ww.track.R;
import com.ww.track.adapter.HistoryInstructionAdapter;
import com.ww.track.base.BaseActivity;
import com.ww.track.utils.AgreementUtils;
import com.ww.track.vary.MultiViewHelper;

import app.widget.ToolbarController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import api.ApiObserver;
import api.ApiService;
import api.RxUtils;

import me.leefeng.lfrecyclerview.OnItemClickListener;

/**
 * 描述：历史指令记录
 */
@Deprecated
public class QueryHistoryActivity extends BaseActivity implements
        LFRecyclerView.LFRecyclerViewListener,
        LFRecyclerView.LFRecyclerViewScrollChange,
        OnItemClickListener {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    public LFRecyclerView mRecyclerView;

    public HistoryInstructionAdapter adapter;
    /**
     * The adapter is given this same list, so it is cleared and filled in place and then passed
     * back to the adapter.
     */
    public List<HistoryInstructions.InstructionBean> instructionList = new ArrayList<>();
    public String imei = "";
    /**
     * Pages are 1-based with 10 records each; currentPage is the page most recently requested.
     */
    public int pageSize = 10, currentPage = 1;
    /**
     * Set by onRefresh and onLoadMore. On success it decides between append and replace, and on
     * failure it decides whether currentPage is stepped back.
     */
    public boolean isLoadMore = false; //是否加载下一页
    public MultiViewHelper viewHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_query_history;
    }

    @Override
    public void initView() {
        // Registering first lets a pending sticky event set imei through onEvent during this call,
        // before the imei check further down.
        EventBus.getDefault().register(this);
        ImmersiveBarUtils.setStatusBarColor(this, getResColor(R.color.bg_active));
        ToolbarController mToolbarController = new ToolbarController(this, mToolbar);
        mToolbarController.showLeftIcon(true);
        mToolbarController.setTitle(getResString(R.string.config_history_dialog_title));

        viewHelper = new MultiViewHelper(this, mRecyclerView);

        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(true);
        mRecyclerView.hideTimeView();
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setOnItemClickListener(this);
        mRecyclerView.setLFRecyclerViewListener(this);
        mRecyclerView.setScrollChangeListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new HistoryInstructionAdapter(instructionList);
        mRecyclerView.setAdapter(adapter);
        // Without an imei no request is sent at the start, and the list stays empty until a
        // refresh.
        if (!TextUtils.isEmpty(imei)) {
            loadHistory();
        }
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        isLoadMore = false;
        loadHistory();
    }

    @Override
    public void onClick(int state) {

    }

    @Override
    public void onLongClick(int position) {

    }

    @Override
    public void onRecyclerViewScrollChange(View view, int position, int viewType) {

    }

    @Override
    public void onLoadMore() {
        // For example, going from page 2 to 3: if that request fails, onFailure steps currentPage
        // back to 2, so the next load-more asks for page 3 again.
        isLoadMore = true;
        currentPage++;
        loadHistory();
    }

    public final void loadHistory() {
        showLoading();
        String language = AgreementUtils.getLanguage();
        Map<String, String> paramsMap = new HashMap<>();
        // needCount is always "true", and lang comes from AgreementUtils with the same value used
        // by the other screens here.
        paramsMap.put("needCount", "true");
        paramsMap.put("imei", imei);
        paramsMap.put("lang", language);
        paramsMap.put("pageSize", pageSize + "");
        paramsMap.put("currentPage", currentPage + "");
        ApiService.getApi().getInstructionHistory(paramsMap)
                .compose(RxUtils.<HistoryInstructions>applyTransformer(this))
                .subscribe(new ApiObserver<HistoryInstructions>(this, false) {

                    @Override
                    public void onFailure(String errorMsg) {
                        hideLoading();
                        Logger.log("getInstructionHistory ==>" + errorMsg);
                        // The decrement runs only for load-more. A failed refresh keeps
                        // currentPage at 1.
                        if (isLoadMore) {
                            currentPage--;
                        }
                        refreshEmptyState();
                        // The views may already be unbound when the response arrives after the
                        // screen is gone, so they are null-checked before the indicators are
                        // stopped.
                        if (mRecyclerView != null) {
                            mRecyclerView.stopRefresh(true);
                            mRecyclerView.stopLoadMore();
                        }
                    }

                    @Override
                    public void onSuccess(HistoryInstructions historyInstructions) {
                        hideLoading();
                        if (historyInstructions != null) {
                            List<HistoryInstructions.InstructionBean> instructions = historyInstructions.getData();
                            if (instructions != null) {
                                // A refresh clears the old rows first. With load-more, page 3's
                                // ten records are added after the twenty already shown, for thirty
                                // in total.
                                if (!isLoadMore) {
                                    instructionList.clear();
                                }
                                instructionList.addAll(instructions);
                                adapter.setItems(instructionList);
                                adapter.notifyDataSetChanged();
                            }
                            refreshEmptyState();
                        }
                        if (mRecyclerView != null) {
                            mRecyclerView.stopRefresh(true);
                            mRecyclerView.stopLoadMore();
                        }
                    }
                });
    }

    /**
     * 刷新无数据状态
     */
    public final void refreshEmptyState() {
        // An empty list shows the helper's message view with empty text, and any data restores the
        // list view.
        if (instructionList == null || instructionList.isEmpty()) {
            viewHelper.showMessage("");
        } else {
            viewHelper.reset();
        }
    }

    /**
     * Sticky delivery means an event posted before this activity existed still arrives on
     * register. Only type 30 is handled, and it sets the imei to query.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent message) {
        if (null != message) {
            switch (message.getType()) {
                case 30:
                    imei = message.getString("imei");
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps EventBus from holding on to and calling into this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

}
