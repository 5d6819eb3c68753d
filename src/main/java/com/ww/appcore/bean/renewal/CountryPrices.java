package com.ww.appcore.bean.renewal;

/**
 * Price of a renewal plan in one currency: currency code, unit sign, the price shown, the former
 * price (struck through when set) and the monthly cost text.
 */
public class CountryPrices {
    private String code;
    private String unit;
    private String currentPriceReveal;
    private String originalPriceReveal;
    private String monthlyExpenses;

    public String getCode() {
        return code;
    }

    public String getUnit() {
        return unit;
    }

    public String getCurrentPriceReveal() {
        return currentPriceReveal;
    }

    public String getOriginalPriceReveal() {
        return originalPriceReveal;
    }

    public String getMonthlyExpenses() {
        return monthlyExpenses;
    }
}
