package app.widget;

import android.content.Context;
import android.text.TextUtils;

import com.ww.appcore.bean.GroupBean;
import com.ww.appcore.bean.GroupDataBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the rows of the grouped device list from the account's groups and devices. Devices are
 * sorted into lists by mode: 1101 all, 1102 online (status 0 or 1), and the expired ones (service
 * needs paying or has ended) in four orders: 1103 by address, 1104 online first, 1105 moving first
 * (then by speed), 1106 by name. Each mode's list is kept whole (key "1101" ...) and per group
 * (key "groupId_mode"). The rows shown are the group headers, each followed by its devices in the
 * current mode when expanded; in search mode, the current mode's devices without groups.
 */
public class DeviceListManager {

    public static final int MODE_ALL = 1101;
    public static final int MODE_ONLINE = 1102;
    public static final int MODE_EXPIRED_BY_ADDRESS = 1103;
    public static final int MODE_EXPIRED_ONLINE_FIRST = 1104;
    public static final int MODE_EXPIRED_MOVING_FIRST = 1105;
    public static final int MODE_EXPIRED_BY_NAME = 1106;
    private static final int[] MODES = {MODE_ALL, MODE_ONLINE, MODE_EXPIRED_BY_ADDRESS,
            MODE_EXPIRED_ONLINE_FIRST, MODE_EXPIRED_MOVING_FIRST, MODE_EXPIRED_BY_NAME};

    public final Context context;
    private List<Map<String, String>> devices = new ArrayList<>();
    private List<GroupBean> groups = new ArrayList<>();
    private final Map<String, List<GroupDataBean>> lists = new HashMap<>();
    private final List<GroupDataBean> items = new ArrayList<>();
    private boolean searchMode;
    private int mode = MODE_ALL;

    public DeviceListManager(Context context) {
        this.context = context;
    }

    public void setDevices(List<Map<String, String>> devices) {
        this.devices = devices != null ? new ArrayList<>(devices) : new ArrayList<>();
    }

    public void setGroups(List<GroupBean> groups) {
        this.groups = groups != null ? new ArrayList<>(groups) : new ArrayList<>();
    }

    /** Whether these groups differ from the ones held (id, name or count). */
    public boolean hasGroupChanges(List<GroupBean> groupList) {
        List<GroupBean> other = groupList != null ? groupList : new ArrayList<>();
        return !groups.equals(other);
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** The rows to show for the current mode. */
    public List<GroupDataBean> getItems() {
        return new ArrayList<>(items);
    }

    /** A mode's list ("1101") or a group's list in a mode ("groupId_1101"); null when there is none. */
    public List<GroupDataBean> getList(String key) {
        return lists.get(key);
    }

    /** Sorts the devices into every mode's lists again, then the rows. */
    public void rebuild() {
        lists.clear();
        for (int m : MODES) {
            List<Map<String, String>> selected = select(m);
            lists.put(String.valueOf(m), rows(selected));
            for (GroupBean group : groups) {
                List<Map<String, String>> inGroup = new ArrayList<>();
                for (Map<String, String> device : selected) {
                    if (TextUtils.equals(group.getGroupId(), device.get("groupId"))) {
                        inGroup.add(device);
                    }
                }
                lists.put(group.getGroupId() + "_" + m, rows(inGroup));
            }
        }
        regroup();
    }

    /** The rows again for the current mode, from the lists already sorted. */
    public void regroup() {
        items.clear();
        if (lists.isEmpty()) {
            return;
        }
        if (searchMode) {
            List<GroupDataBean> all = lists.get(String.valueOf(mode));
            if (all != null) {
                items.addAll(all);
            }
            return;
        }
        for (GroupBean group : groups) {
            items.add(new GroupDataBean(group));
            List<GroupDataBean> children = lists.get(group.getGroupId() + "_" + mode);
            if (group.getExpand() && children != null) {
                items.addAll(children);
            }
        }
    }

    private List<Map<String, String>> select(int m) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> device : devices) {
            if (m == MODE_ALL || m == MODE_ONLINE && isOnline(device) || m > MODE_ONLINE && isExpired(device)) {
                out.add(device);
            }
        }
        Comparator<Map<String, String>> order = null;
        switch (m) {
            case MODE_EXPIRED_BY_ADDRESS:
                order = Comparator.comparing(d -> text(d, "address"));
                break;
            case MODE_EXPIRED_ONLINE_FIRST:
                order = Comparator.comparing((Map<String, String> d) -> isOnline(d) ? 0 : 1);
                break;
            case MODE_EXPIRED_MOVING_FIRST:
                order = Comparator.comparing((Map<String, String> d) -> "1".equals(d.get("status")) ? 0 : 1)
                        .thenComparing(d -> -number(d, "speed"));
                break;
            case MODE_EXPIRED_BY_NAME:
                order = Comparator.comparing(d -> text(d, "name"));
                break;
            default:
                break;
        }
        if (order != null) {
            Collections.sort(out, order);
        }
        return out;
    }

    private static List<GroupDataBean> rows(List<Map<String, String>> devices) {
        List<GroupDataBean> out = new ArrayList<>();
        for (Map<String, String> device : devices) {
            out.add(new GroupDataBean(device));
        }
        return out;
    }

    private static boolean isOnline(Map<String, String> device) {
        String status = device.get("status");
        return "0".equals(status) || "1".equals(status);
    }

    /** Service that needs paying or has ended. */
    private static boolean isExpired(Map<String, String> device) {
        if ("1".equals(device.get("isNeedPay"))) {
            return true;
        }
        long end = (long) number(device, "expireTime");
        return end > 0 && end < System.currentTimeMillis();
    }

    private static String text(Map<String, String> device, String key) {
        String value = device.get(key);
        return value == null ? "" : value;
    }

    private static double number(Map<String, String> device, String key) {
        try {
            return Double.parseDouble(text(device, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
