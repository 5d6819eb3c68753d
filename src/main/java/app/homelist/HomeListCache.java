/*
 * Holds the home-list layout for the current user in process-wide static state: the active field
 * settings plus per-code value, label, hint and nested-map caches. saveSettings is the single
 * writer of settings. It falls back to createDefaultSettings when the incoming list has no named
 * mainTitleLine entry, then persists through CacheUtils under the user id. applyServerSettings
 * filters a server bean down to the entries its line lists enable before handing them to
 * saveSettings. The has* queries read whatever saveSettings last stored, so they return false
 * after destroyCache and before the first save.
 */
package app.homelist;

import android.text.TextUtils;

import com.ww.appcore.bean.homelist.HomeListSetting;
import com.ww.appcore.bean.homelist.ServerHomeListBean;
import com.ww.databaselibrary.utils.CacheUtils;
import com.ww.track.R;
import com.ww.tracknew.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import ext.StringExt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt;

import account.AppUser;

public final class HomeListCache {

    public static final HomeListCache INSTANCE = new HomeListCache();
    /**
     * Active settings; replaced wholesale by saveSettings and emptied by destroyCache.
     */
    public static final ArrayList<HomeListSetting> settings = new ArrayList<>();
    /**
     * Value, label and hint caches are keyed by field code. The put methods ignore a null or empty
     * code, so such keys are never stored.
     */
    public static final java.util.HashMap<String, String> valueCache = new java.util.HashMap<>();
    public static final java.util.HashMap<String, String> labelCache = new java.util.HashMap<>();
    public static final java.util.HashMap<String, String> hintCache = new java.util.HashMap<>();
    /**
     * Per-code maps read by getNestedValue; putNested stores the given map without normalizing its
     * contents.
     */
    public static final java.util.HashMap<String, java.util.HashMap<String, String>> nestedCache = new java.util.HashMap<>();

    /** 只清空内存缓存，不清空持久化数据 */
    public final void destroyCache() {
        settings.clear();
        valueCache.clear();
        labelCache.clear();
        hintCache.clear();
        nestedCache.clear();
    }

    /**
     * Example: a list holding only subTitleLine entries yields an empty mainTitleLine filter, so
     * this returns true. A mainTitleLine entry with an empty name also counts as absent.
     */
    public final boolean needsDefaults(List<HomeListSetting> source) {
        return (source == null || source.isEmpty())
                || filterByViewLocation("mainTitleLine", source).isEmpty();
    }

    /**
     * Builds a fresh list on each call with three entries in order: main title, subtitle and
     * status line. The first two carry a compress-fields code and a localized example and remark.
     */
    public final ArrayList<HomeListSetting> createDefaultSettings() {
        ArrayList<HomeListSetting> list = new ArrayList<>();

        /* ---------------- 主标题行（mainTitleLine） ---------------- */

        HomeListSetting name = new HomeListSetting();
        name.setViewLocation("mainTitleLine");
        name.setCompressFields("2");
        name.setFieldType("normalType");
        name.setExampleValue(ResourceUtils.Companion.getString(R.string.home_list_device_name));
        name.setRemark(ResourceUtils.Companion.getString(R.string.home_list_device_name));
        list.add(name);


        /* ---------------- 副标题行（subTitleLine） ---------------- */

        HomeListSetting remark = new HomeListSetting();
        remark.setViewLocation("subTitleLine");
        remark.setCompressFields("1");
        remark.setFieldType("normalType");
        remark.setExampleValue(ResourceUtils.Companion.getString(R.string.home_list_remark));
        remark.setRemark(ResourceUtils.Companion.getString(R.string.home_list_remark));
        list.add(remark);


        /* ---------------- 状态行（statusLine） ---------------- */

        HomeListSetting statusLine = new HomeListSetting();
        // Only the view location is set on the status entry.
        statusLine.setViewLocation("statusLine");
        list.add(statusLine);

        return list;
    }

    /**
     * Matches by exact string with TextUtils.equals, so a null code picks entries whose compress
     * fields are null. Unlike filterByViewLocation, entries are not checked for a name.
     */
    public static ArrayList<HomeListSetting> filterByCompressFields(String code, List<HomeListSetting> list) {
        ArrayList<HomeListSetting> filtered = new ArrayList<>();
        for (HomeListSetting setting : list) {
            if (TextUtils.equals(setting.getCompressFields(), code)) {
                filtered.add(setting);
            }
        }
        return filtered;
    }

    /**
     * Keeps entries only when the location matches and the name is non-empty. This name check is
     * what lets needsDefaults treat unnamed main-title entries as missing.
     */
    public static ArrayList<HomeListSetting> filterByViewLocation(String location, List<HomeListSetting> list) {
        ArrayList<HomeListSetting> filtered = new ArrayList<>();
        for (HomeListSetting setting : list) {
            if (TextUtils.equals(setting.getViewLocation(), location) && !TextUtils.isEmpty(setting.getName())) {
                filtered.add(setting);
            }
        }
        return filtered;
    }

    public final boolean isSubOrBottomLine(String location) {
        return TextUtils.equals(location, "subTitleLine")
                || TextUtils.equals(location, "bottomTitleLine");
    }
    /**
     * Returns a new mutable list on each call.
     */
    public final ArrayList<String> getTravelAndSensorLines() {
        return CollectionsKt.arrayListOf(new String[]{"travelLine", "sensorLine"});
    }
    public final boolean hasCompressField78Or79() {
        // 任意一个存在即为 true
        return !filterByCompressFields("78", settings).isEmpty()
                || !filterByCompressFields("79", settings).isEmpty();
    }

