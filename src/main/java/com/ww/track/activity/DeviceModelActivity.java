/*
 * Lets the user pick a device model and hands the choice back to the calling screen as an activity
 * result. Each update of the view model's typeList reaches observeData, which splits the types
 * into a preset group (names found in presetTypeNames) and the full list, sorts both, and rebuilds
 * sectionHelper through applySearchFilter. The same filter method also runs on every search
 * keystroke. sectionHelper's data backs the adapter, whose grid span lookup reads presetMode and
 * presetTypes.size() to place the two header rows. initView must run initViewModel before
 * setupAdapter, because the adapter is built on sectionHelper.getData().
 */
package com.ww.track.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.ImmersiveBarUtils;

import com.bigyu.utilslibrary.MineBaseViewHolder;
import com.bigyu.utilslibrary.recycler.adapter.AppCommonMultiAdapter;
import com.ww.appcore.bean.DevTypeBean;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;

import app.widget.ToolbarController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import viewmodel.TransferViewModel;

import databinding.ActivityDeviceModelBinding;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import listitem.ListItem;
import lb.SectionHelper;

import app.permission.LifecycleAspect;

import account.AppUser;

import x4.RecyclerViewHelper;

/**
 * 设备型号选择
 */
public class DeviceModelActivity extends BaseActivity {
    public TransferViewModel viewModel;
    public ActivityDeviceModelBinding binding;

    public int pageIndex = 1;	// 页数
    public int pageSize = 100; // 页大小

    /**
     * presetTypes and allTypes are refilled from each typeList update, while filteredTypes holds
     * only the current search hits. A preset type is also in allTypes, so it appears in both
     * sections.
     */
    public ArrayList<DevTypeBean.DataBean> presetTypes = new ArrayList<>();
    public ArrayList<DevTypeBean.DataBean> filteredTypes = new ArrayList<>();
    public ArrayList<DevTypeBean.DataBean> allTypes = new ArrayList<>();


    /**
     * Created in initViewModel. Its data list is the adapter's backing list, so clearing or adding
     * here changes the grid after notifyDataSetChanged. Items are added with a view type: 1 for
     * preset, 2 for all, 3 for a header.
     */
    public SectionHelper<DevTypeBean.DataBean> sectionHelper = null;

    /**
     * Exact, case-sensitive names that mark preset types. A name's index becomes its sortNum, so
     * this order is the order of the preset section.
     */
    public List<String> presetTypeNames = Arrays.asList("GT06N", "VT900", "GPS303F", "WETRACK2", "TK103", "GT06", "GV50", "ST-901");

    /**
     * True while the sectioned two-header layout is shown and false while a keyword filters the
     * list. The span lookup depends on it.
     */
    public boolean presetMode = true;

    public DevTypeBean.DataBean selectedType = null;


    @Override
    public int getLayoutId() {
        return R.layout.activity_device_model;
    }


    @Override
    public boolean bindLayout(int layoutResID) {
        binding = DataBindingUtil.setContentView(this, layoutResID);
        return true;
    }

    @Override
    public void initView() {

        //设置状态栏颜色
        ImmersiveBarUtils.setStatusBarColor(this, getResColor(R.color.white));

        //控制左上角返回按钮显示，以及标题栏
        ToolbarController toolbarController = new ToolbarController(this, (Toolbar) binding.toolbar);
        toolbarController.showLeftIcon(true);
        toolbarController.setTitle(getResString(R.string.device_model_title));

        // initViewModel must come first: it creates sectionHelper, which setupAdapter
        // dereferences, and the view model that observeData subscribes to.
        initViewModel();


        setupAdapter();

        observeData();
    }

    public AppCommonMultiAdapter<ListItem<DevTypeBean.DataBean>> adapter = null;

