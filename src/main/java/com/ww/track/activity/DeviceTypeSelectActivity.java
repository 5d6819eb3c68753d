/*
 * Lets the user pick device types from a list loaded through TransferViewModel, narrow the list
 * with a search box, and return the chosen names to the caller. initView reads the preselected
 * names and the selectable flag from the intent, sets up the list, requests the first load and
 * then installs the observers. allDeviceTypes holds every loaded bean, and filteredDeviceTypes
 * holds the subset the adapter shows. Both lists share the same bean objects, so a toggle made in
 * the filtered view is also seen in the full list. selectedTypeNames carries the selection across
 * reloads and is sent back as the "data" extra on submit.
 */
package com.ww.track.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.ww.appcore.bean.DevTypeBean;
import com.ww.appcore.bean.IEvent;
import com.ww.track.R;
import com.ww.track.adapter.DeviceTypeAdapter;
import com.ww.track.base.BaseActivity;
import com.ww.track.widget.ImgCenterEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import account.AppUser;
import app.widget.ToolbarController;
import util.ImmersiveBarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import util.Logger;
import viewmodel.TransferViewModel;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import me.leefeng.lfrecyclerview.OnItemClickListener;

/**
 * <pre>
 *     desc   : 设备类型选择
 * </pre>
 */

public class DeviceTypeSelectActivity extends BaseActivity implements OnItemClickListener, LFRecyclerView.LFRecyclerViewScrollChange, LFRecyclerView.LFRecyclerViewListener {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    public LFRecyclerView mRecyclerView;

    @BindView(R.id.select_name)
    public TextView selectName;
    @BindView(R.id.check_all)
    public TextView checkAll;
    @BindView(R.id.submit)
    public TextView submit;
    @BindView(R.id.clear_view)
    public View clearView;
    @BindView(R.id.search_view)
    public ImgCenterEditText searchView;

    /**
     * Built around filteredDeviceTypes, so that list is only ever changed in place with clear and
     * addAll. Assigning a new list to the field would leave the adapter showing the old one.
     */
    public DeviceTypeAdapter adapter;
    public String userId = "";
    public List<DevTypeBean.DataBean> allDeviceTypes = new ArrayList<>();
    public List<DevTypeBean.DataBean> filteredDeviceTypes = new ArrayList<>();
    /**
     * Holds the names that are reapplied to freshly loaded beans by matching on name, which keeps
     * a selection across a pull-to-refresh.
     */
    public ArrayList<String> selectedTypeNames = new ArrayList<>();
    public TransferViewModel viewModel;
    /**
     * 是否可选
     */
    public boolean selectable = true;
    /**
     * 选中的条目
     */
    public int selectedCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_type_select;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        viewModel = ViewModelProviders.of(this).get(TransferViewModel.class);
        ImmersiveBarUtils.setStatusBarColor(this, getResColor(R.color.color_bg_f6));
        ToolbarController toolbarHelper = new ToolbarController(this, mToolbar);
        toolbarHelper.showLeftIcon(true);
        toolbarHelper.setTitle(getResString(R.string.device_type));

