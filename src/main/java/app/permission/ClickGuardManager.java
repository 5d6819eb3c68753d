package app.permission;

import org.aspectj.lang.JoinPoint;

/**
 * The aspect woven after the lifecycle methods of the screens that use the repeat-click guard:
 * logs each method that has run, through the lifecycle aspect.
 */
public class ClickGuardManager {

    private static final ClickGuardManager INSTANCE = new ClickGuardManager();

    public static ClickGuardManager aspectOf() {
        return INSTANCE;
    }

    public static ClickGuardManager getInstance() {
        return INSTANCE;
    }

    public void afterExecution(JoinPoint joinPoint) {
        LifecycleAspect.aspectOf().afterExecution(joinPoint);
    }

    /** Called after onDestroy. */
    public void release(JoinPoint joinPoint) {
        afterExecution(joinPoint);
    }
}