    public void setupAdapter() {
        // Item types 1 and 2 share one row layout and are clickable, while type 3 rows are section
        // titles.
        adapter = new AppCommonMultiAdapter<ListItem<DevTypeBean.DataBean>>(context, sectionHelper.getData()) {
            @Override
            public View createEmptyView() {
                return LayoutInflater.from(mContext).inflate(R.layout.layout_device_model_empty, null);
            }

            @Override
            public void initItemTypes() {
                super.initItemTypes();
                this.addItemType(1, R.layout.item_device_model);
                this.addItemType(2, R.layout.item_device_model);
                this.addItemType(3, R.layout.item_device_model_header);
            }

            @Override
            public void initRecyclerView(Context context, RecyclerView.Adapter<MineBaseViewHolder> holder) {
                // The empty view stays off until the first typeList update turns it on, so the
                // grid does not show the empty layout before loading.
                isUseEmpty(false);
                RecyclerViewHelper.setup(mContext, binding.recyclerView, false, this, 2);

                if (binding.recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) binding.recyclerView.getLayoutManager();
                    // Headers span two cells and models one. With three preset types, position 0
                    // is the preset header, 1 to 3 are presets, and 4 (presetTypes.size() + 1) is
                    // the all-models header. In search mode no headers exist, so every row takes
                    // one cell, and an empty list gives the empty view the full two.
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {

                            if (getData().isEmpty()) {
                                return 2;
                            }

                            if (!presetMode) {
                                return 1;
                            }

                            if (position == 0 || presetTypes.size() + 1 == position) {
                                return 2;
                            } else {
                                return 1;
                            }
                        }
                    });
                }


            }

            @Override
            public void convert(MineBaseViewHolder helper, ListItem<DevTypeBean.DataBean> item) {
                if (helper.getItemViewType() == 1 || helper.getItemViewType() == 2) {
                    helper.setText(R.id.model_name, item.getData().getTypeName());
                    helper.addOnClickListener(R.id.rl_model);
                } else if (helper.getItemViewType() == 3) {
                    helper.setText(butterknife.R.id.title, item.getData().getTypeName());
                }
            }

            @Override
            public void onItemChildClicked(View view, int position) {
                super.onItemChildClicked(view, position);

                // Header rows carry an Integer.MIN_VALUE placeholder bean and are skipped here. A
                // tap on a model returns its id and name and closes the screen.
                if (getItemViewType(position) == 1 || getItemViewType(position) == 2) {
                    try {
                        ListItem<DevTypeBean.DataBean> item = getItem(position);
                        DevTypeBean.DataBean bean = item.getData();


                        returnResult(bean.getDeviceTypeId(), bean.getTypeName());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

    }

    /**
     * Sends the choice back under the extras id and name with RESULT_OK and finishes, so the
     * caller reads it in its activity result.
     */
    public final void returnResult(int id, String name) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("name", name);

        setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * Rebuilds sectionHelper from presetTypes and allTypes for the given keyword and refreshes the
     * grid. It never changes those source lists, so it can run repeatedly.
     */
    public final void applySearchFilter(String keyword) {

        filteredTypes.clear();
        sectionHelper.clear();

        // An empty or null keyword restores the sectioned view: the preset header, the presets as
        // type 1, the all-models header, then every model as type 2.
        if (TextUtils.isEmpty(keyword)) {
            // 如果关键字为空，显示预置型号和所有型号
            sectionHelper.add(new DevTypeBean.DataBean(Integer.MIN_VALUE, getResString(R.string.device_model_preset)), 3);
            sectionHelper.addAll(presetTypes, 1);
            sectionHelper.add(new DevTypeBean.DataBean(Integer.MIN_VALUE, getResString(R.string.device_model_all)), 3);
            sectionHelper.addAll(allTypes, 2);

            presetMode = true;
            adapter.notifyDataSetChanged();

        } else {


            // 过滤包含关键字的型号
            for (DevTypeBean.DataBean type : allTypes) {
                if (type.getTypeName() != null) {
                    if (type.getTypeName().toUpperCase().contains(keyword.toUpperCase())) {
                        filteredTypes.add(type);
                    }
                }
            }

            // Matches go in as type 2 with no headers, and presetMode false makes the span lookup
            // give each match a single cell.
            sectionHelper.addAll(filteredTypes, 2);


            presetMode = false;
            adapter.notifyDataSetChanged();
        }


    }

    public final void observeData() {

        // 观察型号列表数据
        viewModel.typeList.observe(this, new Observer<DevTypeBean>() {
            @Override
            public void onChanged(DevTypeBean typeList) {
                try {
                    // 分离预置型号和所有型号
                    presetTypes.clear();
                    allTypes.clear();

                    if (typeList != null && typeList.getData().size() != 0) {


                        for (DevTypeBean.DataBean type : typeList.getData()) {
                            allTypes.add(type);

                            // indexOf compares with equals, so only an exact name counts as
                            // preset; GV50, for example, gets sortNum 6.
                            int i = presetTypeNames.indexOf(type.getTypeName());

                            if (i != -1) {
                                type.setSortNum(i);
                                presetTypes.add(type);
                            }
                        }
                    }

                    // 对预置型号进行排序
                    Collections.sort(presetTypes, (t1, t2) -> {
                        try {
                            return t1.getSortNum() - t2.getSortNum();
                        } catch (Exception e) {
                            return 0;
                        }
                    });


                    // 按首字母对所有型号排序
                    Collections.sort(allTypes, (t1, t2) -> {
                        try {
                            return t1.getTypeName().charAt(0) - t2.getTypeName().charAt(0);
                        } catch (Exception e) {
                            return 0;
                        }
                    });


                    // applySearchFilter below clears sectionHelper and rebuilds it for the current
                    // search text, so a reload while a keyword is typed keeps the filter.
                    sectionHelper.add(new DevTypeBean.DataBean(Integer.MIN_VALUE, getResString(R.string.device_model_preset)), 3);
                    sectionHelper.addAll(presetTypes, 1);
                    sectionHelper.add(new DevTypeBean.DataBean(Integer.MIN_VALUE, getResString(R.string.device_model_all)), 3);
                    sectionHelper.addAll(allTypes, 2);

                    presetMode = true;
                    adapter.isUseEmpty(true);
                    applySearchFilter(String.valueOf(binding.searchInput.getText()));
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        // 观察加载状态
        viewModel.loadingState.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                // True while the models load.
                if (isLoading) {
                    showLoading();
                } else {
                    hideLoading();
                }
            }
        });

        // 设置搜索监听
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                applySearchFilter(editable.toString());
            }
        });
    }


    public final void initViewModel() {
        sectionHelper = new SectionHelper<>();

        // Scoped to this activity, so the same instance survives configuration changes; setUser
        // gives it the current account.
        viewModel = ViewModelProviders.of(this).get(TransferViewModel.class);

        // 获取用户并设置到ViewModel
        viewModel.setUser(AppUser.getCurrentUser());

    }


    @Override
    public void onDestroy() {
        // Builds the join point for this call. The finally block hands it to LifecycleAspect after
        // super.onDestroy, even if that call throws.
        JoinPoint joinPoint = Factory.makeJP(onDestroyJoinPoint, this, this);
        try {
            super.onDestroy();
        } finally {
            LifecycleAspect.aspectOf().afterOnDestroy(joinPoint);
        }
    }

    public static JoinPoint.StaticPart onDestroyJoinPoint = null;

    static {
        initJoinPoints();
    }

    /**
     * Runs from the static initializer, so onDestroyJoinPoint is set before any instance can reach
     * onDestroy.
     */
    public static void initJoinPoints() {
        Factory factory = new Factory("DeviceModelActivity.java", DeviceModelActivity.class);
        onDestroyJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.ww.track.activity.DeviceModelActivity", "", "", "", "void"), 317);
    }


}