    /** 是否存在 travelLine 字段 */
    public final boolean hasTravelLine() {
        // Relies on the name check in filterByViewLocation, so unnamed travelLine entries do not
        // count.
        return !filterByViewLocation("travelLine", settings).isEmpty();
    }

    /** 是否存在压缩字段 52 */
    public final boolean hasCompressField52() {
        return !filterByCompressFields("52", settings).isEmpty();
    }

    /**
     * An entry is kept only when its view location is one of the named lines and CollectionsKt.contains passes for
     * that line's server value and the entry's code. statusLine entries need getStatusLine() equal
     * to 1 instead. A null bean or null list leaves the current settings untouched. An empty
     * result still goes to saveSettings, which then falls back to the defaults.
     */
    public final void applyServerSettings(ServerHomeListBean serverSettings) {
        if (serverSettings == null) {
            return;
        }

        // The result keeps the server list's order; entries from the server's list that are not
        // enabled are dropped.
        List<HomeListSetting> list = serverSettings.getSettingList();
        if (list == null) return;
        ArrayList<HomeListSetting> result = new ArrayList<>();

        for (HomeListSetting preference : list) {
            boolean isIncluded = false;

            if (CollectionsKt.contains(serverSettings.getMainTitleLine(), preference.getCode()) && TextUtils.equals(preference.getViewLocation(), "mainTitleLine")) {
                isIncluded = true;
            } else if (CollectionsKt.contains(serverSettings.getSubTitleLine(), preference.getCode()) && TextUtils.equals(preference.getViewLocation(), "subTitleLine")) {
                isIncluded = true;
            } else if (CollectionsKt.contains(serverSettings.getTravelLine(), preference.getCode()) && TextUtils.equals(preference.getViewLocation(), "travelLine")) {
                isIncluded = true;
            } else if (CollectionsKt.contains(serverSettings.getSensorLine(), preference.getCode()) && TextUtils.equals(preference.getViewLocation(), "sensorLine")) {
                isIncluded = true;
            } else if (CollectionsKt.contains(serverSettings.getBottomTitleLine(), preference.getCode()) && TextUtils.equals(preference.getViewLocation(), "bottomTitleLine")) {
                isIncluded = true;
            } else if (serverSettings.getStatusLine() == 1 && TextUtils.equals(preference.getViewLocation(), "statusLine")) {
                isIncluded = true;
            }

            if (isIncluded) {
                result.add(preference);
            }
        }

        // 保存到设置缓存
        saveSettings(result);
    }


    /**
     * Stored values go through StringExt.orDefault before being put, and the getters apply the
     * same call on the way out. A missing code therefore reads back the same as a stored null.
     */
    public static void putValue(String code, String value) {
        if (code == null || code.isEmpty()) return;
        String normalized = StringExt.orDefault(value, null, "", 1, null);
        valueCache.put(code, normalized);
    }
    public static void putHint(String code, String value) {
        if (code == null || code.isEmpty()) return;
        String normalized = StringExt.orDefault(value, null, "", 1, null);
        hintCache.put(code, normalized);
    }

    public static void putLabel(String code, String value) {
        if (code == null || code.isEmpty()) return;
        String normalized = StringExt.orDefault(value, null, "", 1, null);
        labelCache.put(code, normalized);
    }
    /**
     * Overwrites any map already held for the code.
     */
    public static void putNested(String code, java.util.HashMap<String, String> map) {
        if (code == null || code.isEmpty()) return;
        nestedCache.put(code, map);
    }
    public static String getValue(String code) {
        return StringExt.orDefault(valueCache.get(code), null, "", 1, null);
    }


    /**
     * A missing outer map and a missing key both end up as orDefault applied to null.
     */
    public static String getNestedValue(String code, String key) {
        String result = null;
        java.util.HashMap<String, String> nestedMap = nestedCache.get(code);
        if (nestedMap != null) {
            result = nestedMap.get(key);
        }
        return StringExt.orDefault(result, null, "", 1, null);
    }
    public static String getHint(String code) {
        return StringExt.orDefault(hintCache.get(code), null, "", 1, null);
    }
    public static String getLabel(String code) {
        return StringExt.orDefault(labelCache.get(code), null, "", 1, null);
    }

    /**
     * 设置首页展示字段并缓存到本地
     *
     * @param field 字段配置列表
     */
    public static void saveSettings(List<HomeListSetting> field) {

        // Clearing first means settings holds only the chosen list after the call, never a mix
        // with the previous one.
        settings.clear();

        // Both the defaults and the given list are copied into the shared settings list rather
        // than replacing it, so outside references to settings stay valid.
        if (INSTANCE.needsDefaults(field)) {
            ArrayList<HomeListSetting> defaultSettings = INSTANCE.createDefaultSettings();
            settings.addAll(defaultSettings);
        } else if (field != null) {
            settings.addAll(field);
        }

        // Persists the list as given under the current user id, not the in-memory result. When
        // defaults were chosen, only memory holds them.
        CacheUtils.INSTANCE.putList(
                AppUser.getUserId(),
                "KEY_HOME_LIST_CACHE",
                field
        );
    }
}
