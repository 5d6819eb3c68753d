package app.permission;

import org.aspectj.lang.JoinPoint;

import util.Logger;

/**
 * The aspect woven around the screens' lifecycle methods: logs each one that has run.
 */
public class LifecycleAspect {

    private static final LifecycleAspect INSTANCE = new LifecycleAspect();

    public static LifecycleAspect aspectOf() {
        return INSTANCE;
    }

    public void afterExecution(JoinPoint joinPoint) {
        Logger.log("lifecycle " + joinPoint.getSignature().toShortString());
    }

    public void afterOnDestroy(JoinPoint joinPoint) {
        afterExecution(joinPoint);
    }
}
