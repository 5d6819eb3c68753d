/*
 * Lets the user choose between two map providers, stored as the boolean "map_switch": true means
 * the second row and false the first. initData turns the flag into a row position, and initList
 * binds the two names. A tap saves the flag, moves the check mark, sets "chg_map" and sends
 * EventMessage 100001, with no network call.
 */
package com.ww.track.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.CommonAdapter;

import event.EventMessage;
import event.EventPoster;

import butterknife.BindView;
import com.ww.track.R;

import com.ww.track.base.BaseActivity;

import common.AppConfig;
import util.ImmersiveBarUtils;

import toolbar.ToolbarHelper;

import viewholder.CommonViewHolder;

import java.util.Arrays;
import java.util.List;

public class SwitchMapActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    public int selectedMap = 0;

    public static int getSelectedMap(SwitchMapActivity activity) {
        return activity.selectedMap;
    }

    public static int setSelectedMap(SwitchMapActivity activity, int selectedMap) {
        activity.selectedMap = selectedMap;
        return selectedMap;
    }

    public final void initData() {
        // The flag maps straight onto the row index: true gives 1 (Google row) and false gives 0
        // (Baidu row).
        if (AppConfig.getInstance().getBoolean("map_switch")) {
            selectedMap = 1;
        } else {
            selectedMap = 0;
        }
    }

    public final void initList() {
        // The order is fixed, because positions 0 and 1 are tied to map_switch false and true in
        // initData and in the click handler.
        String[] mapNames = {getResString(R.string.map_name_baidu), getResString(R.string.map_name_google)};
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        List mapList = Arrays.asList(mapNames);
        mRecyclerView.setAdapter(new CommonAdapter<String>(this, R.layout.item_switch_map, mapList) {
            @Override
            public void onViewHolderCreated(CommonViewHolder holder, View view) {
                super.onViewHolderCreated(holder, view);
            }

            @Override
            public void convert(CommonViewHolder holder, String name, int position) {
                holder.setText(R.id.title, name);
                // Unlike the icon screen, the selection here is compared by position.
                if (position == SwitchMapActivity.getSelectedMap(SwitchMapActivity.this)) {
                    holder.setVisible(butterknife.R.id.right_icon, true);
                } else {
                    holder.setVisible(butterknife.R.id.right_icon, false);
                }
                // Hide the divider below the last item.
                if (position == mapList.size() - 1) {
                    holder.setVisible(R.id.line, false);
                } else {
                    holder.setVisible(R.id.line, true);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Example: tapping position 1 stores true; tapping position 0 stores
                        // false.
                        if (position == 1) {
                            AppConfig.getInstance().put("map_switch", Boolean.TRUE);
                        } else {
                            AppConfig.getInstance().put("map_switch", Boolean.FALSE);
                        }
                        SwitchMapActivity.setSelectedMap(SwitchMapActivity.this, position);
                        SwitchMapActivity.this.mRecyclerView.getAdapter().notifyDataSetChanged();
                        // chg_map is raised on every tap, including a tap on the row that is
                        // already checked.
                        AppConfig.getInstance().put("chg_map", Boolean.TRUE);
                        EventPoster.send(new EventMessage<>(100001));
                    }
                });
            }
        });
    }

    @Override
    public void initView() {
        ImmersiveBarUtils.setColor(this, getResColor(R.color.white));
        ToolbarHelper toolbarHelper = new ToolbarHelper(this, mToolbar);
        toolbarHelper.setBackVisible(true);
        toolbarHelper.setTitle(getResString(R.string.map_switch_title));
        initData();
        initList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_switch_map;
    }
}
