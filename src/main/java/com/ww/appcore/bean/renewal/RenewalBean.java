package com.ww.appcore.bean.renewal;

import java.util.List;

/**
 * A renewal plan: id, name, whether it renews monthly (continuous 1) and its price per currency.
 */
public class RenewalBean {
    private String id;
    private String name;
    private int continuous;
    private List<CountryPrices> countryPrices;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getContinuous() {
        return continuous;
    }

    public List<CountryPrices> getCountryPrices() {
        return countryPrices;
    }
}
