package com.ww.appcore.bean;

import java.util.ArrayList;
import java.util.List;

import adapter.BaseListAdapter;

/**
 * Data of one home page grid: the item layout and the cells.
 */
public class HomeListBean implements BaseListAdapter.Parent<HomeDevTjBean> {
    public int resId;
    public List<HomeDevTjBean> list = new ArrayList<>();

    @Override
    public List<HomeDevTjBean> getChildren() {
        return list;
    }
}
