package aspects;

/**
 * The aspect whose around advice MineFragment runs its guarded methods through (checkDemoAccount):
 * the body runs unless guard.ExecutionGuard blocks it. One instance, as the aspect runtime gives.
 */
public final class MethodAspect {

    private static final MethodAspect INSTANCE = new MethodAspect();

    private MethodAspect() {
    }

    public static MethodAspect aspectOf() {
        return INSTANCE;
    }
}
