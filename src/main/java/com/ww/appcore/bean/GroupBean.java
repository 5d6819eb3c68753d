package com.ww.appcore.bean;

/**
 * A device group in the grouped device list: id, name, device count and whether the group row is
 * expanded. Two groups are equal when id, name and count match; the expanded state is ignored.
 */
public class GroupBean {
    private String groupId;
    private String groupName;
    private int groupNum;
    private transient boolean expand;

    public GroupBean() {
    }

    public GroupBean(String groupId, String groupName, int groupNum) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupNum = groupNum;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public boolean getExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GroupBean that = (GroupBean) o;
        return groupNum == that.groupNum
                && (groupId != null ? groupId.equals(that.groupId) : that.groupId == null)
                && (groupName != null ? groupName.equals(that.groupName) : that.groupName == null);
    }

    @Override
    public int hashCode() {
        int result = groupId != null ? groupId.hashCode() : 0;
        result = 31 * result + (groupName != null ? groupName.hashCode() : 0);
        result = 31 * result + groupNum;
        return result;
    }
}
