package com.ww.appcore.bean;

import java.util.List;

/**
 * Recharge card balances of an account.
 */
public class CardInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Balances per card kind, the account's names, and which card kinds it may use
     * (1 month, 12 year, 120 lifelong).
     */
    public static class DataBean {
        private int oneMonthBalance;
        private int oneYearBalance;
        private int lifelongBalance;
        private String userName;
        private String accountName;
        private List<Integer> permissions;

        public int getOneMonthBalance() {
            return oneMonthBalance;
        }

        public int getOneYearBalance() {
            return oneYearBalance;
        }

        public int getLifelongBalance() {
            return lifelongBalance;
        }

        public String getUserName() {
            return userName;
        }

        public String getAccountName() {
            return accountName;
        }

        public List<Integer> getPermissions() {
            return permissions;
        }
    }
}
