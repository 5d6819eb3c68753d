/*
 * Shows a trip statistics screen whose toolbar gets a back icon and a fixed title. The list holds
 * four default TravelBean rows in the item_travel layout. convert binds no fields, so each row
 * appears exactly as the layout defines it.
 */
package com.ww.track.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import holder.ViewHolder;

import app.widget.ToolbarController;

import util.ImmersiveBarUtils;

import butterknife.BindView;

import com.ww.appcore.bean.TravelBean;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import adapter.SingleItemAdapter;

public class TravelActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    /**
     * The list handed to the adapter in initTravelList.
     */
    public List<TravelBean> travelList = new ArrayList<>();

    @Override
    public void onSetupViews() {
        ImmersiveBarUtils.setStatusBarColor(this, getResColor(R.color.color));
        final ToolbarController controller = new ToolbarController(this, mToolbar);
        controller.showLeftIcon(true);
        controller.setTitle("行程统计");
        initTravelList();
    }

    /**
     * Fills the list before attaching the adapter, so the first layout already has four rows. A
     * second call would append four more entries to travelList.
     */
    public final void initTravelList() {
        travelList.add(new TravelBean());
        travelList.add(new TravelBean());
        travelList.add(new TravelBean());
        travelList.add(new TravelBean());
        // A vertical LinearLayoutManager is set here because a RecyclerView lays out no rows
        // without a layout manager.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new SingleItemAdapter<TravelBean>(this, R.layout.item_travel, travelList) {
            @Override
            public void convert(ViewHolder holder, TravelBean bean, int position) {

            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View view) {
                super.onViewHolderCreated(holder, view);
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_travel;
    }
}
