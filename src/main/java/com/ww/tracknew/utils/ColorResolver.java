package com.ww.tracknew.utils;

/**
 * The resource lookup of ResourceUtils under the names the screens reach it by:
 * ColorResolver.getString / string / getColor (static), ColorResolver.INSTANCE,
 * ColorResolver.Companion and ColorResolver.resourceUtils (one object, usable as
 * ColorResolver.Companion or ColorResolver.ResourceUtils), ColorResolver.ResourceUtils.getString,
 * and ColorResolver.instance for Kotlin code that calls it on an instance.
 */
public final class ColorResolver {

    /** The nested name of the lookup; its statics are those of the top-level ResourceUtils. */
    public static class ResourceUtils extends com.ww.tracknew.utils.ResourceUtils {
        ResourceUtils() {
        }

        public static String getString(int resId) {
            return com.ww.tracknew.utils.ResourceUtils.getString(resId);
        }

        public static int getColor(int resId) {
            return com.ww.tracknew.utils.ResourceUtils.getColor(resId);
        }
    }

    public static final class Companion extends ResourceUtils {
        Companion() {
        }
    }

    /** Instance methods over the same lookup (Kotlin cannot call the statics on an instance). */
    public static final class Resolver {
        Resolver() {
        }

        public String getString(int resId) {
            return ResourceUtils.getString(resId);
        }

        public int getColor(int resId) {
            return ResourceUtils.getColor(resId);
        }
    }

    public static final Companion Companion = new Companion();
    public static final Companion INSTANCE = Companion;
    public static final Companion resourceUtils = Companion;
    public static final Resolver instance = new Resolver();

    private ColorResolver() {
    }

    public static String getString(int resId) {
        return ResourceUtils.getString(resId);
    }

    public static String string(int resId) {
        return ResourceUtils.getString(resId);
    }

    public static int getColor(int resId) {
        return ResourceUtils.getColor(resId);
    }
}
