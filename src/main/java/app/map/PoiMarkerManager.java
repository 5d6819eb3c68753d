/*
 * Keeps the POIs for one map screen and turns them into marker views, while a shared static table
 * maps POI type numbers to icon resources. setPois replaces the per-instance list. findPoiById and
 * createMarkerViewById look entries up by id, and forEachPoi hands each entry to a caller-supplied
 * render callback. The icon table is static, so every instance and the single PoiTypeConfig share
 * it.
 */
package app.map;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import com.ww.track.R;

import com.ww.tracknew.utils.poi.bean.PoiCommonBean;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import ui.ItemStatusHelper;

/**
 * POI Marker 管理工具类
 *
 * 功能：
 * 1. 管理 POI Marker 数据
 * 2. 创建通用 Marker View
 * 3. 提供遍历方法，由回调渲染
 */
public final class PoiMarkerManager {

    public static final PoiTypeConfig PoiTypeConfig = new PoiTypeConfig();
    /**
     * Filled lazily by PoiTypeConfig.initIcons on first use; empty until getIconRes is called.
     */
    public static final HashMap<Integer, Integer> iconResMap = new HashMap<>();
    public final Context context;
    /**
     * Per-instance list, so separate managers hold separate POI sets.
     */
    public final ArrayList<PoiCommonBean> poiBeans;

    public PoiMarkerManager(Context context) {
        this.context = context;
        this.poiBeans = new ArrayList<>();
    }

    public static final HashMap<Integer, Integer> getIconResMap() {
        return iconResMap;
    }

    /** 设置 POI 数据，先清空 */
    public final void setPois(List<PoiCommonBean> list) {
        poiBeans.clear();
        // The list must not be null; addAll would throw after the clear, leaving the manager
        // empty.
        poiBeans.addAll(list);
    }

    public final void clearPois() {
        poiBeans.clear();
    }

    /**
     * Linear scan returning the first match. Because TextUtils.equals treats two nulls as equal, a
     * null id finds a POI whose id is null.
     */
    public final PoiCommonBean findPoiById(String id) {
        for (PoiCommonBean poi : poiBeans) {
            if (TextUtils.equals(poi.getId(), id)) return poi;
        }
        return null;
    }

    /**
     * 创建带文本的 Marker 视图
     */
    public final View createMarkerView(Context mContext, String title) {
        // An empty or null title yields no view at all, so callers must handle null before adding
        // a marker.
        if (TextUtils.isEmpty(title)) return null;

        // R.layout.marker_poi_info
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.marker_poi_info, null);

        // The view's presence is checked because findViewById returns null when the layout has no
        // view with that id.
        TextView tvTitle = view.findViewById(R.id.model_name);
        if (tvTitle != null) tvTitle.setText(title);

        // Dark text by default, switched to light grey only when a context is given and
        // ItemStatusHelper reports dark mode.
        int colorRes = Color.parseColor("#16193C");
        if (mContext != null && ItemStatusHelper.INSTANCE.isDarkMode(mContext)) {
            colorRes = Color.parseColor("#CCCCCC");
        }

        if (tvTitle != null) tvTitle.setTextColor(colorRes);

        return view;
    }

    public final View createMarkerViewById(Context context, String poiId) {
        PoiCommonBean poi = findPoiById(poiId);
        if (poi == null) return null;
        return createMarkerView(context, poi.getPoiName());
    }
    /**
     * 遍历 POI 信息，由回调渲染 Marker
     */
    public final void forEachPoi(Function1<? super PoiCommonBean, Unit> render) {
        // Calls the callback in list order. Changing poiBeans from inside the callback makes the
        // ArrayList iterator throw ConcurrentModificationException.
        for (PoiCommonBean poi : poiBeans) {
            render.invoke(poi);
        }
    }

    // ----------------- 内部静态类 -----------------
    public static final class PoiTypeConfig {

        public PoiTypeConfig() {}

        /**
         * Example: type 3 returns ic_poi_type_3, while type 12 or -1 has no entry and falls back
         * to ic_poi_type_0.
         */
        public final int getIconRes(int poiType) {
            initIcons();
            Integer res = PoiMarkerManager.getIconResMap().get(poiType);
            return res != null ? res : R.mipmap.ic_poi_type_0;
        }

        public final void initIcons() {
            // Fills the table only while it is empty, so repeated calls cost one check; types 0
            // through 11 get their own icon.
            if (!PoiMarkerManager.getIconResMap().isEmpty()) return;
            PoiMarkerManager.getIconResMap().clear();
            PoiMarkerManager.getIconResMap().put(0, R.mipmap.ic_poi_type_0);
            PoiMarkerManager.getIconResMap().put(1, R.mipmap.ic_poi_type_1);
            PoiMarkerManager.getIconResMap().put(2, R.mipmap.ic_poi_type_2);
            PoiMarkerManager.getIconResMap().put(3, R.mipmap.ic_poi_type_3);
            PoiMarkerManager.getIconResMap().put(4, R.mipmap.ic_poi_type_4);
            PoiMarkerManager.getIconResMap().put(5, R.mipmap.ic_poi_type_5);
            PoiMarkerManager.getIconResMap().put(6, R.mipmap.ic_poi_type_6);
            PoiMarkerManager.getIconResMap().put(7, R.mipmap.ic_poi_type_7);
            PoiMarkerManager.getIconResMap().put(8, R.mipmap.ic_poi_type_8);
            PoiMarkerManager.getIconResMap().put(9, R.mipmap.ic_poi_type_9);
            PoiMarkerManager.getIconResMap().put(10, R.mipmap.ic_poi_type_10);
            PoiMarkerManager.getIconResMap().put(11, R.mipmap.ic_poi_type_11);
        }
    }
}
