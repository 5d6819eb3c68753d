package guard;

/**
 * Lets a screen hold back the bodies its aspect guards (MineFragment.checkDemoAccount) while
 * something else is being done: between block() and unblock() isBlocked() is true. Not blocked
 * unless asked.
 */
public final class ExecutionGuard {

    private static volatile int blocks;

    private ExecutionGuard() {
    }

    public static boolean isBlocked() {
        return blocks > 0;
    }

    public static synchronized void block() {
        blocks++;
    }

    public static synchronized void unblock() {
        if (blocks > 0) {
            blocks--;
        }
    }
}
