package com.ww.appcore.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of one home page grid: the item layout and the cells.
 */
public class HomeListBean {
    public int resId;
    public List<HomeDevTjBean> list = new ArrayList<>();
}
