package app.permission;

import org.aspectj.lang.JoinPoint;

import util.Logger;

/**
 * The aspect woven after traced screen methods (onResume, onKeyDown, onDestroy of the alarm
 * screens): logs each method that has run.
 */
public class MethodTraceAspect {

    private static final MethodTraceAspect INSTANCE = new MethodTraceAspect();

    public static MethodTraceAspect aspectOf() {
        return INSTANCE;
    }

    public void afterExecution(JoinPoint joinPoint) {
        Logger.log("trace " + joinPoint.getSignature().toShortString());
    }
}
