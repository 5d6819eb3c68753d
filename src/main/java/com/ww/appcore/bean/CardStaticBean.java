package com.ww.appcore.bean;

/**
 * Totals of the recharge card journal for the chosen filter: cards received and cards spent.
 */
public class CardStaticBean {
    private String income;
    private String expenditure;

    public String getIncome() {
        return income;
    }

    public String getExpenditure() {
        return expenditure;
    }
}
