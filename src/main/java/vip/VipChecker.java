package vip;

import account.AppUser;
import common.AppConfig;

/**
 * The account's VIP state for renewal, as the device list last reported it: VIP accounts renew
 * their devices themselves with recharge cards (BatchRenewalActivity), others through their
 * renewal contact. The state is kept in the settings store (AppUser.KEY_VIP and the end time).
 */
public final class VipChecker {

    public static final String KEY_VIP_END_TIME = "vip_end_time";
    private static final long EXPIRING_WITHIN = 7L * 24 * 60 * 60 * 1000;

    public static final VipChecker INSTANCE = new VipChecker();
    public static final Companion Companion = new Companion();

    private VipChecker() {
    }

    /** VIP and not past its end time (0: no end). */
    public boolean isVip() {
        long end = endTime();
        return AppUser.isVip() && (end <= 0 || end > System.currentTimeMillis());
    }

    /** Keeps the state the server reported. */
    public static void update(boolean vip, long endTime) {
        AppUser.put(AppUser.KEY_VIP, vip);
        AppConfig.getInstance().putLong(KEY_VIP_END_TIME, endTime);
    }

    static long endTime() {
        try {
            return Long.parseLong(AppConfig.getInstance().getString(KEY_VIP_END_TIME));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /** The VIP time has run out. */
        public boolean isVipExpired() {
            long end = endTime();
            return end > 0 && end <= System.currentTimeMillis();
        }

        /** The VIP time runs out within seven days. */
        public boolean isVipExpiring() {
            long left = endTime() - System.currentTimeMillis();
            return endTime() > 0 && left > 0 && left <= EXPIRING_WITHIN;
        }
    }
}
