package com.baidu.navisdk.adapter.struct;

import android.os.Bundle;

/**
 * Stand-in for the Baidu navigation SDK's BNGuideConfig (the SDK is not served): the parameters
 * for creating the guidance page, kept as data.
 */
public class BNGuideConfig {

    private final Bundle params;

    BNGuideConfig(Bundle params) {
        this.params = params;
    }

    /**
     * The bundle given to Builder.params, or null.
     */
    public Bundle getParams() {
        return params;
    }

    public static class Builder {
        private Bundle params;

        public Builder params(Bundle params) {
            this.params = params;
            return this;
        }

        public BNGuideConfig build() {
            return new BNGuideConfig(params);
        }
    }
}
