package feature;

import common.AppConfig;

/**
 * Server-set switches kept in the settings store. isEnabled(id) is the switch of one agreement
 * or account, stored as a Boolean under "feature_switch_" + id; isEventHidden() hides the linked
 * events entry ("hideAssociationEvent"). A switch that was never stored is off.
 */
public final class FeatureSwitch {

    public static final String KEY_PREFIX = "feature_switch_";
    public static final String KEY_HIDE_EVENT = "hideAssociationEvent";

    public static final Companion Companion = new Companion();

    private static final FeatureSwitch INSTANCE = new FeatureSwitch();

    private FeatureSwitch() {
    }

    /** True when the linked events entry is switched off for this account. */
    public static boolean isEventHidden() {
        return AppConfig.getInstance().getBoolean(KEY_HIDE_EVENT);
    }

    /** True when the switch of this id is on; a null or empty id is off. */
    public boolean isEnabled(String id) {
        if (id == null || id.isEmpty()) {
            return false;
        }
        return AppConfig.getInstance().getBoolean(KEY_PREFIX + id);
    }

    public static final class Companion {
        private Companion() {
        }

        public FeatureSwitch getInstance() {
            return INSTANCE;
        }
    }
}
