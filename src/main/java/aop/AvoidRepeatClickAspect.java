package aop;

import app.permission.ClickIntervalChecker;

/**
 * The repeat-click aspect of the transfer and feedback screens: the same rule as
 * ClickIntervalChecker (one click per ClickIntervalChecker.MIN_INTERVAL_MS), with its own clock.
 */
public class AvoidRepeatClickAspect extends ClickIntervalChecker {

    private static final AvoidRepeatClickAspect INSTANCE = new AvoidRepeatClickAspect();

    public static AvoidRepeatClickAspect aspectOf() {
        return INSTANCE;
    }

    public boolean isValidClick() {
        return canClick();
    }
}
