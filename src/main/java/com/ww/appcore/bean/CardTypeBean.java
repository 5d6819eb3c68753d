package com.ww.appcore.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The recharge card types an account may use. Empty until loaded.
 */
public class CardTypeBean {
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One card type: its code (1 month, 12 year, 120 lifelong) and its description.
     */
    public static class DataBean {
        private int code;
        private String cardTypeDesc;

        public int getCode() {
            return code;
        }

        public String getCardTypeDesc() {
            return cardTypeDesc;
        }
    }
}