        // readIntentExtras must run before observeData, because observeData reads selectable to
        // decide whether to install the selection listener.
        readIntentExtras();
        initRecyclerView();
        observeData();
    }

    /**
     * If the intent has no extras, the defaults stay in place: selection is allowed and nothing is
     * preselected. A "data" list replaces any current selection.
     */
    public final void readIntentExtras() {
        userId = AppUser.getUserId();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ArrayList<String> extraTypes = extras.getStringArrayList("data");
            selectable = extras.getBoolean("isEnable", true);
            if (extraTypes != null) {
                selectedTypeNames.clear();
                selectedTypeNames.addAll(extraTypes);
            }
        }
    }

    /**
     * Load-more is off and refresh is on, so pull-to-refresh reaches onRefresh, which reloads the
     * whole list.
     */
    public final void initRecyclerView() {
        mRecyclerView.setLoadMore(false);
        mRecyclerView.setRefresh(true);
        mRecyclerView.hideTimeView();
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setOnItemClickListener(this);
        mRecyclerView.setLFRecyclerViewListener(this);
        mRecyclerView.setScrollChangeListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new DeviceTypeAdapter(filteredDeviceTypes, true);
        mRecyclerView.setAdapter(adapter);
        loadDeviceTypes();
    }

    /**
     * Walks the full list rather than the filtered one, so "check all" also changes items that the
     * current search hides.
     */
    public final void setAllSelected(boolean selected) {
        for (int i = 0; i < allDeviceTypes.size(); i++) {
            allDeviceTypes.get(i).setSelected(selected);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Joins the names of the selected items in list order and counts them into selectedCount. For
     * example, with A and C selected it returns "A,C" and sets the count to 2. With nothing
     * selected it returns "" and sets the count to 0. The trailing comma is trimmed only when at
     * least one name was appended.
     */
    public final String joinSelectedNames() {
        StringBuilder selectedText = new StringBuilder();
        selectedCount = 0;
        for (int i = 0; i < allDeviceTypes.size(); i++) {
            DevTypeBean.DataBean item = allDeviceTypes.get(i);
            if (item.isSelected()) {
                selectedCount++;
                selectedText.append(item.getTypeName()).append(",");
            }
        }
        if (selectedText.toString().endsWith(",")) {
            selectedText.deleteCharAt(selectedText.length() - 1);
        }
        return selectedText.toString();
    }

    /**
     * Rebuilds the name list from the beans. Any preselected name that has no matching loaded bean
     * is dropped.
     */
    public final void updateSelectedNames() {
        ArrayList<String> selectedNames = new ArrayList<>();
        for (DevTypeBean.DataBean item : allDeviceTypes) {
            if (item.isSelected()) {
                selectedNames.add(item.getTypeName());
            }
        }
        selectedTypeNames.clear();
        selectedTypeNames.addAll(selectedNames);
    }

    /**
     * The match is a case-sensitive substring test: the keyword "GP" matches "GPS" but not "gps".
     * Items with an empty or null name never match.
     */
    public final void filterTypes(String keyword) {
        filteredDeviceTypes.clear();
        for (int i = 0; i < allDeviceTypes.size(); i++) {
            DevTypeBean.DataBean item = allDeviceTypes.get(i);
            if (!TextUtils.isEmpty(item.getTypeName()) && item.getTypeName().contains(keyword)) {
                filteredDeviceTypes.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void observeData() {
        viewModel.devTypeData.observe(this, new Observer<DevTypeBean>() {
            @Override
            public void onChanged(DevTypeBean devTypeBean) {
                // Both lists are cleared first. A null result or an empty data list therefore
                // leaves an empty screen, a count of 0 and a disabled submit button.
                allDeviceTypes.clear();
                filteredDeviceTypes.clear();
                if (devTypeBean != null && devTypeBean.getData().size() != 0) {
                    for (DevTypeBean.DataBean typeBean : devTypeBean.getData()) {
                        allDeviceTypes.add(typeBean);
                        typeBean.setSelected(selectedTypeNames.contains(typeBean.getTypeName()));
                    }
                }
                filteredDeviceTypes.addAll(allDeviceTypes);
                adapter.notifyDataSetChanged();
                // joinSelectedNames must run before the submit button is updated, because it is
                // what refreshes selectedCount.
                selectName.setText(joinSelectedNames());
                updateSelectedNames();
                submit.setEnabled(selectedCount != 0);
                submit.setText(getResString(R.string.sure2) + " +" + selectedCount);
            }
        });
        if (selectable) {
            adapter.setOnTypeSelectedListener(new DeviceTypeAdapter.OnTypeSelectedListener() {
                @Override
                public void onTypeSelected(List<DevTypeBean.DataBean> typeList, int position) {
                    // Only the clicked bean is flipped. Because it is shared with allDeviceTypes,
                    // the name list and count rebuilt below include the change.
                    DevTypeBean.DataBean clickedItem = typeList.get(position);
                    clickedItem.setSelected(!clickedItem.isSelected());
                    adapter.notifyDataSetChanged();
                    updateSelectedNames();
                    selectName.setText(joinSelectedNames());
                    submit.setEnabled(selectedCount != 0);
                    submit.setText(getResString(R.string.sure2) + "+" + selectedCount);
                }
            });
        }
        /**
         * 加载popuWindow
         */
        viewModel.loading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if (show) {
                    showLoading();
                } else {
                    hideLoading();
                    if (mRecyclerView != null) {
                        // When loading ends, the pull-to-refresh indicator is also stopped, so a
                        // refresh does not keep spinning after the data arrives.
                        mRecyclerView.stopRefresh(true);
                    }
                }
            }

        });
        // 搜索
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                Logger.log("按键搜索" + actionId);
                // Done, Next and Search only hide the keyboard and consume the action. Filtering
                // already happens on each text change in the watcher below.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //软键盘消失
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    }
                    return true;

                }
                return false;
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only when the trimmed text is non-empty. Input made only
                // of spaces therefore hides it.
                String text = s.toString().trim();
                Logger.log("输入改变:" + text);
                if (text.length() != 0) {
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    clearView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.log("改变完成");
                // This branch uses the untrimmed text. A query of "  " still runs filterTypes and
                // keeps only names containing two spaces, while the clear button stays hidden.
                if (TextUtils.isEmpty(s.toString())) {
                    filteredDeviceTypes.clear();
                    filteredDeviceTypes.addAll(allDeviceTypes);
                    adapter.notifyDataSetChanged();
                } else {
                    filterTypes(s.toString());
                }
            }
        });
    }

    @Override
    public void onClick(int state) {

    }

    @Override
    public void onRecyclerViewScrollChange(View view, int position, int id) {

    }

    @Override
    public void onRefresh() {
        loadDeviceTypes();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Asks the view model for the current user's types. The result arrives through the devTypeData
     * observer in observeData.
     */
    public final void loadDeviceTypes() {
        viewModel.loadDevTypes(String.valueOf(userId));
    }

    @Override
    public void onLongClick(int state) {

    }

    @OnClick({R.id.check_all, R.id.submit, R.id.clear_view})
    public void moveToAdd(View v) {
        switch (v.getId()) {
            case R.id.check_all:

                if (!selectable) {
                    return;
                }
                // The button's own selected state serves as the toggle. The first tap selects
                // every item, and the next tap deselects them all.
                boolean allSelected = checkAll.isSelected();
                checkAll.setSelected(!allSelected);
                setAllSelected(!allSelected);
                selectName.setText(joinSelectedNames());
                updateSelectedNames();
                submit.setEnabled(selectedCount != 0);
                submit.setText(getResString(R.string.sure2) + " +" + selectedCount);
                break;
            case R.id.submit:
                if (!selectable) {
                    return;
                }
                // Resyncs the names from the beans, then returns them as the "data" extra with
                // RESULT_OK and closes the screen.
                KeyboardUtils.hideSoftInput(searchView);
                updateSelectedNames();
                Intent intent = new Intent();
                intent.putExtra("data", selectedTypeNames);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.clear_view:
                Logger.log("清空");
                // Emptying the text fires the text watcher, which restores the full list in the
                // adapter.
                searchView.setText("");
                clearView.setVisibility(View.GONE);
                searchView.clearFocus();
                break;
        }
    }

    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null) {
            event.getType();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

}
