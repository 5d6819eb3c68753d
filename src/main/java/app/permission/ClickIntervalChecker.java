package app.permission;

import android.app.Application;
import android.os.SystemClock;

import com.ww.track.App;

/**
 * The repeat-click guard woven around save and submit actions: a click passes only when at
 * least MIN_INTERVAL_MS have gone by since the last click that passed, so a double tap sends one
 * request. A refused click does not restart the interval.
 */
public class ClickIntervalChecker {

    /** The shortest time between two clicks that both pass. */
    public static final long MIN_INTERVAL_MS = 1000L;

    private static final ClickIntervalChecker INSTANCE = new ClickIntervalChecker();

    private long lastPassed = Long.MIN_VALUE;
    /** The clock belongs to the running application; a new application instance starts afresh. */
    private Application app;

    public static ClickIntervalChecker aspectOf() {
        return INSTANCE;
    }

    public static ClickIntervalChecker getInstance() {
        return INSTANCE;
    }

    /** True when the click may run; the first click always may. */
    public synchronized boolean canClick() {
        if (app != App.getInstance()) {
            app = App.getInstance();
            lastPassed = Long.MIN_VALUE;
        }
        long now = SystemClock.elapsedRealtime();
        if (lastPassed != Long.MIN_VALUE && now - lastPassed < MIN_INTERVAL_MS) {
            return false;
        }
        lastPassed = now;
        return true;
    }

    public boolean isClickAllowed() {
        return canClick();
    }

    public boolean isAllowed() {
        return canClick();
    }

    public boolean isIntervalPassed() {
        return canClick();
    }
}
