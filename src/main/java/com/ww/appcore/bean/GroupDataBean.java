package com.ww.appcore.bean;

import java.util.Map;

/**
 * One row of the grouped device list: either a device (its fields as a string map) or a group
 * header (a GroupBean). The row type constants are read as GroupDataBean.Companion.getTYPE_DEVICE()
 * and getTYPE_GROUP().
 */
public class GroupDataBean {
    public static final Companion Companion = new Companion();

    private final int type;
    private final Map<String, String> map;
    private final GroupBean group;

    /**
     * A device row.
     */
    public GroupDataBean(Map<String, String> map) {
        this(Companion.getTYPE_DEVICE(), map, null);
    }

    /**
     * A group header row.
     */
    public GroupDataBean(GroupBean group) {
        this(Companion.getTYPE_GROUP(), null, group);
    }

    public GroupDataBean(int type, Map<String, String> map, GroupBean group) {
        this.type = type;
        this.map = map;
        this.group = group;
    }

    public int getType() {
        return type;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public GroupBean getGroup() {
        return group;
    }

    /**
     * The row type codes.
     */
    public static final class Companion {
        private static final int TYPE_DEVICE = 1;
        private static final int TYPE_GROUP = 2;

        private Companion() {
        }

        public int getTYPE_DEVICE() {
            return TYPE_DEVICE;
        }

        public int getTYPE_GROUP() {
            return TYPE_GROUP;
        }
    }
}
