package com.ww.appcore.bean;

/**
 * Device counts shown on the list tabs: all, online, offline and expired (or due to pay).
 */
public class DevListCount {
    private int total;
    private int onlineTotal;
    private int offlineTotal;
    private int expiredTotal;

    public DevListCount() {
    }

    public DevListCount(int total, int onlineTotal, int offlineTotal, int expiredTotal) {
        this.total = total;
        this.onlineTotal = onlineTotal;
        this.offlineTotal = offlineTotal;
        this.expiredTotal = expiredTotal;
    }

    public int getTotal() {
        return total;
    }

    public int getOnlineTotal() {
        return onlineTotal;
    }

    public int getOfflineTotal() {
        return offlineTotal;
    }

    public int getExpiredTotal() {
        return expiredTotal;
    }
}
